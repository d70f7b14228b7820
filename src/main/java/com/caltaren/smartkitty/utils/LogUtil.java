/*
 * Wraps android.util.Log so that each method logs only while DEBUG is true. The forms without a
 * tag use "SmartKitty", and the forms with a tag use the one passed in.
 */
package com.caltaren.smartkitty.utils;

import android.util.Log;

public class LogUtil {
    //Logtag
    public static final String TAG = "SmartKitty";

    //是否需要打印log
    public static final boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG)
            Log.d(TAG, msg);
    }

    /**
     * Overrides the default tag for this one message.
     */
    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg);
    }

    /**
     * Passes tr so that Log appends its stack trace to the message.
     */
    public static void d(String msg, Throwable tr) {
        if (DEBUG)
            Log.d(TAG, msg, tr);
    }

    public static void v(String msg) {
        if (DEBUG)
            Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG)
            Log.v(tag, msg);
    }

    public static void v(String msg, Throwable tr) {
        if (DEBUG)
            Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
            Log.w(tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        if (DEBUG)
            Log.w(TAG, msg, tr);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }

    public static void i(String msg, Throwable tr) {
        if (DEBUG)
            Log.i(TAG, msg, tr);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG)
            Log.e(TAG, msg, tr);
    }
}

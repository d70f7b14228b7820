/*
 * Stores values as JSON strings in one private SharedPreferences file and reads them back by key.
 * set serializes with GsonUtil.toJson, and the get overloads parse with GsonUtil, so a value
 * should be read with the class or Type it was written as. The Type overload is there for generic
 * values such as lists.
 */
package com.caltaren.smartkitty.data.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.utils.GsonUtil;

import java.lang.reflect.Type;

/**
 * <b>功能描述：</b>本地存储 <br>
 * <b>使用说明：</b>SharedPreferences中以JSON保存；set(key, null)删除该项 <br>
 */
public class StorageMgr {

    private static final String NAME = "smartkitty";

    private static SharedPreferences preferences() {
        return SmartKittyApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        if (value == null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a get right after set sees the new value.
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, GsonUtil.toJson(value)).apply();
        }
    }

    public static String get(String key) {
        // A String is stored in its JSON form too, so it is read back through the same parse path
        // rather than with a plain getString.
        return get(key, String.class);
    }

    public static <T> T get(String key, Class<T> clazz) {
        return GsonUtil.parse(preferences().getString(key, null), clazz);
    }

    public static <T> T get(String key, Type type) {
        return GsonUtil.parse(preferences().getString(key, null), type);
    }
}

/*
 * Reads a system property through reflection on the hidden SystemProperties.get(key, default). Any
 * failure, or an unset property, yields an empty string.
 */
package com.caltaren.smartkitty.utils;

import java.lang.reflect.Method;

/**
 * 系统ROM判断
 */
public class RomUtils {

    /**
     * MIUI版本名（ro.miui.ui.version.name），不是MIUI时为""
     */
    public static String isMIUI() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }
}

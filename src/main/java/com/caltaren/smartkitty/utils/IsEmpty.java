/*
 * Null-or-empty checks. A string of spaces counts as not empty, and object only tests for null.
 */
package com.caltaren.smartkitty.utils;

import java.util.List;

/**
 * 判空工具
 */
public class IsEmpty {

    public static boolean string(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean list(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean object(Object o) {
        return o == null;
    }
}

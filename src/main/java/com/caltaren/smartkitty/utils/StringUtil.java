/*
 * Provides an MD5 hex digest, regex checks for phone, password, name and plate formats, and
 * substring helpers. Every regex check returns false for null.
 */
package com.caltaren.smartkitty.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具：MD5与格式校验
 */
public class StringUtil {

    /**
     * 32位小写MD5
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x gives two lowercase digits per byte,
                // so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both exceptions are checked and are not expected for the standard names MD5 and
            // UTF-8, so they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    //手机号
    public static boolean isMobile(String s) {
        // Eleven digits: a 1, then 3 to 9, then nine more digits.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    //密码：6-16位字母或数字
    public static boolean isPassword(String s) {
        return s != null && s.matches("^[A-Za-z0-9]{6,16}$");
    }

    //姓名：2-20位中文、字母或数字
    public static boolean isUsername(String s) {
        return s != null && s.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]{2,20}$");
    }

    //车牌号
    public static boolean isPlate(String s) {
        // One CJK character, one capital letter, then 5 or 6 capitals or digits, so 7 or 8
        // characters in all.
        return s != null && s.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$");
    }

    /**
     * 第一个分隔符之前的部分，没有分隔符时返回原串
     */
    public static String substringBefore(String s, String separator) {
        int index = s.indexOf(separator);
        // E.g. "a.b.c" with "." gives "a". An empty separator matches at index 0 and gives "".
        return index < 0 ? s : s.substring(0, index);
    }

    /**
     * 最后一个分隔符之前的部分，没有分隔符时返回原串
     */
    public static String substringBeforeLast(String s, String separator) {
        int index = s.lastIndexOf(separator);
        // Here "a.b.c" gives "a.b". An empty separator matches at the end and returns the whole
        // string.
        return index < 0 ? s : s.substring(0, index);
    }
}

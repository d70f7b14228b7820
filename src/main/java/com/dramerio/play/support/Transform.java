/*
 * Turns zero-terminated native byte buffers into Java strings.
 */
package com.dramerio.play.support;

public class Transform {
    /**
     * Text of a native buffer, up to its first 0 byte, in the default charset.
     */
    public static String Bytes2String(byte[] data) {
        if (data == null) {
            return "";
        }
        int len = 0;
        // Stops at the first 0 or at the array end: bytes a, b, 0, c give "ab". A null buffer
        // gives an empty string.
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len);
    }
}

/*
 * Byte-array helpers; isEmpty treats null and zero length alike.
 */
package com.dramerio.play.support;

public class DataUtils {
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * a followed by b; either may be null (then the other is returned).
     */
    public static byte[] concat(byte[] a, byte[] b) {
        // With one side null, the other array itself is returned, not a copy; if both are null,
        // the result is null.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] ret = new byte[a.length + b.length];
        System.arraycopy(a, 0, ret, 0, a.length);
        System.arraycopy(b, 0, ret, a.length, b.length);
        return ret;
    }
}

// Stand-in for small-video-record's StringUtils (com.zero.smallvideorecord, not served by a
// registry): joins list items with a separator.
package com.zero.smallvideorecord;

import java.util.List;

public class StringUtils {

    public static String join(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}

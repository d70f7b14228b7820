/*
 * Static conversion from density-independent pixels to screen pixels.
 */
package com.dramerio.play.support;

import android.content.Context;

public class DPUtils {
    /**
     * dp to pixels at the screen density, rounded.
     */
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

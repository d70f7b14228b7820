/*
 * Static bitmap helper. zoomBitmap scales each axis on its own, so the result takes the requested
 * shape rather than the source's aspect ratio.
 */
package com.dramerio.play.support;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BUtils {
    /**
     * bitmap scaled to width x height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // A 200x100 bitmap scaled to 100x100 gives factors 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

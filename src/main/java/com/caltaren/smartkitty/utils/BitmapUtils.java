package com.caltaren.smartkitty.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded: at most 1280 px on the longer side, JPEG quality 80.
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Compresses the photo at srcPath into destPath (the two may be the same file). */
    public static void compressBitmap(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap != null) {
            compressBitmap(bitmap, destPath);
            bitmap.recycle();
        }
    }

    /** Writes the bitmap to destPath as a JPEG. */
    public static void compressBitmap(Bitmap bitmap, String destPath) {
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

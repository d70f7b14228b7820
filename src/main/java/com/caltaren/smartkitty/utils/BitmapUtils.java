/*
 * Decodes image files with power-of-two subsampling, writes bitmaps as JPEG, and resolves a picked
 * Uri to a file path. Both decoders first read only the image size, then choose inSampleSize and
 * decode again. compressBitmap(String, String) chains getBitmapFromFile with the Bitmap overload.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 缩略图：按最长边不超过 MAX_SIDE/4 取样读入 path 的图片，读不出时为 null
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE / 4) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片：读入 srcPath，最长边缩到 1280 以内，按 JPEG 质量 80 写到 destPath（可与 srcPath 相同）
     */
    public static void compressBitmap(String srcPath, String destPath) {
        // The source is fully decoded before the output stream opens, which is why destPath may be
        // the same file.
        Bitmap bitmap = getBitmapFromFile(srcPath);
        if (bitmap == null) {
            LogUtil.e("compressBitmap: cannot decode " + srcPath);
            return;
        }
        compressBitmap(bitmap, destPath);
        // Only the bitmap decoded here is recycled. The Bitmap overload leaves the caller's bitmap
        // alone.
        bitmap.recycle();
    }

    /**
     * 把 bitmap 按 JPEG 质量 80 写到 destPath；带透明的先画在白底上（JPEG 无透明，否则成黑色）
     */
    public static void compressBitmap(Bitmap bitmap, String destPath) {
        if (bitmap.hasAlpha()) {
            Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            new Canvas(white).drawBitmap(bitmap, 0, 0, null);
            bitmap = white;
        }
        // Failures while opening or writing are logged and swallowed, so callers get no signal.
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            LogUtil.e("compressBitmap: " + e.getMessage());
        }
    }

    /**
     * 选取结果 Uri 对应的文件路径（file: 直接取路径，content: 查 _data 列），查不到时为 null
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources. No cursor or no row gives null, while
        // exceptions from the query reach the caller.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * 读本地图片，最长边缩到 1280 以内
     */
    public static Bitmap getBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

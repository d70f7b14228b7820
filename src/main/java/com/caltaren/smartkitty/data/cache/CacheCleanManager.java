/*
 * Measures a folder's total size in bytes, formats a byte count as megabytes, and deletes a
 * folder's contents.
 */
package com.caltaren.smartkitty.data.cache;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除：应用文件夹的大小（字节），以MB显示，清除其中的文件
 */
public class CacheCleanManager {

    /**
     * 文件夹（含子文件夹）中所有文件的字节数，不存在时为0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path; a plain file counts as
            // its own length.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 字节数换算成MB，保留两位小数（单位由调用处加上）
     */
    public static String getFormatSize(double size) {
        // Example: 1572864 bytes is 1.5 MB, printed as 1.50.
        return new BigDecimal(size / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 删除文件夹中的所有文件，文件夹本身保留
     */
    public static void cleanCustomCache(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Emptied first, because a directory that still has contents cannot be deleted.
                cleanCustomCache(f);
            }
            f.delete();
        }
    }
}

/*
 * File-system helpers that create folders and files, printing failures rather than throwing them.
 */
package com.dramerio.play.support;

import java.io.File;
import java.io.IOException;

public class FUtils {
    /**
     * The file at path, created with its parent folders if missing.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // mkdirs returns false when the folders already exist; the result is not needed.
            parent.mkdirs();
        }
        try {
            // On an existing file, createNewFile returns false and leaves the content as it is. An
            // IOException is only printed, so the returned File may not exist.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }
}

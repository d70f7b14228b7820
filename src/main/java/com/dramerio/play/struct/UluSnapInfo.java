/*
 * Immutable: the constructor sets the three final fields once, with no checks, so nulls pass
 * through as given.
 */
package com.dramerio.play.struct;

/**
 * A screenshot request: where to write the picture, and the font and text of its water mark.
 */
public class UluSnapInfo {
    public final String path;
    public final String fontPath;
    public final String waterMark;

    public UluSnapInfo(String path, String fontPath, String waterMark) {
        this.path = path;
        this.fontPath = fontPath;
        this.waterMark = waterMark;
    }
}

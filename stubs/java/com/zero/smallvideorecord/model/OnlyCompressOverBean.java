// Stand-in for small-video-record's OnlyCompressOverBean (com.zero.smallvideorecord, not served by
// a registry): the outcome of a compression and the file it produced.
package com.zero.smallvideorecord.model;

public class OnlyCompressOverBean {
    private final boolean succeed;
    private final String videoPath;

    public OnlyCompressOverBean(boolean succeed, String videoPath) {
        this.succeed = succeed;
        this.videoPath = videoPath;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getVideoPath() {
        return videoPath;
    }
}

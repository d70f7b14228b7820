// Stand-in for small-video-record's LocalMediaCompress (com.zero.smallvideorecord, not served by a
// registry; its FFmpeg engine can't be had): "compressing" hands on the recorded file as it is.
package com.zero.smallvideorecord;

import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    /**
     * Frame rate, scale and bit-rate, which the library encodes with, are ignored here.
     */
    public OnlyCompressOverBean startCompress() {
        String path = config.getVideoPath();
        boolean found = path != null && new File(path).isFile();
        return new OnlyCompressOverBean(found, found ? path : null);
    }
}

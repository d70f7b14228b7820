// Stand-in for small-video-record's AutoVBRMode (com.zero.smallvideorecord, not served by a
// registry): the H.264 variable bit-rate setting, kept as given.
package com.zero.smallvideorecord.model;

public class AutoVBRMode {
    private final int crf;

    public AutoVBRMode(int crf) {
        this.crf = crf;
    }
}

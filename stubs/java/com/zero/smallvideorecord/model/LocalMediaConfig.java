// Stand-in for small-video-record's LocalMediaConfig (com.zero.smallvideorecord, not served by a
// registry): the settings of one compression, built through its (sic) Buidler.
package com.zero.smallvideorecord.model;

public class LocalMediaConfig {
    private String videoPath;
    private int thumbnailsTime;
    private AutoVBRMode mode;
    private int framerate;
    private float scale;

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private final LocalMediaConfig config = new LocalMediaConfig();

        public Buidler setVideoPath(String path) {
            config.videoPath = path;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.thumbnailsTime = seconds;
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode mode) {
            config.mode = mode;
            return this;
        }

        public Buidler setFramerate(int framerate) {
            config.framerate = framerate;
            return this;
        }

        public Buidler setScale(float scale) {
            config.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return config;
        }
    }
}

// Stand-in for the Tencent AV SDK's view description (part of the iLive live-video cloud, not rebuilt): which stream of a member is shown.
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;

    public AVView(int videoSrcType) {
        this.videoSrcType = videoSrcType;
    }
}

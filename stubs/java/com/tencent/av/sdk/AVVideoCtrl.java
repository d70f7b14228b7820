// Stand-in for the Tencent AV SDK's video control (part of the iLive live-video cloud, not rebuilt): no camera frames pass through it.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private Object preProcessCallback;

    public void setLocalVideoPreProcessCallback(Object callback) {
        preProcessCallback = callback;
    }
}

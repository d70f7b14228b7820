// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): a text sent to the room's group.
package com.tencent.ilivesdk.data.msg;

public class ILiveTextMessage {
    private final String text;

    public ILiveTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

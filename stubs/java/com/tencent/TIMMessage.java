// Stand-in for the Tencent IM SDK's message (part of the iLive live-video/IM cloud, not rebuilt): the id and custom text of a message the room stand-in delivered.
package com.tencent;

public class TIMMessage {
    private static long next;
    private final long msgId;
    private final String customStr;

    public TIMMessage(String customStr) {
        synchronized (TIMMessage.class) {
            // Ids here are a count from 1, not service ids.
            msgId = ++next;
        }
        this.customStr = customStr;
    }

    public String getMsgId() {
        return String.valueOf(msgId);
    }

    public String getCustomStr() {
        return customStr;
    }
}

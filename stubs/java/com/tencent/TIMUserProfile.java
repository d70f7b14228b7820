// Stand-in for the Tencent IM SDK's user profile (part of the iLive live-video/IM cloud, not rebuilt): the sender of a message.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return identifier;
    }
}

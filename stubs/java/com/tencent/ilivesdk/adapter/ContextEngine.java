// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): asking for a member's video answers the room option's view request.
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ContextEngine {

    public void requestUserVideoData(String id, int srcType) {
        ILiveRoomManager.getInstance().requestView(id, srcType);
    }

    /**
     * This does nothing here, while the SDK stops that member's video stream.
     */
    public void removeUserVideoData(String id, int srcType) {
    }
}

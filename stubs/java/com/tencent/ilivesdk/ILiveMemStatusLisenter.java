// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): told when room members turn their camera on (3) or off (4).
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}

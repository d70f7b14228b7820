// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): how a room is created or joined (role, camera, mic, listeners).
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

@SuppressWarnings("unchecked")
public class ILiveRoomOption<T extends ILiveRoomOption> {

    public interface onExceptionListener {
        void onException(int error, int subError, String msg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] ids, AVView[] views, int count, int errCode, String errMsg);
    }

    boolean imsupport = true;
    boolean autoRender = true;
    boolean autoCamera = true;
    boolean autoMic = true;
    boolean autoFocus;
    String groupType = "AVChatRoom";
    String controlRole;
    int videoMode;
    String imGroupId;
    onExceptionListener exceptionListener;
    onRoomDisconnectListener disconnectListener;
    onRequestViewListener requestViewListener;
    ILiveMemStatusLisenter memStatusListener;

    public T imsupport(boolean imsupport) {
        this.imsupport = imsupport;
        return (T) this;
    }

    public T autoRender(boolean autoRender) {
        this.autoRender = autoRender;
        return (T) this;
    }

    public T exceptionListener(onExceptionListener listener) {
        exceptionListener = listener;
        return (T) this;
    }

    public T roomDisconnectListener(onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return (T) this;
    }

    public T setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return (T) this;
    }

    public T setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memStatusListener = listener;
        return (T) this;
    }

    public T autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return (T) this;
    }

    public T autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return (T) this;
    }

    public T groupType(String groupType) {
        this.groupType = groupType;
        return (T) this;
    }

    public T controlRole(String controlRole) {
        this.controlRole = controlRole;
        return (T) this;
    }

    public T videoMode(int videoMode) {
        this.videoMode = videoMode;
        return (T) this;
    }

    public T autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return (T) this;
    }

    /** The IM group of the room, known once the room is created or joined. */
    public String getIMGroupId() {
        return imGroupId;
    }

    public String getGroupType() {
        return groupType;
    }
}

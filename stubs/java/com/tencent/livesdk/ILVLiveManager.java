// Stand-in for the Tencent iLive SDK's live layer (live-video/IM cloud, not rebuilt): live rooms,
// member roles and messages over the in-process rooms of ILiveRoomManager.
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();
    private ILVLiveConfig config = new ILVLiveConfig();

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }

    /** The listener a member entering a room now gets the room's messages through. */
    public ILVLiveConfig.ILVLiveMsgListener listener() {
        return config.getLiveMsgListener();
    }

    public void setAvVideoView(AVRootView view) {
        ILiveRoomManager.getInstance().initAvRootView(view);
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return ILiveRoomManager.getInstance().createRoom(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return ILiveRoomManager.getInstance().joinRoom(roomId, option, callBack);
    }

    public void quitRoom(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().quitRoom(callBack);
    }

    public void upToVideoMember(String role, boolean camera, boolean mic, ILiveCallBack<ILVChangeRoleRes> callBack) {
        changeRole(role, camera, callBack);
    }

    public void downToNorMember(String role, ILiveCallBack<ILVChangeRoleRes> callBack) {
        changeRole(role, false, callBack);
    }

    /**
     * Only turns the member's video on or off in-process. The mic and role are not applied, unlike
     * the SDK, which changes the role on its servers.
     */
    private void changeRole(String role, boolean video, ILiveCallBack<ILVChangeRoleRes> callBack) {
        if (ILiveRoomManager.getInstance().getIMGroupId() == null) {
            ILiveSDK.fail(callBack, 3, "not in a room");
            return;
        }
        ILiveRoomManager.getInstance().setVideo(ILiveLoginManager.getInstance().getMyUserId(), video);
        ILiveSDK.succeed(callBack, new ILVChangeRoleRes(role));
    }

    public void sendText(ILVText text, ILiveCallBack callBack) {
        String dest = text.getType() == ILVText.ILVTextType.eC2CMsg ? String.valueOf(text.getDestId()) : null;
        if (ILiveRoomManager.getInstance().deliver(text, null, dest)) {
            ILiveSDK.succeed(callBack, new TIMMessage(text.getText()));
        } else {
            ILiveSDK.fail(callBack, 3, "not in a room");
        }
    }

    public void sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack<TIMMessage> callBack) {
        String dest = cmd.getType() == ILVText.ILVTextType.eC2CMsg ? String.valueOf(cmd.getDestId()) : null;
        if (ILiveRoomManager.getInstance().deliver(null, cmd, dest)) {
            ILiveSDK.succeed(callBack, new TIMMessage(cmd.getParam()));
        } else {
            ILiveSDK.fail(callBack, 3, "not in a room");
        }
    }

    public void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    public void onDestory() {
        ILiveRoomManager.getInstance().onDestory();
    }
}

// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): rooms kept in this process.
// Creating or joining puts the signed-in user into a room; texts and commands sent in a room reach
// the message listener of every other member of it (a C2C one only its addressee), on the main thread.
package com.tencent.ilivesdk.core;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();

    /** A room: its members with the listener each entered with, and those sending video, first in first. */
    private static class Room {
        final Map<String, ILVLiveConfig.ILVLiveMsgListener> members = new LinkedHashMap<>();
        final Map<String, ILiveRoomOption> options = new HashMap<>();
        final Set<String> video = new LinkedHashSet<>();
        final Map<String, String> recording = new HashMap<>();
    }

    private final Map<Integer, Room> rooms = new HashMap<>();
    private final Map<String, Integer> roomOf = new HashMap<>();
    private AVRootView rootView;
    private int activeCamera = -1;
    private boolean mic;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, true, callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, option.autoCamera && !"Guest".equals(option.controlRole), callBack);
    }

    private int enter(int roomId, ILiveRoomOption option, boolean video, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            ILiveSDK.fail(callBack, 2, "not signed in");
            return 2;
        }
        leave(me);
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        room.members.put(me, ILVLiveManager.getInstance().listener());
        room.options.put(me, option);
        option.imGroupId = String.valueOf(roomId);
        roomOf.put(me, roomId);
        mic = option.autoMic;
        ILiveSDK.succeed(callBack, null);
        if (!room.video.isEmpty() && option.memStatusListener != null) {
            final String[] ids = room.video.toArray(new String[0]);
            final ILiveRoomOption own = option;
            ILiveSDK.post(() -> own.memStatusListener.onEndpointsUpdateInfo(3, ids));
        }
        setVideo(me, video);
        return 0;
    }

    /** Turns a member's video on or off and tells the others of the room. */
    public void setVideo(String id, boolean on) {
        Room room = room(id);
        if (room == null || (on ? !room.video.add(id) : !room.video.remove(id))) {
            showVideo(room);
            return;
        }
        final String[] ids = {id};
        for (Map.Entry<String, ILiveRoomOption> other : room.options.entrySet()) {
            final ILiveRoomOption option = other.getValue();
            if (!other.getKey().equals(id) && option.memStatusListener != null) {
                ILiveSDK.post(() -> option.memStatusListener.onEndpointsUpdateInfo(on ? 3 : 4, ids));
            }
        }
        showVideo(room);
    }

    /** The signed-in user's root view shows the video members of its room, in the order they began. */
    private void showVideo(Room room) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (rootView == null || room == null || room != room(me) || !room.options.get(me).autoRender) {
            return;
        }
        List<String> ids = new ArrayList<>(room.video);
        for (int i = 0; i < Math.max(ids.size(), rootView.getChildCountOfSlots()); i++) {
            if (i < ids.size()) {
                rootView.bindIdAndView(i, 1, ids.get(i));
            } else {
                rootView.getViewByIndex(i).setIdentifier(null);
            }
        }
    }

    public void requestView(final String id, final int srcType) {
        final ILiveRoomOption option = option(ILiveLoginManager.getInstance().getMyUserId());
        if (option != null && option.requestViewListener != null) {
            // This always answers success at once, while the SDK asks the service for the stream
            // first.
            ILiveSDK.post(() -> option.requestViewListener.onComplete(new String[]{id}, new AVView[]{new AVView(srcType)}, 1, 0, ""));
        }
    }

    public void quitRoom(ILiveCallBack callBack) {
        if (leave(ILiveLoginManager.getInstance().getMyUserId())) {
            ILiveSDK.succeed(callBack, null);
        } else {
            ILiveSDK.fail(callBack, 3, "not in a room");
        }
    }

    private boolean leave(String me) {
        Room room = room(me);
        if (room == null) {
            return false;
        }
        setVideo(me, false);
        room.members.remove(me);
        room.options.remove(me);
        Integer id = roomOf.remove(me);
        if (room.members.isEmpty()) {
            rooms.remove(id);
        }
        return true;
    }

    private Room room(String id) {
        Integer roomId = id == null ? null : roomOf.get(id);
        return roomId == null ? null : rooms.get(roomId);
    }

    private ILiveRoomOption option(String id) {
        Room room = room(id);
        return room == null ? null : room.options.get(id);
    }

    /** Delivers a text or a command from the signed-in user: to the others of its room, or to dest alone. */
    public boolean deliver(final ILVText text, final ILVCustomCmd cmd, String dest) {
        final String me = ILiveLoginManager.getInstance().getMyUserId();
        Room room = room(me);
        if (room == null) {
            return false;
        }
        final TIMUserProfile profile = new TIMUserProfile(me);
        for (Map.Entry<String, ILVLiveConfig.ILVLiveMsgListener> member : room(me).members.entrySet()) {
            if (member.getKey().equals(me) || (dest != null && !dest.equals(member.getKey())) || member.getValue() == null) {
                continue;
            }
            final ILVLiveConfig.ILVLiveMsgListener listener = member.getValue();
            ILiveSDK.post(() -> {
                if (text != null) {
                    listener.onNewTextMsg(text, me, profile);
                } else {
                    listener.onNewCustomMsg(cmd, me, profile);
                }
            });
        }
        return true;
    }

    public void sendGroupMessage(ILiveTextMessage message, ILiveCallBack callBack) {
        if (deliver(new ILVText(ILVText.ILVTextType.eGroupMsg, getIMGroupId(), message.getText()), null, null)) {
            ILiveSDK.succeed(callBack, new TIMMessage(message.getText()));
        } else {
            ILiveSDK.fail(callBack, 3, "not in a room");
        }
    }

    public String getIMGroupId() {
        ILiveRoomOption option = option(ILiveLoginManager.getInstance().getMyUserId());
        return option == null ? null : option.imGroupId;
    }

    /**
     * switchCamera and enableCamera only keep the id, and no camera is opened, closed or swapped
     * here, unlike the SDK.
     */
    public int switchCamera(int cameraId) {
        activeCamera = cameraId;
        return 0;
    }

    public int getActiveCameraId() {
        return activeCamera;
    }

    public int enableCamera(int cameraId, boolean enable) {
        activeCamera = enable ? cameraId : -1;
        return 0;
    }

    public int enableMic(boolean enable) {
        // This is only a flag, and no microphone is opened or closed here.
        mic = enable;
        return 0;
    }

    public boolean isMicOn() {
        return mic;
    }

    public void startRecordVideo(ILiveRecordOption option, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        Room room = room(me);
        if (room == null) {
            ILiveSDK.fail(callBack, 3, "not in a room");
            return;
        }
        // Nothing is recorded here: only the requested file name is kept per member, and
        // stopRecordVideo hands it back as the list of files.
        room.recording.put(me, option.fileName);
        ILiveSDK.succeed(callBack, null);
    }

    public void stopRecordVideo(ILiveCallBack<List<String>> callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        Room room = room(me);
        String file = room == null ? null : room.recording.remove(me);
        if (file == null) {
            ILiveSDK.fail(callBack, 4, "not recording");
            return;
        }
        List<String> files = new ArrayList<>();
        files.add(file);
        ILiveSDK.succeed(callBack, files);
    }

    public void onResume() {
    }

    /** Leaves the room without a word and lets go of the views. */
    public void onDestory() {
        leave(ILiveLoginManager.getInstance().getMyUserId());
        rootView = null;
    }
}

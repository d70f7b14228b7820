/*
 * Forwards each of the three live-SDK message callbacks unchanged to every registered observer, in
 * registration order. Pages add themselves through addObserver and leave through deleteObserver. A
 * page that never deletes itself stays referenced by the static instance and keeps receiving
 * messages.
 */
package com.caltaren.smartkitty.ilivesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播消息分发：SDK唯一的消息监听，转给当前注册的各个页面
 */
public class MessageObservable implements ILVLiveConfig.ILVLiveMsgListener {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final MessageObservable instance = new MessageObservable();

    private final List<ILVLiveConfig.ILVLiveMsgListener> observers = new ArrayList<>();

    public static MessageObservable getInstance() {
        return instance;
    }

    public void addObserver(ILVLiveConfig.ILVLiveMsgListener observer) {
        // contains uses equals, so registering the same listener twice still yields one call per
        // message.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(ILVLiveConfig.ILVLiveMsgListener observer) {
        observers.remove(observer);
    }

    // 复制一份再分发：页面可能在回调中注销自己
    @Override
    public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
        for (ILVLiveConfig.ILVLiveMsgListener observer : new ArrayList<>(observers)) {
            observer.onNewTextMsg(text, senderId, userProfile);
        }
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
        // Iterates a copy for the same reason as onNewTextMsg, as does onNewOtherMsg below.
        for (ILVLiveConfig.ILVLiveMsgListener observer : new ArrayList<>(observers)) {
            observer.onNewCustomMsg(cmd, senderId, userProfile);
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        for (ILVLiveConfig.ILVLiveMsgListener observer : new ArrayList<>(observers)) {
            observer.onNewOtherMsg(message);
        }
    }
}

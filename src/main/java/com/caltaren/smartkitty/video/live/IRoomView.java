/*
 * Declares the callbacks a room view receives for room creation success or failure, unexpected
 * disconnection, exceptions and video request errors.
 */
package com.caltaren.smartkitty.video.live;

public interface IRoomView {

    // 创建成功失败
    void onCreateRoomFail(String errMsg, int errId, String moduleId);

    void onCreateRoomSucc();

    // 意外退出/被踢
    void onRoomDisconnect(int errId, String errMsg);

    void onException(int errId, int exceptionId, String exceptionMsg);

    void onVedioRequestErr(int srcId, String moduleId);
}

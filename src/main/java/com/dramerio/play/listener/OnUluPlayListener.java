/*
 * OnPlayState mirrors the SDK callback of that name, while OnStatusMsg leaves out serial and
 * channel because each listener serves one camera.
 */
package com.dramerio.play.listener;

/**
 * Play life-cycle of one camera. State 501 = buffering started, 502 = buffering done (playing).
 */
public interface OnUluPlayListener {
    void OnStatusMsg(int errID, String strMsg);

    void OnPlayState(String serial, int channel, int rate, int state, String msg);
}

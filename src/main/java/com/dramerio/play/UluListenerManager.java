/*
 * Routes SDK callbacks for cameras to per-camera listeners. One shared instance is the
 * AYClientSDKCallBack. Code registers listeners for a camera, and each callback looks its listener
 * up by serial and channel in one of three maps: play events, OEM data and history lists. A
 * callback with no registered listener is dropped.
 */
package com.dramerio.play;

import com.dramerio.play.base.AYClientSDKCallBack;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.SDKFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK callback: hands each callback to the listener registered for its camera. Listeners are
 * keyed by serial and channel only, since a player changes its rate for playback. A null camera
 * is ignored.
 */
public class UluListenerManager implements AYClientSDKCallBack {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UluListenerManager single = new UluListenerManager();
    /** Water-mark font of screenshots (installed there by SDKFileUtils.installFont). */
    public static String mFontPath = SDKFileUtils.getFontPath();

    /**
     * Each map is written by add and remove and read by the SDK callbacks, so every access locks
     * on that map.
     */
    private final Map<String, OnUluPlayListener> mPlayListeners = new HashMap<>();
    private final Map<String, OnUluMachineListener> mMachineListeners = new HashMap<>();
    private final Map<String, OnUluHistoryListener> mHistoryListeners = new HashMap<>();

    private UluListenerManager() {
    }

    public static UluListenerManager getInstance() {
        return single;
    }

    private static String key(String serial, int channel) {
        // For example, serial A1 and channel 2 give A1_2.
        return serial + "_" + channel;
    }

    private static <T> void put(Map<String, T> map, UluCamera camera, T listener) {
        if (camera != null) {
            synchronized (map) {
                // Registering again for the same serial and channel replaces the earlier listener,
                // so each map holds one listener per camera.
                map.put(key(camera.getDeviceId(), camera.getChannel()), listener);
            }
        }
    }

    private static void remove(Map<String, ?> map, UluCamera camera) {
        if (camera != null) {
            synchronized (map) {
                map.remove(key(camera.getDeviceId(), camera.getChannel()));
            }
        }
    }

    private static <T> T find(Map<String, T> map, String serial, int channel) {
        synchronized (map) {
            // The lock covers only the lookup; callers invoke the listener after it is released.
            return map.get(key(serial, channel));
        }
    }

    public void addPlayListener(UluCamera camera, OnUluPlayListener listener) {
        put(mPlayListeners, camera, listener);
    }

    public void removePlayListener(UluCamera camera) {
        remove(mPlayListeners, camera);
    }

    public void addMachineListener(UluCamera camera, OnUluMachineListener listener) {
        put(mMachineListeners, camera, listener);
    }

    public void removeMachineListener(UluCamera camera) {
        remove(mMachineListeners, camera);
    }

    /**
     * Package-private, so only this package registers history listeners.
     */
    void addHistoryListener(UluCamera camera, OnUluHistoryListener listener) {
        put(mHistoryListeners, camera, listener);
    }

    @Override
    public void OnStatusMsg(String serial, int channel, int errID, String strMsg) {
        OnUluPlayListener l = find(mPlayListeners, serial, channel);
        if (l != null) {
            // The play listener gets only the code and message here, not the serial and channel.
            l.OnStatusMsg(errID, strMsg);
        }
    }

    @Override
    public void OnPlayState(String serial, int channel, int rate, int state, String msg) {
        OnUluPlayListener l = find(mPlayListeners, serial, channel);
        if (l != null) {
            l.OnPlayState(serial, channel, rate, state, msg);
        }
    }

    @Override
    public void OnRecvOEMData(String serial, int channel, int dataType, byte[] data, int len) {
        OnUluMachineListener l = find(mMachineListeners, serial, channel);
        if (l != null) {
            // The data and len are passed on as received.
            l.OnRecvOEMData(serial, channel, dataType, data, len);
        }
    }

    @Override
    public void OnHistoryList(String serial, int channel, int rate, int count, int[] startTimes, int[] endTimes) {
        OnUluHistoryListener l = find(mHistoryListeners, serial, channel);
        if (l != null) {
            // The start and end time arrays are passed on as received, with count alongside.
            l.OnHistoryList(serial, channel, rate, count, startTimes, endTimes);
        }
    }
}

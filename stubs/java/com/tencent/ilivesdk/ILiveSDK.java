// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): the entry to its engines; every callback runs on the main thread.
package com.tencent.ilivesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.ContextEngine;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private final ContextEngine contextEngine = new ContextEngine();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AudioEngine audioEngine = new AudioEngine();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public ContextEngine getContextEngine() {
        return contextEngine;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    /** Runs an SDK callback later on the main thread, as the SDK reports its results. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static <T> void succeed(final ILiveCallBack<T> callBack, final T data) {
        if (callBack != null) {
            post(() -> callBack.onSuccess(data));
        }
    }

    public static void fail(final ILiveCallBack<?> callBack, final int code, final String message) {
        if (callBack != null) {
            post(() -> callBack.onError("ILiveSDK", code, message));
        }
    }
}

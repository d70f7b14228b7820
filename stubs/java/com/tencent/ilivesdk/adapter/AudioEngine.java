// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): the audio output route (speaker or headset).
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class AudioEngine {
    public enum AudioOutputMode { AudioHeadset, AudioSpeader }

    private AudioOutputMode outputMode = AudioOutputMode.AudioSpeader;

    public void setOutputMode(AudioOutputMode mode, ILiveCallBack callBack) {
        outputMode = mode;
        ILiveSDK.succeed(callBack, null);
    }

    public AudioOutputMode getOutputMode() {
        return outputMode;
    }
}

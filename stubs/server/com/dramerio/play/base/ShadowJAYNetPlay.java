// Stand-in for the camera SDK's native part (JAYNetPlay's libraries can't be had): a Robolectric shadow.
package com.dramerio.play.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluSnapInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * STAND-IN for the native part of JAYNetPlay (libAYClient_SDK_Android and the libraries it loads,
 * which can't be had), as a Robolectric shadow: named in robolectric.properties
 * (shadows=com.dramerio.play.base.ShadowJAYNetPlay). Robolectric already turns the System.loadLibrary
 * calls of the static block into no-ops. Every call accepts a null camera and succeeds. Starting a
 * stream reports play states 501 (buffering) then 502 (playing) to the registered callback, later
 * on the main looper; a screenshot writes a small grey JPEG and a recording a placeholder file at
 * the path asked.
 */
@DoNotInstrument
@Implements(value = JAYNetPlay.class, isInAndroidSdk = false)
public class ShadowJAYNetPlay {
    private AYClientSDKCallBack mCallBack;

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private boolean reportPlaying(UluCamera cam) {
        if (cam != null) {
            final String sn = cam.getDeviceId();
            final int chl = cam.getChannel();
            final int rate = cam.getRate();
            for (final int state : new int[]{501, 502}) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.OnPlayState(sn, chl, rate, state, "");
                        }
                    }
                });
            }
        }
        return true;
    }

    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected void setCallBack(AYClientSDKCallBack callBack) {
        mCallBack = callBack;
    }

    @Implementation
    protected void setLoginUser(String userName) {
    }

    @Implementation
    protected boolean openLink(UluCamera cam, String linkUrl, JAYSDKParam param) {
        return true;
    }

    @Implementation
    protected boolean setWindowRatio(UluCamera cam, int ratio) {
        return true;
    }

    @Implementation
    protected boolean setWindowScale(UluCamera cam, int videoW, int videoH, float scale) {
        return true;
    }

    @Implementation
    protected boolean active(UluCamera cam, JAYSDKParam param) {
        return true;
    }

    @Implementation
    protected boolean pause(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean resume(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean playLink(UluCamera cam) {
        return reportPlaying(cam);
    }

    @Implementation
    protected boolean playLive(UluCamera cam) {
        return reportPlaying(cam);
    }

    @Implementation
    protected boolean stopLink(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean startPlay(UluCamera cam, String playUrl, JAYSDKParam param) {
        return true;
    }

    @Implementation
    protected boolean stopPlay(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean disActive(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean seekTo(UluCamera cam, int h, int m, int s, int ms) {
        return reportPlaying(cam);
    }

    /** Answers an empty history (no recorded spans), later on the main looper. */
    @Implementation
    protected boolean queryNvrHistory(UluCamera cam, int year, int month) {
        if (cam != null) {
            final String sn = cam.getDeviceId();
            final int chl = cam.getChannel();
            final int rate = cam.getRate();
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.OnHistoryList(sn, chl, rate, 0, new int[0], new int[0]);
                    }
                }
            });
        }
        return true;
    }

    @Implementation
    protected boolean startRecord(UluCamera cam, String recordPath) {
        try (OutputStream out = open(recordPath)) {
            out.write("stand-in recording".getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean stopRecord(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean getScreenShot(UluCamera cam, UluSnapInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = open(info.path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean rotateScreen(UluCamera cam, int degree) {
        return true;
    }

    @Implementation
    protected boolean controlPtz(UluCamera cam, int cmd, int type) {
        return true;
    }

    @Implementation
    protected boolean setAudioVolume(UluCamera cam, int volume) {
        return true;
    }

    @Implementation
    protected boolean enableAudio(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean disableAudio(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean speak(UluCamera cam, byte[] pData, int length) {
        return true;
    }

    @Implementation
    protected boolean flush(UluCamera cam) {
        return true;
    }

    @Implementation
    protected boolean transferUserData(UluCamera cam, byte[] pData, int length) {
        return true;
    }
}

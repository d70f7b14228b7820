/*
 * Shows a live or cloud-playback video stream in a SurfaceView and forwards every control to the
 * JAYNetPlay singleton, keyed by a UluCamera held by the view. initPlayer must run first: it
 * registers the surface callback, copies the camera and opens the stream. After that, play,
 * seekToDate, pause, resume and stop move mPlayState between numeric states, and surface creation
 * and destruction attach or detach the render target. The listener setters register with
 * UluListenerManager under the current camera; stop removes them and clears the camera. Voice talk
 * records through a RecordRenderer, which reports back through onRecordSuccess or onRecordFail.
 */
package com.dramerio.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.machine.MachineControl;
import com.dramerio.play.record.OnRecordRendererListener;
import com.dramerio.play.record.RecordRenderer;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.struct.UluSnapInfo;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;
import com.dramerio.play.support.MResource;

import java.util.Calendar;

/**
 * @brief 直播播放器控件
 */
public class UluPlayerView extends ScaleSurfaceView implements SurfaceHolder.Callback, OnRecordRendererListener,
        OnUluPlayListener {
    @SuppressWarnings("unused")
    private static String TAG = "__UluPlayerView";
    private OnUluPlayListener mPlayListener;
    private OnUluDeviceListener mDeviceListener;
    private RecordRenderer mRecordRenderer;

    private static String mAlarmName = "alarm.aac";
    private static String mAlarmName_30 = "alarm30s.aac";

    private Context mContext;
    private UluCamera mCamera;
    /**
     * Set to 0 by stop, 1 by play, 2 by a device seek, 3 by pause, 4 by resume and 5 by a cloud
     * playLink; isPlaying treats every value except 0 and 3 as playing.
     */
    private int mPlayState = 0;
    /**
     * Seek position in whole seconds, taken from the Calendar's epoch milliseconds.
     */
    private int mSeekTime = 0;
    /**
     * Blocks a second startSpeak while a recording is pending; only the two record callbacks clear
     * it.
     */
    private boolean mIsRecording = false;
    /**
     * Result of the last open in initPlayer or changPlayerView; play and the seek methods refuse
     * to run while it is false.
     */
    private boolean mStartSuccess = false;
    /**
     * Chooses between the link-based open, seek and stop calls and the startPlay/stopPlay calls;
     * set in initPlayer and reset by stop.
     */
    private boolean mIsCloudSeek = false;
    /**
     * Fast-forward level sent to the device. setPlayerControl adds to it, a Normal speed resets it
     * to 0, and matching device responses overwrite it.
     */
    private int mFFSpeed = 0;

    /**
     * @param context 构造函数
     */
    public UluPlayerView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * @param context 构造函数
     */
    public UluPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * @param context 构造函数
     */
    public UluPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * @see com.dramerio.play.listener.OnUluPlayListener#OnStatusMsg(int, java.lang.String)
     */
    @Override
    public void OnStatusMsg(int errID, String strMsg) {
        // Forwards without filtering, and needs a play listener to have been set.
        mPlayListener.OnStatusMsg(errID, strMsg);
    }

    /**
     * @see com.dramerio.play.listener.OnUluPlayListener#OnPlayState(java.lang.String, int, int, int, String)
     */
    @Override
    public void OnPlayState(String serial, int channel, int rate, int state, String msg) {
        // Events whose serial, channel and rate differ from this view's camera are dropped.
        if (mCamera.equalsCameraInfo(serial, channel, rate)) {
            mPlayListener.OnPlayState(serial, channel, rate, state, msg);
        }
    }

    private void init() {
        mFFSpeed = 0;
        // Registering the callback makes surfaceCreated and surfaceDestroyed call active and
        // disActive; stop removes it again.
        this.getHolder().addCallback(this);
    }

    /**
     * @param listener 设置播放生命周期监听
     */
    public void setOnUluPlayListener(OnUluPlayListener listener) {
        mPlayListener = listener;
        // Registration is keyed by the current mCamera, which initPlayer sets, so call this after
        // initPlayer.
        UluListenerManager.getInstance().addPlayListener(mCamera, mPlayListener);
    }

    /**
     * @param listenerPlay   设置播放生命周期监听
     * @param listenerDevice 设置设备相关监听
     */
    public void setOnUluPlayListener(OnUluPlayListener listenerPlay, OnUluDeviceListener listenerDevice) {
        mPlayListener = listenerPlay;
        mDeviceListener = listenerDevice;
        UluListenerManager.getInstance().addPlayListener(mCamera, mPlayListener);
        UluListenerManager.getInstance().addMachineListener(mCamera, new OnUluMachineListener() {
            @Override
            public void OnRecvOEMData(String serial, int channel, int dataType, byte[] data, int len) {
                if (mDeviceListener != null) {
                    // Device data is parsed only when a device listener is set, and a null parse
                    // result is dropped without notifying anyone.
                    VSTResponse response = MachineControl.getInstance().ParseMachineControl(data, len);
                    if (response != null) {
                        // A response with this control code carries a speed level that replaces
                        // mFFSpeed, so later increments in setPlayerControl start from the
                        // device's value.
                        if (response.control == 0xea7f) {
                            mFFSpeed = Integer.parseInt(response.playSpeed.level);
                        }
                        mDeviceListener.OnDeviceResponse(serial, channel, dataType, response);
                    }
                }
            }
        });
    }

    /**
     * @param camera 初始化
     */
    public void initPlayer(UluCamera camera) {
        initPlayer(camera, false);
    }

    /**
     * @param camera      相机信息
     * @param isCloudSeek 是否是云存储回放
     */
    public void initPlayer(UluCamera camera, boolean isCloudSeek) {
        L.d("_fanlin", "initPlayer()->DC("
                + camera.getDeviceId() + "," + camera.getChannel() + "," + camera.getRate() + ")"
                + camera.getOwner() + "," + camera.getUrl());
        JAYNetPlay.getInstance().init();
        init();
        // Only id, channel, rate, owner and token are copied here; the url is copied only on the
        // cloud path below.
        mCamera = new UluCamera(camera.getDeviceId(), camera.getChannel(), camera.getRate(),
                camera.getOwner(), camera.getToken());
        JAYSDKParam sdkParam = new JAYSDKParam();
        sdkParam.surface = this.getHolder().getSurface();
        mIsCloudSeek = isCloudSeek;
        // The cloud path forces rate 2 and opens the camera's url as a link. The other path sets
        // the login user and starts play with the token.
        if (isCloudSeek) {
            mCamera.setRate(2);
            mCamera.setUrl(camera.getUrl());
            mStartSuccess = JAYNetPlay.getInstance().openLink(mCamera, mCamera.getUrl(), sdkParam);
        } else {
            JAYNetPlay.getInstance().setLoginUser(mCamera.getOwner());
            mStartSuccess = JAYNetPlay.getInstance().startPlay(mCamera, mCamera.getToken(), sdkParam);
        }
        L.i("_fanlin", "initPlayer()->start state=" + mStartSuccess);
    }

    /**
     * @param newView 更换图层，为空时使用自身图层
     * @return 是否启动成功
     */
    public boolean changPlayerView(Surface newView) {
        JAYSDKParam sdkParam = new JAYSDKParam();
        // A null surface falls back to this view's own holder surface.
        if (newView == null) {
            sdkParam.surface = this.getHolder().getSurface();
        } else {
            sdkParam.surface = newView;
        }
        // The current render target is detached before reopening on the new surface, using the
        // same path chosen in initPlayer.
        disActive();
        if (mIsCloudSeek) {
            mStartSuccess = JAYNetPlay.getInstance().openLink(mCamera, mCamera.getUrl(), sdkParam);
        } else {
            mStartSuccess = JAYNetPlay.getInstance().startPlay(mCamera, mCamera.getToken(), sdkParam);
        }
        return mStartSuccess;
    }

    /**
     * @return 获取播放状态
     */
    public int getPlayState() {
        return mPlayState;
    }

    /**
     * @return 是否在播放中
     */
    public boolean isPlaying() {
        // For example, state 4 after resume counts as playing, while 3 after pause and 0 after
        // stop do not.
        if (getPlayState() != 0 && getPlayState() != 3) {
            return true;
        }
        return false;
    }

    /**
     * @return 播放
     */
    public boolean play() {
        L.d("_fanlin", "play()");
        // play fails immediately if the stream was not opened, and the state changes to 1 only
        // when playLive succeeds.
        if (!mStartSuccess) {
            L.w("_fanlin", "player start false");
            return false;
        }
        if (JAYNetPlay.getInstance().playLive(mCamera)) {
            L.d("_fanlin", "play()->success");
            mPlayState = 1;
            return true;
        } else {
            L.d("_fanlin", "play()->false");
            return false;
        }
    }

    /**
     * @param seekTime 跳转播放
     * @return 是否成功
     */
    public boolean seekToDate(Calendar seekTime) {
        return seekToDate(seekTime, 0);
    }

    /**
     * @param seekTime 跳转到时间
     * @param length 跳转时长
     * @return 是否成功
     */
    public boolean seekToDate(Calendar seekTime, int length) {
        L.i("_fanlin", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + length);
        if (!mStartSuccess) {
            L.w("_fanlin", "player start false");
            return false;
        }
        if (!mIsCloudSeek) {
            // Example: 1,500,999 ms truncates to 1500 s. Rate is switched to 0 before seekTo, and
            // state 2 is set only on success.
            mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
            mCamera.setRate(0);
            if (JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, length, 1, 1)) {
                mPlayState = 2;
                return true;
            }
        } else {
            // On the cloud path, seekTime and length are only logged; the link is replayed at rate
            // 2 and the state becomes 5.
            mCamera.setRate(2);
            if (JAYNetPlay.getInstance().playLink(mCamera)) {
                mPlayState = 5;
                return true;
            }
        }
        return false;
    }

    /**
     * @param seekTime 跳转到时间
     * @param length   跳转时长
     * @param rate     码流
     * @return 是否成功
     */
    @SuppressWarnings("unused")
    private boolean seekToDate(Calendar seekTime, int length, int rate) {
        L.i("_fanlin", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + length + ", rate=" + rate);
        if (!mStartSuccess) {
            L.w("_fanlin", "player start false");
            return false;
        }
        // Same as the device branch of the public overload, but the caller chooses the rate and
        // there is no cloud branch.
        mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
        mCamera.setRate(rate);
        if (JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, length, 1, 1)) {
            mPlayState = 2;
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param seekURL 云存储地址
     * @return 是否成功
     */
    @SuppressWarnings("unused")
    private boolean seekToCloud(String seekURL) {
        L.i("_fanlin", "seekToCloud()->url: " + seekURL);
        if (!mStartSuccess) {
            L.w("_fanlin", "player start false");
            return false;
        }
        // Works only on a player opened on the cloud path; seekURL is only logged, and the link
        // opened in initPlayer is replayed.
        if (!mIsCloudSeek) {
            L.w("_fanlin", "player start not cloud");
            return false;
        }
        if (JAYNetPlay.getInstance().playLink(mCamera)) {
            mPlayState = 5;
            return true;
        }
        return false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        JAYNetPlay.getInstance().pause(mCamera);
        mPlayState = 3;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        JAYNetPlay.getInstance().resume(mCamera);
        mPlayState = 4;
    }

    /**
     * 激活
     */
    public void active() {
        JAYSDKParam sdkparam = new JAYSDKParam();
        sdkparam.surface = this.getHolder().getSurface();
        JAYNetPlay.getInstance().active(mCamera, sdkparam);
    }

    /**
     * 取消激活
     */
    public void disActive() {
        JAYNetPlay.getInstance().disActive(mCamera);
    }

    /**
     * 刷新
     */
    public void flush() {
        JAYNetPlay.getInstance().flush(mCamera);
    }

    /**
     * 停止
     */
    public void stop() {
        // Stops through the same path that opened the stream. Afterwards mCamera is null, so the
        // other controls need initPlayer again.
        if (mIsCloudSeek) {
            JAYNetPlay.getInstance().stopLink(mCamera);
        } else {
            JAYNetPlay.getInstance().stopPlay(mCamera);
        }
        UluListenerManager.getInstance().removeMachineListener(mCamera);
        UluListenerManager.getInstance().removePlayListener(mCamera);
        mPlayState = 0;
        mCamera = null;
        mPlayListener = null;
        mIsCloudSeek = false;
        // With the callback removed, later surface events no longer call active or disActive for
        // this view.
        this.getHolder().removeCallback(this);
    }

    /**
     * @return 开启声音
     */
    public boolean enableAudio() {
        return JAYNetPlay.getInstance().enableAudio(mCamera);
    }

    /**
     * @param volume 设置音量
     */
    public boolean setAudioVolume(int volume) {
        return JAYNetPlay.getInstance().setAudioVolume(mCamera, volume);
    }

    /**
     * @return 关闭声音
     */
    public boolean disableAudio() {
        return JAYNetPlay.getInstance().disableAudio(mCamera);
    }

    /**
     * @param recordPath 录像
     */
    public boolean startRecord(String recordPath) {
        return JAYNetPlay.getInstance().startRecord(mCamera, recordPath);
    }

    /**
     * @return 结束录像
     */
    public boolean stopRecord() {
        return JAYNetPlay.getInstance().stopRecord(mCamera);
    }

    /**
     * @param path 快照地址
     */
    public boolean getScreenShot(String path) {
        // Delegates with an empty watermark string.
        return getScreenShot(path, "");
    }

    /**
     * @param path      快照地址
     * @param waterMark 水印
     */
    public boolean getScreenShot(String path, String waterMark) {
        // The font path for the watermark comes from the static field on UluListenerManager.
        return JAYNetPlay.getInstance().getScreenShot(mCamera, new UluSnapInfo(path, UluListenerManager.mFontPath, waterMark));
    }

    /**
     * @param speed 云台向上移动
     */
    public void up(int speed) {
        // The direction methods pass fixed codes 1 to 6 with the caller's speed; stopPTZ sends
        // code 7 with speed 0.
        JAYNetPlay.getInstance().controlPtz(mCamera, 1, speed);
    }

    /**
     * @param speed 云台向下移动
     */
    public void down(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 2, speed);
    }

    /**
     * @param speed 云台向左移动
     */
    public void left(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 3, speed);
    }

    /**
     * @param speed 云台向右移动
     */
    public void right(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 4, speed);
    }

    /**
     * @param speed 云台焦距变长
     */
    public void zoomIn(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 5, speed);
    }

    /**
     * @param speed 云台焦距变短
     */
    public void zoomOut(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 6, speed);
    }

    /**
     * 云台停止移动
     */
    public void stopPTZ() {
        JAYNetPlay.getInstance().controlPtz(mCamera, 7, 0);
    }

    /**
     * @param data 透传
     */
    public boolean sendUserData(byte[] data) {
        // A null array returns false without calling the SDK; otherwise the whole array length is
        // sent.
        if (data == null) {
            return false;
        }
        return JAYNetPlay.getInstance().transferUserData(mCamera, data, data.length);
    }

    /**
     * @param Speed 播放速度
     * @return 快进
     */
    public boolean setPlayerControl(PlayControl.Speed Speed) {
        return setPlayerControl(PlayControl.FastForward, Speed);
    }

    /**
     * @param control 播放消息
     * @param Speed   播放速度
     * @return 播放控制
     */
    private boolean setPlayerControl(PlayControl control, PlayControl.Speed Speed) {
        // mCamera is null before initPlayer and after stop.
        if (mCamera == null) {
            L.d("_fanlin", "camera is null");
            return false;
        }
        // Example: from 0, two calls with a speed whose value is 2 give mFFSpeed 4 and send "4"; a
        // Normal call sends "0".
        if (Speed.equals(PlayControl.Speed.Normal)) {
            mFFSpeed = 0;
        } else {
            mFFSpeed += Speed.getValue();
        }
        // The payload is built from the channel and speed as strings, then sent through
        // sendUserData, so a null payload returns false.
        return sendUserData(MachineControl.getInstance()
                .setPlayerControl(String.valueOf(mCamera.getChannel()), control, String.valueOf(mFFSpeed)));
    }

    /**
     * @param rotation 旋转角度
     */
    public boolean setRotation(UluPlayerConfiguration.Rotation rotation) {
        return JAYNetPlay.getInstance().rotateScreen(mCamera, rotation.getValue());
    }

    /**
     * @param context 上下文环境
     * @param width   宽度
     * @param height  高度
     * @param rate    比例
     */
    public void updateResolution(Context context, int width, int height, boolean rate) {
        // Only width and height reach the inherited update; the rate flag and context are not
        // passed on.
        update(context, width, height);
    }

    public boolean setWindowScale(Context context, int left, int top, float zoom) {
        return JAYNetPlay.getInstance().setWindowScale(mCamera, left, top, zoom);
    }

    /**
     * @param Ratio 设置比例
     */
    public boolean setRatio(UluPlayerConfiguration.Ratio Ratio) {
        return JAYNetPlay.getInstance().setWindowRatio(mCamera, Ratio.getValue());
    }

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches this view's surface to the camera as soon as the surface exists.
        active();
    }


    /**
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the camera from the surface as the surface is destroyed.
        disActive();
    }

    /**
     * @return 开始语音对讲
     */
    public boolean startSpeak() {
        // A call while a recording is pending cancels that recording and returns false; the flag
        // is cleared only when the renderer reports back.
        if (mIsRecording) {
            cancelSpeak();
            L.d("_fanlin", "record is exist, tries again after a delay");
            return false;
        }
        mIsRecording = true;
        // This view is passed as the renderer's listener, so the result arrives through
        // onRecordSuccess or onRecordFail.
        mRecordRenderer = new RecordRenderer(this);
        mRecordRenderer.startRecord();
        return true;
    }

    /**
     * 取消语音对讲
     */
    public void cancelSpeak() {
        if (null != mRecordRenderer) {
            mRecordRenderer.cancelRecord();
        }
    }

    /**
     * 结束语音对讲
     */
    public void stopSpeak() {
        if (null != mRecordRenderer) {
            mRecordRenderer.stopRecord();
        }
    }

    /**
     * @return 发送报警
     */
    @SuppressWarnings("unused")
    public boolean sendAlarm() {
        // Loads the 30-second alarm clip through MResource and sends it over the same speak
        // channel used for voice talk.
        byte[] alarm = MResource.getByteArray(mContext, mAlarmName_30);
        return JAYNetPlay.getInstance().speak(mCamera, alarm, alarm.length);
    }

    /**
     * @param data 发送自定义数据
     */
    public boolean sendCustom(byte[] data) {
        if (data == null) {
            L.w("_fanlin", "speak send null");
            return false;
        }
        // The data goes out unchanged over the speak channel, like recorded voice.
        return JAYNetPlay.getInstance().speak(mCamera, data, data.length);
    }

    /**
     * @see com.dramerio.play.record.OnRecordRendererListener#onRecordSuccess(byte[])
     */
    @Override
    public void onRecordSuccess(byte[] data) {
        if (data != null) {
            if (JAYNetPlay.getInstance().speak(mCamera, data, data.length)) {
                L.i("_fanlin", "speak send true");
            } else {
                L.w("_fanlin", "speak send fail");
            }
        } else {
            L.w("_fanlin", "speak send fail, data is null");
        }
        // Cleared whether or not the send succeeded, so startSpeak can run again.
        mIsRecording = false;
    }

    /**
     * @see com.dramerio.play.record.OnRecordRendererListener#onRecordFail(int)
     */
    @Override
    public void onRecordFail(int errorType) {
        // errorType 2 reports 8001 and errorType 1 reports 8002, each with the named string
        // resource; other types, or no listener, are only logged.
        if (mPlayListener != null && errorType == 2) {
            mPlayListener.OnStatusMsg(8001, getResources().getString(MResource.getIdByName(mContext, "string", "c4player_store_player_voiceshort")));
        } else if (mPlayListener != null && errorType == 1) {
            mPlayListener.OnStatusMsg(8002, getResources().getString(MResource.getIdByName(mContext, "string", "c4player_store_player_voicecancel")));
        }
        L.w("_fanlin", "speak send fail");
        mIsRecording = false;
    }
}

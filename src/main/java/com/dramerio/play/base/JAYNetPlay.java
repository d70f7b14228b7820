/*
 * Singleton Java front for a native player library: the static initializer loads five native
 * libraries and then builds the one instance that getInstance returns. Most calls take a UluCamera
 * handle and go straight to native code for linking, playback, seeking, recording, screenshots,
 * PTZ, audio and device discovery. init registers UluListenerManager as the native callback on its
 * first call only.
 */
package com.dramerio.play.base;

import com.dramerio.play.UluListenerManager;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluLogReportInfo;
import com.dramerio.play.struct.UluSnapInfo;
import com.dramerio.play.support.L;

public class JAYNetPlay {
	public static String TAG = "__JAYNetPlay";
	/**
	 * Assigned at the end of the static block, after the load attempt, so getInstance returns an
	 * instance even when a library failed to load.
	 */
	private static final JAYNetPlay single;
	private boolean mIsFirst = true;
	
	static {
		// One try covers every load, so if one library fails, none listed after it is attempted.
		try {
			System.loadLibrary("yuv");
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("webrtc_apms");
			System.loadLibrary("faac");
			System.loadLibrary("AYClient_SDK_Android");
		} catch (UnsatisfiedLinkError e) {
			L.i("_player", "Can not load library");
			e.printStackTrace();
		}
		
		single = new JAYNetPlay();
	}

	private JAYNetPlay() {}
	
	/**
	 * mIsFirst is cleared after the first call, so calling init again never registers the callback
	 * a second time.
	 */
	public void init() {
		L.i("_player", "init()->is first="+mIsFirst);
		if (mIsFirst) {
			setCallBack(UluListenerManager.getInstance());
		}
		mIsFirst = false;
	}

	public static JAYNetPlay getInstance() {
		return single;
	}

	/**
	 * Bodies come from the libraries loaded above; the Java side only passes arguments through and
	 * returns the native result.
	 */
	public native String getVersion();
	public native void setCallBack(AYClientSDKCallBack callBack);
	public native void setLogReport(UluLogReportInfo logReportInfo);
	
	public native void setLocalPath(String filePath);
	public native void setLoginUser(String userName);
	
	public native boolean setResolution(UluCamera ulucam, 
			int channelType, int videoWidth, boolean isH264);
	public native void notifyNetworkChanged();
	public native boolean openLink(UluCamera ulucam, String linkUrl, JAYSDKParam param);
	public native boolean setWindowRatio(UluCamera ulucam, int ratio);
	public native boolean setWindowScale(UluCamera ulucam, int videoW, int videoH, float scale);
	public native boolean active(UluCamera ulucam, JAYSDKParam param);
	public native boolean pause(UluCamera ulucam);
	public native boolean resume(UluCamera ulucam);
	public native boolean playLink(UluCamera ulucam);
	public native boolean playLive(UluCamera ulucam);
	public native boolean stopLink(UluCamera ulucam);
	public native boolean startPlay(UluCamera ulucam, String playUrl, JAYSDKParam param);
	public native boolean stopPlay(UluCamera ulucam);
	public native boolean disActive(UluCamera ulucam);
	/**
	 * The seek target is given as separate hour, minute, second and millisecond parts.
	 */
	public native boolean seekTo(UluCamera ulucam, int h, int m, int s, int ms);
	public native boolean queryNvrHistory(UluCamera ulucam, int year, int month);
	
	public native boolean startRecord(UluCamera ulucam, String recordPath);
	public native boolean stopRecord(UluCamera ulucam);
	public native boolean getScreenShot(UluCamera ulucam, UluSnapInfo info);
	public native boolean rotateScreen(UluCamera ulucam, int Degree);
	public native boolean controlPtz(UluCamera ulucam, int cmd, int type);
	
	public native boolean setAudioVolume(UluCamera ulucam, int volume);
	public native boolean enableAudio(UluCamera ulucam);
	public native boolean disableAudio(UluCamera ulucam);
	/**
	 * Audio and user data are passed as a byte array with an explicit length.
	 */
	public native boolean speak(UluCamera ulucam, byte[] pData, int length);
	
	public native boolean startDeviceDiscovery();
	public native void stopDeviceDiscovery();
	
	public native boolean flush(UluCamera ulucam);
	public native boolean transferUserData(UluCamera ulucam, byte[] pData, int length);
}

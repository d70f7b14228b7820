/*
 * Sets up and drives a live camera stream through one shared instance. Creating that instance
 * probes the device's codecs into the mSupport bitmask, and most public entry points call
 * checkSupport, which throws if any bit is set. initLive wires the surface callback, camera
 * control and the JAYNet session. start waits for the surface to be created, re-posting itself
 * every 100 ms, then starts camera and audio. stop tears down audio, video, camera and the network
 * session in that order.
 */
package com.dramerio.mobile.live.api;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.mediacodecencode.DEV_ATTRIBUTE;
import com.example.mediacodecencode.JAYNet;
import com.example.mediacodecencode.LiveListener;
import com.example.mediacodecencode.OEM_SN_INFO;
import com.dramerio.play.support.L;

import java.util.Arrays;

public class Live {	

	private OEM_SN_INFO mOemSnInfo;
	private DEV_ATTRIBUTE mDevAttri;
	
	protected static final String TAG = "__Live";
	
	public static boolean mLogIsOpen_Audio = false;
	public static boolean mLogIsOpen_Video = false;
	
	public static boolean mLogIsOpen = false;
	
	private static Live single = null;
	
	/**
	 * Written only by the LiveListener in initLive: the reported bitrate when the upload flag is
	 * 1, otherwise 0.
	 */
	public static int DefaultUploadRate = 0;
	
	public SurfaceView mSurfaceView;
	
	private Audio mAudio;
	private Video mVideo;
	
	public static int mVideoWidth = 640;
	public static int mVideoHeight = 480;
	public static int mVideoFramerate = 10;
	public static int mVideoBitrate = 512 * 1000;
	/**
	 * Overwritten during construction by checkColorFormatSupport with whichever of semi-planar or
	 * planar YUV420 the AVC encoder lists first in that check order.
	 */
	public static int mVideoColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	
	public static int mAudioSamplingrate = 8000;
	public static int mAudioBitrate = 96 * 1000;
	
	public static int mChannel = 1; // 单声道
	
	/**
	 * Bitmask filled by supportLiveCodec: 0x01 means no AVC codec, 0x10 means no AAC, and 0x100
	 * means no usable color format. For example, missing both AVC and AAC gives 0x11, and
	 * checkSupport then throws.
	 */
	private long mSupport = 0;
	
	protected SurfaceHolder.Callback mSurfaceHolderCallback = null;
	
	private CameraControl mCameraControl;
	
	/**
	 * Set true by surfaceCreated and false by surfaceDestroyed; start keeps re-posting itself
	 * while this is false.
	 */
	public boolean mReady = false;
	
	private boolean mInitLive = false;
	private boolean mInitAudio = false;
	private boolean mInitVideo = false;
	
	private static final int START_DELAY = 0;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs Live, so the first
	 * getInstance call must come from a looper thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A delayed START_DELAY message re-enters start to check mReady again.
			if ( START_DELAY == msg.what) {
				start();
			}
		}
		
	};
	
	/**
	 * The first call runs the constructor, which performs the codec probing once for the process.
	 */
	public static Live getInstance() {
		if ( null == single ) {
			single = new Live();
		}
		return single;
	}
	
	private Live() {
		supportLiveCodec();
	}
	
	/**
	 * 是否开启日志
	 * @param aLog
	 * @param vLog
	 */
	public void openLog(boolean aLog, boolean vLog) {
		mLogIsOpen_Audio = aLog;
		mLogIsOpen_Video = vLog;
		if (mLogIsOpen_Audio || mLogIsOpen_Video) {
			mLogIsOpen = true;
		}
	}
	
	public void toggleAudio() {
	}
	
	/**
	 * 是否写文件
	 * @param aDump
	 * @param vDump
	 */
	public void writeLogFile(boolean aDump, boolean vDump) {
		Audio.mDumpFile = aDump;
		Video.mDumpFile = vDump;
	}
	

	public void initLive(String mac, int oemid, String sn, String oem_name, SurfaceView sv) {
		// Delegates with a maxRate of 700.
		initLive(mac, oemid, sn, oem_name, sv, 700);
	}
	
	public void initLive(String mac, int oemid, String sn, String oem_name, SurfaceView sv, int maxRate) {
        L.d("_devlog", mac+","+oemid+","+sn+","+oem_name);
        // Throws LiveException before any state is touched if the probe found a missing
        // capability.
        checkSupport();
        
        setSurfaceView(sv);
        
        mCameraControl = new CameraControl(this);
		
        mOemSnInfo = new OEM_SN_INFO();
        mOemSnInfo.mMacId = mac;
        mOemSnInfo.mOemid = oemid;
        mOemSnInfo.mSN = sn;
        mOemSnInfo.mOEM_name = oem_name;
    	
    	mDevAttri = new DEV_ATTRIBUTE();
    	// Fixed device attributes sent to JAYNet; the audio rate, bit depth and channel count
    	// equal the Live audio defaults of 8000 Hz, 16-bit mono.
    	mDevAttri.mChannelNum = 0x1;
    	mDevAttri.mBlockNum = (short) 200;
    	mDevAttri.mMaxRate = 1000;
    	mDevAttri.mMinRate = 700;
    	mDevAttri.mPtzctrl = 0x0;
    	mDevAttri.mDevType = 0x3;
    	mDevAttri.mAudioType = 0x0;
    	mDevAttri.mAudioSamRate = 8000;
    	mDevAttri.mAudioBit = 16;
    	mDevAttri.mAudioChannel = 0x1;
    	mDevAttri.mIsRecvVoice = 0x1;
    	
        // The session must be started before the listener is attached; start later refuses to run
        // unless mInitLive has been set at the end of this method.
        JAYNet.getInstance().start(mOemSnInfo, mDevAttri, null);
        
        JAYNet.getInstance().setLiveListener(new LiveListener() {

            @Override
            public void dealCBData(int nTaskID, int nBitRate, int nUpload) {
            	L.d("_devlog", "LiveListener:code="+nTaskID+" bitrate="+nBitRate+" upload="+nUpload);
            	if (nUpload == 1) {
            		DefaultUploadRate = nBitRate;
            	} else {
            		DefaultUploadRate = 0;
            	}
            }
        });
        
        mInitLive = true;

	}

	/**
	 * 初始化视频
	 */
	public void initVideo() {
		initVideo(mVideoWidth, mVideoHeight, mVideoFramerate, mVideoBitrate);
	}
	
	public void initVideo(int width, int height, int framerate, int bitrate) {
		checkSupport();
		
		// Stores the arguments in the static fields, so later no-argument initVideo calls and
		// startVideo reuse these values.
		mVideoWidth = width;
		mVideoHeight = height;
		mVideoFramerate = framerate;
		mVideoBitrate = bitrate;
		
		L.d("_devlog", "初始化video："+mVideoWidth+"*"+mVideoHeight+","+mVideoFramerate+","+mVideoBitrate);
		
		mVideo = new Video(mVideoWidth, mVideoHeight, mVideoFramerate, mVideoBitrate);

		mInitVideo = true;
	}
	
	/**
	 * 初始化音频
	 */
	public void initAudio() {
		initAudio(mAudioSamplingrate, mAudioBitrate);
	}
	
	public void initAudio( int samplingrate, int bitrate) {
		checkSupport();
		
		// Stored statically so startAudio's fallback initAudio() reuses these values.
		mAudioSamplingrate = samplingrate;
		mAudioBitrate = bitrate;
		L.d("_devlog", "初始化audio："+mAudioSamplingrate+","+mAudioBitrate);
		
		mAudio = new Audio(mAudioSamplingrate, mAudioBitrate);
		
		mInitAudio = true;
	}
	

	/**
	 * 开启直播
	 */
	public void start() {
		
		checkSupport();
		
		L.d(TAG, "mReady:"+mReady+", mInitLive="+mInitLive+", mInitVideo="+mInitVideo+", mInitAudio="+mInitAudio);
		
		if ( mReady )
		{	
			// Without initLive there is no camera control or network session, so start gives up
			// rather than retrying.
			if ( !mInitLive )
			{
				L.e("_devlog", "un init live");
				return;
			}
			
			// Video is built with the current static settings when the caller skipped initVideo.
			if ( !mInitVideo )
				initVideo();
			
			L.d("_devlog", "start live");
			startCamera();
			
			// Audio starts only if initAudio was called beforehand; start never initializes audio
			// on its own.
			if ( mInitAudio )
				startAudio();
		} 
		else
		{
			// Retries every 100 ms with no limit until surfaceCreated sets mReady.
			mHandler.sendEmptyMessageDelayed(START_DELAY, 100);
		}
	}
	
	/**
	 * 停止直播
	 */
	public void stop() {
		
		L.d("_devlog", "开始停止, 音频");
		// Audio and video are stopped and released first, then the camera, and the network session
		// is destroyed last.
		stopAudio();
		
		L.d("_devlog", "开始停止，视频");
		stopVideo();
		
		L.d("_devlog", "开始停止，摄像头");
		stopCamera();
		
		L.d("_devlog", "开始停止，Live.so");
		JAYNet.getInstance().destroy();
		
		L.d("_devlog", "直播停止完成");
	}
	
	/**
	 * 开启摄像头
	 */
	private void startCamera() {
		if ( mCameraControl != null) {
			mCameraControl.start();
		}
	}
	
	/**
	 * 停止摄像头
	 */
	private void stopCamera() {
		if (mCameraControl != null) {
			mCameraControl.stop();
		}
	}
	
	/**
	 * 切换摄像头（前后）
	 */
	public void switchCamera() {
		// mCameraControl exists only after initLive, so this must not be called before it.
		mCameraControl.switchCamera();
	}
	
	public void toggleCameraFlash() {
		mCameraControl.toggleFlash();
	}
	
	/**
	 * 设置摄像头角度
	 * @param rotation
	 */
	public void setDisplayOrientation(int rotation) {
		mCameraControl.setDisplayOrientation(rotation);
		// mVideo is null before initVideo and after stopVideo; in those states this call fails.
		mVideo.setDisplayOrientation(rotation);
	}
	
	public void startVideo() {
		if (mVideo != null) {
			mVideo.start();
		} else {
			// Rebuilds video from the last stored settings when it was stopped or never created.
			initVideo(mVideoWidth, mVideoHeight, mVideoFramerate, mVideoBitrate);
			mVideo.start();
		}
	}
	
	public void stopVideo() {
		if (mVideo != null) {
			mVideo.stop();
			// Dropping the reference makes the next startVideo or start build a fresh Video.
			mVideo = null;
		}
	}
	
	private void startAudio() {
		if (mAudio != null) {
			mAudio.start();
		} else {
			// Builds audio with the stored sampling rate and bitrate before starting it.
			initAudio();
			mAudio.start();
		}
	}
	
	private void stopAudio() {
		if (mAudio != null) {
			mAudio.stop();
			mAudio = null;
		}
	}
	
	private void setSurfaceView(SurfaceView sv) {
		
        // The callback registered by an earlier initLive is detached so a replaced view no longer
        // drives mReady.
        if (mSurfaceHolderCallback != null && mSurfaceView != null && mSurfaceView.getHolder() != null )
        	mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
        
        mSurfaceView = sv;
        
        if (mSurfaceView.getHolder() != null)
        {	
        	mSurfaceHolderCallback = new SurfaceHolder.Callback() {
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					// Losing the surface clears readiness and stops the whole stream, including
					// the network session.
					mReady = false;
					stop();
					L.d(TAG, "Surface Destroyed !");
				}
				
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					L.d(TAG, "Surface Created !");
					mReady = true;
				}
				
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					L.d(TAG, "Surface Changed !");
				}
			};
        	
            mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);
        }
	}

	/**
	 * Check device support.
	 */
	private boolean checkSupport() {
		L.d(TAG, "support code :0x" + Long.toHexString(mSupport));
		
		
		// Any set bit blocks use; the hex form in the message shows which capabilities are
		// missing.
		if (mSupport != 0)
		{
			throw new LiveException( "Device Cannot support! E:0x" + Long.toHexString(mSupport));
		}
		return true;
	}
	
	private void supportLiveCodec() {
		// Bits are ORed independently, so several failures combine into one code.
		if (!AVCStreamingSupported())
			mSupport |= 0x01;
		
		if (!ColorFormatSupported())
			mSupport |= 0x100;
		
		if (!AACStreamingSupported())
			mSupport |= 0x10;
	}
	
	@SuppressLint("NewApi") 
	private static boolean AVCStreamingSupported() {
		// Below API 18 AVC is reported unsupported. Above it, codecs are scanned from last to
		// first, and any codec listing video/avc counts, whether encoder or decoder.
		if (Build.VERSION.SDK_INT < 18)
			return false;
		else {
			for (int n = MediaCodecList.getCodecCount() - 1; n >= 0; n--) {
				MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(n);
				
                String[] types = codec.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase("video/avc")) {
                        return true;
                    }
                }
			}
			return false;
		}
	}
	
	@SuppressLint("NewApi") 
	private static boolean AACStreamingSupported() {
		// Reflection succeeds only if MediaRecorder.OutputFormat has an AAC_ADTS field; any
		// exception means unsupported.
		if (Build.VERSION.SDK_INT < 14) return false;
		try {
			MediaRecorder.OutputFormat.class.getField("AAC_ADTS");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private static boolean ColorFormatSupported() {
	    int numCodecs = MediaCodecList.getCodecCount();
	    MediaCodecInfo codecInfo = null;
	    // Stops at the first encoder whose types include video/avc; decoders are skipped.
	    for (int i = 0; i < numCodecs && codecInfo == null; i++) {
	        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
	        if (!info.isEncoder()) {
	            continue;
	        }
	        boolean isFound = false;
	        String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length && !isFound; j++) {
                if (types[j].equals("video/avc")) {
                	Log.d( TAG, "found " + info.getName() + " supporting " + "video/avc" );
                    isFound = true;
                }
            }
            if (!isFound)
                continue;
            codecInfo = info;
	    }
	    
	    // no AVC encoder on this device
	    if (codecInfo == null) {
	    	return false;
	    }
	    
	    MediaCodecInfo mci = codecInfo;
	    
	    MediaCodecInfo.CodecCapabilities cc = mci.getCapabilitiesForType("video/avc");
	    
	    L.d("_devlog", "color format supporting list"+Arrays.toString(cc.colorFormats));
	    
	    // Semi-planar is tested first, so when an encoder offers both formats mVideoColorFormat
	    // ends up semi-planar.
	    if (!checkColorFormatSupport(cc.colorFormats, 
	    		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
	    		&& !checkColorFormatSupport(cc.colorFormats, 
	    			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
	    	L.e("_devlog", "unsupport specified color format!!!");
	    	return false;
	    }
	    else return true;
	}
	
	private static boolean checkColorFormatSupport(int[] colorFormats, int specified) {
	    for (int cf : colorFormats) {
	         if (cf == specified) {
	        	 // Side effect: records the matched format in the shared static video color
	        	 // format.
	        	 mVideoColorFormat = specified;
	             return true;
	         }
	    }
	    return false;
	}
}

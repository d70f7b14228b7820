/*
 * Wraps a RecordThread that captures microphone audio as AAC and turns the thread's single
 * completion callback into success or failure for an OnRecordRendererListener. startRecord must
 * run before stopRecord or cancelRecord, since both stop the current thread. The cancel flag set
 * beforehand decides how onRecord reports the result, and the callbacks arrive on the recording
 * thread.
 */
package com.dramerio.play.record;

import android.os.Environment;

import com.dramerio.play.support.DataUtils;
import com.dramerio.play.support.L;

import java.io.File;
import java.io.FileOutputStream;

public class RecordRenderer implements OnAudioRecordListener
{
	/**
	 * 录音结果
	 *         录音成功，字节组的返回
	 *         录音取消
	 *         录音时间过短
	 */
	public class Error
	{
	    public static final int SUCCESS = 0;
	    public static final int CANCEL = 1;
	    public static final int TIME_SHORT = 2;
	}
	
	private static final String LOGCAT_FILE_PATH = Environment.getExternalStorageDirectory().getPath();
	
    private RecordThread mRecordThread;// 录音线程
    /**
     * Reset by each startRecord so that cancelling an earlier recording does not carry over to the
     * next one.
     */
    private boolean mIsCannel = false;// 我们要知道录音取消/成功

    private OnRecordRendererListener mListener;// 回调接口

    public RecordRenderer(OnRecordRendererListener listener)
    {
		mListener = listener;
	}

    /**
     * 开始录音
     */
    public void startRecord()
    {
        L.d("_fanlin", "开始录音");
        mIsCannel = false;
        mRecordThread = new RecordThread(this);
        mRecordThread.start();
    }

    /**
     * 结束录音
     */
    public void stopRecord()
    {
        L.d("_fanlin", "结束录音");
        // Requires an earlier startRecord; otherwise mRecordThread is null and this throws
        // NullPointerException.
        mRecordThread.stopThread();
    }

    /**
     * 取消录音
     */
    public void cancelRecord()
    {
        L.d("_fanlin", "取消录音");
        mIsCannel = true;
        mRecordThread.stopThread();
    }

    private void onRecordSuccess(byte[] datas)
    {
        if (mListener != null)
        {
            mListener.onRecordSuccess(datas);
        }
    }

    private void onRecordFail(int errCode)
    {
        if (mListener != null)
        {
            mListener.onRecordFail(errCode);
        }
    }

    @Override
    public void onRecord(int errCode, byte[] datas)
    {
    	L.d("_fanlin", "type=" + errCode + ", aacData[]" + (DataUtils.isEmpty(datas) ? "==" : "!=") + "null");
        // Only errCode 0, a normal stop, is reported; a negative read code from the thread
        // produces no listener callback at all.
        if (errCode == 0)
        {
            if (mIsCannel)
            {
                onRecordFail(Error.CANCEL);
            }
            else
            {
                // Fewer than 500 AAC bytes counts as too short: 300 bytes gives TIME_SHORT, and so
                // does null or empty data.
                if (DataUtils.isEmpty(datas) || datas.length < 500)
                {
                    onRecordFail(Error.TIME_SHORT);
                }
                else
                {
                    onRecordSuccess(datas);
                }
            }
        }
        
    }

    /**
     * Overwrites speak.aac in the external storage root on each call; any exception is printed and
     * swallowed.
     */
    private void writeLogToFile(byte[] buff)
    {
    	try
		{
			FileOutputStream fos = new FileOutputStream(LOGCAT_FILE_PATH + File.separator + "speak.aac");
			fos.write(buff);
			fos.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
    }
}

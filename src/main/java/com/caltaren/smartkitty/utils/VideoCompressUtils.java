/*
 * A single shared instance whose methods hand a local file to OSSMgr or OSSMgrs for upload. The
 * object name is the file's last path segment, e.g. /sdcard/a/v.mp4 becomes v.mp4. Results never
 * return from these methods; they arrive through the managers' listeners.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgrs;

import java.io.File;

/**
 * 视频压缩并上传到 OSS（结果经 OSSMgr 的监听返回）
 */
public class VideoCompressUtils {

    private static final VideoCompressUtils mInstance = new VideoCompressUtils();

    public static VideoCompressUtils getmInstance() {
        return mInstance;
    }

    /**
     * 任务视频上传到 OSSMgrs 的 location 目录：显示进度框，结果交给 OSSMgrs 的监听，并向 handler 发送 1（成功）或 2（失败）。
     * 没有可用的压缩库时按原文件上传。
     */
    public void taskvideoUpLoad(Handler handler, String localPath, String location, Context context) {
        OSSMgrs.getInstance().uploadFile(handler, new File(localPath).getName(), localPath, location, context);
    }

    /**
     * 上传结果的监听（即 OSSMgr 的监听）
     */
    public void setCompleteListener(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        // Only OSSMgr's listener is set here. Results of videoCompress reach it, while the two
        // OSSMgrs uploads report through OSSMgrs.
        OSSMgr.getInstance().setListener(listener);
    }

    /**
     * 上传 localPath 的视频到 OSS 的 ossLocation 目录下。没有可用的压缩库时按原文件上传。
     */
    public void videoCompress(String localPath, String ossLocation) {
        OSSMgr.getInstance().upload(new File(localPath).getName(), localPath, ossLocation);
    }

    /**
     * 申诉视频：同上，经 OSSMgrs 上传到 dir 目录下（结果经 OSSMgrs 的监听返回）
     */
    public void taskvideoCompress(String localPath, String dir) {
        OSSMgrs.getInstance().upload(new File(localPath).getName(), localPath, dir);
    }
}

package com.caltaren.smartkitty.utils;

import com.caltaren.smartkitty.data.mgr.OSSMgr;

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
     * 上传 localPath 的视频到 OSS 的 ossLocation 目录下。没有可用的压缩库时按原文件上传。
     */
    public void videoCompress(String localPath, String ossLocation) {
        OSSMgr.getInstance().upload(new File(localPath).getName(), localPath, ossLocation);
    }
}

package com.caltaren.smartkitty.utils;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.zero.smallvideorecord.LocalMediaCompress;
import com.zero.smallvideorecord.model.AutoVBRMode;
import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;

/**
 * Compresses a recorded video off the main thread, uploads the result to OSS under the given
 * prefix and reports the upload to the listener set last.
 */
public class VideoCompressUtils {
    private static VideoCompressUtils mInstance;
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> mListener;

    public static synchronized VideoCompressUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new VideoCompressUtils();
        }
        return mInstance;
    }

    public void setCompleteListener(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        mListener = listener;
    }

    public void videoCompress(final String path, final String ossLocation) {
        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalMediaConfig config = new LocalMediaConfig.Buidler()
                        .setVideoPath(path)
                        .captureThumbnailsTime(1)
                        .doH264Compress(new AutoVBRMode(35))
                        .setFramerate(14)
                        .setScale(1.0f)
                        .build();
                OnlyCompressOverBean result = new LocalMediaCompress(config).startCompress();
                String file = result.isSucceed() ? result.getVideoPath() : path;
                OSSMgr.getInstance().setListener(listener);
                OSSMgr.getInstance().upload(new File(file).getName(), file, ossLocation);
            }
        }).start();
    }
}

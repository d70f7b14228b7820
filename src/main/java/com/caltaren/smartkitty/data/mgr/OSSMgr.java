/*
 * Uploads files to an object storage bucket and produces signed URLs for stored objects through
 * one shared OSSClient. init must run first, since it is the only place the client is created.
 * upload builds an object key from a folder prefix, a media folder chosen by the file's ending and
 * a per-user year and month path, then reports the result to the listener set before the call.
 * getUrl signs a key for reading.
 */
package com.caltaren.smartkitty.data.mgr;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;

import java.util.Calendar;

/**
 * <b>功能描述:</b>OSS存储相关 <br>
 * <b>使用说明:</b> <br>
 */

public class OSSMgr {

    public static final String bucketName = "com-caltaren-smartcat";

    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";

    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Set by the first init call and never replaced; upload and getUrl throw a
     * NullPointerException if init hasn't run.
     */
    private OSSClient oss;

    /**
     * Holds only the most recent upload task, since each upload overwrites it.
     */
    OSSAsyncTask task;

    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener;

    public void setListener(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        this.listener = listener;
    }

    /**
     * Holder class: the JVM creates instance once, the first time getInstance touches OssInstance.
     */
    private static class OssInstance {
        private static final OSSMgr instance = new OSSMgr();
    }

    public static OSSMgr getInstance() {
        return OssInstance.instance;
    }

    private OSSMgr() {
    }

    /**
     * Only the first call builds the client, with up to five retries on error; later calls, even
     * with another endpoint or other keys, keep the existing client and just return the singleton.
     */
    public OSSMgr init(Context context, String endpoint, String accessKeyId, String accessKeySecret) {
        if (oss == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setMaxErrorRetry(5);
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        }

        return OssInstance.instance;
    }

    public void upload(String type, String url, String mOSS_location) {

        // Example: mOSS_location PRECHECK and type a.mp4 give the key
        // smartcat-app/precheck/video/android/<userId>/<year>/<month>/a.mp4. type serves both as
        // the ending that getThird tests and as the last part of the key, and url is the local
        // file the SDK uploads.
        PutObjectRequest put = new PutObjectRequest(bucketName, mOSS_location + getThird(type) + getFour() + type, url);

        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> uploadListener = listener;
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The listener is read when the upload starts, so a listener set in between does
                // not receive this result.
                if (!IsEmpty.object(uploadListener))
                    uploadListener.onSuccess(putObjectRequest, putObjectResult);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                // The listener hears of the failure before the exceptions are logged; either
                // exception can be null, so each one is checked on its own.
                if (!IsEmpty.object(uploadListener))
                    uploadListener.onFailure(putObjectRequest, clientExcepion, serviceException);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.d("ErrorCode" + serviceException.getErrorCode());
                    LogUtil.d("RequestId" + serviceException.getRequestId());
                    LogUtil.d("HostId" + serviceException.getHostId());
                    LogUtil.d("RawMessage" + serviceException.getRawMessage());
                }

            }
        });
    }

    /**
     * 获取封面
     *
     * @param thum
     */
    public String getUrl(String thum) {
        // A ClientException from signing is printed and turned into null, so callers must check
        // the result before using it.
        try {
            // The signed URL is valid for 64800 seconds, which is 18 hours. The SDK leaves out the
            // endpoint's port, so the smartkitty.server setting is applied to it again.
            return BaseUseCase.serverUrl(oss.presignConstrainedObjectURL(bucketName, thum, 64800));
        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 第三重
     */
    private String getThird(String type) {

        String result = "";
        // endsWith is case sensitive, so A.MP4 falls through to pic/; only an ending of mp4 or wav
        // picks another folder, and every other type, image or not, goes to pic/.
        if (type.endsWith("mp4")) {
            result = "video/";
        } else if (type.endsWith("wav")) {
            result = "radio/";
        } else if (type.endsWith("jpg") || type.endsWith("jpeg") || type.endsWith("png") || type.endsWith("gif")) {
            result = "pic/";
        } else {
            result = "pic/";
        }

        return result;
    }

    /**
     * 第四重
     */
    private String getFour() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added; months below 10 then get a leading zero, so
        // 3 becomes 03 and 11 stays 11, and the folders sort in month order.
        int month = calendar.get(Calendar.MONTH) + 1;
        String m;
        if (month < 10) {
            m = "0" + month;
        } else {
            m = month + "";
        }

        // Uses the id from SmartKittyApp's getUser_2(), so that call must return a non-null object
        // when an upload starts, or this line throws.
        return "android" + "/" + SmartKittyApp.getInstance().getUser_2().getId() + "/" + calendar.get(Calendar.YEAR) + "/" + m + "/";
    }



    //用户个人信息
    public static final String USRE = "smartcat-app/user/";

    /**
     * These folder prefixes go at the start of an object key; each ends with a slash, so
     * getThird's folder joins straight after it.
     */
    public static final String ACTION = "smartcat-app/action/";

    public static final String ANTITHEIF = "smartcat-app/antitheif/";

    //任务
    public static final String TASK = "smartcat-app/task/";

    //户外作业
    public static final String OUTLOOK = "smartcat-app/outWork/";

    //预检单
    public static final String PRECHECK = "smartcat-app/precheck/";

    //巡店
    public static final String OVERLOOK = "smartcat-app/overlook/";

    //直播
    public static final String LIVE = "smartcat-app/live/";
}

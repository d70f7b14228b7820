/*
 * Uploads local files to one OSS bucket and builds public URLs for stored objects, all through one
 * shared instance. client() creates the OSSClient lazily and rebuilds it whenever
 * SmartKittyApp.ossEndpoint returns a different endpoint, so each upload and each getUrl uses the
 * current server setting. An upload's result goes to the listener that was set before the call.
 * uploadFile also shows a progress dialog and posts SUCCESS or ERROR to a Handler, so setListener
 * has to come before upload or uploadFile for the result to arrive.
 */
package com.caltaren.smartkitty.data.mgr;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.network.NetWorkApi;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * <b>功能描述:</b>OSS存储（cms空间）：申诉、取证文件上传 <br>
 * <b>使用说明:</b> 结果交给setListener设置的监听；uploadFile另向Handler发送1（成功）或2（失败）<br>
 */
public class OSSMgrs {

    /**
     * Every object key written by upload and read by getUrl lives in this bucket.
     */
    public static final String bucketName = "com-caltaren-cms";

    /**
     * SUCCESS and ERROR are the what values of the handler message; they go out through
     * sendEmptyMessage, so the message carries no other data.
     */
    public static final int SUCCESS = 1;

    public static final int ERROR = 2;

    /**
     * Created eagerly when the class loads, and the constructor is private, so this is the only
     * instance and every caller shares its listener and dialog.
     */
    private static final OSSMgrs instance = new OSSMgrs();

    private OSSClient oss;

    /**
     * The endpoint the current oss was built for, compared with the latest setting to decide
     * whether to rebuild.
     */
    private String endpoint;

    /**
     * Shared by all callers: setting it changes where later uploads from any screen report.
     */
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener;

    private SweetAlertDialog dialog;

    public static OSSMgrs getInstance() {
        return instance;
    }

    private OSSMgrs() {
    }

    public void setListener(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        this.listener = listener;
    }

    /** 上传进度框（uploadFile显示） */
    public SweetAlertDialog getDialog() {
        return dialog;
    }

    // 端点取自与OSSMgr相同的服务器设置，设置变了就重建客户端
    private synchronized OSSClient client() {
        // The method is synchronized, so two threads that both see a changed endpoint can't each
        // build a client or interleave the updates to oss and endpoint.
        String current = SmartKittyApp.ossEndpoint(NetWorkApi.endPoints);
        if (oss == null || !current.equals(endpoint)) {
            ClientConfiguration conf = new ClientConfiguration();
            // The SDK retries a failed request up to two more times before it reports failure.
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(SmartKittyApp.getInstance(), current,
                    new OSSPlainTextAKSKCredentialProvider(OSSMgr.accessKeyId, OSSMgr.accessKeySecret), conf);
            // Recorded after the new client is assigned, so the next call with the same setting
            // reuses it and doesn't rebuild.
            endpoint = current;
        }
        return oss;
    }

    /** 上传本地文件到 dir+fileName，结果交给监听 */
    public void upload(String fileName, String localPath, String dir) {
        upload(fileName, localPath, dir, null);
    }

    /** 显示进度框并上传，结果交给监听，并向handler发送SUCCESS或ERROR */
    public void uploadFile(Handler handler, String fileName, String localPath, String dir, Context context) {
        // Each call replaces the earlier dialog reference; getDialog returns only the most recent
        // one, and this class shows it but never dismisses it.
        dialog = DialogUtil.getProgressDialog(context);
        dialog.show();
        upload(fileName, localPath, dir, handler);
    }

    private void upload(String fileName, String localPath, String dir, final Handler handler) {
        // The key is dir and fileName joined with no separator: dir "a/" and "b.jpg" give
        // "a/b.jpg", but dir "a" gives "ab.jpg".
        PutObjectRequest put = new PutObjectRequest(bucketName, dir + fileName, localPath);
        // 结果交给上传开始时的监听，之后设置的监听收不到这次的结果
        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener = this.listener;
        // client() runs on every upload, so an endpoint change between two uploads takes effect on
        // the second.
        client().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (!IsEmpty.object(listener))
                    listener.onSuccess(request, result);
                // handler is null on the public upload path, so only callers of uploadFile get
                // SUCCESS or ERROR messages, and those arrive on the handler's own thread.
                if (handler != null)
                    handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (!IsEmpty.object(listener))
                    listener.onFailure(request, clientException, serviceException);
                if (handler != null)
                    handler.sendEmptyMessage(ERROR);
            }
        });
    }

    /** 文件的地址，以对象名结尾（调用方按结尾区分图片和视频） */
    public String getUrl(String objectKey) {
        // Builds the URL from the current client's endpoint plus the bucket and key, then passes
        // it through BaseUseCase.serverUrl, so an endpoint change also moves the URLs that follow.
        return BaseUseCase.serverUrl(client().presignPublicObjectURL(bucketName, objectKey));
    }
}

/*
 * Lets a worker record a video, upload it, and then mark a job as finished. loadData reads the
 * clickTime and preCheckId extras and wires the image and the confirm button to onClick. While
 * flags is 0, a tap on the image opens the camera and writes to fileName. onActivityResult then
 * hands that file to upLoad, whose callback stores ObjectKey, sets flags to 1 and turns the image
 * into a play button. Confirming sends preCheckId, ObjectKey, clickTime and the current date
 * through FinishWorkCase, and closes the screen with result 17 on success.
 */
package com.caltaren.smartkitty.business.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.FinishWorkCase;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.VideoCompressUtils;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;

public class FinishWorkActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFrameLayout;
    private ImageView mImageView;
    private TextView mButton;

    /**
     * Set when the camera is launched and kept as a field, because onActivityResult needs it later
     * to find the recorded file.
     */
    private String fileName;
    private int flags = 0;// 标记 默认未视频上传 0  1为上传
    /**
     * Key of the uploaded object, taken from the upload request. It is the thumbnail source, the
     * playback target and the value sent when finishing; it stays null until an upload succeeds.
     */
    private String ObjectKey;
    private String clickTime;
    private String preCheckId;

    @Override
    protected void initComponent() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_finish_work);

        clickTime = (String) getIntent().getExtras().get("clickTime");
        preCheckId = (String) getIntent().getExtras().get("preCheckId");

        mFrameLayout = (FrameLayout) findViewById(R.id.fl_add_videos);
        mImageView = (ImageView) findViewById(R.id.iv_photo);
        mImageView.setOnClickListener(this);
        mButton = (TextView) findViewById(R.id.tv_finish_work_confirm);
        mButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish_work_confirm:
                finishWork();
                break;
            case R.id.iv_photo:
                if (flags == 0) {
                    // A name built from the current time gives each capture its own file under
                    // ConstantMgr.FILE_PATH.
                    fileName = DateUtils.createTimeStr() + ".mp4";
                    Intent mIntent = new Intent();
                    mIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName));
                    // Request code 1 is not checked in onActivityResult; only the result code and
                    // a non-null data intent decide whether to upload.
                    startActivityForResult(mIntent, 1);
                } else {
                    CommonsUtils.playVideo(FinishWorkActivity.this, ObjectKey);
                }
                break;
        }

    }

    private void finishWork() {
        // The end time is the moment of confirming, while clickTime comes from the caller as the
        // start.
        FinishWorkCase finishWorkCase = new FinishWorkCase(preCheckId, ObjectKey,
                clickTime,
                DateUtils.createDate(System.currentTimeMillis()));
        finishWorkCase.execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object bPrecheckCars) {
                // Result and finish are posted to the UI thread, because the subscriber callback
                // may not run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result code 17 tells the calling screen that the job was completed.
                        setResult(17);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                CustomToast.showToast(FinishWorkActivity.this, "完工失败" + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            upLoad(fileName);
        }
    }

    /*
     * 上传视频到服务器
     *
     * @param fileName
     */
    private void upLoad(final String fileName) {
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(FinishWorkActivity.this);
        dialog.show();
        // The listener is set before the compression starts so that the upload of the compressed
        // video reports to this screen.
        VideoCompressUtils.getmInstance().setCompleteListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                // Upload callbacks are posted to the UI thread before any views or fields are
                // touched.
                runOnUiThread(() -> {
                    DialogUtil.showSuccess(dialog, "文件上传成功！");
                    // From now on a tap on the image plays the uploaded video instead of recording
                    // again.
                    flags = 1;
                    ObjectKey = req.getObjectKey();
                    ImageLoadUtil.loadFromUrl(FinishWorkActivity.this, ObjectKey, mImageView);
                    mFrameLayout.setBackground(null);
                    // The player overlay drawn over the thumbnail marks the image as playable.
                    mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                });
            }

            @Override
            public void onFailure(PutObjectRequest requst, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    // Resetting to 0 lets the next tap record and upload again.
                    flags = 0;
                    DialogUtil.showError(dialog, "文件上传失败！");
                });
            }
        });
        // 压缩视频并上传
        VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/precheck/");
    }
}

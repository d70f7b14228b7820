/*
 * Collects photos for a trainer task and submits them. The starting Intent supplies the task id,
 * the store id, a comparison sign and a required file count; the sign and the count control both
 * CameraAdapter's capture tile and the check made on confirm. Tapping the tile starts the camera,
 * writing to a file under ConstantMgr.FILE_PATH, and a successful capture is uploaded through
 * OSSMgrs. onSuccess then appends each finished object to two parallel lists: server URLs for
 * submission and display URLs for the adapter. Confirm sends the server URLs with UploadTaskCase
 * and closes the screen on success.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgrs;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.FileUtil;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoTaskActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private RecyclerView mList;
    private CameraAdapter mAdapter;
    private TextView mConfirm;

    private RelativeLayout mLayout;

    /**
     * This same list object is handed to CameraAdapter, so adding to it and calling
     * notifyDataSetChanged is how new uploads appear.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Filled in step with mData, one entry per finished upload; these are the values mCamera
     * submits.
     */
    private List<String> ObjectKeys = new ArrayList<>();
    private Uri mFileUri;
    private String mFileName;

    private String mExpression;
    private int taskFileCount;

    private String taskId;
    private String storeId;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_upload);

        // All four extras must be present. taskFileCount arrives as a String, and parseInt throws
        // NumberFormatException if it is not a whole number.
        taskId = (String) getIntent().getExtras().get("taskId");
        mExpression = (String) getIntent().getExtras().get("mExpression");
        taskFileCount = Integer.parseInt((String) getIntent().getExtras().get("taskFileCount"));
        storeId = (String) getIntent().getExtras().get("storeId");

        mList = findViewById(R.id.rv_task_photo);
        mConfirm = findViewById(R.id.tv_task_photo_confirm);
        mConfirm.setOnClickListener(this);
        mLayout = findViewById(R.id.rl_margin);

        // This activity is given to OSSMgrs as its listener here, and again as the callback
        // argument of each uploadFile call.
        OSSMgrs.getInstance().setListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter reads the sign and the count to decide when to show the capture tile; the
        // non-empty string passed to setRed switches the tile to its alternate image.
        mAdapter = new CameraAdapter(mData);
        mAdapter.setItemClickListener(this);
        mAdapter.setExpression(mExpression);
        mAdapter.setRed("red");
        mAdapter.setTensorNumber(taskFileCount);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_task_photo_get:
                //拍照
                mPhotograph();
                break;
            case R.id.iv_task_photo_photo:
                // Paths ending in g or G, such as .jpg or .png, open in the photo viewer. Anything
                // else is played as a video, using the part of the path before the last
                // underscore.
                if (mData.get(position).endsWith("g") || mData.get(position).endsWith("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", mData.get(position));
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this, StringUtil.substringBeforeLast(mData.get(position),"_"));
                }
                break;
        }
    }

    //启动拍照
    private void mPhotograph() {
        // Joins the user id and a time string and adds a .jpg suffix. The name is kept in a field
        // because onActivityResult uploads the file under this same name.
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".jpg";
        // 相机意图
        Intent Ca = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 文件位置
        mFileUri = FileUtil.getContentUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        // 将文件地址保存到Uri中，并传递给相机
        Ca.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        //开打相机
        startActivityForResult(Ca, 2);
    }

    public static final int SHOSUCCESS = 1;
    public static final int SHOWERRO = 2;

    /**
     * Messages with what 1 or 2 show the success or failure text on the dialog held by OSSMgrs;
     * this handler is passed to uploadFile.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOSUCCESS:
                    DialogUtil.showSuccess(OSSMgrs.getInstance().getDialog(), "上传文件成功！");
                    break;
                case SHOWERRO:
                    DialogUtil.showError(OSSMgrs.getInstance().getDialog(), "上传文件失败！");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads when the result is OK, with or without a data Intent, as with a capture written
        // to EXTRA_OUTPUT. requestCode is not checked.
        if (resultCode == RESULT_OK) {
            // The local path is rebuilt from ConstantMgr.FILE_PATH and mFileName, the same place
            // mPhotograph asked the camera to write, and the object goes under the forensics/
            // prefix.
            OSSMgrs.getInstance().uploadFile(mHandler, mFileName, ConstantMgr.FILE_PATH +
                    File.separator + mFileName, "forensics/", this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_task_photo_confirm) {
            // The counts come from mData, so only finished uploads count. With a count of 3: ">"
            // needs at least 4 items, "<" needs at least one, and "=" needs 3, toasting how many
            // are missing, such as 2 when one is done.
            switch (mExpression) {
                case ">":

                    if (mData.size() <= taskFileCount) {
                        CustomToast.showToast(PhotoTaskActivity.this, "照片拍摄不能低于" + taskFileCount + "张");
                    } else {
                        mCamera();
                    }
                    break;
                case "<":
                    //上传之前先检查照片数量是否满足要求
                    if (mData.size() != 0) {
                        mCamera();
                    }
                    break;
                case "=":
                    if (mData.size() < taskFileCount) {
                        CustomToast.showToast(PhotoTaskActivity.this, "尚有" + (taskFileCount - mData.size()) + "张图片或视频未拍摄");
                    } else {
                        mCamera();
                    }
                    break;
            }
        }
    }

    /**
     * 照相提交
     */
    private void mCamera() {

        // 将集合转化为String数组。
        String[] keys = ObjectKeys.toArray(new String[ObjectKeys.size()]);

        // The dialog is effectively final, so the subscriber's callbacks can show the outcome on
        // it.
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.submit_mission));
        dialog.show();
        // Sends the task and store ids, the R.string.one value, the current time formatted by
        // DateUtils, and the server URLs gathered so far.
        new UploadTaskCase(taskId, storeId, getString(R.string.one), DateUtils.createDate(System.currentTimeMillis()), keys).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.showSuccess(dialog, getString(R.string.mission_success));
                // The activity closes only on success; on failure it stays open with the collected
                // items, so the user can confirm again.
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DialogUtil.showError(dialog, getString(R.string.mission_failed));
            }
        });
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {

        // Moves to the UI thread because the lists and the adapter are changed here. The submitted
        // URL comes from BaseUseCase.serverUrl with a fixed base plus the object key, while the
        // displayed URL comes from OSSMgrs.getUrl for the same key.
        runOnUiThread(() -> {

            String url = BaseUseCase.serverUrl("http://cms.example/" + putObjectRequest.getObjectKey());
            ObjectKeys.add(url);
            mData.add(OSSMgrs.getInstance().getUrl(putObjectRequest.getObjectKey()));
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {

    }
}

/*
 * Lets the user photograph a fixed number of task items, uploads each photo through OSSMgrs, and
 * submits the uploaded URLs with UploadTaskCase. The number of slots in the list comes from an
 * intent extra. Tapping a slot's capture button records that slot in currentposition and opens the
 * camera, which writes to a new file under ConstantMgr.FILE_PATH; on RESULT_OK that file is handed
 * to OSSMgrs for upload. This activity is the upload listener, so onSuccess turns the finished
 * object key into a URL stored against the slot and passes a thumbnail to the adapter. The confirm
 * button submits only once every slot has a URL.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//    任务拍照执行
public class TaskPhotoActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private RecyclerView mList;
    private TextView mConfirm;
    private TaskPhotoAdapter adapter;
    /**
     * One placeholder string per slot; only the list's size is used, by the adapter for its row
     * count and by onClick for the completeness check.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Thumbnail per slot index, handed to the adapter through setmPic; a slot with an entry shows
     * its photo instead of the capture button.
     */
    private Map<Integer, Bitmap> mPic = new HashMap<>();
    private int taskTime, taskFileCount;
    private String taskId;
    private String storeId;

    /**
     * Slot of the most recent tap; the upload result in onSuccess is stored under this index.
     */
    private int currentposition;
    private Uri photoUri;
    /**
     * Name of the file the camera writes to; onActivityResult uploads under this same name, so it
     * has to stay unchanged between the tap and the camera result.
     */
    private String fileName;
    /**
     * One entry per successful upload. Submission is decided by mSlotUrl, keyed by slot.
     * Retaking a photo adds another entry rather than replacing one.
     */
    private List<String> ObjectKeys = new ArrayList<>();
    private List<String> mUplist = new ArrayList<>();// 已经上传成功的url
    /**
     * Upload URL per slot index; putting again under the same slot replaces its entry, so the
     * map's size counts filled slots.
     */
    private Map<Integer, String> mSlotUrl = new HashMap<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_task_photo);
        taskId = (String) getIntent().getExtras().get("taskId");
        // These extras are read as strings and parsed, so a missing or non-numeric value throws
        // here.
        taskFileCount=Integer.parseInt((String) getIntent().getExtras().get("taskFileCount"));
        taskTime=Integer.parseInt((String) getIntent().getExtras().get("taskTime"));
        storeId=(String) getIntent().getExtras().get("storeId");
        mList = (RecyclerView) findViewById(R.id.rv_task_photo);
        mConfirm = (TextView) findViewById(R.id.tv_task_photo_confirm);
        mConfirm.setOnClickListener(this);
        // Registers this activity as the listener on the shared OSSMgrs instance, so the results
        // of the upload started in onActivityResult arrive in onSuccess and onFailure below.
        OSSMgrs.getInstance().setListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // For example, a taskFileCount of 3 gives three slots; 0 gives an empty list, and onClick
        // then submits at once with an empty array.
        for (int i=0;i<taskFileCount;i++){
            mData.add(getString(R.string.one));
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new TaskPhotoAdapter(mData);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        /**
         * 调用相机拍照ACTION_IMAGE_CAPTURE
         * fileName照片保存名称
         */
        currentposition = position;
        // The user id plus the current time in milliseconds gives each capture its own file name,
        // so a new capture does not overwrite an earlier file.
        fileName = SmartKittyApp.getInstance().getUser_2().getId() + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to this Uri rather than returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName));
        startActivityForResult(intent, 1);
    }

    /**
     * 拍照回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the slot unchanged. Only RESULT_OK starts the upload, which
        // finishes asynchronously in onSuccess or onFailure; fileName still holds the name chosen
        // in OnItemClick.
        if (resultCode == RESULT_OK) {
            OSSMgrs.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "forensics/");// 上传到阿里云
        }
    }

    @Override
    public void onClick(View view) {
        // Submission waits until every slot has an upload. For example, 3
        // slots with 2 filled gives a toast saying 1 remains.
        if (mSlotUrl.size() < mData.size()) {
            CustomToast.showToast(this, "尚有" + (mData.size() - mSlotUrl.size()) + "张图片未拍摄");
        } else {
            // The list is rebuilt in slot order from mSlotUrl, so the submitted array follows slot
            // order whatever order the photos were taken in.
            mUplist.clear();
            for (int i = 0; i < mData.size(); i++) {
                mUplist.add(mSlotUrl.get(i));
            }
            String[] ss = mUplist.toArray(new String[mUplist.size()]);
            SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.submit_mission));
            dialog.show();
            new UploadTaskCase(taskId, storeId, getString(R.string.one), DateUtils.createDate(System.currentTimeMillis()), ss).execute(new ParseSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // On success the activity finishes; on failure the dialog shows the error and
                    // the screen stays open, so confirm can be pressed again.
                    DialogUtil.showSuccess(dialog, getString(R.string.mission_success));
                    finish();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    DialogUtil.showError(dialog, getString(R.string.mission_failed));
                }
            });
        }
    }

    @Override
    public void onSuccess(final PutObjectRequest requestfinal, PutObjectResult result) {
        // The map and adapter updates are posted to the UI thread because they touch views.
        runOnUiThread(() -> {
            // Decodes a reduced bitmap from the uploaded local file to use as the slot's
            // thumbnail.
            Bitmap bitmap = BitmapUtils.getSmallBitmap(requestfinal.getUploadFilePath());
            mPic.put(currentposition, bitmap);
            adapter.setmPic(mPic);
            String url = BaseUseCase.serverUrl("http://cms.example/" + requestfinal.getObjectKey());
            // Putting again under the same slot replaces its URL rather than adding one.
            mSlotUrl.put(currentposition, url);
            ObjectKeys.add(OSSMgrs.getInstance().getUrl(requestfinal.getObjectKey()));
        });
    }

    @Override
    public void onFailure(PutObjectRequest put, ClientException e, ServiceException error) {
        // The slot keeps its capture button, so the user can tap it to try again.
        runOnUiThread(() -> CustomToast.showToast(this, "文件上传失败"));
    }
}

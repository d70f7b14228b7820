/*
 * Collects photos and videos for a task, uploads each one to OSS under the "forensics/" prefix,
 * and then submits the list of results for the task. Intent extras supply the task id, the store,
 * the count rule (mExpression with taskFileCount) and the media type. Tapping the add item opens a
 * bottom popup whose choices start the camera, a gallery picker or VideoAlbumActivity.
 * onActivityResult sends each returned file to OSSMgrs or VideoCompressUtils, and the OSS
 * onSuccess callback appends the object's URL to mData, which backs the RecyclerView. The confirm
 * button checks mData against the count rule before sending it through UploadTaskCase.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.caltaren.smartkitty.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgrs;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.FileUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.VideoCompressUtils;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.Glide4Engine;
import com.dramerio.play.support.DateUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the list's item listener, the click handler for the popup and confirm views, and the OSS
 * completion callback, which initComponent registers with the OSSMgrs singleton.
 */
public class UploadActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private TextView mConfirm;
    private TextView mPhotograph;
    private TextView mSmartCamera;
    private TextView mPhoneCamera;
    private TextView mCanle;
    private RelativeLayout mLayout;
    private RecyclerView mList;
    private PopupWindow mWindow;
    /**
     * Holds the file entries shown by CameraAdapter and submitted by mCamera, in the order they
     * were added; each addition is followed by notifyDataSetChanged so the list redraws.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> mCameraList = new ArrayList<>();
    private Map<Integer, Bitmap> mPic = new HashMap<>();
    private CameraAdapter mAdapter;
    /**
     * mFileName holds the name of the file being captured or picked; the capture branches of
     * onActivityResult rebuild its path from ConstantMgr.FILE_PATH, so it must still hold the name
     * that was set before the camera launched.
     */
    private String mFileName, mExpression;
    private Uri photoUri, mFileUri;
    private String taskId;
    /**
     * Selects the allowed media: 0 is photos only, 1 is videos only, 2 is both; the intent extra
     * overwrites the default of 10.
     */
    private int taskType = 10;
    private TextView mShootVideo;
    private int taskFileCount;
    private int taskTime;
    private LinearLayout mVideoLayout;
    private LinearLayout mPhotoLayout;
    private int currentposition;
    /**
     * Message codes that mHandler turns into success or error states on the dialog kept by
     * OSSMgrs.
     */
    public static final int SHOSUCCESS = 1;
    public static final int SHOWERRO = 2;
    private String storeId;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_upload);
        taskId = (String) getIntent().getExtras().get("taskId");
        mExpression = (String) getIntent().getExtras().get("mExpression");
        // Each numeric extra must be sent as a String holding an integer; a missing or non-numeric
        // value makes parseInt throw NumberFormatException and the activity fails during setup.
        taskFileCount = Integer.parseInt((String) getIntent().getExtras().get("taskFileCount"));
        taskType = Integer.parseInt((String) getIntent().getExtras().get("taskType"));
        taskTime = Integer.parseInt( (String)getIntent().getExtras().get("taskTime"));
        storeId = (String) getIntent().getExtras().get("storeId");
        mList = findViewById(R.id.rv_task_photo);
        mConfirm = findViewById(R.id.tv_task_photo_confirm);
        mConfirm.setOnClickListener(this);
        mLayout = findViewById(R.id.rl_margin);
        // Registering here routes every finished OSS upload to onSuccess or onFailure below.
        OSSMgrs.getInstance().setListener(this);
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {

        initRecyclerView();

    }

    private void initRecyclerView() {

        mAdapter = new CameraAdapter(mData);
        mAdapter.setItemClickListener(this);
        // The adapter gets the same rule and count that the confirm checks use, so the list and
        // the submit logic agree on how many files are expected.
        mAdapter.setExpression(mExpression);
        mAdapter.setTensorNumber(taskFileCount);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void OnItemClick(View v, int position) {

        switch (v.getId()) {

            case R.id.iv_task_photo_get:
                initBottomWindow();
                break;
            case R.id.iv_task_photo_photo:
                // A path ending in "g" or "G" (for example "a.jpg" or "b.PNG") opens as an image;
                // anything else, such as "c.mp4", plays as a video.
                if (mData.get(position).endsWith("g") || mData.get(position).endsWith("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", mData.get(position));
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this, mData.get(position));
                }

                break;
        }
    }

    /**
     * Builds a new bottom popup on each tap and binds its buttons to onClick, which reuses mWindow
     * and the option views stored here.
     */
    private void initBottomWindow() {

        final float scale = getResources().getDisplayMetrics().density;

        View contentView1 = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(contentView1);
        mShootVideo = contentView1.findViewById(R.id.tv_shoot_video);
        mShootVideo.setOnClickListener(this);
        mVideoLayout = contentView1.findViewById(R.id.video1);
        mPhotoLayout = contentView1.findViewById(R.id.photo1);
        mPhotograph = contentView1.findViewById(R.id.tv_photograph);
        mPhotograph.setOnClickListener(this);
        mSmartCamera = contentView1.findViewById(R.id.tv_smart_camera);
        mSmartCamera.setOnClickListener(this);
        mPhoneCamera = contentView1.findViewById(R.id.tv_phone_camera);
        mPhoneCamera.setOnClickListener(this);
        mCanle = contentView1.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        // The width is read from mLayout at show time, so the popup spans the root layout as it is
        // currently laid out.
        mWindow.setWidth(mLayout.getWidth());
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);

        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        // Type 0 hides the video options and type 1 hides the photo options; type 2 or any other
        // value leaves both visible.
        switch (taskType) {
            case 0:
                mShootVideo.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.GONE);
                break;
            case 1:
                mPhotograph.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * The name joins the user id with a time string, so each capture gets a new file in
     * ConstantMgr.FILE_PATH; the camera writes to mFileUri and request code 2 marks the result.
     */
    private void mPhotograph() {
        mWindow.dismiss();
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".jpg";
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileUri = FileUtil.getContentUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator
                + mFileName);
        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intentPhoto, 2);
    }

    private void mShootVideo() {
        mWindow.dismiss();


        // Same scheme as mPhotograph but with an ".mp4" name and request code 1, which sends the
        // result through compression before upload.
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".mp4";
        Intent intent = new Intent();
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        mFileUri = FileUtil.getContentUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator
                + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, 1);

    }

    private void openAlbum(Set<MimeType> mimeTypes) {
        // Allows a single choice of the given MIME types; request code 5 matches the first branch
        // of onActivityResult.
        Matisse.from(this)
                .choose(mimeTypes, false)
                .countable(false)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())   // for glide-V4
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(5);
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5) {
            String path = null;
            try {
                // If reading the picked item throws NullPointerException, path stays null and the
                // upload block below is skipped.
                path = Matisse.obtainResult(data).get(0).toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (!IsEmpty.object(path)) {
                // The content Uri is resolved to a file path; images upload directly, while videos
                // go through VideoCompressUtils, which gets the same handler and callback.
                final String filePathFromUri = BitmapUtils.getDataColumn(this, Matisse.obtainResult(data).get(0), null, null);
                File file = new File(filePathFromUri);
                String fileName = file.getName();
                mFileName = fileName;
                if (mFileName.endsWith("g") || mFileName.endsWith("G")) {
                    OSSMgrs.getInstance().uploadFile(mHandler, mFileName, filePathFromUri, "forensics/", this);
                } else {
                    VideoCompressUtils.getmInstance().taskvideoUpLoad(mHandler, filePathFromUri, "forensics/", this);
                }
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        }
        // This branch runs for every successful photo capture (code 2) and for any OK result whose
        // intent is null, uploading FILE_PATH/mFileName uncompressed; a video capture that returns
        // data falls to the next branch instead.
        if (resultCode == RESULT_OK && (data == null || requestCode == 2)) {
            OSSMgrs.getInstance().uploadFile(mHandler, mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName, "forensics/", this);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            VideoCompressUtils.getmInstance().taskvideoUpLoad(mHandler, ConstantMgr.FILE_PATH + File.separator + mFileName, "forensics/", this);
        }
        // Takes only the first path from the returned "SELECTED_PHOTOS" list and uploads it under
        // its own file name.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> imgSrcs = data.getStringArrayListExtra("SELECTED_PHOTOS");
            File file = new File(imgSrcs.get(0));
            String fileName = file.getName();
            OSSMgrs.getInstance().uploadFile(mHandler, fileName, imgSrcs.get(0), "forensics/", this);
            if (mWindow != null) {
                mWindow.dismiss();
            }
        }
        // Checked for any request code; the returned "imageList" entries are appended to mData as
        // they are, with no upload step.
        if (resultCode == 88) {
            mCameraList = (ArrayList<String>) data.getExtras().get("imageList");
            for (int i = 0; i < mCameraList.size(); i++) {
                mData.add(mCameraList.get(i).toString());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_canle:
                mWindow.dismiss();
                break;
            case R.id.tv_phone_camera:
                // Maps taskType onto the picker's MIME set: 0 is images, 1 is videos, 2 is both;
                // other values open no picker but still dismiss the popup.
                switch (taskType) {
                    case 0:
                        openAlbum(MimeType.ofImage());
                        break;
                    case 1:
                        openAlbum(MimeType.ofVideo());
                        break;
                    case 2:
                        openAlbum(MimeType.ofAll());
                        break;

                }
                mWindow.dismiss();
                break;
            case R.id.tv_photograph:
                mPhotograph();
                mWindow.dismiss();
                break;
            case R.id.tv_shoot_video:
                mShootVideo();
                mWindow.dismiss();
                break;
            case R.id.tv_smart_camera:
                Intent intent = new Intent(this, VideoAlbumActivity.class);
                intent.putExtra("taskType", String.valueOf(taskType));
                // This passes the number of slots still free. For example, with taskFileCount 5
                // and 2 files already added, it passes 3; "<" holds one file fewer (CameraAdapter).
                intent.putExtra("mPhotoCount", ("<".equals(mExpression) ? taskFileCount - 1 : taskFileCount) - mData.size());
                startActivityForResult(intent, 0);
                mWindow.dismiss();
                break;
            case R.id.tv_task_photo_confirm:
                // Rules: ">" needs more files than taskFileCount (count 3 needs 4), "<" needs at
                // least one, and "=" needs at least taskFileCount (count 3 with 1 added shows 2
                // still missing).
                switch (mExpression) {
                    case ">":
                        if (mData.size() > taskFileCount) {
                            mCamera();
                        } else {
                            CustomToast.showToast(this, "照片拍摄不能低于" + taskFileCount + "张");
                        }
                        break;
                    case "<":
                        if (mData.size() != 0) {
                            mCamera();
                        }
                        break;
                    case "=":
                        if (mData.size() < taskFileCount) {

                            CustomToast.showToast(this, "尚有" + (taskFileCount - mData.size()) + "张图片或视频未拍摄");
                        } else {
                            mCamera();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Copies mData into an array in display order and submits it with the task id, store id, a
     * fixed resource string and the current date; on success the dialog shows success and the
     * screen closes, and on failure the error is shown and the screen stays open so the user can
     * confirm again.
     */
    private void mCamera() {
        String[] test = mData.toArray(new String[mData.size()]);
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.submit_mission));
        dialog.show();
        new UploadTaskCase(taskId, storeId, getString(R.string.one), DateUtils.createDate(System.currentTimeMillis()), test).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.showSuccess(dialog, UploadActivity.this.getString(R.string.mission_success));
                UploadActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DialogUtil.showError(dialog, UploadActivity.this.getString(R.string.mission_failed));
            }
        });
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

        // The new URL is added and the adapter notified on the UI thread, which is where
        // RecyclerView data changes must happen.
        runOnUiThread(() -> {
            // The entry stored is the URL that OSSMgrs builds from the object key, not the local
            // path, so the submitted array refers to uploaded objects.
            mData.add(OSSMgrs.getInstance().getUrl(request.getObjectKey()));
            mAdapter.notifyDataSetChanged();
        });


    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread; upload
     * helpers post SHOSUCCESS or SHOWERRO to update the dialog that OSSMgrs holds.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOSUCCESS:
                    DialogUtil.showSuccess(OSSMgrs.getInstance().getDialog(),"上传文件成功！");
                    break;
                case SHOWERRO:
                    DialogUtil.showError(OSSMgrs.getInstance().getDialog(),"上传文件失败！");
                    break;
            }
        }
    };
}

/*
 * Collects the fields of a new live-stream plan (name, stores, purpose, start time, estimated
 * duration, viewers and an optional cover image) and submits them as an AddLiveCase. Each row
 * opens a picker activity with request code 0. onActivityResult then routes the answer by the
 * result code that picker sets: 1 for stores, 3 for purpose, 10 for duration and 4 for viewers.
 * The cover photo comes back under request code 233 and is uploaded through the OSSMgr singleton,
 * whose listener is this activity, and the returned object key is kept for the submit. Viewer
 * choices depend on the chosen stores, so a new store choice clears them.
 */
package com.caltaren.smartkitty.video.live.addplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.PurposeActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.AddLiveCase;
import com.caltaren.smartkitty.data.listener.OnDateSelectListener;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.DateTimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class AddLiveActivity extends BaseActivity implements View.OnClickListener, OnDateSelectListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private String duration = "";//预估时长（秒）
    private String mUse;//用途
    private LinearLayout mStoreLl, mTimeLl, mUseLl, mDurationLl, mWatcherLl;
    private TextView mStoreTv, mTimeTv, mUseTv, mDurationTv, mWatcherTv, mConfirm;
    private String viewerIds = "";//观看者IDs
    private DateTimePickerDialog dateTimePickerDialog;
    /**
     * Filled by onDateSet as year-month-day hour:minute:00; empty means no start time has been
     * chosen yet.
     */
    private String startTime = "";
    /**
     * Comma-joined ids of the chosen stores; while empty, both the submit and the viewer picker
     * are refused.
     */
    private String storeIds = "";
    private ImageView mPhotoIv, mFileIv;
    private EditText mName;

    /**
     * Progress dialog for the cover upload, created in onActivityResult and closed by the OSS
     * callbacks; the submit path uses its own local dialog instead.
     */
    private SweetAlertDialog dialog;


    /**
     * Object key of the uploaded cover; it is sent as an empty string when no cover was uploaded.
     */
    private String ObjectKey = "";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_live);
        mName = (EditText) findViewById(R.id.et_add_live_name);
        mStoreLl = (LinearLayout) findViewById(R.id.ll_add_live_store);
        mTimeLl = (LinearLayout) findViewById(R.id.ll_add_live_time);
        mUseLl = (LinearLayout) findViewById(R.id.ll_add_live_use);
        mDurationLl = (LinearLayout) findViewById(R.id.ll_add_live_duration);
        mWatcherLl = (LinearLayout) findViewById(R.id.ll_add_live_watcher);
        mStoreTv = (TextView) findViewById(R.id.tv_add_live_store);
        mTimeTv = (TextView) findViewById(R.id.tv_add_live_time);
        mUseTv = (TextView) findViewById(R.id.tv_add_live_use);
        mDurationTv = (TextView) findViewById(R.id.tv_add_live_duration);
        mWatcherTv = (TextView) findViewById(R.id.tv_add_live_watcher);
        mConfirm = (TextView) findViewById(R.id.tv_add_live_confirm);
        mPhotoIv = (ImageView) findViewById(R.id.iv_add_live_photo);
        mFileIv = (ImageView) findViewById(R.id.iv_add_live_file);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mPhotoIv.setOnClickListener(this);
        mStoreLl.setOnClickListener(this);
        mTimeLl.setOnClickListener(this);
        mUseLl.setOnClickListener(this);
        mDurationLl.setOnClickListener(this);
        mWatcherLl.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date and reports back through onDateSet, because this
        // activity is passed as its listener.
        dateTimePickerDialog = new DateTimePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Upload results reach onSuccess and onFailure below only through this registration.
        OSSMgr.getInstance().setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_live_confirm:
                // Checks run in this order and only the first missing field is reported; viewers
                // may stay empty only when the chosen names include "培训检核".
                if (IsEmpty.string(mName.getText().toString())) {
                    CustomToast.showToast(this, "直播名称不能为空");
                } else if (IsEmpty.string(storeIds)) {
                    CustomToast.showToast(this, "请选择门店");
                } else if (IsEmpty.string(mUse)) {
                    CustomToast.showToast(this, "请选择用途");
                } else if (IsEmpty.string(startTime)) {
                    CustomToast.showToast(this, "请选择开始时间");
                } else if (IsEmpty.string(duration)) {
                    CustomToast.showToast(this, "请选择预估时长");
                } else if (IsEmpty.string(viewerIds) && !mViewerNames.contains("培训检核")) {
                    CustomToast.showToast(this, "请选择观看者");
                } else {
                    // This local dialog shadows the upload-dialog field, and the request callbacks
                    // below use it; pressing its confirm button closes the activity.
                    SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, "正在添加计划");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            AddLiveActivity.this.finish();
                        }
                    });
                    dialog.show();

                    // Choosing "培训检核" sets the flag sent as the last argument; if it was the only
                    // entry, no viewer ids are sent.
                    if (mViewerNames.contains("培训检核")) {
                        mIsContainTrainer = "1";
                        if (mViewerNames.equals("培训检核")) {
                            viewerIds = "";
                        }
                    }

                    // The creator id is the logged-in user's id as text, the source is fixed to
                    // "APP", and ObjectKey is the cover key or empty.
                    new AddLiveCase(SmartKittyApp.getInstance().getUser_2().getId() + "", mName.getText().toString(), startTime, duration, viewerIds, mUse, storeIds, ObjectKey, "APP", mIsContainTrainer)
                            .execute(new ParseSubscriber<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    DialogUtil.showSuccess(dialog, "添加计划成功");
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    super.onFailure(e);
                                    // On failure the dialog is dismissed and the screen stays
                                    // open, so the user can submit again.
                                    dialog.dismiss();
                                    CustomToast.showToast(AddLiveActivity.this, "添加计划失败", e.getMessage());
                                }
                            });
                }
                break;
            case R.id.ll_add_live_store:
                Intent i0 = new Intent(this, StoreSelectActivity.class);
                // The store picker's answer is read back under result code 1, not from this
                // request.
                i0.putExtra("maxChoice", "0");
                i0.putExtra("mFlags", "mFlags");
                startActivityForResult(i0, 0);
                break;
            case R.id.ll_add_live_time:
                dateTimePickerDialog.show();
                break;
            case R.id.ll_add_live_use:
                Intent i1 = new Intent(this, PurposeActivity.class);
                startActivityForResult(i1, 0);
                break;
            case R.id.ll_add_live_duration:
                Intent i2 = new Intent(this, DurationActivity.class);
                startActivityForResult(i2, 0);
                break;
            case R.id.ll_add_live_watcher:
                // The employee picker gets the comma-joined store ids, so it cannot be opened
                // before stores are chosen.
                if (IsEmpty.string(storeIds)) {
                    CustomToast.showToast(this, "请先选择门店");
                    break;
                }
                Intent i3 = new Intent(this, EmployeeSelectActivity.class);
                i3.putExtra("source", "live");
                i3.putExtra("storeId", storeIds);
                startActivityForResult(i3, 0);
                break;
            case R.id.iv_add_live_photo:
                // Picks at most one photo, camera allowed; request code 233 is what
                // onActivityResult checks for it.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 233);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, because every picker is launched with
        // request code 0 and each sets its own result code.
        switch (resultCode) {
            case 1:
                // Stores come from a static getter on StoreSelectActivity, not from the intent.
                // Names and ids are joined with commas but none after the last, e.g. ids 3 and 7
                // give "3,7".
                ArrayList<BBelongStore> stores = StoreSelectActivity.getStores();
                storeIds = "";
                String storeNames = "";
                for (int i = 0; i < stores.size(); i++) {
                    storeNames += stores.get(i).getsName();
                    storeIds += stores.get(i).getId();
                    if (i != stores.size() - 1) {
                        storeNames += ",";
                        storeIds += ",";
                    }
                }
                mStoreTv.setText(storeNames);
                // The previous viewers were picked for the old stores, so they are cleared
                // together with their label.
                viewerIds = "";
                mViewerNames = "";
                mWatcherTv.setText("");
                break;
            case 4:
                viewerIds = "";
                mViewerNames = "";
                // An entry with a null id still adds its name, but adds no id or comma. A trailing
                // comma left by a null last id is trimmed after the loop: ids 5 and null give "5,"
                // then "5", while the names keep both entries.
                List<BLevelList> people = (ArrayList<BLevelList>) data.getExtras().get("people");
                for (int i = 0; i < people.size(); i++) {
                    if (people.get(i).getId() != null) {
                        viewerIds += people.get(i).getId();
                    }
                    mViewerNames += people.get(i).getNickName();
                    if (i != people.size() - 1) {
                        if (people.get(i).getId() != null) {
                            viewerIds += ",";
                        }
                        mViewerNames += ",";
                    }
                }
                if (viewerIds.endsWith(",")) {
                    viewerIds = viewerIds.substring(0, viewerIds.length() - 1);
                }
                LogUtil.e(viewerIds);
                mWatcherTv.setText(mViewerNames);
                break;
            case 10:
                // duration holds seconds as text; durationString is only the label shown in the
                // row.
                duration = (String) data.getExtras().get("duration");
                mDurationTv.setText((String) data.getExtras().get("durationString"));
                break;
            case 3:
                mUse = (String) data.getExtras().get("mCustom");
                mUseTv.setText(mUse);
                break;
        }

        // RESULT_OK matches none of the cases above, so only this block handles the photo picker's
        // answer.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            File file = new File(photos.get(0));
            // Uploads under the file's own name from its full path, into the "smartcat-app/live/"
            // prefix.
            OSSMgr.getInstance().upload(file.getName(), photos.get(0), "smartcat-app/live/");
            dialog = DialogUtil.getProgressDialog(this, "正在上传封面");
            dialog.show();
        }
    }

    @Override
    public void onDateSet(String time) {
        // The year comes from the current clock, not the picker. A time shaped like M月D日H时m分
        // becomes "<year>-M-D H:m:00": 月 turns to "-", 日 to a space, 时 and 分 to colons, and the
        // appended "00" supplies the seconds.
        startTime = Calendar.getInstance().get(Calendar.YEAR) + "-" + time + "00";
        startTime = startTime.replace("月", "-").replace("日", " ").replace("时", ":").replace("分", ":");

        mTimeTv.setText(time);

    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Callbacks are moved to the UI thread before touching the dialog and views; ObjectKey is
        // set only when the upload succeeds.
        runOnUiThread(() -> {
            dialog.dismiss();
            mFileIv.setImageBitmap(BitmapUtils.getBitmapFromFile(request.getUploadFilePath()));
            mPhotoIv.setVisibility(View.GONE);
            mFileIv.setVisibility(View.VISIBLE);
            ObjectKey = request.getObjectKey();
        });
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        runOnUiThread(() -> {
            // After a failed upload ObjectKey keeps its previous value, so the plan can still be
            // submitted without a new cover.
            dialog.dismiss();
            DialogUtil.showError(this, "上传文件失败");
        });
    }

    /**
     * Comma-joined nicknames of the chosen viewers; the submit checks them for "培训检核".
     */
    private String mViewerNames = "";
    /**
     * "0" or "1", sent with the plan; set to "1" when the viewer names include "培训检核".
     */
    private String mIsContainTrainer = "0";
}

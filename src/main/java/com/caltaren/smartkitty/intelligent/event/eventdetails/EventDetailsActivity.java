/*
 * Shows one event's details and moves it through its work steps, such as assignment, reassignment,
 * acceptance requests and acceptance checks. loadData fetches the event's records by actionId and
 * fileId, reorders them, and derives mStatus from the last record. It then fills the header,
 * builds the list and calls doJudge. doJudge gives the two bottom buttons actions that depend on
 * whether the current user created the event and on mStatus. Those actions open capture apps or
 * sub-activities, and onActivityResult sends their results to the upload, processing, check or
 * assignment calls. Each successful call updates mStatus and most of them reload the screen
 * through loadData.
 */
package com.caltaren.smartkitty.intelligent.event.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventAssignmentCase;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventCheckCase;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventDetailsCase;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventProcessingCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.event.eventdetails.BEventDetailsList;
import com.caltaren.smartkitty.data.model.event.eventdetails.BEventDetailsResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails.AddEventDetailsActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails.NotCheckActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.eventdetailsadapter.EventDetailsAdapter;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.utils.VideoCompressUtils;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Is both the list's item-click listener and the click listener for the player icon and the
 * capture choices. The two bottom buttons get separate lambdas in doJudge.
 */
public class EventDetailsActivity extends BaseActivity implements ItemClickListener, View.OnClickListener {

    /**
     * Holds each record followed by its picture URL when that URL is non-empty, which is why the
     * element type is Object. Callers clear it before calling loadData again, because loadData
     * only appends to it.
     */
    private ArrayList<Object> mData = new ArrayList<>();
    /**
     * The list handed to the adapter and reordered in place. The adapter holds this same instance,
     * so notifyDataSetChanged shows what the last load put into it.
     */
    private ArrayList<BEventDetailsList> mEventDetails = new ArrayList<>();
    /**
     * mStatus is the status of the last record after reordering, and every button decision reads
     * it at click time. mStatusId is "4" or "3" for doCheck. mNotStr starts empty and is filled
     * only by a result with code 20. fileName names the current capture file.
     */
    private String actionId, executorId, executorName, fileId, createrId, mUrl, userId, mStatus, mEditgetText, recicveId,
            mNotStr = "", mStatusId, recicveName, fileName;
    private TextView mTime, mPointLocation, mLeft, mRight;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ImageView mImageView, mPlayer;
    private EventDetailsAdapter mEventDetailsAdapter;
    private BFile mFiles;
    private PopupWindow mPopWindow;
    private BEventDetailsList mEvent;
    private BLevelList mBLevelList;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_details);
        mContext = this;
        Intent intent = getIntent();
        actionId = intent.getExtras().getString("actionId");
        fileId = intent.getExtras().getString("fileId");
        mImageView = (ImageView) findViewById(R.id.iv_event_details_picture);
        mPlayer = (ImageView) findViewById(R.id.iv_event_details_player);
        mPlayer.setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.tv_event_details_time);
        mPointLocation = (TextView) findViewById(R.id.tv_event_details_point_location);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_event_details_container);
        mLeft = (TextView) findViewById(R.id.tv_event_details_left);
        mRight = (TextView) findViewById(R.id.tv_event_details_right);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        //清空数据
        mEventDetails.clear();
        new EventDetailsCase(actionId, fileId).execute(new ParseSubscriber<BEventDetailsResult>() {
            @Override
            public void onSuccess(BEventDetailsResult bEventDetailsResult) {
                // Kept in a field because the player click, the header text and the employee
                // picker's storeId all read it later.
                mFiles = bEventDetailsResult.getFille();
                // With no records, the buttons are greyed and made unclickable, and the method
                // returns before doJudge. The buttons then never receive click handlers in this
                // load.
                if (bEventDetailsResult.getaList().size() != 0) {
                    for (int i = 0; i < bEventDetailsResult.getaList().size(); i++) {
                        mData.add(bEventDetailsResult.getaList().get(i));
                        // mEventDetails was cleared at the start of loadData, so inserting at i
                        // appends in server order.
                        mEventDetails.add(i, bEventDetailsResult.getaList().get(i));
                        if (!bEventDetailsResult.getaList().get(i).getPicUrl().isEmpty()) {
                            mData.add(bEventDetailsResult.getaList().get(i).getPicUrl());
                        }
                    }
                    // The second entry is always relabelled 指派, whatever status the server sent,
                    // so the reordering below has an anchor at index 1 or earlier.
                    if (mEventDetails.size() > 1) {
                        mEventDetails.get(1).setStatus("指派");
                    }
                    // Captured before reordering. If the first record is itself a "转指派" that later
                    // moves, the remark still comes from the record the server listed first.
                    String remark = mEventDetails.get(0).getRemark();
                    // Example: for statuses [s0, s1, "申请验收", "转指派"], the anchor is index 1 after
                    // the relabel above. The only "转指派" at index 3 is moved to index 2, giving
                    // [s0, "指派", "转指派", "申请验收"], so the last status becomes "申请验收".
                    for (int i = 0; i < mEventDetails.size(); i++) {
                        if (mEventDetails.get(i).getStatus().equals("指派")) {
                            // move every reassignment right after the first assignment
                            int offset = 0;
                            for (int j = 0; j < mEventDetails.size(); j++) {
                                if (mEventDetails.get(j).getStatus().equals("转指派")) {
                                    offset += 1;
                                    mEvent = mEventDetails.get(j);
                                    // Removing at j and inserting at i+offset (never after j)
                                    // shifts the records in between right by one. The slot j then
                                    // holds an element already checked, so the scan still visits
                                    // each remaining record once.
                                    mEventDetails.remove(j);
                                    mEventDetails.add(i + offset, mEvent);
                                }
                            }
                            break;
                        }
                    }
                    // Gives the first record's remark to the last assignment-type record. The
                    // bound i > 0 leaves index 0 out of both this search and the next one.
                    for (int i = mEventDetails.size() - 1; i > 0; i--) {
                        if (mEventDetails.get(i).getStatus().equals("指派")
                                || mEventDetails.get(i).getStatus().equals("转指派")) {
                            mEventDetails.get(i).setRemark(remark);
                            break;
                        }
                    }
                    for (int i = mEventDetails.size() - 1; i > 0; i--) {
                        if (mEventDetails.get(i).getStatus().equals("验收通过")
                                || mEventDetails.get(i).getStatus().equals("验收不通过")) {
                            mEventDetails.get(i).setRemark(remark);
                            break;
                        }
                    }
                } else {
                    CustomToast.showToast(EventDetailsActivity.this, "该事件不存在！");
                    mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                    mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                    mLeft.setClickable(false);
                    mRight.setClickable(false);
                    return;
                }

                // Read from the server's list rather than the reordered one, so the creator is
                // always the first record as sent.
                createrId = bEventDetailsResult.getaList().get(0).getCreaterId();
                // Taken after reordering, so in the example above a "转指派" moved forward no longer
                // counts as the latest status.
                mStatus = mEventDetails.get(mEventDetails.size() - 1).getStatus();
                recicveName = mEventDetails.get(mEventDetails.size() - 1).getRecevierName();
                recicveId = mEventDetails.get(mEventDetails.size() - 1).getRecevierId();
                // Compared as strings with createrId, which is why the numeric user id is
                // converted.
                userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());

                // The creator can act only while the event is in "申请验收". Any other user can act in
                // "指派", "转指派" and "验收不通过". A status not listed leaves the buttons unchanged.
                if (createrId.equals(userId)) {
                    switch (mStatus) {
                        case "指派":
                        case "转指派":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "申请验收":
                            break;
                        case "验收通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "验收不通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "已完成":
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }
                } else {
                    switch (mStatus) {
                        case "指派":
                        case "转指派":
                            break;
                        case "申请验收":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "验收通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "验收不通过":
                            break;
                        case "已完成":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                    }
                }

                mTime.setText(mFiles.getCurrentTime());
                mPointLocation.setText(mFiles.getStoreName() + "/" + mFiles.getDeviceName());
                ImageLoadUtil.loadFromUrl(mContext, mFiles.getFileUrl(), mImageView);
                // A new adapter is built on each load, so the list always shows the latest
                // mEventDetails contents.
                initRecycleView();
                // Runs last, after mStatus, createrId and userId are set, because the button
                // handlers read them.
                doJudge();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(EventDetailsActivity.this, "参数异常！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_event_details_player:
                // Hands the whole BFile to CameraActivity, marked with source "file", for
                // playback.
                Intent intent1 = new Intent(EventDetailsActivity.this, CameraActivity.class);
                intent1.putExtra("source", "file");
                intent1.putExtra("file", mFiles);
                startActivity(intent1);
                break;
            case R.id.tv_photos://选择拍照
                mPopWindow.dismiss();
                // The timestamped name is stored in fileName because onActivityResult needs it to
                // find the photo that the camera app wrote to photoUri. Request code 0 selects the
                // photo branch.
                fileName = DateUtils.createTimeStr() + ".jpg";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_video:
                mPopWindow.dismiss();
                // Same pattern as the photo, with an .mp4 name and request code 1, which
                // onActivityResult handles only when an Intent comes back.
                fileName = DateUtils.createTimeStr() + ".mp4";
                Intent intent2 = new Intent();
                intent2.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    private void initRecycleView() {
        // The adapter receives mEventDetails itself, not a copy made here, and reports item taps
        // back to OnItemClick.
        mEventDetailsAdapter = new EventDetailsAdapter(mEventDetails);
        mEventDetailsAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mEventDetailsAdapter);
    }

    @Override
    public void OnItemClick(View v, int position) {
        String file = mEventDetails.get(position).getPicUrl();
        // Picks the viewer from the URL's last character, so the URL must be non-empty. For
        // example "…/a.jpg" ends in "g" and opens EventPhotoActivity, while "…/b.mp4" ends in "4"
        // and plays as video.
        String suffix = file.substring(file.length() - 1, file.length());
        if (suffix.equals("g")) {
            Intent intent = new Intent(EventDetailsActivity.this, EventPhotoActivity.class);
            intent.putExtra("file", file);
            startActivity(intent);
        } else {
            CommonsUtils.playVideo(this, file);
        }
    }


    /**
     * 判断
     */

    private void doJudge() {
        // The listeners read mStatus when clicked rather than when installed, so status changes
        // from the success callbacks take effect without new listeners. Each reload calls this
        // again and replaces them.
        if (createrId.equals(userId)) {
            mLeft.setText("验收通过");
            mRight.setText("验收不通过");
            mLeft.setOnClickListener(v -> {
                switch (mStatus) {
                    case "指派":
                        break;
                    case "转指派":
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "申请验收":
                        // "4" makes doCheck record a pass and runs it straight away with the
                        // current mNotStr.
                        mStatusId = "4";
                        //验收通过
                        doCheck();
                        break;
                    case "验收不通过":
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "验收通过":
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "已完成":
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                }
            });
            mRight.setOnClickListener(v -> {
                switch (mStatus) {
                    case "指派":
                    case "转指派":
                        mRight.setClickable(false);
                        mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "申请验收":
                        // "3" is set before NotCheckActivity opens, so when its result code 20
                        // arrives, doCheck records a failure with the returned text.
                        mStatusId = "3";
                        //验收不通过
                        mNotCheck();
                        break;
                    case "验收不通过":
                        mRight.setClickable(false);
                        mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "验收通过":
                        mRight.setClickable(false);
                        mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "已完成":
                        mRight.setClickable(false);
                        mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                }
            });
        } else {
            mLeft.setText("申请验收");
            mRight.setText("转指派");
            mLeft.setOnClickListener(v -> {
                switch (mStatus) {
                    case "指派":
                    case "转指派":
                        //申请验收
                        mCaream();
                        break;
                    case "申请验收":
                        CustomToast.showToast(this, "本事件已经提交过审核，请不要重复提交！");
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "验收不通过":
                        mCaream();
                        break;
                    case "验收通过":
                        CustomToast.showToast(this, "该事件已完成！");
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                    case "已完成":
                        CustomToast.showToast(this, "该事件已完成！");
                        mLeft.setClickable(false);
                        mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                        break;
                }
            });
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mStatus) {
                        case "指派":
                        case "转指派":
                            //转指派
                            Intent intent = new Intent(EventDetailsActivity.this, EmployeeSelectActivity.class);
                            intent.putExtra("source", "event");
                            intent.putExtra("storeId", mFiles.getStoreId());
                            startActivityForResult(intent, 2);
                            break;
                        case "申请验收":
                            CustomToast.showToast(EventDetailsActivity.this, "转指派失败，本事件已经提交过审核！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "验收不通过":
                            Intent intent2 = new Intent(EventDetailsActivity.this, EmployeeSelectActivity.class);
                            intent2.putExtra("source", "event");
                            intent2.putExtra("storeId", mFiles.getStoreId());
                            // Uses a different request code from the branch above, but
                            // onActivityResult switches on the result code, so both branches end
                            // in eventAssignment.
                            startActivityForResult(intent2, 3);
                            break;
                        case "验收通过":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "已完成":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }
                }
            });
        }
    }

    private void mCaream() {
        //申请验收
        Intent intent1 = new Intent(EventDetailsActivity.this, AddEventDetailsActivity.class);
        // Shares request code 1 with video capture. The custom result code 19 differs from
        // RESULT_OK (-1), so this result never enters the video branch.
        startActivityForResult(intent1, 1);
    }

    private void mNotCheck() {
        Intent intent = new Intent(EventDetailsActivity.this, NotCheckActivity.class);
        // Same as for request code 1: NotCheckActivity answers with result code 20, never
        // RESULT_OK, so the request code does not matter.
        startActivityForResult(intent, 2);
    }


    /**
     * Starts photo capture directly with a new timestamped .jpg and request code 0. It uses the
     * same path as the photo choice in onClick.
     */
    private void showPopupWindow() {
        fileName = DateUtils.createTimeStr() + ".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0);
    }

    private void upLoad(String fileName) {
        // One progress dialog covers both steps: the file upload and the processing call that
        // follows.
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        // The callback is installed on the shared manager before the upload starts. Both branches
        // move to the UI thread before touching the dialog or the views.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("ObjectKey   " + request.getObjectKey());
                runOnUiThread(() -> {
                    //申请验收
                    new EventProcessingCase(actionId, "2", createrId, fileId, userId, request.getObjectKey(), "测试用的！")
                            .execute(new ParseSubscriber() {
                                @Override
                                public void onSuccess(Object o) {
                                    dialog.dismiss();
                                    mStatus = "申请验收";
                                    DialogUtil.showSuccess(dialog, "申请验收成功！");
                                    // Cleared before the reload so the rebuilt mData does not
                                    // repeat the previous records.
                                    mData.clear();
                                    loadData(Bundle.EMPTY);
                                    mEventDetailsAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    DialogUtil.showError(dialog, "申请验收失败");
                                }

                            });
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    DialogUtil.showError(dialog, "文件上传失败");
                });
            }
        });
        // Sends the local capture file, under its own name, to the "smartcat-app/action/" folder.
        OSSMgr.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/action/");
    }

    private void doCheck() {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        // mNotStr is empty unless NotCheckActivity has returned text, so a pass straight from the
        // left button sends an empty reason.
        new EventCheckCase(actionId, mStatusId, createrId, fileId, recicveId, mNotStr)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // Sets the local status from the outcome first so the screen is right
                        // until the reload ends.
                        if (mStatusId.equals("3")) {
                            mStatus = "验收不通过";
                            DialogUtil.showSuccess(dialog, "该事件验收未通过！");
                        } else {
                            mStatus = "验收通过";
                            DialogUtil.showSuccess(dialog, "该事件验收已通过！");
                        }
                        mData.clear();
                        loadData(Bundle.EMPTY);
                        mEventDetailsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e, Response r) {
                        // A failure whose response code is 200 is shown in the success dialog
                        // style with a try-later message. Other failures show the exception's
                        // message.
                        if (r != null && r.getCode() == 200) {
                            DialogUtil.showSuccess(dialog, "系统错误，稍后再试！");
                        } else {
                            DialogUtil.showError(dialog, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Output location for the capture apps. It is rebuilt from fileName before each capture.
     */
    Uri photoUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture app may take long enough for this activity to be recreated. Saving fileName
        // lets onActivityResult still find the captured file.
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when fileName is null, so a name set after recreation is not replaced by
        // the saved one.
        if (fileName == null) {
            fileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo capture writes to the EXTRA_OUTPUT file, whether or not an Intent comes
        // back. The file is compressed in place and then uploaded.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileName, ConstantMgr.FILE_PATH + File.separator + fileName);

            upLoad(fileName);
        }
        // Video is accepted only when an Intent comes back. The compression call's second argument
        // is the "smartcat-app/precheck/" folder, and upLoad is then called with the same
        // fileName.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //压缩视频
            VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/precheck/");
            upLoad(fileName);
        }

        // The sub-activities are told apart by custom result codes, not by request codes. Each of
        // these branches needs a non-null Intent with extras.
        switch (resultCode) {
            case 4:
                mBLevelList = (BLevelList) data.getExtras().get("people");
                // The picked person's id and nickname are kept, because the assignment call and
                // its success message read them.
                executorId = String.valueOf(mBLevelList.getId());
                executorName = mBLevelList.getNickName();
                eventAssignment();
                break;
            case 19:
                mUrl = (String) data.getExtras().get("mUrl");
                mEditgetText = (String) data.getExtras().get("mEditText");
                //重新给服务器发数据
                doEventProcessing();
                break;
            case 20:
                mNotStr = (String) data.getExtras().get("mNotStr");
                //不通过验收
                doCheck();
                break;
        }
    }

    private void eventAssignment() {
        // Its confirm button closes this activity, so after an assignment the screen finishes
        // instead of reloading.
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                finish();
            }
        });

        // Sends status "1" with the picked person as the executor.
        new EventAssignmentCase(actionId, createrId, executorId, "1", fileId)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        mStatus = "转指派";
                        DialogUtil.showSuccess(dialog, "该事件已成功指派给" + executorName);
                    }

                    @Override
                    public void onFailure(Throwable e, Response r) {
                        // Calls the base handling first. A response code of 800 gets a fixed
                        // message, and any other failure shows the exception's message.
                        super.onFailure(e, r);
                        if (r != null && r.getCode() == 800) {
                            DialogUtil.showError(dialog, "转指派失败！");
                        } else {
                            DialogUtil.showError(dialog, e.getMessage());
                        }
                    }

                });
    }


    private void doEventProcessing() {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        // Sends status "2" with the URL and text returned by AddEventDetailsActivity, then reloads
        // the same way as the upload path.
        new EventProcessingCase(actionId, "2", createrId, fileId, userId, mUrl, mEditgetText)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        mStatus = "申请验收";
                        DialogUtil.showSuccess(dialog, "申请验收成功！");
                        mData.clear();
                        loadData(Bundle.EMPTY);
                        mEventDetailsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        DialogUtil.showError(dialog, "申请验收失败");
                    }

                });

    }


}

/*
 * Collects pre-check form values passed in through the launching Intent and puts a full-screen
 * DrawView on the page for the owner's signature. Tapping the next button runs a chain of steps:
 * the drawing is compressed to a jpg and uploaded through the shared OSSMgr, the uploaded key is
 * registered with UpLoadFileCase to get a URL, and then SubmitCase sends the whole form. A single
 * progress dialog is shown on the tap and turned into a success or error dialog by whichever step
 * ends the chain. The dialog's confirm button leaves the activity only after a successful submit,
 * which is tracked in mFlags. whether() runs before the upload starts, so the joined project text
 * and the four flags are ready when submitPreviewTable runs later.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.autograph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.sign.DrawView;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.submit.usecase.SubmitCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesList;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:签字页面
 */

public class AutographActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener {

    private Button mNext;
    private LinearLayout mAutograph;
    DrawView drawView;
    private String mStoreId;
    /**
     * Stays 1 until SubmitCase succeeds, then becomes 0; the dialog's confirm handler reads it to
     * decide whether to leave.
     */
    private int mFlags=1;
    private CustomBackToolbar mToolbar;
    private List<String> stringList = new ArrayList<>();//检修项目
    private String mStrType;//检修项目
    private String mDate;//进厂时间
    private String mPlateNumber;//车牌号
    private String mCarUserName;//车主姓名
    private String mCarMobile;//车主电话
    private String mKilometre;//公里数
    private String mSurface;//车身外观
    private String mInward;//车内空调
    private String mSupply;//车载日用品
    private String mOwnerReplenish;//车主补充
    private List<String> mStrList = new ArrayList<String>();//可免费清洗消毒项目
    private String mMcustom;
    /**
     * Image URIs from the Intent, joined with commas into vipUrls at submit time.
     */
    private List<String> mData = new ArrayList<>();//上传的图片URI集合
    /**
     * URL of the uploaded signature returned by UpLoadFileCase; the toolbar's right text clears it
     * together with the drawing.
     */
    private String mMUri;//上传的图片URI
    private String mVioceUrl;//在线录音URI
    /**
     * Appended as "_" plus this number to the online recording URL at submit time, as mA1 is to
     * the local recording file.
     */
    private int mA;
    private String mVioceFile;//本地录音文件
    private int mA1;
    private String mEstimateTime;
    private String currentTime;
    private String mShuttleTime;
    /**
     * Each flag starts at "1" and is set to "0" by whether() when its code is present in mStrList.
     */
    private String hasVideo = "1", hasOld = "1", hasClear = "1", hasVip = "1";
    private String mHandPreCheckId;
    private String vipUrls;
    private String mMotorcycle_type;
    private String mSurfaceTime;
    private String mInwardTime;
    /**
     * Shared by the click handler and the async callbacks, which turn it into a success or error
     * dialog.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_autograph);

        // The extra keys must match those the sender uses, and the lists read here must be
        // present, because whether() and submitPreviewTable call size() on stringList, mStrList
        // and mData.
        Intent intent = getIntent();
        mPlateNumber = intent.getStringExtra("mPlateNumber");
        mCarUserName = intent.getStringExtra("mCarUserName");
        mCarMobile = intent.getStringExtra("mCarMobile");
        mDate = intent.getStringExtra("mDate");
        mKilometre = intent.getStringExtra("mKilometre");
        mSurface = intent.getStringExtra("mSurface");
        mInward = intent.getStringExtra("mInward");
        mSupply = intent.getStringExtra("mSupply");
        stringList = intent.getStringArrayListExtra("stringList");
        mOwnerReplenish = intent.getStringExtra("mOwnerRemark");
        mEstimateTime = intent.getStringExtra("mTime");
        mMcustom = intent.getStringExtra("mMcustom");
        mStrList = intent.getStringArrayListExtra("mStrList");
        mData = intent.getStringArrayListExtra("mData");
        mVioceUrl = intent.getStringExtra("mVioceUrl");
        // The field is passed as its own default, so a missing extra leaves it at 0.
        mA = intent.getIntExtra("mA", mA);
        mVioceFile = intent.getStringExtra("mVioceFile");
        mA1 = intent.getIntExtra("mA1", mA1);
        // String.valueOf on the raw extra turns any stored type into text, and a missing key gives
        // "null"; getExtras() itself must not be null.
        currentTime = String.valueOf(intent.getExtras().get("currentTime"));
        mShuttleTime = String.valueOf(intent.getExtras().get("mShuttleTime"));
        mHandPreCheckId = intent.getStringExtra("mHandPreCheckId");
        mMotorcycle_type = intent.getStringExtra("mMotorcycle_type");
        mSurfaceTime = intent.getStringExtra("mSurfaceTime");
        mInwardTime = intent.getStringExtra("mInwardTime");

        mNext = (Button) findViewById(R.id.btn_autograph_next);
        mNext.setOnClickListener(this);
        mToolbar = (CustomBackToolbar) findViewById(R.id.cbt_autograph);
        // The toolbar's right text erases the drawing and forgets any earlier signature URL.
        mToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.clear();
                mMUri = "";
            }
        });
        getWH();
        // The store id is taken from the first entry of the app's store list, so that list must
        // not be empty.
        mStoreId = String.valueOf(SmartKittyApp.getInstance().getStoreList().get(0).getId());
    }

    private void getWH() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system bars, so the DrawView is
        // sized to the whole screen.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        mAutograph = (LinearLayout) findViewById(R.id.ll_autograph);
        drawView = new DrawView(this, outMetrics.widthPixels, outMetrics.heightPixels);
        mAutograph.addView(drawView);
    }

    @Override
    public void onClick(View view) {
        drawView.requestFocus();
        Bitmap bitmap = drawView.getPaintBitmap();

        // The same name is used for the local file and as the upload object name.
        String s = DateUtils.createTimeStr() + ".jpg";
        // 点击即显示加载框，挡住上传期间的再次点击（否则会重复提交）
        dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();

        // This writes the file synchronously at the path lodaData uploads from, so it must finish
        // before the upload starts.
        BitmapUtils.compressBitmap(bitmap, ConstantMgr.FILE_PATH + File.separator + s);

        whether();
        lodaData(s);
    }

    private void lodaData(String fileName) {
        // The listener is set on the singleton before each upload, replacing any earlier one; both
        // callbacks switch to the UI thread before touching the dialog or starting a use case.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                runOnUiThread(() -> {

                    // Registers the uploaded object key so the server returns file info; the
                    // literal arguments are passed through unchanged.
                    new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", request.getObjectKey())
                            .execute(new ParseSubscriber<BFilesResult>() {
                                @Override
                                public void onSuccess(final BFilesResult result) {

                                    // The URL of the first returned file info is used as the
                                    // signature URL, so the result must hold at least one entry.
                                    List list = new ArrayList<>();
                                    list.addAll(result.getFileInfo());

                                    mMUri = ((BFilesList) list.get(0)).getUrl();
                                    // The form goes out once the signature's URL is known.
                                    submitPreviewTable();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    DialogUtil.showError(dialog, "预检单生成失败！");
                                }
                            });

                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> DialogUtil.showError(dialog, "预检单生成失败！"));
            }
        });
        // Arguments are the object name, the local file path and the key prefix the file is stored
        // under.
        OSSMgr.getInstance().upload(fileName,
                ConstantMgr.FILE_PATH + File.separator + fileName,
                "smartcat-app/precheck/");
    }

    private void whether() {
        // Each pass runs the same four contains checks, so the flags depend only on which codes
        // appear; an empty list leaves all four at "1".
        for (int i = 0; i < mStrList.size(); i++) {
            if (mStrList.contains("1")) {
                hasVideo = "0";
            }
            if (mStrList.contains("2")) {
                hasOld = "0";
            }
            if (mStrList.contains("3")) {
                hasClear = "0";
            }
            if (mStrList.contains("4")) {
                hasVip = "0";
            }
        }

        // Joins the projects with commas and adds the custom project when it is present, e.g.
        // ["A","B"] with custom "C" gives "A,B,C".
        mStrType = "";
        for (int i = 0; i < stringList.size(); i++) {
            if (mStrType == "") {
                mStrType = stringList.get(i);
            } else {
                mStrType = mStrType + ',' + stringList.get(i);
            }
        }
        if (!IsEmpty.string(mMcustom)) {
            mStrType += "," + mMcustom;
        }
    }

    private void submitPreviewTable() {
        // Joins the image URIs and trims the trailing comma, e.g. ["u1","u2"] gives "u1,u2," and
        // then "u1,u2"; an empty list stays "".
        vipUrls="";
        for (int i=0;i<mData.size();i++){
            vipUrls+=mData.get(i).toString();
            vipUrls=vipUrls+",";
        }
        if (vipUrls.endsWith(",")){
            vipUrls = vipUrls.substring(0,vipUrls.length()-1);
        }

        // The creation time is the moment of submission, in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String createTime = formatter.format(curDate);

        String vioceFile = mVioceFile;
        if (!IsEmpty.string(mVioceFile)) {
            // Builds a local copy, so the stored field keeps its original value on every call.
            vioceFile = mVioceFile + "_" + mA1;
        }
        // Same rule as the file: "url" with mA = 2 is sent as "url_2", and an empty URL is sent
        // unchanged.
        String vioceUrl = mVioceUrl;
        if (!IsEmpty.string(mVioceUrl)) {
            vioceUrl = mVioceUrl + "_" + mA;
        }
        // The plate number is upper-cased before sending, and the argument order must match the
        // SubmitCase constructor.
        new SubmitCase(mPlateNumber.toUpperCase(), mCarUserName, mCarMobile,mMotorcycle_type,mShuttleTime,mSurface, mInward, mSupply,
                vioceFile, mOwnerReplenish, vioceUrl, mKilometre, mStrType,
                mEstimateTime, vipUrls, hasVideo, hasVip, hasOld, hasClear, mMUri, mStoreId, mDate, currentTime, createTime, mHandPreCheckId)
                .execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mFlags = 0;
                        DialogUtil.showSuccess(dialog, "预检单生成成功！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mFlags = 1;
                        DialogUtil.showError(dialog, "预检单生成失败！");
                    }
                });
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        if (mFlags == 0) {
            StorageMgr.set("sign", "sign");
            finishAffinity();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

/*
 * Shows one lost-score record and lets the user edit or withdraw its appeal. loadData fetches the
 * record by the store id in the "data" extra, fills in the remark, the evidence preview, the
 * reason text and the appeal file grid, and then builds the grid adapter. Two lists back the grid:
 * mImageList for display and mUplist for submission, and every add, remove or replace in this
 * class changes both at the same index. New photos and videos come from the camera, the Matisse
 * picker or an album screen; camera and picker files go through the OSSMgrs singleton, whose
 * callbacks arrive in onSuccess and onFailure here. Submit and withdraw each send one
 * EditAppealInfoCase and finish on success.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.revisecomplain;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.EditAppealInfoCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.LoseDetailsCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgrs;
import com.caltaren.smartkitty.data.model.consultant.comlaints.LoseDetailsResult;
import com.caltaren.smartkitty.data.model.consultant.comlaints.MissList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smartkitty.intelligent.complaints.photoadapter.PhotoAdapter;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.VideoCompressUtils;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.Glide4Engine;
import com.dramerio.play.support.DateUtils;
import com.zero.smallvideorecord.StringUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click handler for the page buttons and both popups, as the grid's click and
 * long-click listener, and as the upload callback registered with OSSMgrs in onCreate.
 */
public class ReviseComlainActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, OnItemLongClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult>{

    private ImageView mImageViewOne;
    private TextView mTextView;
    private RelativeLayout mLayout;
    private FrameLayout mFrameLayout;
    private EditText mEditText;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Paths returned by the album screen when it finishes with result code 88.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * The same list is passed to PhotoAdapter, and each change below is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * URL of the deduction evidence. A final character of g or G marks it as an image; any other
     * ending is played as a video.
     */
    private String missFilePaths;
    private String mLast;
    /**
     * Deadline string from the "cycle" extra, parsed with the pattern yyyy-MM-dd HH:mm:ss.
     */
    private String mCycle;
    private Date mDate;
    /**
     * Comma-separated appeal files as loaded. Withdraw falls back to it when the joined list is
     * empty.
     */
    private String mAppealFilePaths;
    /**
     * Object key of the most recent successful upload.
     */
    private String mObjectKey;
    /**
     * Progress dialog that is shown when an upload starts and is turned into success or error by
     * the upload callbacks.
     */
    private SweetAlertDialog mDialog;

    private Button mCheXiao;
    private Button mSubmit;

    //弹框
    private TextView mRemake;
    private TextView mDelete;
    private TextView mShootVideo;
    private TextView mPhotograph;
    private TextView mSmartCamera;
    private TextView mPhoneCamera;
    private TextView mCanle;
    /**
     * Holds whichever popup was created last, either the bottom chooser or the long-press menu, so
     * each dismiss acts on that one.
     */
    private PopupWindow mWindow;

    /**
     * Set to the real screen width on each long press; the popup width there comes from a local of
     * the same name.
     */
    private int width;
    private MissList mMissList;
    private LinearLayout mLlAppealButton;
    /**
     * Name of the file the camera writes. It is kept in the saved state so the camera result can
     * still find the file after the activity is recreated.
     */
    private String mFileName;
    private Uri mFileUri;

    /**
     * Grid index of the last long-pressed item, read by delete, retake and the replace path in
     * onSuccess.
     */
    private int mRephotograph;
    /**
     * True only while a retake is in progress, so that the next upload replaces the item at
     * mRephotograph instead of appending. It is cleared after a successful upload and after a
     * cancelled capture.
     */
    private boolean mPhotoFlags=false;

    /**
     * Appeal reason. It starts as the loaded reason and is replaced only by non-empty text when a
     * button is pressed.
     */
    private String mLiyou="";
    /**
     * Submitted file URLs, kept parallel to mImageList. Items from the album screen and from
     * uploads are stored with the serverUrl prefix.
     */
    private List<String> mUplist = new ArrayList<>();
    /**
     * Comma-joined mUplist built when submit or withdraw is pressed.
     */
    private String mStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_comlain);
        mLayout = (RelativeLayout) findViewById(R.id.lose_score_details);
        mLlAppealButton   = (LinearLayout) findViewById(R.id.ll_appeal_button);
        mTextView = (TextView)findViewById(R.id.tv_lose_score_remark);
        mImageViewOne = (ImageView)findViewById(R.id.iv_lose_image);
        mImageViewOne.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.two);
        mEditText.setFilters(new InputFilter[]{emojiFilter});//限制不能输入emoji表情
        mRecyclerView = (RecyclerView) findViewById(R.id.score_rv);
        mCheXiao = (Button) findViewById(R.id.chexiao);
        mCheXiao.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.details_framelayout);
        OSSMgrs.getInstance().setListener(this);
        // The "cycle" extra must be present and match the date pattern below.
        mCycle = (String) this.getIntent().getExtras().get("cycle");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mDate = simpleDateFormat.parse(mCycle);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentTime = new Date(System.currentTimeMillis());
        // When the current time is past the deadline, both buttons stop responding and turn grey,
        // the grid and the add-file area are hidden, and the reason field is disabled.
        if (currentTime.getTime() > mDate.getTime()){
            mSubmit.setClickable(false);
            mCheXiao.setClickable(false);
            mSubmit.setBackground(getResources().getDrawable(R.drawable.ss_red_button));
            mCheXiao.setBackground(getResources().getDrawable(R.drawable.gray1_button));
            mSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
            mCheXiao.setTextColor(getResources().getColor(R.color.ss_text_color));
            mRecyclerView.setVisibility(View.GONE);
            mLlAppealButton.setVisibility(View.GONE);
            mEditText.setEnabled(false);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The "data" extra must be a MissList. Its store id keys both this query and the later
        // edit requests.
        mMissList = (MissList) this.getIntent().getExtras().get("data");
        new LoseDetailsCase(String.valueOf(mMissList.getMissStoreId())).execute(new ParseSubscriber<LoseDetailsResult>() {
            @Override
            public void onSuccess(LoseDetailsResult loseDetailsResult) {
                    // An empty remark hides the remark view instead of showing blank text.
                    if (!IsEmpty.string(loseDetailsResult.getMissRemark())){
                        mTextView.setText(loseDetailsResult.getMissRemark());
                    }else {
                        mTextView.setVisibility(View.GONE);
                    }
                    if (!IsEmpty.string(loseDetailsResult.getMissFilePaths())){
                        missFilePaths = loseDetailsResult.getMissFilePaths();
                        ImageLoadUtil.loadFromUrl(ReviseComlainActivity.this, missFilePaths, mImageViewOne);
                        // A last letter of g or G covers names such as jpg, png and jpeg. Those
                        // show without an overlay; anything else gets the play-icon foreground.
                        if (missFilePaths.endsWith("g") || missFilePaths.endsWith("G")){
                            mFrameLayout.setForeground(null);
                        }else {
                            mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                    }else {
                        mImageViewOne.setVisibility(View.GONE);
                    }
                    mEditText.setText(loseDetailsResult.getAppealReason());
                    // Kept so that a submit with an empty text field still sends the loaded
                    // reason.
                    mLiyou = loseDetailsResult.getAppealReason();
                    if (!IsEmpty.string(loseDetailsResult.getAppealFilePaths())){
                        mAppealFilePaths = loseDetailsResult.getAppealFilePaths();
                        // Splits on commas, so "a,b" gives two entries. Each is added to both
                        // lists in the same order, which keeps their indexes aligned from the
                        // start.
                        List<String> strings = Arrays.asList(mAppealFilePaths.split(","));
                        for (int i = 0; i < strings.size(); i++) {
                            mImageList.add(strings.get(i));
                            mUplist.add(strings.get(i));
                        }
                    }
                    // The adapter is created here, once the loaded appeal files are in mImageList.
                    initRecyclerView();
            }
        });
    }

    @Override
    protected void initComponent() {

    }

    /**
     * Two-column grid of appeal files with nested scrolling off. This activity receives the
     * adapter's item clicks and long clicks.
     */
    private void initRecyclerView() {
        mPhotoAdapter = new PhotoAdapter(mImageList);
        mRecyclerView.setNestedScrollingEnabled(false);
        mPhotoAdapter.setItemClickListener(this);
        mPhotoAdapter.setLongClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 2);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onClick(View view) {
            // Dispatches the page buttons and the items of both popups, which all use this
            // listener.
            switch (view.getId()){
                case R.id.iv_lose_image:
                    //进入图片查看页面
                    mLast = missFilePaths.substring(missFilePaths.length()-1,missFilePaths.length());
                    if (mLast.equals("g")||mLast.equals("G")){
                        Intent intent = new Intent(this, EventPhotoActivity.class);
                        intent.putExtra("file",missFilePaths);
                        startActivity(intent);
                    }else {
                        CommonsUtils.playVideo(this,missFilePaths);
                    }
                    break;
                case R.id.chexiao:
                    //撤销
                    if (!IsEmpty.string(mEditText.getText().toString())){
                        mLiyou = mEditText.getText().toString();
                    }
                    mStr = StringUtils.join((ArrayList) mUplist, ",");
                    if (IsEmpty.string(mStr)){
                        mStr = mAppealFilePaths;
                    }
                    // The request carries the store id with empty reason and file fields and the
                    // status 待申诉. On success the screen closes first and then the toast is shown.
                    new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()),"","","待申诉").execute(new ParseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            finish();
                            CustomToast.showToast(ReviseComlainActivity.this,"撤销成功!");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CustomToast.showToast(ReviseComlainActivity.this,e.getMessage());
                        }
                    });
                    break;
                case R.id.submit_bottom:
                    //提交申诉
                    if (!IsEmpty.string(mEditText.getText().toString())){
                        mLiyou = mEditText.getText().toString();
                    }
                    // The files in the grid (the saved ones and the new uploads) are joined with
                    // commas, e.g. ["u1","u2"] gives "u1,u2".
                    mStr = StringUtils.join((ArrayList) mUplist, ",");
                    // Sends the current reason, the joined file list and the status 已申诉. On
                    // failure the screen stays open with the error message.
                    new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()),mLiyou,mStr,"已申诉").execute(new ParseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            finish();
                            CustomToast.showToast(ReviseComlainActivity.this,"修改成功!");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CustomToast.showToast(ReviseComlainActivity.this,e.getMessage());
                        }
                    });
                    break;
                case R.id.tv_shoot_video:
                    mShootVideo();
                    break;
                // Removes the item at the index saved by the last long press.
                case R.id.tv_surface1:
                    mWindow.dismiss();
                    // The item leaves the grid and what is submitted.
                    mImageList.remove(mRephotograph);
                    mUplist.remove(mRephotograph);
                    mPhotoAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_photograph:
                    mPhotograph();
                    break;
                case R.id.tv_smart_camera:
                    //跳转拍摄界面
                    Intent intent = new Intent(this, VideoAlbumActivity.class);
                    if (mImageList.size()==0){
                        intent.putExtra("mPhotoCount",2);
                    }else {
                        intent.putExtra("mPhotoCount",1);
                    }
                    startActivityForResult(intent,0);
                    mWindow.dismiss();
                    break;
                case R.id.tv_phone_camera:
                    openAlbum();
                    break;
                case R.id.tv_canle:
                    mWindow.dismiss();
                    break;
                case R.id.tv_surface:
                    // The flag is set before the capture starts so the upload callback replaces
                    // the item in place. The kind of capture follows the item: a path ending in
                    // mp4 is reshot as video, and anything else as a photo.
                    mPhotoFlags = true;
                    mWindow.dismiss();
                    CustomToast.showToast(this,"重拍按钮！");
                    //重拍
                    if (mImageList.get(mRephotograph).endsWith("mp4")){
                        mShootVideo();
                    }else {
                        mPhotograph();
                    }
                    break;
            }
    }

    /**
     * Builds a file name from the user id, a time string and .jpg under ConstantMgr.FILE_PATH, and
     * asks the camera to write there through EXTRA_OUTPUT. The result comes back with request code
     * 2, where mFileName locates the photo.
     */
    private void mPhotograph() {
        mWindow.dismiss();
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, 2);
    }

    /**
     * Works like mPhotograph, but with an .mp4 name, the video capture action and request code 1.
     */
    private void mShootVideo() {
        mWindow.dismiss();
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".mp4";
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, 1);
    }

    /*底部pop加入*/
    private void initBottomWindow() {
        // Each call inflates a new chooser popup as wide as the page root, with a transparent
        // background, focus, and dismissal on outside touch.
        float density = getResources().getDisplayMetrics().density;
        View inflate = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(inflate);

        mShootVideo = (TextView) inflate.findViewById(R.id.tv_shoot_video);
        mShootVideo.setOnClickListener(this);
        mPhotograph = (TextView) inflate.findViewById(R.id.tv_photograph);
        mPhotograph.setOnClickListener(this);
        mSmartCamera = (TextView) inflate.findViewById(R.id.tv_smart_camera);
        mSmartCamera.setOnClickListener(this);
        mPhoneCamera = (TextView) inflate.findViewById(R.id.tv_phone_camera);
        mPhoneCamera.setOnClickListener(this);
        mCanle = (TextView) inflate.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        mWindow.setWidth(mLayout.getWidth());
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        //显示在整个界面的底部
        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
    }

    private void openAlbum() {
        // Lets the user pick one image or video, in portrait only, with the original option on.
        // The result returns with request code 5.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .countable(false)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())    // 使用Glide加载引擎
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(5);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file name, because the activity can be recreated while the
        // camera app is in front.
        outState.putString("fileName", mFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills the name when it is still unset, so a value set after creation is not
        // overwritten.
        if (mFileName == null) {
            mFileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are separate ifs, not else-ifs. Result code 88 is handled whatever the
        // request code was, and 233 needs both an OK result and its request code.
        super.onActivityResult(requestCode, resultCode, data);
        //从相册选择
        if (requestCode == 5) {
            //判断Uri是否存在
            String uri = null;
            try {
                // If reading the selection throws, the exception is caught and uri stays null, so
                // nothing is uploaded.
                uri = Matisse.obtainResult(data).get(0).toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (!IsEmpty.object(uri)) {
                // Resolves the picked URI to a file path. Names ending in g or G are uploaded
                // directly under "appeal/"; other files go to the video compressor with the same
                // folder.
                String path = BitmapUtils.getDataColumn(this, Matisse.obtainResult(data).get(0), null, null);
                mFileName = new File(path).getName();
                if (mFileName.endsWith("g")||mFileName.endsWith("G")){
                    OSSMgrs.getInstance().upload(mFileName, path,"appeal/");
                }else {
                    VideoCompressUtils.getmInstance().taskvideoCompress(path,"appeal/");
                }
                //上传
                mDialog = DialogUtil.getProgressDialog(this);
                mDialog.show();
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        }
        /**
         * 拍照返回
         */
        if (requestCode == 2) {
            // The photo is read from the EXTRA_OUTPUT path built in mPhotograph, whether or not a
            // data intent comes back.
            if (resultCode == RESULT_OK) {
                // Uploads the file the camera wrote, using the name kept in mFileName, under
                // "appeal/".
                OSSMgrs.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName,"appeal/");
                mDialog = DialogUtil.getProgressDialog(this);
                mDialog.show();
            } else {
                mPhotoFlags = false;
            }
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A video is compressed and uploaded only when a data intent comes back with the
                // OK result.
                if (data != null) {
                    //压缩视频
                    VideoCompressUtils.getmInstance().taskvideoCompress(ConstantMgr.FILE_PATH + File.separator + mFileName,"appeal/");
                    //显示视频上传对话框
                    mDialog = DialogUtil.getProgressDialog(this);
                    mDialog.show();
                }
            } else {
                mPhotoFlags = false;
            }
        }
        /**
         * 拍摄接受的数据
         */
        if (resultCode == 88) {
            //显示视频上传对话框
            mDialog = DialogUtil.getProgressDialog(this);
            mDialog.show();
            //上传完后把上传上去的值放到集合里
            mData = (ArrayList<String>) data.getExtras().get("imageList");
            for (int i = 0; i < mData.size(); i++) {
                mImageList.add(mData.get(i).toString());
                String mProgressImage = BaseUseCase.serverUrl("http://file.example/" + mData.get(i).toString());
                mUplist.add(mProgressImage);
            }
            mPhotoAdapter.notifyDataSetChanged();
            DialogUtil.showSuccess(mDialog, "文件上传成功！");
        }
        /**
         * 查看智能相册中的图片
         */
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
            File file = new File(stringArrayListExtra.get(0));
            OSSMgrs.getInstance().upload(file.getName(), stringArrayListExtra.get(0),"appeal/");
            mDialog = DialogUtil.getProgressDialog(this);
            mDialog.show();
        }
    }

    @Override
    public void OnItemClick(View view, int postion) {
        // iv_lose_image opens the bottom chooser. iv_image opens the tapped grid item, either in
        // the photo viewer or in the video player, using the last-letter rule.
        switch (view.getId()) {
            case R.id.iv_lose_image:
                //弹框
                initBottomWindow();
                break;
            case R.id.iv_image:
                String s = mImageList.get(postion).toString();
                mLast = s.substring(s.length()-1,s.length());
                if (mLast.equals("g")||mLast.equals("G")){
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file",s);
                    startActivity(intent);
                }else {
                    CommonsUtils.playVideo(this,s);
                }
                break;
        }
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // Builds the retake/delete menu for the pressed grid item and records the item's position
        // for those actions.
        View contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup width is the pressed item's width. This local hides the field width set just
        // above.
        int width = view.getWidth();
        mWindow.setWidth(width);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
        mRemake.setOnClickListener(this);
        //删除按钮的能力
        mDelete = (TextView) contentView.findViewById(R.id.tv_surface1);
        mDelete.setOnClickListener(this);
        //设置contentView
        mWindow.setContentView(contentView);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        //在控件上方显示
        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (density * 50)));
        this.mRephotograph = position;
    }

    @Override
    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
        // Upload callbacks are not assumed to run on the main thread, so the list and dialog
        // updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mObjectKey = request.getObjectKey();
                // Retake replaces the tapped grid slot in place; any other upload is appended. The
                // flag is cleared afterwards so the next upload appends again. mUplist follows
                // the grid in both cases.
                String mProgressImage = BaseUseCase.serverUrl("http://cms.example/" + request.getObjectKey());
                if (mPhotoFlags){
                    mImageList.remove(mRephotograph);
                    mImageList.add(mRephotograph,BaseUseCase.serverUrl("http://cms.example/" + mObjectKey));
                    mUplist.remove(mRephotograph);
                    mUplist.add(mRephotograph, mProgressImage);
                }else {
                    mImageList.add(BaseUseCase.serverUrl("http://cms.example/" + mObjectKey));
                    mUplist.add(mProgressImage);
                }
                mPhotoAdapter.notifyDataSetChanged();
                mPhotoFlags = false;
                DialogUtil.showSuccess(mDialog, "文件上传成功！");
            }
        });
    }

    @Override
    public void onFailure(PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the dialog changes; both lists stay as they were.
                DialogUtil.showError(mDialog, "文件上传失败！");
            }
        });
    }

    /**
     * 表情过滤
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(ReviseComlainActivity.this,"不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };
}

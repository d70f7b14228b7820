/*
 * Shows one lost-score record and lets the user file an appeal with a reason and attached photos
 * or videos. loadData fetches the record by its store id, fills the remark, the evidence preview
 * and the prior appeal, and only then builds the attachment grid. New attachments come from the
 * camera, the video album screen or a gallery picker through onActivityResult, and photos are
 * uploaded by OSSMgrs, whose callbacks land in onSuccess and onFailure. mImageList (shown) and
 * mUplist (submitted) are kept index-aligned through every add, retake and delete. The submit
 * button sends the reason and the comma-joined mUplist in one appeal request.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.losescoredetails;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 失分详情
 */
public class LoseScoreDetailsActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, OnItemLongClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private RelativeLayout mLayout;
    /**
     * Shared by the bottom source-picker popup and the retake/delete popup; whichever was opened
     * last is the one the click handlers dismiss.
     */
    private PopupWindow mWindow;
    private TextView mShootVideo, mPhotograph, mSmartCamera, mPhoneCamera, mCanle, mTextView;
    private ImageView mImageViewOne;
    /**
     * Record passed in under the "data" extra; its store id keys both the detail load and the
     * appeal submission.
     */
    private MissList mMissList;
    /**
     * Evidence file path from the detail result, set only when that path is non-empty; the preview
     * view is hidden otherwise, so its click handler only runs once this is set.
     */
    private String missFilePaths, mLast;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Paths returned under "imageList" by a result with code 88.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private EditText mEditText;
    private String mLiyou;
    private Button mButton;
    /**
     * Entries shown by the grid adapter; each position matches the same position in mUplist.
     */
    private List<String> mImageList = new ArrayList<>();
    private String mAppealFilePaths;
    /**
     * Paths sent with the appeal. Loaded appeal paths go in unchanged, while new uploads go in as
     * serverUrl-built addresses.
     */
    private List<String> mUplist = new ArrayList<>();
    /**
     * Name of the file a capture writes, so onActivityResult can find it under
     * ConstantMgr.FILE_PATH; it is also kept in the saved instance state.
     */
    private String mFileName;
    private Uri mFileUri;
    /**
     * Progress dialog shown when an upload starts and turned into a success or error state by the
     * result handlers.
     */
    private SweetAlertDialog mDialog;
    private int width;
    private TextView mRemake, mDelete;
    private String mObjectKey;
    /**
     * Grid position last long-pressed, used by retake and delete.
     */
    private int mRephotograph;
    /**
     * True while a retake is pending, so the next upload replaces the entry at mRephotograph
     * instead of appending.
     */
    private boolean mPhotoFlags = false;
    /**
     * Comma-joined mUplist built at submit time.
     */
    private String mStr = "";
    private String[] mimeTypes = {"video/*", "image/*"};//多个文件类型
    private FrameLayout mFrameLayout;

    /**
     * Rejects any edit whose inserted text contains a character in U+1F000–U+1F7FF or
     * U+2600–U+27FF.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            // The whole inserted span is checked, so pasting "ok☀" inserts nothing at all, not
            // just "ok".
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(LoseScoreDetailsActivity.this, "不支持输入Emoji表情符号");
                // Returning an empty string replaces the inserted text with nothing.
                return "";
            }

            // Null keeps the input as typed.
            return null;
        }
    };

    @Override
    protected void initComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose_score_details);
        mLayout = findViewById(R.id.lose_score_details);
        mTextView = findViewById(R.id.tv_lose_score_remark);
        mImageViewOne = findViewById(R.id.iv_lose_image);
        mImageViewOne.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.score_rv);
        mButton = findViewById(R.id.submit_bottom);
        mButton.setOnClickListener(this);
        mEditText = findViewById(R.id.two);
        mFrameLayout = findViewById(R.id.details_framelayout);
        // Registers this activity as the upload listener, so OSS upload results arrive in
        // onSuccess and onFailure below.
        OSSMgrs.getInstance().setListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // 获取Intent传过来的值
        mMissList = (MissList) getIntent().getExtras().get("data");

        // 加载详情数据
        new LoseDetailsCase(String.valueOf(mMissList.getMissStoreId())).execute(new ParseSubscriber<LoseDetailsResult>() {
            @Override
            public void onSuccess(LoseDetailsResult loseDetailsResult) {
                // An empty remark hides its text view instead of showing a blank line.
                if (!IsEmpty.string(loseDetailsResult.getMissRemark())) {
                    mTextView.setText(loseDetailsResult.getMissRemark());
                } else {
                    mTextView.setVisibility(View.GONE);
                }

                if (!IsEmpty.string(loseDetailsResult.getMissFilePaths())) {
                    missFilePaths = loseDetailsResult.getMissFilePaths();

                    ImageLoadUtil.loadFromUrl(LoseScoreDetailsActivity.this, missFilePaths, mImageViewOne);

                    // 判断是否是视频
                    if (missFilePaths.endsWith("g") || missFilePaths.endsWith("G")) {
                        mFrameLayout.setForeground(null);
                    } else {
                        mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                    }
                } else {
                    mImageViewOne.setVisibility(View.GONE);
                }

                // Prefills the reason from an earlier appeal so resubmitting keeps it.
                mEditText.setText(loseDetailsResult.getAppealReason());
                if (!IsEmpty.string(loseDetailsResult.getAppealFilePaths())) {
                    mAppealFilePaths = loseDetailsResult.getAppealFilePaths();
                    // Splits the stored paths on commas, so "a.jpg,b.mp4" gives two entries, and
                    // each is added to both lists to keep them aligned.
                    List<String> list = Arrays.asList(mAppealFilePaths.split(","));
                    for (int i = 0; i < list.size(); i++) {
                        mImageList.add(list.get(i));
                        mUplist.add(list.get(i));
                    }
                }

                // The adapter is created only here, after the load succeeds; the later
                // notifyDataSetChanged calls depend on this having run.
                initRecyclerView();
            }
        });

    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        mPhotoAdapter = new PhotoAdapter(mImageList);
        mRecyclerView.setNestedScrollingEnabled(false);
        mPhotoAdapter.setItemClickListener(this);
        mPhotoAdapter.setLongClickListener(this);
        // Two-column grid with auto-measure off; nested scrolling is disabled so the grid scrolls
        // with the page rather than by itself.
        final FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
        layoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lose_image:
                // Takes the last character of the path; g or G opens the picture viewer and
                // anything else is played as a video.
                mLast = missFilePaths.substring(missFilePaths.length() - 1, missFilePaths.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(LoseScoreDetailsActivity.this, EventPhotoActivity.class);
                    intent.putExtra("file", missFilePaths);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this, missFilePaths);
                }
                break;
            case R.id.tv_shoot_video:
                // 拍摄视频
                mShootVideo();
                break;
            case R.id.tv_photograph:
                // 拍摄照片
                mPhotograph();
                break;
            case R.id.tv_smart_camera:
                // 智能相册
                Intent intent = new Intent(LoseScoreDetailsActivity.this, VideoAlbumActivity.class);
                // Passes 1 when attachments already exist and 2 when the list is empty, under the
                // "mPhotoCount" extra.
                if (mImageList.size() != 0) {
                    intent.putExtra("mPhotoCount", 1);
                } else {
                    intent.putExtra("mPhotoCount", 2);
                }
                // Request code 0; its results are handled only by the resultCode 88 branch in
                // onActivityResult.
                startActivityForResult(intent, 0);
                mWindow.dismiss();
                break;
            case R.id.submit_bottom:
                // 失分提交
                mStr = StringUtils.join((ArrayList<String>) mUplist, ",");
                mLiyou = mEditText.getText().toString();

                // Blocks submission only when both the reason and the attachments are empty;
                // either one alone is enough.
                if (IsEmpty.string(mStr) && IsEmpty.string(mLiyou)) {
                    CustomToast.showToast(this, "请输入申诉理由或拍摄文件后进行提交！");
                    return;
                }

                // 失分数量申诉
                new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()), mLiyou, mStr, "已申诉").execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // Closes the screen first; the toast uses this activity's context and is
                        // shown after finish.
                        finish();
                        CustomToast.showToast(LoseScoreDetailsActivity.this, "提交成功!");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // On failure the screen stays open, so the user can submit again.
                        CustomToast.showToast(LoseScoreDetailsActivity.this, e.getMessage());
                    }
                });

                break;
            case R.id.tv_phone_camera:
                // 手机相册
                openAlbum();
                break;
            case R.id.tv_canle:
                mWindow.dismiss();
                break;
            case R.id.tv_surface:
                // Set before the capture starts; onActivityResult clears it again if the capture
                // is cancelled.
                mPhotoFlags = true;
                mWindow.dismiss();
                // An entry ending in mp4 is retaken as a video and anything else as a photo,
                // keeping the type of the replaced item.
                if (mImageList.get(mRephotograph).endsWith("mp4")) {
                    mShootVideo();
                } else {
                    mPhotograph();
                }
                break;
            case R.id.tv_surface1:
                mWindow.dismiss();
                // Delete removes the item from the grid and from what is submitted.
                mImageList.remove(mRephotograph);
                // Removes the same index from the submitted list so the two lists stay aligned.
                mUplist.remove(mRephotograph);
                mPhotoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 拍摄照片
     */
    private void mPhotograph() {
        mWindow.dismiss();
        // Builds a file name from the user id and a time string, so each capture writes a new
        // file.
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        // Request code 2: a photo result is read back from mFileName, not from the returned
        // intent.
        startActivityForResult(intent, 2);
    }

    /**
     * 拍摄视频
     */
    private void mShootVideo() {
        mWindow.dismiss();
        // Same naming as photos but with .mp4; the name is kept in mFileName until the result
        // arrives.
        mFileName = SmartKittyApp.getInstance().getUser_2().getId() + DateUtils.createTimeStr() + ".mp4";
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        // Request code 1: the video result is handled only when the returned intent is non-null.
        startActivityForResult(intent, 1);

    }

    /**
     * 初始化底部窗口
     */
    private void initBottomWindow() {
        final float scale = getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(view);

        mShootVideo = view.findViewById(R.id.tv_shoot_video);
        mShootVideo.setOnClickListener(this);
        mPhotograph = view.findViewById(R.id.tv_photograph);
        mPhotograph.setOnClickListener(this);
        mSmartCamera = view.findViewById(R.id.tv_smart_camera);
        mSmartCamera.setOnClickListener(this);
        mPhoneCamera = view.findViewById(R.id.tv_phone_camera);
        mPhoneCamera.setOnClickListener(this);
        mCanle = view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        // Matches the popup width to the root layout, which must already be laid out, so this runs
        // on a click and not in onCreate.
        mWindow.setWidth(mLayout.getWidth());
        // A non-null background together with outside-touchable lets a tap outside the popup close
        // it.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));// 点击窗口外消失
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        // Anchored to the bottom of the root layout with no offset.
        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 手机相册：可视频可照片
     */
    private void openAlbum() {
        // Request code 5 handles any single photo or video picked here; the original option is
        // enabled, with 10 as the limit passed to maxOriginalSize.
        Matisse.from(this)
                // 选照片，视频，全部-ofAll()
                .choose(MimeType.ofAll(), false)
                // 是否显示照片数量
                .countable(false)
                // 最多选择几张
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(5);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app runs in front of this screen; saving the name lets the result handler
        // still find the file if this activity is recreated meanwhile.
        outState.putString("fileName", mFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills the name when none is set, so a value already present is kept.
        if (mFileName == null) {
            mFileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture uploads nothing, so a pending retake no longer applies.
        if ((requestCode == 1 || requestCode == 2) && resultCode != RESULT_OK) {
            mPhotoFlags = false;
        }

        if (requestCode == 5) {
            String uri = null;
            try {
                // A cancelled picker can return no data; any NullPointerException here leaves uri
                // null and the branch below is skipped.
                uri = Matisse.obtainResult(data).get(0).toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (!IsEmpty.object(uri)) {
                // Turns the picked content URI into a file path, whose file name then becomes
                // mFileName.
                String file = BitmapUtils.getDataColumn(LoseScoreDetailsActivity.this, Matisse.obtainResult(data).get(0), null, null);
                mFileName = new File(file).getName();
                // Same picture test as elsewhere: names ending in g or G upload directly, and
                // other files are first passed to the video compressor with the "appeal/" folder.
                if (mFileName.endsWith("g") || mFileName.endsWith("G")) {
                    // 图片
                    OSSMgrs.getInstance().upload(mFileName, file, "appeal/");
                } else {
                    // 视频
                    VideoCompressUtils.getmInstance().taskvideoCompress(file, "appeal/");
                }
                mDialog = DialogUtil.getProgressDialog(LoseScoreDetailsActivity.this);
                mDialog.show();
                // The picker can be opened when no popup has ever been shown, so the window may
                // still be null.
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        }

        // 拍摄照片上传
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            // Uploads the photo written to the path built in mPhotograph, under the "appeal/"
            // folder.
            OSSMgrs.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName, "appeal/");
            mDialog = DialogUtil.getProgressDialog(LoseScoreDetailsActivity.this);
            mDialog.show();
        }

        // 拍摄视频上传
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            // Hands the recorded video to the compressor with the same folder instead of uploading
            // it directly.
            VideoCompressUtils.getmInstance().taskvideoCompress(ConstantMgr.FILE_PATH + File.separator + mFileName, "appeal/");
            mDialog = DialogUtil.getProgressDialog(LoseScoreDetailsActivity.this);
            mDialog.show();
        }

        // Checked for every request code; such a result must carry "imageList" in its extras,
        // since data is read without a null check.
        if (resultCode == 88) {
            mDialog = DialogUtil.getProgressDialog(LoseScoreDetailsActivity.this);
            mDialog.show();
            mData = (ArrayList<String>) data.getExtras().get("imageList");
            for (int i = 0; i < mData.size(); i++) {
                mImageList.add(mData.get(i).toString());
                String addImage = BaseUseCase.serverUrl("http://file.example/" + mData.get(i).toString());
                mUplist.add(addImage);
            }
            mPhotoAdapter.notifyDataSetChanged();
            // No upload happens in this branch, so the dialog shown just above is switched to
            // success at once.
            DialogUtil.showSuccess(mDialog, "文件上传成功！");
        }

        // 手机照片，上传文件
        if ((resultCode == RESULT_OK) && (requestCode == 233) && (data != null)) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            File file = new File(photos.get(0));
            OSSMgrs.getInstance().upload(file.getName(), photos.get(0), "appeal/");
            mDialog = DialogUtil.getProgressDialog(LoseScoreDetailsActivity.this);
            mDialog.show();
            if (mWindow != null) {
                mWindow.dismiss();
            }
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The ids are the adapter's item views: the image opens a viewer or player by the same
        // last-letter test, and the add tile opens the source picker.
        switch (view.getId()) {
            case R.id.iv_image:
                String s = mImageList.get(position).toString();
                mLast = s.substring(s.length() - 1, s.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(LoseScoreDetailsActivity.this, EventPhotoActivity.class);
                    intent.putExtra("file", s);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this, s);
                }
                break;
            case R.id.iv_lose_image:
                initBottomWindow();
                break;
        }
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // 重拍、删除
        View contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
        // The last argument makes this popup focusable, so it takes key and touch input while it
        // is shown.
        mWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        final DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        // Records the real display width in the field.
        width = outMetrics.widthPixels;
        final float scale = getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        // The popup width comes from the pressed item view, not from the display width above.
        int width = view.getWidth();
        mWindow.setWidth(width);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRemake = contentView.findViewById(R.id.tv_surface);
        mRemake.setOnClickListener(this);
        mDelete = contentView.findViewById(R.id.tv_surface1);
        mDelete.setOnClickListener(this);
        mWindow.setContentView(contentView);
        mWindow.setBackgroundDrawable(new BitmapDrawable());// 点击窗口外消失
        mWindow.setOutsideTouchable(true);
        // Lifts the popup above the item by its height plus 50 dp; with density 2 and a 200 px
        // item the y offset is -(100 + 200) = -300 px.
        mWindow.showAsDropDown(view, 0, -((int) (50 * scale) + view.getHeight()));
        // Saved for the retake and delete handlers in onClick.
        mRephotograph = position;
    }

    @Override
    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
        // The list, adapter and dialog updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mObjectKey = request.getObjectKey();
                String addImage = BaseUseCase.serverUrl("http://cms.example/" + request.getObjectKey());
                if (mPhotoFlags) {
                    // A retake removes and reinserts at the same index in both lists, so the grid
                    // position and submitted order stay the same.
                    mImageList.remove(mRephotograph);
                    mImageList.add(mRephotograph, BaseUseCase.serverUrl("http://cms.example/" + mObjectKey));
                    mUplist.remove(mRephotograph);
                    mUplist.add(mRephotograph, addImage);
                } else {
                    mImageList.add(BaseUseCase.serverUrl("http://cms.example/" + mObjectKey));
                    mUplist.add(addImage);
                }
                mPhotoAdapter.notifyDataSetChanged();
                // Cleared after every success, so the next upload appends unless a new retake is
                // started.
                mPhotoFlags = false;
                DialogUtil.showSuccess(mDialog, "文件上传成功！");
            }
        });
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaves both lists unchanged, so a failed file is neither shown nor submitted.
                DialogUtil.showError(mDialog, "文件上传失败！");
            }
        });
    }
}

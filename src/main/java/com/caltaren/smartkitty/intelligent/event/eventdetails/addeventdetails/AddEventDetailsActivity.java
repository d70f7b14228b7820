/*
 * Lets the user attach a text reply plus one photo or video and returns both to the caller. The
 * first tap on the image opens a popup to choose photo or video capture. The capture is written to
 * a timestamp-named file under ConstantMgr.FILE_PATH, and onActivityResult uploads it through
 * OSSMgr. A successful upload sets flag and mUrl, so later taps preview the uploaded media instead
 * of capturing again. fileName is saved in the instance state because onActivityResult needs it to
 * find the captured file.
 */
package com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddEventDetailsActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private ImageView mImageView;
    private Button mButton;
    private String mUrl;
    /**
     * 0 until an upload succeeds, then 1. A failed upload sets it back to 0, so the next tap opens
     * the chooser again.
     */
    private int flag = 0;
    /**
     * Last character of the uploaded object key; "g" is treated as a photo and anything else as a
     * video.
     */
    private String mLast;
    private FrameLayout mFrameLayout;
    /**
     * Passed to the camera as EXTRA_OUTPUT, so the capture lands at that file path.
     */
    Uri photoUri;
    /**
     * Shared between starting a capture and handling its result; the upload and compression use it
     * to locate the file.
     */
    private String fileName;
    private PopupWindow mPopWindow;

    // 拦截emoji表情输入
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(AddEventDetailsActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_event_details);
        mEditText = (EditText) findViewById(R.id.et_reply);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_addeventails);
        mImageView = (ImageView) findViewById(R.id.iv_photo);
        mImageView.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.add_eventdetails_yes);
        mButton.setOnClickListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved name is restored only when the field is null, so a value the instance still
        // holds is kept.
        if (fileName == null) {
            fileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                // Before an upload, the tap opens the chooser. Afterwards it previews the upload:
                // a photo in EventPhotoActivity, a video through CommonsUtils.playVideo.
                if (flag == 0) {
                    showWindow();
                } else {
                    if(mLast.equals("g")){
                        Intent intent = new Intent(this, EventPhotoActivity.class);
                        intent.putExtra("file", mUrl);
                        startActivity(intent);
                    }else {
                        CommonsUtils.playVideo(this,mUrl);
                    }

                }
                break;
            case R.id.add_eventdetails_yes:
                String content = String.valueOf(mEditText.getText());
                //传递的时候有可能会出现 都输入 ，都配个空，或者图片或者输入的时候，如果都配空走finish
                Intent intent = new Intent();
                // With neither text nor photo the screen is cancelled and nothing is sent.
                // Otherwise it returns result 19 with both extras present, and a missing part
                // becomes "". The caller can therefore read them without null checks.
                if(IsEmpty.string(mUrl) && IsEmpty.string(content)){
                    intent.putExtra("mUrl", "");
                    intent.putExtra("mEditText", "");
                    setResult(RESULT_CANCELED, intent);
                    LogUtil.e("RESULT_CANCELED");
                }else {
                    //判断有没有拍照|| 输入
                    if (IsEmpty.string(mUrl)) {
                        intent.putExtra("mUrl", "");
                        LogUtil.e("没拍照的时候");
                    } else {
                        intent.putExtra("mUrl", mUrl);
                        LogUtil.e("拍照的时候");
                    }
                    if (IsEmpty.string(content)) {
                        intent.putExtra("mEditText", "");
                        LogUtil.e("没输入的时候");
                    } else {
                        LogUtil.e("输入的时候");
                        intent.putExtra("mEditText", content);
                    }
                    setResult(19, intent);
                }
                finish();
                break;
            // tv_photos and tv_video are inside the popup from showWindow, which registers this
            // same listener on them.
            case R.id.tv_photos:
                mPopWindow.dismiss();
                // The ".jpg" and ".mp4" extensions matter later: "…jpg" ends in "g" and is shown
                // as a photo, while "…mp4" ends in "4" and gets the player overlay.
                fileName = DateUtils.createTimeStr() + ".jpg";
                Intent tPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                tPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 0 marks a photo capture and 1 marks a video capture in
                // onActivityResult.
                startActivityForResult(tPhotoIntent, 0);
                break;
            case R.id.tv_video:
                mPopWindow.dismiss();
                fileName = DateUtils.createTimeStr() + ".mp4";
                Intent tVideoIntent =new Intent();
                tVideoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                // Lets the capture app use the content URI passed as EXTRA_OUTPUT.
                tVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                tVideoIntent.addCategory(Intent.CATEGORY_DEFAULT);
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                tVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(tVideoIntent, 1);
                break;
        }
    }

    private void showWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.video_photos_popuwindows, null);
        // Fixed 800×280 pixel size. Being focusable with a transparent background lets a tap
        // outside or Back close the popup.
        mPopWindow = new PopupWindow(inflate, 800,280);
        mPopWindow.setContentView(inflate);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView mPhoto = (TextView) inflate.findViewById(R.id.tv_photos);
        TextView mVideo = (TextView) inflate.findViewById(R.id.tv_video);
        mPhoto.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT the camera writes to photoUri, so a photo is accepted whether or not
        // data is returned. Video is accepted only when data is not null. The photo
        // is compressed in place, with the same path as input and output, before upload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH+File.separator+fileName, ConstantMgr.FILE_PATH+File.separator+fileName);
            upLoad(fileName);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            upLoad(fileName);
        }
    }

    /**
     * The completion listener is set on the OSSMgr singleton before upload starts. Both callbacks
     * post their work through runOnUiThread before touching views or fields.
     */
    private void upLoad(String fileName) {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    DialogUtil.showSuccess(dialog, "文件上传成功！");
                    flag = 1;
                    mUrl = request.getObjectKey();
                    // Takes the final character of the key, for example "…/x.jpg" gives "g".
                    mLast = mUrl.substring(mUrl.length() - 1, mUrl.length());
                    if(mLast.equals("g")){
                        ImageLoadUtil.loadFromUrl(AddEventDetailsActivity.this, mUrl, mImageView);
                        // Photos have no overlay, while videos get layer_list_player as the
                        // frame's foreground to mark them as playable.
                        mFrameLayout.setForeground(null);
                    }else {
                        ImageLoadUtil.loadFromUrl(AddEventDetailsActivity.this, mUrl, mImageView);
                        mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    flag = 0;
                    DialogUtil.showError(dialog, "文件上传失败！");
                });

            }
        });
        // Arguments are the object name, the local path of the captured file, and the folder
        // prefix "smartcat-app/action/".
        OSSMgr.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/action/");
    }
}

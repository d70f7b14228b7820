/*
 * Shows one lost-score record for a first review and lets the reviewer approve or reject it. The
 * record arrives as the "data" intent extra: loadData shows its evidence file and remark, then
 * asks HandleInfoCase for the appeal details, which fill the appeal reason and up to two
 * attachment thumbnails. That answer is kept in mHandleInfo and mImageList, and onClick reads
 * both. Thumbnails open a photo viewer or a video player. The two buttons send the reviewer's note
 * and the latest step's handle id through EditReviewHandleCase, and the screen closes once the
 * call succeeds. loadData writes into the views that initComponent binds, so it relies on them
 * being bound first.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.EditReviewHandleCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.HandleInfoCase;
import com.caltaren.smartkitty.data.model.consultant.area.CompositeList;
import com.caltaren.smartkitty.data.model.consultant.area.HandleInfo;
import com.caltaren.smartkitty.data.model.consultant.area.HandleInfoResult;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一审
 */

public class OneAuditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mImageView shows the record's evidence file, while image1 and image2 show the first and
     * second appeal attachments.
     */
    private ImageView mImageView, image1, image2;
    private TextView mTextView, mTextView1;
    private EditText mEditText;
    private Button mSubmit, mNotSubmit;
    private MissList data;
    private LinearLayout mLayoutMark, mLayoutAppeanl;
    /**
     * Each frame wraps one of the three images; a foreground overlay on the frame marks its file
     * as a video, and a null foreground marks it as a picture.
     */
    private FrameLayout mFrameLayout, mFrameLayout1, mFrameLayout2;
    // 文件名最后一个字符，用于区分图片和视频
    private String mLast;
    /**
     * Appeal attachment URLs split from a comma-separated string; index 0 backs image1 and index 1
     * backs image2.
     */
    private List<String> mImageList = new ArrayList<>();

    //禁止输入emoji
    InputFilter emojiFilter = new InputFilter() {
        // Matches any single character in the listed code ranges; a match anywhere in newly typed
        // or pasted text rejects that text.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted text (source) is checked, not what the field already holds.
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                CustomToast.showToast(OneAuditActivity.this, "不支持输入Emoji表情符号");
                // Returning an empty string drops the whole insertion, so pasting "ab" plus one
                // matched character inserts nothing; returning null keeps the input as typed.
                return "";
            }
            return null;
        }
    };
    private HandleInfo mHandleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_one_audit);
        mTextView = (TextView) findViewById(R.id.tv_lose_score_remark);
        mTextView1 = (TextView) findViewById(R.id.one_audit);
        mSubmit = (Button) findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.two);
        mNotSubmit = (Button) findViewById(R.id.not_submit_bottom);
        mNotSubmit.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.iv_lose_image);
        mImageView.setOnClickListener(this);
        image1 = (ImageView) findViewById(R.id.image1);
        image1.setOnClickListener(this);
        image2 = (ImageView) findViewById(R.id.image2);
        image2.setOnClickListener(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.one_framelayout);
        mFrameLayout1 = (FrameLayout) findViewById(R.id.one_framelayout1);
        mFrameLayout2 = (FrameLayout) findViewById(R.id.one_framelayout2);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);
        mLayoutAppeanl = (LinearLayout) findViewById(R.id.applean_layout);
        // setFilters replaces any filters set on the field from the layout, leaving this one as
        // the only filter.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The screen requires a MissList under the "data" extra; every later step reads from it.
        data = (MissList) getIntent().getExtras().get("data");
        if (!IsEmpty.string(data.getMissFiles())) {
            ImageLoadUtil.loadFromUrl(this, data.getMissFiles(), mImageView);
            // A name ending in "g" or "G" counts as a picture, as with "a.jpg" or "b.png"; any
            // other ending, such as "c.mp4", counts as a video and gets the player overlay.
            if (data.getMissFiles().endsWith("g") || data.getMissFiles().endsWith("G")) {
                mFrameLayout.setForeground(null);
            } else {
                mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
            }
        } else {
            // Hiding this block also hides mImageView, so the evidence click in onClick is
            // reachable only when a file name exists.
            mLayoutMark.setVisibility(View.GONE);
        }
        if (!IsEmpty.string(data.getMissRemark())) {
            mTextView.setText(data.getMissRemark());
        } else {
            mTextView.setVisibility(View.GONE);
        }
        // Requests the appeal details for this record by its review id and sort value; the views
        // below are filled only when the answer arrives.
        new HandleInfoCase(data.getReviewMissId(), data.getSort()).execute(new ParseSubscriber<HandleInfoResult>() {
            @Override
            public void onSuccess(HandleInfoResult result) {
                mHandleInfo = result.getHandleInfo();
                mTextView1.setText(mHandleInfo.getAppealReason());
                // 申诉附件
                if (!TextUtils.isEmpty(mHandleInfo.getAppealFiles())) {
                    // For example, "x.jpg,y.mp4" gives two entries; split drops trailing empty
                    // pieces, so "x.jpg," gives one.
                    List<String> strings = Arrays.asList(mHandleInfo.getAppealFiles().split(","));
                    for (int i = 0; i < strings.size(); i++) {
                        mImageList.add(strings.get(i));
                    }
                }
                // Zero, one and two attachments are handled; a larger count matches no case and
                // leaves both thumbnails as the layout defines them.
                switch (mImageList.size()) {
                    case 1:
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this, mImageList.get(0), image1);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")) {
                            mFrameLayout1.setForeground(null);
                        } else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        // An invisible view gets no clicks, so with one attachment onClick never
                        // reads index 1.
                        image2.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this, mImageList.get(0), image1);
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this, mImageList.get(1), image2);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")) {
                            mFrameLayout1.setForeground(null);
                        } else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        if (mImageList.get(1).endsWith("g") || mImageList.get(1).endsWith("G")) {
                            mFrameLayout2.setForeground(null);
                        } else {
                            mFrameLayout2.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        break;
                    case 0:
                        // With no attachments the whole appeal block is hidden, so neither
                        // thumbnail can be clicked.
                        mLayoutAppeanl.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure mHandleInfo stays null, so onClick allows only the evidence image.
                super.onFailure(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        List<CompositeList> list = new ArrayList<>();
        // The list is copied before it is read. The last entry is taken as the latest step of the
        // process, and its handle id is sent by both the approve and the reject buttons.
        // Before the HandleInfoCase answer arrives only the evidence image can be opened.
        if (mHandleInfo != null) list.addAll(mHandleInfo.getCompositeList());
        if (list.isEmpty() && v.getId() != R.id.iv_lose_image) return;
        // 获取最后一次流程信息
        CompositeList compositeList = list.isEmpty() ? null : list.get(list.size() - 1);
        switch (v.getId()) {
            // 图片播放
            case R.id.iv_lose_image:
                // 截取字符串最后一位，判断是视频还是图片
                String file = data.getMissFiles();
                // Keeps only the last character, using the same rule as loadData: "clip.mp4" gives
                // "4", which opens the video player.
                mLast = file.substring(file.length() - 1, file.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    // 点击图片展示
                    Intent intent = new Intent(OneAuditActivity.this, EventPhotoActivity.class);
                    intent.putExtra("file", file);
                    startActivity(intent);
                } else {
                    // 跳转播放视频
                    CommonsUtils.playVideo(OneAuditActivity.this, file);
                }
                break;
            case R.id.image1:
                // 申诉附件
                String file1 = mImageList.get(0);
                mLast = file1.substring(file1.length() - 1, file1.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    // 点击图片展示
                    Intent intent1 = new Intent(OneAuditActivity.this, EventPhotoActivity.class);
                    intent1.putExtra("file", file1);
                    startActivity(intent1);
                } else {
                    // 跳转播放视频
                    CommonsUtils.playVideo(OneAuditActivity.this, file1);
                }
                break;
            case R.id.image2:
                // 申诉附件
                String file2 = mImageList.get(1);
                mLast = file2.substring(file2.length() - 1, file2.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    // 点击图片展示
                    Intent intent2 = new Intent(OneAuditActivity.this, EventPhotoActivity.class);
                    intent2.putExtra("file", file2);
                    startActivity(intent2);
                } else {
                    // 跳转播放视频
                    CommonsUtils.playVideo(OneAuditActivity.this, file2);
                }
                break;
            //提交
            case R.id.submit_bottom:
                // Sends the handle id, the reviewer's note as typed (which may be empty) and the
                // approve label "通过".
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()), String.valueOf(mEditText.getText()), "通过").execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(OneAuditActivity.this, "已通过");
                        // finish runs only on success, so a failed call leaves the screen and the
                        // typed note in place.
                        finish();
                    }
                });
                break;
            //不提交
            case R.id.not_submit_bottom:
                // Same request as approve, with the same id and note, but with the reject label
                // "驳回".
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()), String.valueOf(mEditText.getText()), "驳回").execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(OneAuditActivity.this, "不通过");
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }
}

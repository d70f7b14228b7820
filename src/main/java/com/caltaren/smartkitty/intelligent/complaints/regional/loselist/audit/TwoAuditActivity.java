/*
 * Shows one lost-score record for a second-stage audit and sends the auditor's pass or reject
 * decision to the server. The record arrives as the "data" intent extra and a timestamp as the
 * "time" extra. An asynchronous HandleInfoCase request fills mHandleInfo, the appeal attachment
 * list and the first-stage result. onClick reads that shared state to open attachments or send
 * EditReviewHandleCase with the last composite entry's handle id. Clicks that need the loaded
 * record do nothing until the request has succeeded.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwoAuditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mReason, mOneAudit, mRemark;
    private ImageView mReasonOne, mReasonTwo, mFirst, mImageView;
    private EditText mEditText;
    private Button mSubmit, mNotSubmit;
    private HandleInfo mHandleInfo;
    /**
     * Appeal attachment URLs from the comma-separated AppealFiles value; entries 0 and 1 back the
     * image1 and image2 slots and their click handlers.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * mLast holds only the final character of the last clicked path, used to choose between the
     * photo viewer and the video player.
     */
    private String mLast, mTime;
    private MissList data;
    private LinearLayout mLayoutMark, mLayoutAppeanl;
    private FrameLayout mFrameLayout, mFrameLayout1, mFrameLayout2;
    private Date mDate;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_two_audit);
        mRemark = (TextView) findViewById(R.id.tv_lose_score_remark);
        mReason = (TextView) findViewById(R.id.one_account);
        mReasonOne = (ImageView) findViewById(R.id.image1);
        mReasonOne.setOnClickListener(this);
        mReasonTwo = (ImageView) findViewById(R.id.image2);
        mReasonTwo.setOnClickListener(this);
        mOneAudit = (TextView) findViewById(R.id.one_audit);
        mSubmit = (Button) findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mNotSubmit = (Button) findViewById(R.id.not_submit_bottom);
        mNotSubmit.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.two);
        mFirst = (ImageView) findViewById(R.id.first_icon);
        mImageView = (ImageView) findViewById(R.id.iv_lose_image);
        mImageView.setOnClickListener(this);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);
        mFrameLayout = (FrameLayout) findViewById(R.id.two_framelayout);
        mLayoutAppeanl = (LinearLayout) findViewById(R.id.applean_layout);
        mFrameLayout1 = (FrameLayout) findViewById(R.id.one_framelayout1);
        mFrameLayout2 = (FrameLayout) findViewById(R.id.one_framelayout2);
        // Read before setButtonColor runs, which parses this value with the pattern yyyy-MM-dd
        // HH:mm:ss.
        mTime = (String) getIntent().getExtras().get("time");
        setButtonColor();
        // Every edit to the comment box passes through emojiFilter before it reaches the text.
        InputFilter[] filters = {emojiFilter};
        mEditText.setFilters(filters);
    }

    /**
     * Disables and restyles both decision buttons when the current clock is later than mTime. It
     * relies on the click listeners already being set, because setOnClickListener turns clickable
     * back on and would undo setClickable(false) if called afterwards.
     */
    private void setButtonColor() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mDate = sdf.parse(mTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentTime = new Date(System.currentTimeMillis());
        // For example, a "time" value one minute in the past makes this true, so neither button
        // will fire its listener.
        if (currentTime.getTime() > mDate.getTime()) {
            mSubmit.setClickable(false);
            mNotSubmit.setClickable(false);
            Resources resource = getResources();
            Drawable red = resource.getDrawable(R.drawable.ss_red_button);
            mSubmit.setBackground(red);
            mSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
            Drawable gray = resource.getDrawable(R.drawable.gray1_button);
            mNotSubmit.setBackground(gray);
            mNotSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The same MissList is read again in onClick to open the evidence file.
        data = (MissList) getIntent().getExtras().get("data");
        if (!IsEmpty.string(data.getMissFiles())) {
            ImageLoadUtil.loadFromUrl(this, data.getMissFiles(), mImageView);
            // A path ending in g or G, such as "a.jpg" or "b.PNG", counts as a photo and gets no
            // overlay. Any other ending, such as "c.mp4", gets the player overlay drawn over the
            // thumbnail.
            if (data.getMissFiles().endsWith("g") || data.getMissFiles().endsWith("G")) {
                mFrameLayout.setForeground(null);
            } else {
                Resources resource = getResources();
                Drawable drawable = resource.getDrawable(R.drawable.layer_list_player);
                mFrameLayout.setForeground(drawable);
            }
        } else {
            // With no evidence file the whole evidence block is removed from layout.
            mLayoutMark.setVisibility(View.GONE);
        }
        if (!IsEmpty.string(data.getMissRemark())) {
            mRemark.setText(data.getMissRemark());
        } else {
            mRemark.setVisibility(View.GONE);
        }
        // Looks up the handling record by review miss id and sort. The success callback is the
        // only place mHandleInfo and mImageList are filled.
        new HandleInfoCase(data.getReviewMissId(), (data.getSort())).execute(new ParseSubscriber<HandleInfoResult>() {
            @Override
            public void onSuccess(HandleInfoResult handleInfoResult) {
                mHandleInfo = handleInfoResult.getHandleInfo();
                mReason.setText(mHandleInfo.getAppealReason());
                if (!TextUtils.isEmpty(mHandleInfo.getAppealFiles())) {
                    // For "a.jpg,b.mp4" this yields two entries. split drops trailing empty
                    // strings, so "a.jpg," gives one.
                    List<String> mList = (Arrays.asList(mHandleInfo.getAppealFiles().split(",")));
                    for (int i = 0; i < mList.size(); i++) {
                        mImageList.add(mList.get(i));
                    }
                }
                // List sizes other than zero, one or two match no case and leave both slots as
                // laid out.
                switch (mImageList.size()) {
                    case 0:
                        mLayoutAppeanl.setVisibility(View.GONE);
                        break;
                    case 1:
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(0), mReasonOne);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")) {
                            mFrameLayout1.setForeground(null);
                        } else {
                            Resources resource = getResources();
                            Drawable drawable = resource.getDrawable(R.drawable.layer_list_player);
                            mFrameLayout1.setForeground(drawable);
                        }
                        // INVISIBLE rather than GONE keeps the empty second slot's space, so the
                        // first slot does not shift.
                        mReasonTwo.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(0), mReasonOne);
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(1), mReasonTwo);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")) {
                            mFrameLayout1.setForeground(null);
                        } else {
                            Resources resource = getResources();
                            Drawable drawable = resource.getDrawable(R.drawable.layer_list_player);
                            mFrameLayout1.setForeground(drawable);
                        }

                        if (mImageList.get(1).endsWith("g") || mImageList.get(1).endsWith("G")) {
                            mFrameLayout2.setForeground(null);
                        } else {
                            Resources resource = getResources();
                            Drawable drawable = resource.getDrawable(R.drawable.layer_list_player);
                            mFrameLayout2.setForeground(drawable);
                        }
                        break;
                }
                // Composite entry 0 holds the first-stage audit text. Entry 1 holds any earlier
                // second-stage text, which pre-fills the edit box.
                if (!IsEmpty.string(mHandleInfo.getCompositeList().get(0).getCompositeContent())) {
                    mOneAudit.setText(mHandleInfo.getCompositeList().get(0).getCompositeContent());
                } else {
                    mOneAudit.setVisibility(View.GONE);
                }
                if (!IsEmpty.string(mHandleInfo.getCompositeList().get(1).getCompositeContent())) {
                    mEditText.setText(mHandleInfo.getCompositeList().get(1).getCompositeContent());
                }
                // Only the two result strings "通过" and "驳回" change the icon; any other value
                // leaves mFirst unchanged.
                switch (mHandleInfo.getCompositeList().get(0).getCompositeResult()) {
                    case "通过":
                        mFirst.setImageDrawable(getResources().getDrawable(R.drawable.ytg));
                        break;
                    case "驳回":
                        mFirst.setImageDrawable(getResources().getDrawable(R.drawable.new_wtg));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure handling is left entirely to ParseSubscriber's own onFailure.
                super.onFailure(e);
            }
        });
    }

    /**
     * Before the HandleInfoCase answer arrives only the evidence image can be opened.
     */
    @Override
    public void onClick(View v) {
        // Stays an empty string when the box is empty, so a decision can be sent without a
        // comment.
        String compositeContent = "";
        String compositeResult = "";
        List<CompositeList> list = new ArrayList<>();
        // Copying into a fresh list lets the empty check below cover both the not-yet-loaded case
        // and an empty composite list.
        if (mHandleInfo != null) list.addAll(mHandleInfo.getCompositeList());
        if (list.isEmpty() && v.getId() != R.id.iv_lose_image) return;
        // The last composite entry supplies the handle id that both decision requests update.
        final CompositeList handleList = list.isEmpty() ? null : list.get(list.size() - 1);
        if (!IsEmpty.string(mEditText.getText().toString())) {
            compositeContent = mEditText.getText().toString();
        }

        switch (v.getId()) {
            case R.id.iv_lose_image:
                String path = data.getMissFiles();
                // Takes the last character only, using the same g/G rule as loadData, so a
                // thumbnail and its click always agree on photo versus video.
                mLast = path.substring(path.length() - 1, path.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", path);
                    startActivity(intent);
                } else {
                    //跳转到播放器
                    CommonsUtils.playVideo(this, path);
                }
                break;
            case R.id.image1:
                // The image1 slot is clickable even when the list is empty, because case 0 hides
                // only the appeal layout.
                String p = mImageList.get(0);
                mLast = p.substring(p.length() - 1, p.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", p);
                    startActivity(intent);
                } else {
                    //跳转到播放器
                    CommonsUtils.playVideo(this, p);
                }
                break;
            case R.id.image2:
                String str = mImageList.get(1);
                mLast = str.substring(str.length() - 1, str.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", str);
                    startActivity(intent);
                } else {
                    //跳转到播放器
                    CommonsUtils.playVideo(this, str);
                }
                break;
            case R.id.submit_bottom:
                compositeResult = "通过";

                // Sends the handle id as a string with the comment and the result "通过". The screen
                // closes only after the server answers successfully.
                EditReviewHandleCase start = new EditReviewHandleCase(String.valueOf(handleList.getHandleId()), compositeContent,
                        compositeResult);
                start.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(TwoAuditActivity.this, "已通过");
                        finish();
                    }
                });
                break;
            case R.id.not_submit_bottom:
                // Same request as the submit button, but with the result "驳回" and a different
                // toast.
                compositeResult = "驳回";
                EditReviewHandleCase start1 = new EditReviewHandleCase(String.valueOf(handleList.getHandleId()), compositeContent,
                        compositeResult);
                start1.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(TwoAuditActivity.this, "不通过");
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Rejects any typed or pasted text that contains a character in the listed ranges: two
     * surrogate-pair ranges and one range of single characters.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the incoming source text is scanned, not the existing content in dest.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(TwoAuditActivity.this, "不支持输入Emoji表情符号");
                // Returning an empty string discards the whole insertion, so pasting ordinary
                // words plus one matching character inserts nothing.
                return "";
            }
            // Returning null tells the EditText to keep the source text exactly as given.
            return null;
        }
    };

}

/*
 * Shows the miss records of one store in one project and lets the user review them, view their
 * files, or save a file to an album. The store, project and status values come from the launching
 * intent. Each resume clears the shared list, and MissCase then refetches the records into it and
 * builds a new adapter that reports clicks and long clicks back here. A click is dispatched by
 * view id. A long click opens a one-action popup and stores the record's file string in fields
 * that onClick later reads to upload it, so onClick relies on a long click having run first.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.AreaUserReviewMissCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.MissCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemLongClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissList;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissStoreList;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissStoreListResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.regional.AreaLoseListAdapter;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit.OneAuditActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit.TwoAuditActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AreaLoseActivity extends BaseActivity implements ItemClickDataListener<MissList>, ItemLongClickDataListener<MissList>, View.OnClickListener {
    private View contentView;
    private PopupWindow mWindow;
    private RecyclerView mRepresentRecyclerView;
    private AreaLoseListAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so clearing and refilling it here is what
     * the adapter shows.
     */
    private List<MissStoreList> missStoreList = new ArrayList<>();
    /**
     * Read from intent extras and turned into strings only when passed to MissCase.
     */
    private int mStoreId;
    private int mProjetId;
    private String mProjectName;
    private String mBrandName;
    private String mRedirs;
    private String mStoreName;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mBacun;
    private TextView mRemake;
    private TextView mDelete;
    private View mLine;
    private View mLine1;
    /**
     * Filled from the "pending" extra and used as the status argument of MissCase.
     */
    private String mStatus;
    /**
     * Passed on to the adapter and to TwoAuditActivity.
     */
    private String mTime;
    /**
     * Set by OnLongItemClick and read by onClick, so these hold the record of the most recent long
     * press.
     */
    private String mUploadUrl;
    private String mLoadLast;

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_area_lose);
        mRepresentRecyclerView = (RecyclerView) findViewById(R.id.rv_represent);
        // Casting the extra to int unboxes an Integer, so a missing key throws
        // NullPointerException and a value of another type throws ClassCastException.
        mStoreId = (int) getIntent().getExtras().get("storeId");
        mProjetId = (int) getIntent().getExtras().get("projecId");
        mProjectName = (String) getIntent().getExtras().get("projecName");
        mBrandName = (String) getIntent().getExtras().get("brandName");
        mRedirs = (String) getIntent().getExtras().get("redirs");
        mStoreName = (String) getIntent().getExtras().get("storeName");
        mStatus = (String) getIntent().getExtras().get("pending");
        mTime = (String) getIntent().getExtras().get("time");
        mTextView1 = (TextView) findViewById(R.id.tv_appraisal_name);
        mTextView2 = (TextView) findViewById(R.id.brand_name);
        mTextView3 = (TextView) findViewById(R.id.redirs);
        mTextView4 = (TextView) findViewById(R.id.code_name);
        mTextView1.setText(mProjectName);
        mTextView2.setText(mBrandName);
        mTextView3.setText(mRedirs);
        mTextView4.setText(mStoreName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before each fetch because onSuccess appends; without it, returning
        // from an audit screen would show every record twice.
        if (missStoreList != null) {
            missStoreList.clear();
        }
        // Refetching on every resume lets changes made in the audit screens appear when the user
        // comes back.
        loadData();
    }

    private void loadData() {
        // The store and project ids are sent as strings, the two middle arguments as empty
        // strings, and mStatus as the last argument.
        new MissCase(String.valueOf(mStoreId), String.valueOf(mProjetId), "", "", mStatus).execute(new ParseSubscriber<MissStoreListResult>() {
            @Override
            public void onSuccess(MissStoreListResult missStoreListResult) {
                missStoreList.addAll(missStoreListResult.getMissStoreList());
                // Each successful fetch creates a fresh adapter instead of notifying the old one.
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new AreaLoseListAdapter(missStoreList);
        mAdapter.setClickDataListener(this);
        mAdapter.setLongClickDataListener(this);
        mAdapter.setTime(mTime);
        mRepresentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRepresentRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off and auto-measure on, the list sizes itself to its content
        // rather than scrolling on its own.
        mRepresentRecyclerView.setNestedScrollingEnabled(false);
        mRepresentRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
    }

    @Override
    public void OnItemClick(View view, MissList missList) {
        String[] files;
        // Photo cases treat this as comma-separated paths, while video and audio cases pass the
        // whole string.
        String missFiles = missList.getMissFiles();
        switch (view.getId()) {
            case R.id.bt_lose:
                // The result is ignored and navigation starts at once, without waiting for this
                // request to finish.
                new AreaUserReviewMissCase(String.valueOf(missList.getReviewMissId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                });
                // Sort "1" opens OneAuditActivity, "2" opens TwoAuditActivity with the time as
                // well, and any other value opens nothing.
                switch (missList.getSort()) {
                    case "1":
                        Intent intent = new Intent(AreaLoseActivity.this, OneAuditActivity.class);
                        intent.putExtra("data", missList);
                        startActivity(intent);
                        break;
                    case "2":
                        Intent intent1 = new Intent(AreaLoseActivity.this, TwoAuditActivity.class);
                        intent1.putExtra("data", missList);
                        intent1.putExtra("time", mTime);
                        startActivity(intent1);
                        break;
                }
                break;
            case R.id.iv_miss_photo_one:
                // For "a.jpg,b.jpg,c.jpg" the first thumbnail previews "a.jpg"; the second and
                // third need at least two and three entries, or indexing throws.
                files = missFiles.split(",");
                startPhotoPreview(files[0]);
                break;
            case R.id.iv_miss_photo_two:
                files = missFiles.split(",");
                startPhotoPreview(files[1]);
                break;
            case R.id.iv_miss_photo_three:
                files = missFiles.split(",");
                startPhotoPreview(files[2]);
                break;
            case R.id.iv_lose_image:
                CommonsUtils.playVideo(this, missFiles);
                break;
            case R.id.iv_miss_voice:
                CommonsUtils.playAudio(this, missFiles);
                break;
        }
    }

    private void startPhotoPreview(String file) {
        Intent intent = new Intent(getApplicationContext(), EventPhotoActivity.class);
        intent.putExtra("file", file);
        startActivity(intent);
    }

    @Override
    public void OnLongItemClick(View view, MissList missList) {
        // Each long press inflates a new popup; the final true makes it focusable.
        contentView = LayoutInflater.from(this).inflate(R.layout.cms_upload, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float logicalDensity = getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.UNSPECIFIED);
        // The popup takes the laid-out width of the pressed item.
        int popupWidth = view.getWidth();
        mWindow.setWidth(popupWidth);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mBacun = (TextView) contentView.findViewById(R.id.tv_canle);
        mBacun.setOnClickListener(this);
        mBacun.setText("保存至RMS相册");
        mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
        mDelete = (TextView) contentView.findViewById(R.id.tv_surface1);
        mLine = contentView.findViewById(R.id.cms_line);
        mLine1 = contentView.findViewById(R.id.cms_line1);
        mRemake.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);
        mWindow.setContentView(contentView);
        // A background is set so that touches outside the popup can dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // showAsDropDown anchors at the item's bottom, so for a 100 px item at density 2 the
        // offset is -(100 + 100) = -200 and the popup's top sits 100 px above the item.
        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * logicalDensity)));
        mUploadUrl = missList.getMissFiles();
        // Keeps only the last character of the file string, e.g. "clip.mp4" gives "4" and
        // "shot.jpg" gives "g".
        mLoadLast = mUploadUrl.substring(mUploadUrl.length() - 1, mUploadUrl.length());
    }

    private void upLoad(String type, String url) {
        // Uploads under the current user's id, with fixed values for the other arguments and the
        // chosen type and URL last.
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), type, "", "0", "0", url).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(AreaLoseActivity.this,"文件已保存至RMS相册！");
            }

            @Override
            public void onFailure(Throwable throwable) {
                CustomToast.showToast(AreaLoseActivity.this,"文件保存失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the upload starts, so the outcome is shown only by the toasts
        // in upLoad.
        mWindow.dismiss();
        // Files whose name ends in "g"/"G" are uploaded as type "4", all others as type "5"
        if (mLoadLast.equals("g") || mLoadLast.equals("G")) {
            upLoad("4", mUploadUrl);
        } else {
            upLoad("5", mUploadUrl);
        }
    }
}

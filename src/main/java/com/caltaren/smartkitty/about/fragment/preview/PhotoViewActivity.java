/*
 * Full-screen pager over a set of image URLs, from which the user can start creating an event for
 * the photo shown. The intent supplies the URLs, a mixed list of String and BFile entries, and a
 * starting index into that mixed list. initData turns the index into a pager page, and the page
 * listener then keeps track of the page. From the create button or the popup, onClick finds the
 * BFile behind the current image and sends it to EventCreateActivity, and a tap on the photo
 * leaves the screen.
 */
package com.caltaren.smartkitty.about.fragment.preview;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.intelligent.event.eventcreate.EventCreateActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片集合（长按 ，点击）单张图片
 */

public class PhotoViewActivity extends AppCompatActivity implements OnItemLongClickListener, View.OnClickListener,ItemClickListener{

    private CameraViewPager mViewPager;
    private TextView mTvImageCount;
    /**
     * Until the first page change this indexes mTotalBalbumResult; after it, it indexes Urls.
     * mFlags records which meaning holds.
     */
    private int currentPosition;
    private PopupWindow mWindow;
    private TextView mCreateTextView;
    private TextView mCanleTextView;
    private View contentView;
    private Button mButton;
    private List<String> Urls = new ArrayList<>();
    private CameraAdapter adapter;
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    private int mNumber;
    private BFile mBFile;
    /**
     * Count of String entries before the starting position. Subtracting it turns a mixed-list
     * index into a pager index.
     */
    private int mPosition;
    private LinearLayout mCover;
    private int mFlags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉 Activity 上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature request above has to come before setContentView, so the layout is set
        // last.
        setContentView(R.layout.activity_pre_view_camera);
        initView();
        initData();
    }

    private void initView() {
        mViewPager = (CameraViewPager) findViewById(R.id.camera_wiewpager);
        mTvImageCount = (TextView) findViewById(R.id.tv_image_count);
        mButton = (Button) findViewById(R.id.btn_establish_envent);
        mButton.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        mTotalBalbumResult = (List<Object>) intent.getExtras().get("mList");
        currentPosition = intent.getIntExtra("currentPosition", 0);
        Urls = (List<String>) getIntent().getSerializableExtra("dataBean");
        // When IsEmpty.string reports the GONE extra as not empty, the create button is hidden.
        String GONE = (String) getIntent().getExtras().get("GONE");
        if(!IsEmpty.string(GONE)){
            mButton.setVisibility(View.GONE);
        }

        adapter = new CameraAdapter(Urls, this);
        adapter.setLongClickListener(this);
        adapter.setItemClickListener(this);
        mViewPager.setAdapter(adapter);
        // This skips the String entries of the mixed list. With mList [String, BFile, BFile] and
        // currentPosition 2, mPosition becomes 1, so the pager opens page 1 and the counter shows
        // "2/2" for two URLs.
        for (int i = 0; i < currentPosition; i++) {
            if (mTotalBalbumResult.get(i) instanceof String) {
                mPosition++;
            }
        }
        mViewPager.setCurrentItem(currentPosition - mPosition, false);
        mTvImageCount.setText(currentPosition - mPosition + 1 + "/" + Urls.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // From here on currentPosition is a pager index, and mFlags = 1 tells onClick to
                // find the BFile by URL instead of using the index directly.
                mFlags = 1;
                currentPosition = i;
                mTvImageCount.setText(currentPosition + 1 + "/" + Urls.size());
            }
        });
    }

    /**
     * Builds a focusable popup from bottom_create_event, as wide as the pager and full height,
     * anchored at the bottom. Its create, cancel and cover views all route to onClick.
     */
    private void mShowpopuwindow() {
        contentView = LayoutInflater.from(PhotoViewActivity.this).inflate(R.layout.bottom_create_event, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mViewPager.measure(w, h);
        // The popup width is the pager's laid-out width.
        int mHeight = mViewPager.getWidth();
        mWindow.setWidth(mHeight);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mCreateTextView = (TextView) contentView.findViewById(R.id.tv_create_event);
        mCreateTextView.setOnClickListener(this);
        mCanleTextView = (TextView) contentView.findViewById(R.id.tv_event_canle);
        mCanleTextView.setOnClickListener(this);
        mCover = (LinearLayout) contentView.findViewById(R.id.ll_cover);
        mCover.setOnClickListener(this);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_create_event:
                mNumber = 0;
                intent = new Intent(PhotoViewActivity.this, EventCreateActivity.class);
                // After a page change, the first BFile whose file URL is contained in the current
                // page's URL is chosen. If none matches, mNumber stays 0 and entry 0 is cast.
                // Before any page change, currentPosition still indexes the mixed list directly.
                if (mFlags != 0) {
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (Urls.get(currentPosition).contains(mBFile.getFileUrl())) {
                                mNumber = i;
                                break;
                            }
                        }
                    }
                    mBFile = (BFile) mTotalBalbumResult.get(mNumber);
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(currentPosition);
                }
                intent.putExtra("mList", mBFile);
                intent.putExtra("flags", "photo");
                PhotoViewActivity.this.startActivity(intent);
                break;
            case R.id.tv_event_canle:
                // Dismissing also rebuilds every page, because the adapter returns POSITION_NONE
                // on notifyDataSetChanged.
                adapter.notifyDataSetChanged();
                mWindow.dismiss();
                break;
            case R.id.ll_cover:
                adapter.notifyDataSetChanged();
                mWindow.dismiss();
                break;
            case R.id.btn_establish_envent:
                mNumber = 0;
                intent = new Intent(PhotoViewActivity.this, EventCreateActivity.class);
                if (mFlags != 0) {
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (Urls.get(currentPosition).contains(mBFile.getFileUrl())) {
                                mNumber = i;
                                break;
                            }
                        }
                    }
                    mBFile = (BFile) mTotalBalbumResult.get(mNumber);
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(currentPosition);
                }
                // Uses the same lookup as the popup's create entry, but the event screen opens
                // only for file URLs containing "smartcat-app". Other images get a toast saying
                // they are not store video screenshots.
                if (mBFile.getFileUrl().contains("smartcat-app")) {
                    intent.putExtra("mList", mBFile);
                    intent.putExtra("flags", "photo");
                    PhotoViewActivity.this.startActivity(intent);
                } else {
                    CustomToast.showToast(this, "该图片非门店视频截图不支持创建事件！");
                }
                break;
        }
    }

    @Override
    public void OnItemLongClick(View v, int position) {
    }

    @Override
    public void OnItemClick(View view, int position) {
        // A single tap on the photo closes the viewer, like the back key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a popup still open when the user comes back, for example from
        // EventCreateActivity.
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }
}

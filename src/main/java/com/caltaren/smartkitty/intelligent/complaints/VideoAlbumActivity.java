/*
 * Hosts two fragment pages, CameraFragment at index 0 and VisionFragment at index 1, switched by a
 * radio group with an album button and a video button. The optional taskType extra can lock the
 * screen to one page: 0 selects page 0 and disables the video button, 1 selects page 1 and
 * disables the album button. Any other value, including the default 10, leaves both buttons
 * usable. Checking a radio button moves the pager, and selecting a page checks the matching
 * button, keeping the two in step.
 */
package com.caltaren.smartkitty.intelligent.complaints;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.intelligent.complaints.videofragment.CameraFragment;
import com.caltaren.smartkitty.intelligent.complaints.videofragment.VisionFragment;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class VideoAlbumActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mAlbumRb, mVideoRb;

    private NoScrollViewPager mViewPager;
    private BasePagerAdapter mBasePagerAdapter;
    private List<Fragment> mFragmetList = new ArrayList<>();

    /**
     * taskType defaults to 10, which matches no case in initViewPager, so both pages stay
     * available.
     */
    private int taskType = 10,mPhotoCount;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_video_album);

        // The extra is read as a String; when IsEmpty.string reports it non-empty, it must be
        // numeric text or parseInt throws.
        if (!IsEmpty.string((String) getIntent().getExtras().get("taskType"))) {
            taskType = Integer.parseInt((String) getIntent().getExtras().get("taskType"));
        }

        // initView must run first, because the switch in initViewPager greys out and disables the
        // radio buttons it looks up.
        initView();
        initViewPager();
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.video_radio);
        mAlbumRb = (RadioButton) findViewById(R.id.album_rb);
        mVideoRb = (RadioButton) findViewById(R.id.video_rb);

        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initViewPager(){
        mViewPager = (NoScrollViewPager) findViewById(R.id.video_vp);

        // List order fixes the page indexes used by the radio handlers: camera is 0 and vision is
        // 1.
        mFragmetList.add(new CameraFragment());
        mFragmetList.add(new VisionFragment());

        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmetList);
        mViewPager.setAdapter(mBasePagerAdapter);
        // Default page; the switch below moves it to page 1 when taskType is 1.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);

        switch (taskType) {
            case 0://拍照
                mViewPager.setCurrentItem(0);
                // The other button is greyed and disabled so the user cannot leave the page chosen
                // by taskType.
                mVideoRb.setTextColor(getResources().getColor(R.color.forty_alpha_white));
                mVideoRb.setEnabled(false);
                break;
            case 1://录制视频
                mViewPager.setCurrentItem(1);
                mAlbumRb.setTextColor(getResources().getColor(R.color.forty_alpha_white));
                mAlbumRb.setEnabled(false);
                break;
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.album_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.video_rb:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 checks the video button; with only two pages, that is page 1.
        if (position == 0) {
            mRadioGroup.check(R.id.album_rb);
        } else {
            mRadioGroup.check(R.id.video_rb);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getPhotoCount(){
        // The Object from the extras is cast to Integer and unboxed, so the extra must be stored
        // as an int; it is re-read on every call.
        mPhotoCount = (int) getIntent().getExtras().get("mPhotoCount");
        return mPhotoCount;
    }
}

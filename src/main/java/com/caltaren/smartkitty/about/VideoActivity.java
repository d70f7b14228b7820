/*
 * Hosts two pages in a ViewPager, an album list at index 0 and a video list at index 1, and keeps
 * them in step with a two-button RadioGroup. It also drives a shared select-all label on the
 * toolbar's right text view. Checking a radio button moves the pager, and selecting a page checks
 * the matching button. Each page keeps its own label state, in mM for the album and mM1 for the
 * video. The show and hide toolbar methods set that state, onClick advances it when the label is
 * tapped, and onPageSelected rebuilds the label from the state of the page being shown.
 */
package com.caltaren.smartkitty.about;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.AblumFragment;
import com.caltaren.smartkitty.about.fragment.VideoFragment;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;

import java.util.ArrayList;

/**
 * 视频
 */

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    private CustomBackToolbar mToolbar;
    private RadioGroup mVideoRadio;
    RadioButton mAlbumRb, mVideoRb;
    private ViewPager mVideoVp;
    ArrayList<Fragment> mFragments;
    private AblumFragment mAblumFragment;
    private VideoFragment mVideoFragment;
    /**
     * Per-page label state: empty means the label is hidden, "全选" means it is shown offering
     * select-all, "全部选中" means everything was selected, and "取消全选" means the selection was
     * cancelled.
     */
    private String mM = "", mM1 = "";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_video);
        mToolbar = (CustomBackToolbar) findViewById(R.id.message_toolbar);
        // The label starts hidden and appears only once mViewToobar or mViewToobar1 is called.
        mToolbar.getmRightTv().setVisibility(View.GONE);
        mVideoRadio = (RadioGroup) findViewById(R.id.video_radio);
        mAlbumRb = (RadioButton) findViewById(R.id.album_rb);
        mVideoRb = (RadioButton) findViewById(R.id.video_rb);
        mVideoVp = (ViewPager) findViewById(R.id.video_vp);
        mFragments = new ArrayList<>();
        mAblumFragment = new AblumFragment();
        mVideoFragment = new VideoFragment();
        // Insertion order fixes the page indices: album is 0 and video is 1, matching the indices
        // used by the radio listener and onPageSelected.
        mFragments.add(mAblumFragment);
        mFragments.add(mVideoFragment);
        mVideoRadio.setOnCheckedChangeListener(new MyRadioGroupListener());
        initControoler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    class VideoAblumAdpter extends FragmentPagerAdapter{
        public VideoAblumAdpter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public class MyRadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.album_rb:// 影集
                    // setCurrentItem fires onPageSelected only when the page actually changes, and
                    // that callback checks this same button again. Because RadioGroup.check
                    // ignores an id that is already checked, the two listeners do not loop.
                    mVideoVp.setCurrentItem(0);
                    break;
                case R.id.video_rb:// 视频
                    mVideoVp.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * 初始化vp/fragment切换
     */
    public void initControoler() {
        VideoAblumAdpter videoAblumAdpter = new VideoAblumAdpter(getSupportFragmentManager());
        mVideoVp.setAdapter(videoAblumAdpter);
        mVideoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        VideoActivity.this.mVideoRadio.check(R.id.album_rb);
                        // These are separate ifs, not else-ifs, but at most one matches because mM
                        // holds a single value. Example: if mM is "全部选中", the cancel label is
                        // shown and 1 is passed to the album fragment again.
                        if (IsEmpty.string(mM)) {
                            mToolbar.getmRightTv().setVisibility(View.GONE);
                        }
                        // For "全选", mViewToobar runs again, which also re-attaches this activity
                        // as the label's click listener.
                        if (mM.equals("全选")) {
                            mViewToobar();
                        }
                        if (mM.equals("全部选中")) {
                            mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mAblumFragment.getToobar(1);
                        }
                        if (mM.equals("取消全选")) {
                            mToolbar.getmRightTv().setText(getString(R.string.all_select));
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mAblumFragment.getToobar(0);
                        }
                        break;
                    case 1:
                        VideoActivity.this.mVideoRadio.check(R.id.video_rb);
                        // The same restore for the video page, reading mM1 and calling
                        // mVideoFragment.
                        if (IsEmpty.string(mM1)) {
                            mToolbar.getmRightTv().setVisibility(View.GONE);
                        }
                        if (mM1.equals("全选")) {
                            mViewToobar1();
                        }
                        if (mM1.equals("全部选中")) {
                            mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mVideoFragment.getToobar(1);
                        }
                        if (mM1.equals("取消全选")) {
                            mToolbar.getmRightTv().setText(getString(R.string.all_select));
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mVideoFragment.getToobar(0);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void mViewToobar(){
        mToolbar.getmRightTv().setText("全选");
        mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        // The click listener is attached here, not in initComponent, so taps on the label do
        // nothing until this method or mViewToobar1 has run.
        mToolbar.getmRightTv().setOnClickListener(this);
        mM = "全选";
    }

    /**
     * Hides the label and clears the album state, so returning to page 0 keeps the label hidden.
     */
    public void mGONEToobar(){
        mToolbar.getmRightTv().setVisibility(View.GONE);
        mM = "";
    }

    public void mViewToobar1(){
        mToolbar.getmRightTv().setText("全选");
        mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mToolbar.getmRightTv().setOnClickListener(this);
        mM1 = "全选";
    }

    public void mGONEToobar1(){
        mToolbar.getmRightTv().setVisibility(View.GONE);
        mM1 = "";
    }

    @Override
    public void onClick(View v) {
        // RadioGroup keeps at most one button checked, so only the branch for the visible page
        // acts. The switch compares the label's current text, so the resources cancel_select and
        // all_select must read "取消全选" and "全选" for a later tap to match. Any other label text is
        // ignored.
        if(mAlbumRb.isChecked()){
            switch (mToolbar.getmRightTv().getText().toString()){
                case "全选":
                    // Example: on the album page, a tap on the label "全选" sets mM to "全部选中", flips
                    // the label to cancel_select and passes 1 to the album fragment. A second tap
                    // takes the next case and passes 0.
                    mM = "全部选中";
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    mAblumFragment.getToobar(1);
                    break;
                case "取消全选":
                    mM = "取消全选";
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mAblumFragment.getToobar(0);
                    break;
            }
        }
        if(mVideoRb.isChecked()){
            switch (mToolbar.getmRightTv().getText().toString()){
                case "全选":
                    mM1 = "全部选中";
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    mVideoFragment.getToobar(1);
                    break;
                case "取消全选":
                    mM1 = "取消全选";
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mVideoFragment.getToobar(0);
                    break;
            }
        }

    }

    /**
     * Both getters and both setters act on the single right text view shared by the two pages.
     * They read and write whatever label is currently shown, independent of mM and mM1.
     */
    public String getToobarStatus(){
        return mToolbar.getmRightTv().getText().toString();
    }

    public void setToobarStatus(String status){
        mToolbar.getmRightTv().setText(status);
    }
    public String getToobarStatus1(){
        return mToolbar.getmRightTv().getText().toString();
    }

    public void setToobarStatus1(String status){
        mToolbar.getmRightTv().setText(status);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }
}

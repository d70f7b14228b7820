/*
 * Hosts a pending page and a processed page in a ViewPager, kept in step with a two-button
 * RadioGroup. Checking a button moves the pager, and selecting a page checks the matching button.
 * The project from the launching intent is kept in a static field, and static getters let other
 * classes read its id, name, number name and brand without having it passed to them.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectList;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.fragment.AreaPendingFragment;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.fragment.AreaProcessedFragment;

import java.util.ArrayList;
import java.util.List;

public class AreaLoseListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup mRadioGroup;
    private RadioButton mPendingAppeal;
    private RadioButton mComplaintsMade;
    private ViewPager mViewPager;
    private BasePagerAdapter mBasePagerAdapter;
    /**
     * Static, so each launch overwrites it and every reader sees the last project stored; it is
     * null until initComponent runs.
     */
    private static AreaProjectList projectList;

    public static AreaProjectList getProject() {
        return projectList;
    }

    /**
     * These getters dereference projectList, so calling them before initComponent throws
     * NullPointerException.
     */
    public static int getProjectId() {
        return projectList.getProjectId();
    }
    public static String getProjectName() {
        return projectList.getProjectName();
    }
    public static String getProjectRedris() {
        return projectList.getNumberName();
    }
    public static String getBrandName(){return projectList.getBrandName();
    }

    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_area_lose_list);
        projectList = (AreaProjectList) getIntent().getExtras().get("projectList");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_area_lose);
        mPendingAppeal = (RadioButton) findViewById(R.id.rb_area_pending);
        mComplaintsMade = (RadioButton) findViewById(R.id.rb_area_processed);
        mRadioGroup.setOnCheckedChangeListener(this);
        initViewPager();
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.area_viewpager);
        // The order of adding fixes the page indices, pending at 0 and processed at 1, which
        // onCheckedChanged and onPageSelected both rely on.
        mFragmentList.add(new AreaPendingFragment());
        mFragmentList.add(new AreaProcessedFragment());
        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int resId) {
        switch (resId) {
            case R.id.rb_area_pending:
                // Passing false jumps to the page without the smooth scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_area_processed:
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 checks the processed button, which with two pages means
        // position 1.
        if (position == 0)
            mRadioGroup.check(R.id.rb_area_pending);
        else
            mRadioGroup.check(R.id.rb_area_processed);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

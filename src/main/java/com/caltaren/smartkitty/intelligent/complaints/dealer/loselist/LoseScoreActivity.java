/*
 * Shows a project's lost-score list as two swipeable tabs, pending appeal and complaints made,
 * linked to a radio group. initComponent reads the ProjectList from the intent into a static field
 * that getProject exposes, then builds the pager and a filter popup. Radio checks move the pager
 * and page swipes check the matching radio, so tabs and pages stay in step in both directions. The
 * toolbar's right text opens the popup only on the second tab, and each popup choice passes a
 * status filter to ComplaintsMadeFragment and shows it in the toolbar.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.ComplaintsMadeFragment;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.PendingAppealFragment;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.widget.CustomBackToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 丢分列表
 */

public class LoseScoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private CustomBackToolbar mToolbar;
    private RadioGroup mRadioGroup;
    private RadioButton mPendingAppeal;
    private RadioButton mComplaintsMade;
    private TextView mTvPopudowFilterAll;
    private TextView mTvPopudowFilterProgress;
    private TextView mTvPopudowFilterSuccess;
    private TextView mTvPopudowFilterFail;
    private ViewPager mViewPager;
    private BasePagerAdapter mBasePagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PendingAppealFragment pendingAppealFragment;
    private ComplaintsMadeFragment complaintsMadeFragment;
    private PopupWindow mWindow;
    /**
     * Static, so it holds the project from the most recent initComponent across all instances of
     * this activity, and getProject reads it without an activity reference.
     */
    private static ProjectList projectList;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_lose_score);
        // Precondition: the launching intent must carry a ProjectList extra under the key
        // "projectList".
        projectList = (ProjectList) getIntent().getExtras().get("projectList");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_lose);
        mPendingAppeal = (RadioButton) findViewById(R.id.rb_pending_appeal);
        mComplaintsMade = (RadioButton) findViewById(R.id.rb_complaints_made);
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar);
        //设置右边的下方箭头
        Drawable drawableRight = getResources().getDrawable(R.drawable.bb_triangle_1);
        // setCompoundDrawables draws with the drawable's own bounds, so without this setBounds
        // call the arrow would have empty bounds.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        mToolbar.getmRightTv().setCompoundDrawables(null, null, drawableRight, null);
        mToolbar.getmRightTv().setOnClickListener(this);
        mToolbar.getmRightTv().setCompoundDrawablePadding(DisplayUtil.dp2px(this, 5));
        // Hidden at start because the pager opens on page 0, where the filter does not apply;
        // onCheckedChanged shows it again on the second tab.
        mToolbar.getmRightTv().setVisibility(View.GONE);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The first tab reads "待申诉" only when the project status is exactly "申诉申请中"; any other
        // status, including null, gives "超期未申诉".
        mPendingAppeal.setText("申诉申请中".equals(projectList.getProjectStatus()) ? "待申诉" : "超期未申诉");
        initViewPager();
        initPopup();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        pendingAppealFragment = new PendingAppealFragment();
        complaintsMadeFragment = new ComplaintsMadeFragment();
        mFragmentList.add(pendingAppealFragment);
        mFragmentList.add(complaintsMadeFragment);
        // List order fixes the page indexes: 0 is pending appeal and 1 is complaints made.
        // onCheckedChanged, onPageSelected and the getCurrentItem() == 1 checks in onClick all
        // rely on this order.
        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_lose_score_filter, null);
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        mWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mTvPopudowFilterAll = (TextView) view.findViewById(R.id.tv_popudow_filter_all);
        mTvPopudowFilterProgress = (TextView) view.findViewById(R.id.tv_popudow_filter_progress);
        mTvPopudowFilterSuccess = (TextView) view.findViewById(R.id.tv_popudow_filter_success);
        mTvPopudowFilterFail = (TextView) view.findViewById(R.id.tv_popudow_filter_fail);
        mTvPopudowFilterAll.setOnClickListener(this);
        mTvPopudowFilterProgress.setOnClickListener(this);
        mTvPopudowFilterSuccess.setOnClickListener(this);
        mTvPopudowFilterFail.setOnClickListener(this);
        mWindow.setContentView(view);
        // A background together with outside touchability lets a tap outside the popup close it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_pending_appeal:
                // Passing false skips the page animation when the user taps a tab.
                mViewPager.setCurrentItem(0, false);
                mToolbar.getmRightTv().setVisibility(View.GONE);
                break;
            case R.id.rb_complaints_made:
                mViewPager.setCurrentItem(1, false);
                mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the radio fires onCheckedChanged, which sets the pager to the page it is
        // already on, so a swipe ends with both views in step.
        if (position == 0) {
            mRadioGroup.check(R.id.rb_pending_appeal);
        } else {
            mRadioGroup.check(R.id.rb_complaints_made);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获取projectList
     */
    public static ProjectList getProject() {
        // Null until an instance of this activity has run initComponent.
        return projectList;
    }


    @Override
    protected void loadData(Bundle params) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_toolbar_right:
                // Places the drop-down to the right of the toolbar's left edge; if getWidth gives
                // 1080 px and 100 dp converts to 300 px, the popup starts 780 px in, near the
                // right-hand arrow.
                int xOffset = DisplayUtil.getWidth(this) - DisplayUtil.dp2px(this, 100);
                mWindow.showAsDropDown(mToolbar, xOffset, 0);
                break;
            case R.id.tv_popudow_filter_all:
                // Filter choices take effect only on the complaints-made page; on the other page
                // the tap does nothing and the popup stays open.
                if (mViewPager.getCurrentItem() == 1) {
                    // Null clears the filter so all records show, and the toolbar label changes to
                    // "全部" to match.
                    complaintsMadeFragment.setFilter(null);
                    mToolbar.getmRightTv().setText("全部");
                    mWindow.dismiss();
                }
                break;
            case R.id.tv_popudow_filter_progress:
                if (mViewPager.getCurrentItem() == 1) {
                    complaintsMadeFragment.setFilter("审核中");
                    mToolbar.getmRightTv().setText("审核中");
                    mWindow.dismiss();
                }
                break;
            case R.id.tv_popudow_filter_success:
                if (mViewPager.getCurrentItem() == 1) {
                    complaintsMadeFragment.setFilter("申诉通过");
                    mToolbar.getmRightTv().setText("申诉通过");
                    mWindow.dismiss();
                }
                break;
            case R.id.tv_popudow_filter_fail:
                if (mViewPager.getCurrentItem() == 1) {
                    complaintsMadeFragment.setFilter("申诉驳回");
                    mToolbar.getmRightTv().setText("申诉驳回");
                    mWindow.dismiss();
                }
                break;
        }
    }
}

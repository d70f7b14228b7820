/*
 * Hosts two report pages, single-store and area, in a pager that is driven by a radio group and by
 * the toolbar's right-hand text button. Checking a radio button moves the pager, and selecting a
 * page checks the matching radio button. Each switch clears that page's selection and asks
 * ListCase whether that report type has any reports, so that the 选择 button is shown only when some
 * exist. The button's own text is the selection state. Each click moves it through 选择, 全选 and 取消全选
 * and forwards the matching action to the page whose radio button is checked. The fragments set
 * the label back through setStoreToobar, setAreaToobar and setToobar.
 */
package com.caltaren.smartkitty.intelligent.report;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.interactors.consultant.report.usecase.ListCase;
import com.caltaren.smartkitty.data.model.consultant.report.ReportResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.report.fragment.RepotFragment;
import com.caltaren.smartkitty.intelligent.report.fragment.SingleStoreFragment;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private RadioGroup mReportGroup;
    private RadioButton mRadioButtonStore,mRadioButtonArea;
    private CustomBackToolbar mToolbar;
    //fragment集合
    private List<Fragment> mFragmentList = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    //适配器
    private BasePagerAdapter mBasePagerAdapter;
    /**
     * Direct references to the two pages let this activity call clear and the selection methods on
     * them without looking them up through the pager.
     */
    private SingleStoreFragment mSingleStoreFragment;
    private RepotFragment mRepotFragment;


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_report);
        mReportGroup = (RadioGroup) findViewById(R.id.rg_reprt);
        mRadioButtonStore = (RadioButton) findViewById(R.id.rb_single_store);
        mRadioButtonArea = (RadioButton) findViewById(R.id.rb_area);
        mReportGroup.setOnCheckedChangeListener(this);

        mToolbar = (CustomBackToolbar) findViewById(R.id.re_toobar);
        mToolbar.getmRightTv().setOnClickListener(this);
        mToolbar.getmRightTv().setText("选择");

        initViewPager();
    }

    private void initViewPager() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.report_viewpager);
        mSingleStoreFragment = new SingleStoreFragment();
        mFragmentList.add(mSingleStoreFragment);
        mRepotFragment = new RepotFragment();
        mFragmentList.add(mRepotFragment);



        // Page order follows the order of mFragmentList: index 0 is single-store and index 1 is
        // area. Both onCheckedChanged and onPageSelected rely on these indexes.
        mBasePagerAdapter = new BasePagerAdapter(this.getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        // The first page shown is single-store, so the report check that follows queries the 单店
        // type.
        mViewPager.addOnPageChangeListener(this);


        /**
         * 获取接口判断是否有报告
         */
        new ListCase("单店","","")
                .execute(new ParseSubscriber<ReportResult>() {
                    @Override
                    public void onSuccess(ReportResult reportResult) {
                        // A non-empty report list shows the 选择 button and an empty one hides it,
                        // so selection cannot start on a page that has no reports.
                        if(reportResult.getReportList().size()!=0){
                            setToobar(true);
                        }else{
                            setToobar(false);
                        }
                    }

                });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_single_store:
                // setCurrentItem with false switches without animation. When the page really
                // changes, onPageSelected also runs and clears the same fragment.
                mViewPager.setCurrentItem(0,false);
                mSingleStoreFragment.clear();
                new ListCase("单店","","")
                        .execute(new ParseSubscriber<ReportResult>() {
                            @Override
                            public void onSuccess(ReportResult reportResult) {
                                if(reportResult.getReportList().size()!=0){
                                    setToobar(true);
                                }else{
                                    setToobar(false);
                                }
                            }

                        });
                break;
            case R.id.rb_area:
                // Users whose role id is "9" or "8" only get a toast, and 单店 is checked again
                // (the pager stays on the single-store page).
                if (SmartKittyApp.getInstance().getUser_2().getRoleId().equals("9")||SmartKittyApp.getInstance().getUser_2().getRoleId().equals("8")) {
                    CustomToast.showToast(this, getString(R.string.permission_denied));
                    // Checking rb_single_store calls this method again with that id, so the
                    // single-store page is cleared and its report count is queried again.
                    mReportGroup.check(R.id.rb_single_store);
                } else {
                    mViewPager.setCurrentItem(1, false);
                    mRepotFragment.clear();

                    /**
                     * 获取区域报告数量
                     */
                    new ListCase("区域","","")
                            .execute(new ParseSubscriber<ReportResult>() {
                                @Override
                                public void onSuccess(ReportResult result) {
                                    if(result.getReportList().size()!=0){
                                        setToobar(true);
                                    }else{
                                        setToobar(false);
                                    }
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This keeps the radio group in step with the pager, and it leaves the page being entered
        // with no selection.
        if (position == 0) {
            mReportGroup.check(R.id.rb_single_store);
            //清空界面，重置所有按钮
            mSingleStoreFragment.clear();
        } else {
            mReportGroup.check(R.id.rb_area);
            //清空存储数据
            mRepotFragment.clear();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
    * ToolBar点击事件监听
    * */
    @Override
    public void onClick(View view) {
        //分别获取当前fragment
        if (mRadioButtonStore.isChecked()) {
            // Only one button in a radio group can be checked, so at most one of the two blocks
            // runs. The cases compare the current text with literals, so the cycle advances only
            // while the all_select and cancel_select resources read exactly 全选 and 取消全选.
            switch (mToolbar.getmRightTv().getText().toString()) {
                case "全选":
                    //设置全选状态
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    mSingleStoreFragment.setAllCheck();
                    break;
                case "取消全选":
                    //取消全选状态
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mSingleStoreFragment.setCanleAllCheck();
                    break;
                // 选择 puts the page into selection mode and offers 全选 as the next step.
                case "选择":
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mSingleStoreFragment.setVisibility();
                    break;
            }
        }


        // The same cycle as above, but applied to the area page.
        if (mRadioButtonArea.isChecked()) {
            switch (mToolbar.getmRightTv().getText().toString()) {
                case "全选":
                    //设置全选状态
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    mRepotFragment.setAllCheck();
                    break;
                case "取消全选":
                    //取消全选状态
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mRepotFragment.setCanleAllCheck();
                    break;
                case "选择":
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    mRepotFragment.setVisibility();
                    break;
            }
        }
    }

    /**
     * This setter and setAreaToobar write the same label, so either page can use either one after
     * its own selection changes.
     */
    public void setStoreToobar(String storeToobar) {
        mToolbar.getmRightTv().setText(storeToobar);
    }

    public void setAreaToobar(String areaToobar) {
        mToolbar.getmRightTv().setText(areaToobar);
    }

    /**
     * Showing the button always resets its text to 选择, which is the start of the selection cycle.
     * GONE also removes the button from the toolbar layout.
     */
    public void setToobar(boolean vis){
        if(vis){
            mToolbar.getmRightTv().setText("选择");
            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        }else{
            mToolbar.getmRightTv().setVisibility(View.GONE);
        }
    }

}

/*
 * Builds the home screen's bottom tabs and swaps their fragments in one container. initComponent
 * adds an optional role tab, then the video, live and me tabs, and gives each RadioButton the id
 * of its list position plus one, so showTab can map a checked id back to mFragments. Switching
 * hides the current fragment and shows or adds the chosen one, which keeps each tab's state.
 * loadData then fetches the unread-message count for the badge and the live SDK signature, and
 * logs in to the live SDK when it is not yet logged in.
 */
package com.caltaren.smartkitty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.about.AboutFragment;
import com.caltaren.smartkitty.business.consultant.ConsultantFragment;
import com.caltaren.smartkitty.business.workshop.WorkShopFragment;
import com.caltaren.smartkitty.business.trainer.core.TrainerCoreFragment;
import com.caltaren.smartkitty.data.base.BaseFragmentActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.NumberCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.GetUserSigCase;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.video.BSigResult;
import com.caltaren.smartkitty.data.model.about.message.BMessageNumberResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.business.employee.EmployeeFragment;
import com.caltaren.smartkitty.business.manager.BusinessFragment;
import com.caltaren.smartkitty.video.live.LiveVideoFragment;
import com.caltaren.smartkitty.video.store.BrandVideoFragment;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部标签（角色页、视频、直播、我的）切换的Fragment
 */
public class HomeActivity extends BaseFragmentActivity {

    private RadioGroup mTabs;
    private TextView mBadge;
    /**
     * Tab fragments in tab order; the tab with id n shows mFragments.get(n - 1).
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Fragment now visible, or null before the first tab is shown.
     */
    private Fragment mCurrent;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_home);
        mTabs = (RadioGroup) findViewById(R.id.rg_home_tabs);
        mBadge = (TextView) findViewById(R.id.tv_home_badge);
        // A role without its own page gets no work tab, so the video tab becomes the first one,
        // with id 1.
        Fragment role = roleFragment(SmartKittyApp.getInstance().getUser_2().getRoleId());
        if (role != null) {
            addTab(getString(R.string.home_tab_work), role);
        }
        addTab(getString(R.string.home_tab_video), new BrandVideoFragment());
        addTab(getString(R.string.home_tab_live), new LiveVideoFragment());
        addTab(getString(R.string.home_tab_me), new AboutFragment());
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // Checking id 1 fires the listener, which shows the first tab's fragment. The list is
        // always non-empty here, since three tabs are added unconditionally.
        if (!mFragments.isEmpty()) {
            mTabs.check(1);
        }
    }

    /**
     * 角色对应的首页：5服务顾问，6车间主任，8员工，9/10店长/区域，13培训师；其他角色没有
     */
    private Fragment roleFragment(String roleId) {
        if ("5".equals(roleId)) {
            return new ConsultantFragment();
        }
        if ("6".equals(roleId)) {
            return new WorkShopFragment();
        }
        if ("13".equals(roleId)) {
            return new TrainerCoreFragment();
        }
        if ("8".equals(roleId)) {
            return new EmployeeFragment();
        }
        if ("9".equals(roleId) || "10".equals(roleId)) {
            return new BusinessFragment();
        }
        return null;
    }

    private void addTab(String title, Fragment fragment) {
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_home_tab, mTabs, false);
        // Ids start at 1 and follow insertion order: with a role tab they run from 1 to 4, without
        // it from 1 to 3.
        tab.setId(mFragments.size() + 1);
        tab.setText(title);
        mTabs.addView(tab);
        mFragments.add(fragment);
    }

    private void showTab(int id) {
        Fragment fragment = mFragments.get(id - 1);
        if (fragment == mCurrent) {
            return;   // RadioGroup.check() reports the same tab twice
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps the previous tab's fragment and views alive for when
        // it is shown again.
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        // A fragment is added to the container the first time its tab is chosen and is only shown
        // after that.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_home_container, fragment);
        }
        transaction.commit();
        // Set right after commit, so the same-tab guard above compares against the new choice.
        mCurrent = fragment;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        getNumber();
        getSig();
    }

    //直播SDK登录用的签名，未登录时用它登录
    private void getSig() {
        new GetUserSigCase(SmartKittyApp.getInstance().getUser_2().getLoginName(), String.valueOf(ConstantMgr.SDK_APPID))
                .execute(new ParseSubscriber<BSigResult>() {
                    @Override
                    public void onSuccess(BSigResult result) {
                        // The signature is saved under KEY_SIG even when the SDK is already logged
                        // in.
                        StorageMgr.set(ConstantMgr.KEY_SIG, result.getSig());
                        // Login runs only when the SDK reports no session, and its success and
                        // error callbacks are empty, so the result is not acted on here.
                        if (!ILiveLoginManager.getInstance().isLogin()) {
                            ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUser_2().getLoginName(), result.getSig(), new ILiveCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                }
                            });
                        }
                    }
                });
    }

    //未读消息数目
    public void getNumber() {
        // The result arrives on the main thread through BaseUseCase.execute, so the badge can be
        // updated directly.
        new NumberCase(SmartKittyApp.getInstance().getUser_2().getId()).execute(new ParseSubscriber<BMessageNumberResult>() {
            @Override
            public void onSuccess(BMessageNumberResult result) {
                int count = result.getCount();
                if (count == 0) {
                    // INVISIBLE keeps the badge's layout space, so the tab bar does not shift when
                    // the count changes.
                    mBadge.setVisibility(View.INVISIBLE);
                } else {
                    mBadge.setVisibility(View.VISIBLE);
                    // Counts of 99 and above show "99+": a count of 5 shows "5", and 150 shows
                    // "99+".
                    mBadge.setText(count >= 99 ? "99+" : count + "");
                }
            }
        });
    }
}

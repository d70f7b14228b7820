/*
 * Hosts two tabs in a ViewPager, WaitFragment at index 0 and PendingCarFragment at index 1, and
 * keeps them in sync with a RadioGroup. Tapping a radio button switches pages without animation,
 * and swiping checks the matching button. Between onResume and onStop it listens for a
 * "refreshCar" broadcast, which triggers a refresh on the first tab. On each resume, a non-empty
 * "sign" value in StorageMgr reloads both tabs and is then cleared. The toolbar's right view opens
 * HistoryServiceActivity, the create button opens PreviewTableActivity, and setNumber lets callers
 * put counts in the tab labels.
 */
package com.caltaren.smartkitty.business.consultant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.pendingcar.PendingCarFragment;
import com.caltaren.smartkitty.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smartkitty.business.consultant.waitcar.WaitFragment;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultantFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,ViewPager.OnPageChangeListener {

    private View mView;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private ImageButton mImageButton;
    private List<Fragment> mFragments = new ArrayList<>();
    private BasePagerAdapter mAdapter;
    private RadioButton mWaitcar;
    private RadioButton mPendCar;
    private BWaitCarList mWaitLists;
    /**
     * Updated both by page selection and by radio checks; in the shown code it is read only in the
     * receiver's log output.
     */
    private int currentPosition;//0为待接车，1为待交车
    private RefreshReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later calls. Because of this, initViewPager, the
        // only place that appends to mFragments, runs once, and the list holds exactly the two tab
        // fragments in index order 0 and 1.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_service_advisor, container, false);
            mViewPager = (ViewPager) mView.findViewById(R.id.vp_service);
            mRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_service_advisor);
            mRadioGroup.setOnCheckedChangeListener(this);
            mImageButton = (ImageButton) mView.findViewById(R.id.ib_create_preview_table);
            mImageButton.setOnClickListener(this);
            mWaitcar = (RadioButton) mView.findViewById(R.id.rb_wait_car);
            mPendCar = (RadioButton) mView.findViewById(R.id.rb_pending_car);
            CustomBackToolbar mCustomBackToolbar = (CustomBackToolbar) mView.findViewById(R.id.toolbar_consultant_fragment);
            mCustomBackToolbar.addOnClickListener(this);
            mViewPager.addOnPageChangeListener(this);
            initViewPager();
            return mView;
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 避免在 onStop 之前重复注册
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refreshCar");
            receiver = new RefreshReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        // The casts depend on the order set in initViewPager. Clearing "sign" afterwards means the
        // reload happens once per stored value, not on every resume.
        if (!IsEmpty.string(StorageMgr.get("sign"))) {
            ((WaitFragment) mFragments.get(0)).loadData();
            ((PendingCarFragment) mFragments.get(1)).loadData();
            StorageMgr.set("sign",null);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("currentPosition"+currentPosition);
            LogUtil.d("ReceiveRefresh");
            ((WaitFragment) mFragments.get(0)).mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            // Pairs with the registration in onResume; setting the field to null lets the next
            // onResume create and register a new receiver.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initViewPager() {
        WaitFragment mWaitFragment = new WaitFragment();
        PendingCarFragment mPendingCarFragment = new PendingCarFragment();
        mFragments.add(mWaitFragment);
        mFragments.add(mPendingCarFragment);
        mAdapter = new BasePagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the tab count (2) keeps the page that is not showing attached when the
        // user switches tabs, instead of destroying its view.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);//初始化显示第一个页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which asks for the page that is
                // already current, so the round trip ends on the same page. Example: swiping to
                // page 1 checks rb_pending_car, which sets currentPosition to 1 and calls
                // setCurrentItem(1, false) again.
                currentPosition = position;
                if (position == 0) {
                    mRadioGroup.check(R.id.rb_wait_car);
                }else {
                    mRadioGroup.check(R.id.rb_pending_car);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_wait_car:
                currentPosition = 0;
                // Passing false skips the scroll animation, so a tap jumps straight to the page.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_pending_car:
                currentPosition = 1;
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    /**
     * Each label is a fixed tab title with the given count in parentheses; counts "3" and "1" give
     * titles ending in (3) and (1).
     */
    public void setNumber(String allChenliang, String readyChenliang) {
        mWaitcar.setText("待接车(" + allChenliang + ")");
        mPendCar.setText("待交车(" + readyChenliang + ")");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_create_preview_table:
                // Passes mWaitLists as it currently stands, together with the current time
                // formatted by DateUtils.createDate.
                Intent mIntent = new Intent(getActivity(), PreviewTableActivity.class);
                String currentTime = DateUtils.createDate(System.currentTimeMillis());
                mIntent.putExtra("mWaitLists",mWaitLists);
                mIntent.putExtra("currentTime",currentTime);
                mIntent.putExtra("mHandPreCheckId","");
                startActivity(mIntent);
                break;
            // The toolbar registered this fragment as its click listener in onCreateView, so
            // clicks on its right text view arrive here.
            case R.id.tv_toolbar_right:
                startActivity(new Intent(getActivity(),HistoryServiceActivity.class));
                break;
        }
    }
}

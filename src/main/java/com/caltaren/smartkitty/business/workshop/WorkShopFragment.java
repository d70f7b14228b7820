/*
 * Hosts three task lists in a ViewPager: pending assignment, already assigned, and pending work. A
 * RadioGroup of matching tabs stays in step with the pager in both directions. The view and its
 * child fragments are built once and then cached in rootView. While the fragment is visible, a
 * "refreshWork" broadcast and a 30-second repeating timer both refresh the page at
 * currentPosition, and onStop tears both down. setRadioButton and removeWork rewrite the tab
 * labels with counts supplied from outside.
 */
package com.caltaren.smartkitty.business.workshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.workshop.addedassign.AddedAssignFragment;
import com.caltaren.smartkitty.business.workshop.assign.PendingAssignFragment;
import com.caltaren.smartkitty.business.workshop.pendingwork.PendingWorkFragment;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkShopFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private BasePagerAdapter adapter;
    /**
     * The order here fixes the page index that both listeners and the casts in the receiver and
     * timer depend on: 0 pending assign, 1 added assign, 2 pending work.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private RefreshReceiver receiver;
    private View rootView;
    /**
     * Updated only by onPageSelected and read by the receiver and the timer to pick the page to
     * refresh.
     */
    private int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is reused, the cached root is returned so that initViewPager does not run
        // again and add duplicate fragments to mFragmentList.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_workshop, container, false);
            mViewPager = (ViewPager) view.findViewById(R.id.viewpager_workshop_fragment);
            mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_workshop_fragment);
            mRadioGroup.setOnCheckedChangeListener(this);
            initViewPager();
            rootView = view;
            return rootView;
        } else {
            return rootView;
        }
    }

    /**
     * mRadioGroup is only set in onCreateView, so this must be called after the view exists. Each
     * count is formatted into its own label resource.
     */
    public void setRadioButton(String pendingAssignCount, String addedAssignCount, String pendingWorkCount) {
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_assign)).setText(String.format(getString(R.string.pending_assign), pendingAssignCount));
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_added_assign)).setText(String.format(getString(R.string.pending_assign_added), addedAssignCount));
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).setText(String.format(getString(R.string.pending_work), pendingWorkCount));
    }

    /**
     * Reads the count from the digits of the label text: "待完工(12)" is rewritten as "待完工(11)".
     * A label without a count is left as it is.
     */
    public void removeWork() {
        // Non-digit characters are stripped, so for "待完工(12)" the digits are "12".
        String digits = ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).getText().toString().replaceAll("\\D", "");
        if (digits.isEmpty()) return;
        int count = Integer.parseInt(digits);
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).setText(String.format(getString(R.string.pending_work), String.valueOf(count - 1)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps repeated onResume calls from registering a second receiver; onStop
        // clears the field so it is registered again next time.
        if (receiver == null) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("refreshWork");
            receiver = new RefreshReceiver();
            getActivity().registerReceiver(receiver, mIntentFilter);
        }
        // Removing any pending run before posting keeps a single timer chain alive, with the first
        // tick 30000 ms from now.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30000);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        PendingAssignFragment pendingAssignFragment = new PendingAssignFragment();
        AddedAssignFragment addedAssignFragment = new AddedAssignFragment();
        PendingWorkFragment pendingWorkFragment = new PendingWorkFragment();
        mFragmentList.add(pendingAssignFragment);
        mFragmentList.add(addedAssignFragment);
        mFragmentList.add(pendingWorkFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Swiping moves the checked tab, which calls onCheckedChanged. RadioGroup.check returns
        // early for an id that is already checked, so the two listeners do not loop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_pending_assign);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_added_assign);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rb_pending_work);
                        break;
                    default:
                        break;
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
            case R.id.rb_pending_assign:
                // Passing false jumps straight to the page without a scroll animation when a tab
                // is tapped.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_added_assign:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_pending_work:
                mViewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;

        }
        // A null token removes every pending callback on this handler, including the timer, so no
        // refresh runs until onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only pages 0 and 1 refresh on the broadcast; the pending work page is left
            // unchanged.
            switch (currentPosition) {
                case 0:
                    ((PendingAssignFragment) mFragmentList.get(currentPosition)).refresh();
                    break;
                case 1:
                    ((AddedAssignFragment) mFragmentList.get(currentPosition)).refresh();
                    break;
                case 2:
                    break;
                default:
                    break;
            }

        }
    }

    // 倒计时
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // The next run is posted before the refresh, so the 30-second cycle continues even
                // when refreshTime throws and the exception is caught below.
                handler.postDelayed(this, 30000);
                switch (currentPosition) {
                    case 0:
                        ((PendingAssignFragment) mFragmentList.get(currentPosition)).refreshTime();
                        break;
                    case 1:
                        ((AddedAssignFragment) mFragmentList.get(currentPosition)).refreshTime();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}

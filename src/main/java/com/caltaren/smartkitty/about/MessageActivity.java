/*
 * A message centre that shows warning, event and system fragments in a ViewPager with a RadioGroup
 * of tabs above it. The two stay in sync in both directions: selecting a page checks the matching
 * radio button, and checking a button moves the pager. Both switch statements depend on the
 * fragment order warn=0, event=1, system=2. setUnread and setUnreadEvent let callers show unread
 * counts on the warning and event tab labels.
 */
package com.caltaren.smartkitty.about;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.EventFragment;
import com.caltaren.smartkitty.about.fragment.SystemFragment;
import com.caltaren.smartkitty.about.fragment.WarnFragment;
import com.caltaren.smartkitty.data.base.BaseActivity;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {
    /**
     * The list order sets the page indices that both switch statements map to radio button ids.
     */
    ArrayList<Fragment> mFragments;
    private RadioGroup mRadioGroup;
    private ViewPager mMessageVp;
    private RadioButton warnRb;
    private RadioButton systemRb;
    private RadioButton eventRb;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_message);
        mRadioGroup = (RadioGroup) findViewById(R.id.message_radio);
        mMessageVp = (ViewPager) findViewById(R.id.message_vp);

        warnRb = (RadioButton) findViewById(R.id.warn_rb);
        systemRb = (RadioButton) findViewById(R.id.system_rb);
        eventRb = (RadioButton) findViewById(R.id.event_rb);


        // The fragments must be in the list before initControoler attaches the adapter, because
        // the adapter reads its count and items from this list.
        mFragments = new ArrayList<>();
        WarnFragment mWarnFragment = new WarnFragment();
        EventFragment mEventFragment = new EventFragment();
        SystemFragment mSystemFragment = new SystemFragment();

        mFragments.add(mWarnFragment);
        mFragments.add(mEventFragment);
        mFragments.add(mSystemFragment);

        initControoler();
        // A page swipe checks a button, and the checked button then calls setCurrentItem with the
        // page that is already showing.
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroupListener());

    }


    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    private void initControoler() {
        MessageCenterAdapter mMessageCenterAdapter = new MessageCenterAdapter(getSupportFragmentManager());
        mMessageVp.setAdapter(mMessageCenterAdapter);
        // Only onPageSelected reacts; scroll offsets and scroll states are ignored.
        mMessageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.warn_rb);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.event_rb);

                        break;
                    case 2:
                        mRadioGroup.check(R.id.system_rb);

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

    /**
     * A count of 3 gives "警告(3)", and zero or any negative count gives the plain label.
     */
    public void setUnread(int unread) {
        if (unread > 0) {
            warnRb.setText("警告" + "(" + unread + ")");
        } else {
            warnRb.setText("警告");
        }
    }

    /**
     * Works the same way as setUnread for the event tab, so 5 gives "事件(5)".
     */
    public void setUnreadEvent(int unread) {
        if (unread > 0) {
            eventRb.setText("事件" + "(" + unread + ")");
        } else {
            eventRb.setText("事件");
        }
    }


    /**
     * Returns the prebuilt fragment instances by position, so its page count is always the size of
     * mFragments.
     */
    class MessageCenterAdapter extends FragmentPagerAdapter {

        public MessageCenterAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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


    /**
     * Maps each checked radio id to its page index, the reverse of onPageSelected.
     */
    private class MyRadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.warn_rb:
                    mMessageVp.setCurrentItem(0);

                    break;
                case R.id.event_rb:
                    mMessageVp.setCurrentItem(1);

                    break;
                case R.id.system_rb:
                    mMessageVp.setCurrentItem(2);

                    break;
                default:
                    break;
            }
        }
    }
}

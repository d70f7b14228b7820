/*
 * Hosts a two-page account screen: a form for opening an account and a list of accounts already
 * opened, switched by a radio group above a pager. The "flags" intent extra is stored here and
 * read back through getFlags by the form fragment when it builds its view. Checking a radio button
 * moves the pager, and selecting a page checks the matching button, so the two stay in step.
 */
package com.caltaren.smartkitty.intelligent.account;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.intelligent.account.accountfragment.AccountFragment;
import com.caltaren.smartkitty.intelligent.account.accountfragment.AlreadyOpenAccountFragment;
import com.caltaren.smartkitty.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AccountManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private BasePagerAdapter adapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private RadioGroup mRadioGroup;
    private RadioButton mOpenAccount;
    private RadioButton mAlreadyOpenAccount;
    private NoScrollViewPager mViewPager;
    /**
     * Holds the "flags" intent extra. The value "1" greys out and disables the already-opened tab
     * here, and it switches the form fragment into its fixed-store mode.
     */
    private String flags = "0";

    @Override
    protected void initComponent() {
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when a
        // form field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_account_management);
        flags = getIntent().getStringExtra("flags");

        mViewPager = findViewById(R.id.vp_account);
        mRadioGroup = findViewById(R.id.rg_account);
        mOpenAccount = findViewById(R.id.rb_open_account);
        mAlreadyOpenAccount = findViewById(R.id.rb_already_open_account);
        mRadioGroup.setOnCheckedChangeListener(this);

        if(flags.equals("1")){
            mAlreadyOpenAccount.setTextColor(getResources().getColor(R.color.deep_gary));
            mAlreadyOpenAccount.setClickable(false);
        }

        initViewPager();
    }

    @Override
    protected void loadData(Bundle data) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Maps the checked button to page 0 or 1 with no scroll animation; any other id is
        // ignored.
        switch (i) {
            case R.id.rb_open_account:
                mViewPager.setCurrentItem(0, false);
                break;

            case R.id.rb_already_open_account:
                mViewPager.setCurrentItem(1, false);
                break;

            default:
                break;
        }
    }

    private void initViewPager() {
        mFragmentList.add(new AccountFragment());
        mFragmentList.add(new AlreadyOpenAccountFragment());
        // The order of the list sets each page's index: 0 is the open-account form and 1 is the
        // account list, which matches both switch statements.
        adapter = new BasePagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With a limit of 2, both pages stay attached, so switching tabs never destroys and
        // rebuilds either fragment's view.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Selecting a page checks the matching button, and that check calls
        // onCheckedChanged, which sets the same page again.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_open_account);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_already_open_account);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public String getFlags() {
        return flags;
    }
}

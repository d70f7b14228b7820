/*
 * A read-only profile screen that fills the name, mobile and email fields from the user saved
 * under the "LoginUser" key. Tapping the change-password row opens RevisepassActivity, and the
 * confirm text closes the screen without saving anything.
 */
package com.caltaren.smartkitty.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.login.BUserInfo;

/**
 * 个人资料
 */

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameEt;
    private TextView mailEt;
    private TextView phoneRt;
    private LinearLayout mRevisePass;
    private TextView mSureBt;
    private BUserInfo mUserInfoBean;


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_personal_data);
        nameEt = (TextView) findViewById(R.id.name_et);
        mailEt = (TextView) findViewById(R.id.mail_et);
        phoneRt = (TextView) findViewById(R.id.phone_rt);
        mRevisePass = (LinearLayout) findViewById(R.id.revise_pass);
        mSureBt = (TextView) findViewById(R.id.person_tv);

        // Reads the same "LoginUser" key that RevisepassActivity writes after a password change.
        // If it returns null, the fields keep their layout defaults.
        mUserInfoBean = StorageMgr.get("LoginUser", BUserInfo.class);
        // Listeners are set before the null check, so navigation works even when no user is
        // stored.
        setonClick();
        if (mUserInfoBean != null) {
            nameEt.setText(mUserInfoBean.getNickname());
            phoneRt.setText(mUserInfoBean.getMobile());
            mailEt.setText(mUserInfoBean.getEmail());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    public void setonClick() {
        mRevisePass.setOnClickListener(this);
        mSureBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.revise_pass:
                startActivity(new Intent(this, RevisepassActivity.class));

                break;
            case R.id.person_tv:
                finish();
                break;
            default:
                break;
        }

    }

}

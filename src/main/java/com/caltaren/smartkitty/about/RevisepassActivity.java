/*
 * A change-password screen that takes the user id and current password from the app's user object
 * when the screen is created. RevisePassWord checks the inputs on the device, then sends MD5
 * hashes of the old and new passwords with the id through RevisePassWordCase. On success it
 * updates the user object and saves it under "LoginUser", the key PersonalDataActivity reads.
 */
package com.caltaren.smartkitty.about;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.RevisePassWordCase;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.login.BUserInfo;
import com.caltaren.smartkitty.data.network.subscriber.PureSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;

/**
 * 修改密码页面
 */

public class RevisepassActivity extends BaseActivity implements View.OnClickListener {

    private EditText mOriginalpassEt;
    private EditText mWriteNewpassEt;
    private EditText mNewPassEt;
    /**
     * Both the id and mLoginPass are read once in initComponent, so a change made elsewhere while
     * this screen is open is not seen.
     */
    private int userID;
    private TextView mReviseSureBt;
    private String mLoginPass;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_revisepass);

        mOriginalpassEt = (EditText) findViewById(R.id.original_pass_et);
        mWriteNewpassEt = (EditText) findViewById(R.id.write_newpass_et);
        mNewPassEt = (EditText) findViewById(R.id.new_pass_et);
        mReviseSureBt = (TextView) findViewById(R.id.revise_pass_tv);


        // Disables the long-press selection and paste menu on all three password fields, as the
        // reset screen does.
        mWriteNewpassEt.setLongClickable(false);
        mNewPassEt.setLongClickable(false);
        mOriginalpassEt.setLongClickable(false);

        mWriteNewpassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mNewPassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mOriginalpassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // mLoginPass holds the password exactly as stored on the user object; the typed old
        // password is compared with it as entered, without hashing.
        userID = SmartKittyApp.getInstance().getUser_2().getId();
        mLoginPass = SmartKittyApp.getInstance().getUser_2().getPassWord();
        setOnClick();

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    public void setOnClick() {
        mReviseSureBt.setOnClickListener(this);
    }

    //修改密码
    public void RevisePassWord() {
        String mWritePass = mWriteNewpassEt.getText().toString();
        String mOriginalPass = mOriginalpassEt.getText().toString();
        // Declared final because the success callback writes this value back to the stored user.
        final String mTextpass = mNewPassEt.getText().toString();

        // The checks run in order and stop at the first failure with a single toast. Only
        // mTextpass is tested for emptiness, but the equality check that follows then rules out an
        // empty confirmation entry too.
        if (IsEmpty.string(mOriginalPass)) {
            CustomToast.showToast(this, "请输入旧密码");
            return;
        } else if (!mOriginalPass.equals(mLoginPass)) {
            CustomToast.showToast(this, getString(R.string.old_password_error));
            return;
        } else if (IsEmpty.string(mTextpass)) {
            CustomToast.showToast(this, getString(R.string.new_pass_null));
            return;
        } else if (!mTextpass.equals(mWritePass)) {
            CustomToast.showToast(this, getString(R.string.password_not_same));
            return;
        }


        // The arguments go in the order old hash, new hash, user id.
        new RevisePassWordCase(StringUtil.getMD5String(mOriginalPass), StringUtil.getMD5String(mTextpass)
                , userID).execute(new PureSubscriber() {

            @Override
            public void onFailure(Throwable e) {
                // On failure the screen stays open with its inputs, so the user can try again.
                CustomToast.showToast(RevisepassActivity.this, getString(R.string.modify_password_failed));

            }

            @Override
            public void onSuccess(Object endResult) {
                // 之后的修改以新密码校验旧密码
                BUserInfo user = SmartKittyApp.getInstance().getUser_2();
                // Stores the plain new password, not its hash, because the old-password check
                // compares plain text. Saving under "LoginUser" keeps the stored copy in step.
                user.setPassWord(mTextpass);
                StorageMgr.set("LoginUser", user);
                CustomToast.showToast(RevisepassActivity.this, getString(R.string.modify_password_success));

                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.revise_pass_tv:
                RevisePassWord();
                break;

            default:
                break;
        }
    }
}

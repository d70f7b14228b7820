/*
 * A password-reset screen that works in two steps. getCode checks the phone number and account
 * name, then requests a verification code, and its success callback stores the returned code and
 * user id in mCode and mUserId and starts a 60-second countdown. The submit button compares the
 * typed code with mCode on the device and sends the MD5 of the new password with the parsed user
 * id through ForgetPass. A successful code request must therefore come before submit, and a new
 * request overwrites the stored code and id.
 */
package com.caltaren.smartkitty.about;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.interactors.about.usecase.ForgetPass;
import com.caltaren.smartkitty.data.interactors.about.usecase.PhoneCodeCase;
import com.caltaren.smartkitty.data.model.about.BCodeResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smartkitty.widget.CustomToast;

/**
 * 忘记密码修改页面
 */

public class ForgetPassActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mGetCodeBt;
    private EditText mPhoneEt;
    private EditText mPutcodeEt;
    private EditText mNewPass;
    /**
     * Holds the trimmed phone number from the last getCode call; it is reset to "" when the format
     * check fails.
     */
    private String mPhoneNumber;
    /**
     * Code returned by the last successful request; it stays null until then, so submit is
     * rejected before any code arrives.
     */
    private String mCode;
    /**
     * Drives the label and clickability of the request button; it is started only from the code
     * request's success callback.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private TextView mSubmit;
    private String mNewPassWord;
    private String mGetCode;
    private EditText mUserName;
    /**
     * User id as a string from the same response as mCode; submit parses it with Integer.valueOf.
     */
    private String mUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView adds the content, so this call
        // stays ahead of it.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //手机系统版本“沉浸式”
        compat();
        setContentView(R.layout.activity_forget_pass);
        mGetCodeBt = (Button) findViewById(R.id.getcode_bt);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mPutcodeEt = (EditText) findViewById(R.id.putcode_et);
        mNewPass = (EditText) findViewById(R.id.new_pass);
        mSubmit = (TextView) findViewById(R.id.forget_bt);
        mUserName = (EditText) findViewById(R.id.username_et);

        // With long-click turned off, long presses on these fields do not open the text selection
        // and paste menu.
        mPhoneEt.setLongClickable(false);
        mPutcodeEt.setLongClickable(false);
        mNewPass.setLongClickable(false);
        mUserName.setLongClickable(false);

        // Stops the keyboard from swapping the form for a full-screen extract editor while typing.
        mPhoneEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mPutcodeEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mNewPass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mUserName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        //验证码倒计时
        mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
        // Listeners are attached only after every findViewById above, since setOnclick
        // dereferences the button fields.
        setOnclick();
    }

    /**
     * 沉浸式
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        // On Lollipop and later the status bar is coloured directly; on KitKat a tint view from
        // SystemBarTintManager paints it, and below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; every other window flag keeps its
        // value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The attributes object is a copy held by the caller, so the change takes effect only once
        // it is written back here.
        win.setAttributes(winParams);
    }


    public void setOnclick() {
        mGetCodeBt.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode_bt:
                getCode();
                break;
            case R.id.forget_bt:
                mNewPassWord = mNewPass.getText().toString();
                //验证码错误判断
                if (mCode != null && mCode.equals(mPutcodeEt.getText().toString())) {
                    //判断新密码是否为空
                    if (!IsEmpty.string(mNewPassWord)) {
                        //修改密码
                        new ForgetPass(Integer.valueOf(mUserId), StringUtil.getMD5String(mNewPassWord)).execute(new ParseSubscriber<Object>() {
                            @Override
                            public void onFailure(Throwable e) {
                                CustomToast.showToast(ForgetPassActivity.this, getString(R.string.modify_password_failed));
                            }

                            @Override
                            public void onSuccess(Object s) {
                                //密码修改成功并关闭页面
                                CustomToast.showToast(ForgetPassActivity.this, getString(R.string.modify_password_success));
                                finish();
                            }
                        });
                    } else {
                        CustomToast.showToast(ForgetPassActivity.this, getString(R.string.new_pass_null));
                    }

                } else {
                    CustomToast.showToast(ForgetPassActivity.this, getString(R.string.code_phone_error));
                }
                break;

        }
    }

    public void getCode() {
        mPhoneNumber = mPhoneEt.getText().toString().trim();
        //手机号码验证
        if (!StringUtil.isMobile(mPhoneNumber)) {
            CustomToast.showToast(this, "手机号不正确");
            mPhoneNumber = "";
            return;
        } else if (IsEmpty.string(mUserName.getText().toString())) {
            CustomToast.showToast(this, "账号不能为空");
            return;
        }

        new PhoneCodeCase(mPhoneNumber, mUserName.getText().toString()).execute(new ParseSubscriber<BCodeResult>() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(ForgetPassActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BCodeResult endResult) {
                CustomToast.showToast(ForgetPassActivity.this, "请求成功");
                mCode = endResult.getVerCode();
                mUserId = endResult.getUserId();
                // The countdown starts only after a successful request, so a failed request leaves
                // the button clickable for another try.
                mMyCountDownTimer.start();

            }
        });

    }


    /**
     * Turns the request button into a 60-second cooldown display, and onFinish makes it clickable
     * again.
     */
    private class MyCountDownTimer extends CountDownTimer {


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时结束
        @Override
        public void onFinish() {
            mGetCodeBt.setText("重新获取");
            mGetCodeBt.setTextSize(12);
            mGetCodeBt.setClickable(true);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            //防止计时过程中重复点击
            mGetCodeBt.setClickable(false);
            mGetCodeBt.setTextSize(12);
            // Integer division truncates the seconds, so 45,800 ms left shows "重新获取(45s)".
            mGetCodeBt.setText("重新获取(" + millisUntilFinished / 1000 + "s)");

        }

    }

}

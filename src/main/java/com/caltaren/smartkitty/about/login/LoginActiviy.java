/*
 * Runs the login screen. It restores remembered accounts saved in StorageMgr under
 * "history_user_info" and pre-fills the fields. A dropdown popup backed by LoginAdapter lets the
 * user pick or delete a saved account. On login it runs LoginCase with an MD5 of the password,
 * then LoginInfoCase for the store list, registers the push device under a role tag and opens
 * HomeActivity. The activity and the adapter share one historyUserInfo list, so edits made here
 * reach the popup after notifyDataSetChanged.
 */
package com.caltaren.smartkitty.about.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.ForgetPassActivity;
import com.caltaren.smartkitty.data.base.BaseNoCheckActivity;
import com.caltaren.smartkitty.data.interactors.common.usecase.RegisterDeviceCase;
import com.caltaren.smartkitty.data.interactors.login.usecase.LoginCase;
import com.caltaren.smartkitty.data.interactors.login.usecase.LoginInfoCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.login.BLoginInfoResult;
import com.caltaren.smartkitty.data.model.login.BLoginResult;
import com.caltaren.smartkitty.data.model.login.BUserInfo;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.RomUtils;
import com.caltaren.smartkitty.utils.StatusBarUtil;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smartkitty.widget.CustomToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginActiviy extends BaseNoCheckActivity implements View.OnClickListener,ItemClickListener {

    private EditText mLoginName;   //用户名
    private EditText mLoginPassword;  //密码

    private CheckBox mPassRemember;  //记住密码
    private Button logBt;     //登陆
    private TextView forgetpassTv;   //忘记密码
    private LinearLayout dropIm;
    private PopupWindow mPopWindow;
    private View line;
    private LoginAdapter mLoginAdapter;
    /**
     * Saved accounts, most recent first: index 0 is the last successful login. The same instance
     * is handed to LoginAdapter.
     */
    private ArrayList<BRememberPsd> historyUserInfo;
    private BUserInfo mUserInfoBean;
    private SweetAlertDialog mDialog;
    private ImageView mImageView;
    /**
     * Real screen width in pixels. It is measured in initComponent before initPopwindow uses it to
     * size the popup.
     */
    private int width;

    private RecyclerView recyclerView;

    /**
     * Loads the saved accounts, falling back to an empty list so later loops and the adapter never
     * see null. It pre-fills the fields from entry 0 and ticks "remember" only when that entry
     * kept a password.
     */
    public void input() {
        historyUserInfo = StorageMgr.get("history_user_info", new TypeToken<List<BRememberPsd>>() {}.getType());
        if(historyUserInfo==null){
            historyUserInfo = new ArrayList<>();
        }

        if(historyUserInfo.size()!=0) {
            mLoginName.setText(historyUserInfo.get(0).getLoginName());
            mPassRemember.setChecked(!IsEmpty.string(historyUserInfo.get(0).getPassWord()));
            mLoginPassword.setText(historyUserInfo.get(0).getPassWord());
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_login_activiy);
        mLoginName = (EditText) findViewById(R.id.log_name);
        line = findViewById(R.id.view_popup_line);
        mLoginPassword = (EditText) findViewById(R.id.log_password);
        mPassRemember = (CheckBox) findViewById(R.id.pass_cb);
        logBt = (Button) findViewById(R.id.log_bt);
        forgetpassTv = (TextView) findViewById(R.id.forgetpass_tv);
        dropIm = (LinearLayout)findViewById(R.id.drop_im);
        mImageView = (ImageView)findViewById(R.id.iv_login);
        // input must run before setOnclick and initPopwindow: the text watcher and the adapter
        // both read historyUserInfo. Because the watcher is added after input fills the name, that
        // pre-fill does not trigger searchUser.
        requestPermission();
        input();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        setOnclick();
        initPopwindow();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

    }

    @Override
    @TargetApi(21)
    public void compat(){
        // From Lollipop the status bar colour is set directly; on KitKat the translucent flag is
        // cleared and SystemBarTintManager draws the colour instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.light_gray));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            setTranslucentStatus(false);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.light_gray);//通知栏所需颜色
        }

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit, keeping the other window flags.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    public void setOnclick(){
        mPassRemember.setOnClickListener(this);
        logBt.setOnClickListener(this);
        forgetpassTv.setOnClickListener(this);
        dropIm.setOnClickListener(this);
        mLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the name re-runs the saved-password lookup.
                searchUser(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each non-matching entry clears the password before the loop moves on, and a match sets that
     * entry's password and stops. With [a, b] and typed "b", i=0 clears the field and i=1 fills in
     * b's password. No match leaves it empty; an empty list leaves it untouched.
     */
    private void searchUser(String s) {
        for(int i=0;i<historyUserInfo.size();i++){
            if(historyUserInfo.get(i).getLoginName().equals(s)){
                mLoginPassword.setText(historyUserInfo.get(i).getPassWord());
                break;
            }
            mLoginPassword.setText(null);
        }
    }

    /**
     * 登录操作
     */
    public void login() {
        final String username = mLoginName.getText().toString();
        final String password = mLoginPassword.getText().toString();

        if (IsEmpty.string(username) || IsEmpty.string(password)) {
            CustomToast.showToast(this,getString(R.string.user_pass_null));
            return;
        }

        // The progress dialog is created once and reused on later attempts.
        if (mDialog == null) {
            mDialog = DialogUtil.getProgressDialog(this, getString(R.string.login_in));
        }

        mDialog.show();

        // The server receives only the MD5 hash of the typed password.
        LoginCase loginCase = new LoginCase(username, StringUtil.getMD5String(password));
        loginCase.execute(new ParseSubscriber<BLoginResult>() {

            @Override
            public void onSuccess(BLoginResult data) {

                // Drops every saved entry with this name so it can be re-added at the front
                // without duplicates; [b, a, c] after logging in as a becomes [a, b, c].
                for (Iterator<BRememberPsd> iterator = historyUserInfo.iterator(); iterator.hasNext();) {
                    BRememberPsd userInfo = iterator.next();
                    if (userInfo.getLoginName().equals(username)) {
                        iterator.remove();
                    }
                }

                // With "remember" unchecked the password is stored as null, which input and
                // OnItemClick read as nothing remembered.
                BRememberPsd userInfo = new BRememberPsd(username, mPassRemember.isChecked() ? password : null);

                historyUserInfo.add(0,userInfo);
                mUserInfoBean = data.getUserInfo();
                // The user bean gets the typed name and password, then is set on the app and
                // persisted as "LoginUser" alongside the updated history.
                mUserInfoBean.setLoginName(username);
                mUserInfoBean.setPassWord(password);
                SmartKittyApp.getInstance().setUser(mUserInfoBean);
                StorageMgr.set("LoginUser", mUserInfoBean);
                StorageMgr.set("history_user_info",historyUserInfo);

                // The second request needs the user id returned by the first, so it runs only
                // inside this success callback.
                LoginInfoCase loginCase = new LoginInfoCase(data.getUserInfo().getId());
                loginCase.execute(new ParseSubscriber<BLoginInfoResult>() {

                    @Override
                    public void onSuccess(BLoginInfoResult data) {
                        SmartKittyApp.getInstance().setStoreList(data.getsList());
                        StorageMgr.set("store", data.getsList());
                        String roleTag = null;

                        // Role "5" yields "<first store id>_SA" and role "6" yields "_SD"; for
                        // store id 12 and role 5 the tag is "12_SA". Any other role leaves roleTag
                        // null, and no device registration is made.
                        switch (SmartKittyApp.getInstance().getUser_2().getRoleId()){
                            case "5":
                                roleTag = SmartKittyApp.getInstance().getStoreList().get(0).getId()+"_SA";
                                break;

                            case "6":
                                roleTag = SmartKittyApp.getInstance().getStoreList().get(0).getId()+"_SD";
                                break;
                        }

                        if(!IsEmpty.string(roleTag)){
                            // Registration is not awaited: its result is ignored and navigation
                            // continues at once.
                            RegisterDeviceCase registerDeviceCase = new RegisterDeviceCase(JPushInterface.getRegistrationID(getApplicationContext()), SmartKittyApp.getInstance().getUser_2().getId()+"",roleTag,null);
                            registerDeviceCase.execute(new ParseSubscriber<Object>() {
                                @Override
                                public void onSuccess(Object data) {

                                }
                            });
                        }
                        // The dialog is dismissed before this activity finishes, so it does not
                        // outlive its window.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Intent intent = new Intent(LoginActiviy.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure here leaves the user on this screen, with only the base
                        // subscriber's handling beyond closing the dialog.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        super.onFailure(e);
                    }
                });
            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A failure of the first request shows the exception message to the user.
                CustomToast.showToast(LoginActiviy.this,e.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drop_im:
                // The popup is rebuilt on each open so its rows and height match the current
                // history list.
                initPopwindow();
                mPopWindow.showAsDropDown(line,0,0);

                // The arrow image flips while the popup is open; the dismiss listener in
                // initPopwindow restores it.
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_triangle_2));
                break;
            case R.id.log_bt:
                login();
                break;

            case R.id.forgetpass_tv:
                Intent it = new Intent(this, ForgetPassActivity.class);
                startActivity(it);
                break;

            default:
                break;
        }
    }

    public void initPopwindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_recycle_view, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.popurecycle_view);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoginAdapter = new LoginAdapter(historyUserInfo);
        mLoginAdapter.setItemClickListener(this);
        //设置Adapter
        recyclerView.setAdapter(mLoginAdapter);

        mPopWindow = new PopupWindow(contentView);

        float scale = getResources().getDisplayMetrics().density;

        // Shows at most four rows. At density 2 with six saved accounts the height is 40*4*2+0.5,
        // so 320 px; with none it is 0. The width is the screen width minus about 100 dp.
        int size = historyUserInfo.size()<4?historyUserInfo.size():4;

        mPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPopWindow.setHeight((int)(40*size*scale+0.5f));
        mPopWindow.setWidth((int)(width-(100*scale+0.5f)));
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_triangle_1));

            }
        });
    }

    @Override
    public void OnItemClick(View v,int position) {
        switch (v.getId()){
            case R.id.zhanghao:
                // Setting the name fires searchUser first; the next line then sets the password
                // again from this entry.
                mLoginName.setText(historyUserInfo.get(position).getLoginName());
                mLoginPassword.setText(historyUserInfo.get(position).getPassWord());
                mPassRemember.setChecked(!IsEmpty.string(historyUserInfo.get(position).getPassWord()));
                mPopWindow.dismiss();
                break;
            case R.id.clear:
                // Fields are cleared only when the deleted account is the one currently typed.
                if(mLoginName.getText().toString().equals(historyUserInfo.get(position).getLoginName())) {
                    mLoginName.setText(null);
                    mLoginPassword.setText(null);
                }
                // The removal is persisted right away; because the adapter holds this same list,
                // notifyDataSetChanged is enough to refresh it.
                historyUserInfo.remove(position);
                StorageMgr.set("history_user_info", historyUserInfo);
                mLoginAdapter.notifyDataSetChanged();
                mPopWindow.dismiss();
                break;
        }
    }

    @TargetApi(23)
    private void requestPermission(){
        if(!IsEmpty.string(RomUtils.isMIUI())) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Results are only passed to the superclass; a denied permission changes nothing here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing if the activity is destroyed mid-login.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

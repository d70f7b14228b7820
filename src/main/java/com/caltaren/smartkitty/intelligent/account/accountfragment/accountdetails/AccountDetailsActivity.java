/*
 * Loads one account's details for the id passed in the starting intent, fills the name, mobile,
 * masked password, store and role views, and lets the user edit and save them. loadData fills the
 * "loaded" fields, user input fills the parallel fields ending in 1, and doInspect compares the
 * two sets to detect that nothing changed. Saving runs doInspect, then doCheck validation, then
 * accountEdit, which closes the screen on success. The store choice comes back from
 * StoreSelectActivity through onActivityResult.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment.accountdetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.account.usecase.AccountDetailsCase;
import com.caltaren.smartkitty.data.interactors.account.usecase.AccountEditorCase;
import com.caltaren.smartkitty.data.model.account.accountdetails.BAccountDetailsResult;
import com.caltaren.smartkitty.data.model.account.accountdetails.BStoreList;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑账号页
 */
public class AccountDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private EditText mName;
    private EditText mMobile;
    private EditText mPwd;
    private RadioGroup mRadioGroup;
    private Button mButton;
    private LinearLayout mLinearLayout;
    private TextView mTextView;
    /**
     * roleId, mobile, nickName and pwd hold the values as loaded. The fields ending in 1 hold what
     * is on screen at save time, and doInspect compares each pair.
     */
    private String roleId;
    private String mobile;
    private String nickName;
    private String pwd;
    private String roleId1;
    private String mobile1;
    private String nickName1;
    private String pwd1;
    private String id;
    private ToggleButton mToggleButton;
    /**
     * Stores returned by the store picker; replaced on every result whose resultCode is 1.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private List<BStoreList> mBStoreList;
    /**
     * mStore holds the comma-joined store names as loaded; mStore1 holds the names currently
     * shown.
     */
    private String mStore = "";
    private String mStore1 = "";
    /**
     * Comma-joined ids of the stores chosen in the picker. It stays null until a selection returns
     * and is passed as is to AccountEditorCase.
     */
    private String mId;
    /**
     * Status value sent with the edit. onOff overwrites it from the loaded sysType, and each
     * toggle click swaps it.
     */
    private String mType = "1";
    /**
     * Stored password from the server, sent back unchanged when the masked field is left
     * untouched.
     */
    private String mPassword;
    /**
     * Set to 1 on the first toggle click, so doInspect treats the status as changed even if later
     * clicks restore the original value.
     */
    private int flags = 0;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_account_details);
        // The "id" extra names the account to load and is also sent to AccountEditorCase when
        // saving.
        id = getIntent().getStringExtra("id");
        mName = (EditText) findViewById(R.id.et_account_details_name);
        mMobile = (EditText) findViewById(R.id.et_account_details_mobile);
        mPwd = (EditText) findViewById(R.id.et_account_details_pwd);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_account_details_place);
        mRadioGroup.setOnCheckedChangeListener(this);
        mButton = (Button) findViewById(R.id.btn_account_details_yes);
        mButton.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.rb_account_details_delete);
        mLinearLayout.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_account_details_store);
        mTextView.setOnClickListener(this);
        mToggleButton = (ToggleButton) findViewById(R.id.account_on_off);
        mToggleButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Runs asynchronously, so the views stay empty and the loaded fields stay null until
        // onSuccess fires.
        new AccountDetailsCase(id).execute(new ParseSubscriber<BAccountDetailsResult>() {
            @Override
            public void onSuccess(BAccountDetailsResult bAccountDetailsResult) {
                roleId = String.valueOf(bAccountDetailsResult.getRoleId());
                mobile = bAccountDetailsResult.getMobile();
                nickName = bAccountDetailsResult.getNickname();
                // The field shows a fixed placeholder instead of the real password. doInspect
                // recognises it and resends mPassword rather than hashing the placeholder.
                pwd = "0000000000";
                mPassword = bAccountDetailsResult.getPassword();
                mBStoreList = bAccountDetailsResult.getStoreList();
                if (!IsEmpty.list(mBStoreList)) {
                    for (int i = 0; i < mBStoreList.size(); i++) {
                        // Joins the names with commas and no trailing comma: stores "A" and "B"
                        // give "A,B". This matches the format onActivityResult produces, so
                        // doInspect can compare the two.
                        mStore = mStore + mBStoreList.get(i).getStoreName();
                        if (i != mBStoreList.size() - 1) {
                            mStore = mStore + ",";
                        }
                    }
                }
                mName.setText(nickName);
                mMobile.setText(mobile);
                mPwd.setText(pwd);
                mTextView.setText(mStore);
                onOff(bAccountDetailsResult);
                // Checking a radio button fires onCheckedChanged, which sets roleId1 to the loaded
                // role, so an untouched role compares equal in doInspect.
                accountCheck();
            }
        });
    }

    /**
     * 已有状态开关
     */
    private void onOff(BAccountDetailsResult bAccountDetailsResult) {
        mType = bAccountDetailsResult.getSysType();
        // "1" and "2" show as on and anything else as off. setChecked does not fire onClick, so
        // flags stays 0.
        if (bAccountDetailsResult.getSysType().equals("2") || bAccountDetailsResult.getSysType().equals("1")) {
            mToggleButton.setChecked(true);
        } else {
            mToggleButton.setChecked(false);
        }
    }

    /**
     * 已有角色
     */
    private void accountCheck() {
        // An unlisted roleId checks no button and leaves roleId1 null, and then doInspect always
        // treats the form as changed.
        switch (roleId) {
            case "5":
                mRadioGroup.check(R.id.rb_account_details_sa);
                break;
            case "6":
                mRadioGroup.check(R.id.rb_account_details_shop);
                break;
            case "8":
                mRadioGroup.check(R.id.rb_account_details_staff);
                break;
            case "9":
                mRadioGroup.check(R.id.rb_account_details_manager);
                break;
            case "10":
                mRadioGroup.check(R.id.rb_account_details_director);
                break;
            case "12":
                mRadioGroup.check(R.id.rb_account_details_js);
                break;
            case "13":
                mRadioGroup.check(R.id.rb_account_details_training);
                break;
            case "15":
                mRadioGroup.check(R.id.rb_account_details_sell);
                break;
            default:
                break;

        }
    }

    //编辑
    private void accountEdit() {
        // Sends the edited values. On success it shows a toast and closes the screen; on failure
        // it runs the base failure handling and keeps the screen open.
        new AccountEditorCase(roleId1, mobile1, nickName1, pwd1, id, mId,mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(AccountDetailsActivity.this, "账号修改成功！");
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(AccountDetailsActivity.this, "账号修改失败！");
            }
        });
    }

    /**
     * 单选按钮设置 角色
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each radio button back to the same role value accountCheck uses, so loading and
        // saving without touching the group keeps the role.
        switch (checkedId) {
            case R.id.rb_account_details_sa:
                roleId1 = "5";
                break;
            case R.id.rb_account_details_shop:
                roleId1 = "6";
                break;
            case R.id.rb_account_details_staff:
                roleId1 = "8";
                break;
            case R.id.rb_account_details_manager:
                roleId1 = "9";
                break;
            case R.id.rb_account_details_director:
                roleId1 = "10";
                break;
            case R.id.rb_account_details_js:
                roleId1 = "12";
                break;
            case R.id.rb_account_details_training:
                roleId1 = "13";
                break;
            case R.id.rb_account_details_sell:
                roleId1 = "15";
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account_details_yes:
                doInspect();
                break;
            case R.id.tv_account_details_store:
                Intent intent1 = new Intent(this, StoreSelectActivity.class);
                // Request code 1 is passed here, but onActivityResult looks only at resultCode.
                intent1.putExtra("maxChoice", "0");
                intent1.putExtra("mFlags", "mFlags");
                startActivityForResult(intent1, 1);
                break;
            case R.id.rb_account_details_delete:
                // Clearing the field drops the placeholder, so a new password must be typed or
                // doCheck rejects the empty field.
                mPwd.setText("");
                break;
            case R.id.account_on_off:
                flags = 1;
                // Each click swaps a status with its partner: "1" with "-2", and "2" with "0". For
                // example, a loaded "2" shows as on, and one click makes it "0". Unknown values
                // stay as they are.
                switch (mType) {
                    case "-2":
                        mType = "1";
                        break;
                    case "1":
                        mType = "-2";
                        break;
                    case "2":
                        mType = "0";
                        break;
                    case "0":
                        mType = "2";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /*
      判断编辑信息
     */
    private void doInspect() {
        nickName1 = String.valueOf(mName.getText());
        mobile1 = String.valueOf(mMobile.getText());
        // If the placeholder is unchanged, the stored password is resent. Any other text is
        // MD5-hashed through StringUtil.
        if (String.valueOf(mPwd.getText()).equals(pwd)) {
            pwd1 = mPassword;
        } else {
            pwd1 = StringUtil.getMD5String(mPwd.getText().toString());
        }
        mStore1 = String.valueOf(mTextView.getText());
        // The form counts as unchanged only when every field equals its loaded value and the
        // toggle was never clicked; otherwise validation proceeds.
        if (roleId1 != null && roleId1.equals(roleId) && mobile1.equals(mobile) && nickName1.equals(nickName) && mPwd.getText().toString().equals("0000000000") && mStore1.equals(mStore) && flags == 0) {
            CustomToast.showToast(AccountDetailsActivity.this, "您未进行修改！");
        } else {
            doCheck();
        }
    }

    private void doCheck() {
        // Checks run in order and stop at the first failure with a toast. accountEdit is called
        // only when all of them pass.
        if (IsEmpty.string(nickName1)) {
            CustomToast.showToast(AccountDetailsActivity.this, "姓名不能为空！");
        } else if (!StringUtil.isUsername(nickName1)) {
            CustomToast.showToast(AccountDetailsActivity.this, "姓名格式输入不正确！");
        } else if (IsEmpty.string(mobile1)) {
            CustomToast.showToast(AccountDetailsActivity.this, "手机号不能为空！");
        } else if (!StringUtil.isMobile(mobile1)) {
            CustomToast.showToast(AccountDetailsActivity.this, "手机号格式输入不正确！");
        } else if (IsEmpty.string(mPwd.getText().toString())) {
            CustomToast.showToast(AccountDetailsActivity.this, "密码不能为空！");
        } else if (!StringUtil.isPassword(mPwd.getText().toString())) {
            CustomToast.showToast(AccountDetailsActivity.this, "密码格式输入不正确！");
        } else if (IsEmpty.string(mTextView.getText().toString())) {
            CustomToast.showToast(AccountDetailsActivity.this, "门店不能为空！");
        } else {
            accountEdit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, and only resultCode 1 updates the selection.
        switch (resultCode) {
            case 1:
                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore1 = "";
                // Appends a comma after every entry and then strips the last one: stores "A" (id
                // 3) and "B" (id 7) give "A,B" and "3,7". An empty selection leaves both strings
                // empty, which clears the label, so doCheck reports a missing store.
                for (int i = 0; i < checked.size(); i++) {
                    mStore1 = mStore1 + checked.get(i).getsName();
                    mId = mId + checked.get(i).getId();
                    mStore1 = mStore1 + ",";
                    mId = mId + ",";
                }
                if (mId.endsWith(",")) {
                    mId = mId.substring(0, mId.length() - 1);
                }
                if (mStore1.endsWith(",")) {
                    mStore1 = mStore1.substring(0, mStore1.length() - 1);
                }
                mTextView.setText(mStore1);
                break;
            default:
                break;
        }
    }
}

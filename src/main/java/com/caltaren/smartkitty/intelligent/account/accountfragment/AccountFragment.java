/*
 * Collects a new account's name, mobile, password, store and role, checks them in a fixed order,
 * and submits them to the account-open use case. The role radio groups set mRoleId and the flag
 * marker, and the store picker returns through onActivityResult, which fills mStore and mId.
 * onClick then validates everything and calls loadData. The host's flags value, read in
 * onCreateView, selects a mode with a hidden password, a second role group and the app's first
 * store fixed as the store.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.base.LazyFragment;
import com.caltaren.smartkitty.data.interactors.account.usecase.AccpuntOpenCase;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.account.AccountManagementActivity;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;

/**
 * 主页-账号管理-开通账号
 *
 * @see RadioGroup.OnCheckedChangeListener
 * @see View.OnClickListener
 */
public class AccountFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Set to 1 once a role is chosen and to 0 otherwise; onClick refuses to submit while it is 0.
     */
    private int flag = 0;
    private EditText mName;
    private EditText mMobile;
    private EditText mPwd;
    private RadioGroup mRadioGroup;
    private RadioGroup mRadioGroup1;
    private Button mButton;
    private TextView mTextView;
    private String mRoleId;
    private String mStore;
    /**
     * Holds the comma-joined ids of the selected stores, which are sent as the store argument of
     * the request.
     */
    private String mId;
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private String mType ="1";
    private String flags = "0";
    private String mStrName;
    private String mStrMobile;
    private String mStrPwd;

    private RadioButton mBtnShop;
    private View mV_shop;
    private RadioButton mBtnSa;
    private View mV_Sa;
    private RadioButton mBtnJs;
    private View mV_Js;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Requires the host to be AccountManagementActivity. The flags must be read before
        // initView, because initView branches on them.
        flags = ((AccountManagementActivity) getActivity()).getFlags();
        initView(view);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // clearCheck (after an account was opened) reports the button it unchecks, then -1: no role
        if (checkedId == -1 || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
            flag = 0;
            return;
        }
        // Reached only for a button that is actually checked. An id not listed below still sets
        // flag to 1 but leaves the previous mRoleId in place.
        flag = 1;
        switch (checkedId) {
            case R.id.rb_account_shop:
                mRoleId = "6";
                break;

            case R.id.rb_account_sa:
                mRoleId = "5";
                break;

            case R.id.rb_account_js:
                mRoleId = "12";
                break;

            case R.id.rb_account_director:
                mRoleId = "10";
                break;

            case R.id.rb_account_manager:
                mRoleId = "9";
                break;

            case R.id.rb_account_staff:
                mRoleId = "8";
                break;

            case R.id.rb_account_training:
                mRoleId = "13";
                break;
            case R.id.rb_account_sell:
                mRoleId = "15";
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        mStrName = String.valueOf(mName.getText());
        mStrMobile = String.valueOf(mMobile.getText());
        mStrPwd = String.valueOf(mPwd.getText());
        // In flags "1" mode the password field is hidden, so a fixed non-empty password replaces
        // whatever the field holds.
        if(flags.equals("1")){
            mStrPwd = "a123456";
        }

        // The generic prompt appears only when every input is untouched. Otherwise the checks
        // below report the first missing or malformed field, in the order name, mobile, password,
        // store, role.
        if (IsEmpty.string(mStrName) && IsEmpty.string(mStrMobile)
                && IsEmpty.string(mStrPwd) && mStore == null && flag == 0) {
            CustomToast.showToast(getActivity(), "您未进行输入，请填写相关信息！");
            return;
        }
        if (IsEmpty.string(mStrName)) {
            CustomToast.showToast(getActivity(), "姓名不能为空！");
            return;
        }

        if (!StringUtil.isUsername(mStrName)) {
            CustomToast.showToast(getActivity(), "姓名格式输入不正确！");
            return;
        }

        if (IsEmpty.string(mStrMobile)) {
            CustomToast.showToast(getActivity(), "手机号不能为空！");
            return;
        }

        if (!StringUtil.isMobile(mStrMobile)) {
            CustomToast.showToast(getActivity(), "手机号格式输入不正确！");
            return;
        }

        if (IsEmpty.string(mStrPwd)) {
            CustomToast.showToast(getActivity(), "密码不能为空！");
            return;
        }

        if (!StringUtil.isPassword(mStrPwd)) {
            CustomToast.showToast(getActivity(), "密码格式输入不正确！");
            return;
        }

        // Checks the displayed store text rather than mStore. This lets the fixed store set by
        // initView in flags "1" mode pass, even though mStore stays null there.
        if (IsEmpty.string(mTextView.getText().toString())) {
            CustomToast.showToast(getActivity(), "门店不能为空！");
            return;
        }

        if (flag == 0) {
            CustomToast.showToast(getActivity(), "请选择职位！");
            return;
        }

        loadData();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means the picker succeeded; any other code keeps the previous selection.
        // The stores are read from StoreSelectActivity's static accessor, not from the returned
        // intent.
        if (resultCode == 1) {
            checked = StoreSelectActivity.getStores();
            mId = "";
            mStore = "";
            // Each name and id is followed by a comma, and the last comma is trimmed. For example,
            // stores A (id 3) and B (id 7) give "A,B" and "3,7". An empty selection leaves both as
            // "", which blanks the displayed store and fails the store check.
            for (int i = 0; i < checked.size(); i++) {
                mStore += checked.get(i).getsName();
                mId += checked.get(i).getId();
                mStore += ",";
                mId += ",";
            }
            if (mId.endsWith(",")) {
                mId = mId.substring(0, mId.length() - 1);
            }
            if (mStore.endsWith(",")) {
                mStore = mStore.substring(0, mStore.length() - 1);
            }

            mTextView.setText(mStore);
        }
    }

    private void loadData() {
        // The progress dialog is shown before the request and is later switched to success or
        // error by DialogUtil; its confirm button resets the form.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(), "创建中！");
        dialog.show();
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                mName.setText(null);
                mMobile.setText(null);
                mPwd.setText(null);
                // The store is kept in flags "1" mode because it is fixed and cannot be picked
                // again. Only the main role group is cleared, and that drops flag back to 0
                // through onCheckedChanged.
                if (flags.equals("0")) {
                    mTextView.setText(null);
                }
                mRadioGroup.clearCheck();
            }
        });

        // Role id "12" is sent with type "-2"; every other role is sent with type "1".
        if(mRoleId.equals("12")){
            mType = "-2";
        } else {
            mType = "1";
        }

        // The password is sent as its MD5 string, never as the typed text.
        new AccpuntOpenCase(mStrName, mRoleId, mStrMobile, StringUtil.getMD5String(mStrPwd), mId,mType)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        DialogUtil.showSuccess(dialog, "账号开通成功！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        DialogUtil.showError(dialog, e.getMessage());
                    }
                });
    }

    private void initView(View view) {
        mName = view.findViewById(R.id.et_account_name);
        mName.setHintTextColor(getResources().getColor(R.color.gary));
        mMobile = view.findViewById(R.id.et_account_mobile);
        mMobile.setHintTextColor(getResources().getColor(R.color.gary));
        mPwd = view.findViewById(R.id.et_account_pwd);
        mPwd.setHintTextColor(getResources().getColor(R.color.gary));
        mRadioGroup = view.findViewById(R.id.rg_account_place);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup1 = view.findViewById(R.id.rg_account_place1);
        // The second group, shown only in flags "1" mode, sets flag on any change, and only
        // rb_account_js1 assigns a role id.
        mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                flag = 1;
                switch(i){
                    case R.id.rb_account_js1:
                        mRoleId = "12";
                        break;

                    default:
                        break;

                }
            }
        });
        mButton = view.findViewById(R.id.btn_account_yes);
        mButton.setOnClickListener(this);
        mTextView = view.findViewById(R.id.tv_account_store);

        mBtnShop = view.findViewById(R.id.rb_account_shop);
        mV_shop = view.findViewById(R.id.v_shop);
        mBtnSa = view.findViewById(R.id.rb_account_sa);
        mV_Sa = view.findViewById(R.id.v_sa);
        mBtnJs = view.findViewById(R.id.rb_account_js);
        mV_Js = view.findViewById(R.id.v_js);

        // 判断是否为测试角色标志
        if (SmartKittyApp.getInstance().getUser_2().getIsTestRole()
                .equals("0")) {
            mBtnShop.setVisibility(View.VISIBLE);
            mV_shop.setVisibility(View.VISIBLE);
            mBtnSa.setVisibility(View.VISIBLE);
            mV_Sa.setVisibility(View.VISIBLE);
            mBtnJs.setVisibility(View.VISIBLE);
            mV_Js.setVisibility(View.VISIBLE);
        }

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StoreSelectActivity.class);
                // Opens the picker with request code 1 and a single-choice limit; onActivityResult
                // handles its answer.
                intent.putExtra("maxChoice", "1");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 1);
            }
        });
        // In flags "1" mode the store is fixed to the first entry of the app's store list and mId
        // to that entry's id, so no picker result is needed before submitting.
        if(flags.equals("1")){
            mPwd.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            mRadioGroup1.setVisibility(View.VISIBLE);
            mTextView.setClickable(false);
            mTextView.setText(SmartKittyApp.getInstance().getStoreList().get(0).getsName());
            mId = String.valueOf(SmartKittyApp.getInstance().getStoreList().get(0).getId());
        }
    }

}

/*
 * Collects the inputs for a new guard plan (stores, devices, a time range and a receiver) by
 * opening picker activities and reading what they return, then submits them through
 * GuardCreateCase. Each picker result becomes display text plus comma-joined id strings kept in
 * fields. Choosing stores clears the chosen devices and receiver, because the device and receiver
 * pickers are given the store ids. The submit button checks every required string and shows a
 * progress dialog, and the dialog's confirm button closes the screen only after a successful
 * request.
 */
package com.caltaren.smartkitty.intelligent.guard.guardcreate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardCreateCase;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview.GuardDutyTimeActivity;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;

public class GuardCreateActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener {

    private RelativeLayout mSetoreSelect, mPTSelect, mPoliceSendee, mVisitingShopTime;
    private TextView mStoreName, mPatrolArea, mPeople, mTime;
    private Button mButton;
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    /**
     * mStore holds comma-joined store names and mId the matching ids; the device and receiver
     * buttons test mStore for null to require a store first. mAreas holds the chosen devices as
     * storeId-deviceId-channelNo entries joined by commas.
     */
    private String mStore, mId, mAreas;
    private ArrayList<BDevice> check = new ArrayList<>();
    private String startTime, endTime, receiverId, executorName;
    private BLevelList mBLevelList;
    /**
     * Outcome of the last submit, 0 after success and 1 after failure, read when the result dialog
     * is confirmed.
     */
    private int mInt;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_create);
        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);
        mSetoreSelect.setOnClickListener(this);
        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);
        mPTSelect.setOnClickListener(this);
        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);
        mVisitingShopTime.setOnClickListener(this);
        mPoliceSendee = (RelativeLayout) findViewById(R.id.rl_police_send);
        mPoliceSendee.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.guard_yes);
        mButton.setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.tv_guardcreate_time);
        mStoreName = (TextView) findViewById(R.id.tv_guardcreate_store);
        mPatrolArea = (TextView) findViewById(R.id.tv_guardcreate_area);
        mPeople = (TextView) findViewById(R.id.tv_guardcreate_people);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_store_select:
                intent = new Intent(GuardCreateActivity.this, StoreSelectActivity.class);
                // The chosen stores are not read from the result intent; they come from
                // StoreSelectActivity.getStores() when a result with code 1 arrives.
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_pt_select:
                // mStore becomes non-null at the first result with code 1, even one with no stores
                // chosen, and that is what enables this picker.
                if (mStore != null) {
                    intent = new Intent(GuardCreateActivity.this, DeviceSelectActivity.class);
                    intent.putExtra("storeId", mId);
                    startActivityForResult(intent, 2);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;
            case R.id.rl_visiting_shop_time:
                intent = new Intent(GuardCreateActivity.this, GuardDutyTimeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_police_send:
                if (mStore != null) {
                    intent = new Intent(GuardCreateActivity.this, EmployeeSelectActivity.class);
                    intent.putExtra("source", "plan");
                    intent.putExtra("storeId", mId);
                    startActivityForResult(intent, 1);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;
            case R.id.guard_yes:
                // The non-short-circuit | evaluates every check, and any single empty field shows
                // the incomplete-data toast instead of submitting.
                if (IsEmpty.string(mId) | IsEmpty.string(startTime) | IsEmpty.string(endTime) | IsEmpty.string(receiverId) | IsEmpty.string(mAreas)) {
                    CustomToast.showToast(this, "数据填写不完整！");
                } else {
                    loadCreate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the picker, not on the request code, so each picker
        // is told apart by the code it returns: 1 for stores, 2 for devices, 3 for times and 4 for
        // the receiver.
        switch (resultCode) {
            case 1:
                mPatrolArea.setText("");
                mAreas = "";
                mPeople.setText("");
                // Devices and receiver are cleared because both pickers were given the previous
                // store ids.
                receiverId = "";
                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore = "";
                // Each name and id gets a trailing comma, and the last comma is cut off below; for
                // ids 3 and 7, mId grows to "3,7," and becomes "3,7". With no stores, both strings
                // stay empty.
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
                mStoreName.setText(mStore);
                break;
            case 2:
                mAreas = "";
                check = (ArrayList<BDevice>) data.getExtras().get("device");
                String area = "";
                for (int i = 0; i < check.size(); i++) {
                    // storeId-deviceId-channelNo
                    String areaId = check.get(i).getStoreId() + "-" + check.get(i).getDeviceId() + "-" + check.get(i).getChannelNo();
                    // For two channels 1 and 2 of device 12 in store 3, mAreas ends as
                    // "3-12-1,3-12-2" after trimming, while the shown text joins the device names
                    // the same way.
                    mAreas += areaId;
                    mAreas += ",";
                    area += check.get(i).getdName();
                    area += ",";

                }
                if (mAreas.endsWith(",")) {
                    mAreas = mAreas.substring(0, mAreas.length() - 1);
                }
                if (area.endsWith(",")) {
                    area = area.substring(0, area.length() - 1);
                }

                mPatrolArea.setText(area);
                break;
            case 3:
                // The two times are kept as text exactly as returned and sent unchanged to
                // GuardCreateCase; the label joins them with 至.
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mTime.setText(startTime + "至" + endTime);
                break;
            case 4:
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorName = mBLevelList.getNickName();
                // receiverId, the picked person's id as text, is what the submit check and the
                // request use; executorName is only displayed.
                receiverId = String.valueOf(mBLevelList.getId());
                mPeople.setText(executorName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    private void loadCreate() {
        // This dialog is later passed to DialogUtil.showSuccess or showError with the outcome, and
        // its confirm button calls this activity's onClick(SweetAlertDialog).
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        // Sends the joined store ids, the current user's id from getUser_2, the time range, the
        // receiver id and the area list, in that order.
        new GuardCreateCase(mId, userId, startTime, endTime, receiverId, mAreas)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object hashMap, Response response) {
                        super.onSuccess(hashMap, response);
                        mInt = 0;
                        DialogUtil.showSuccess(dialog, response.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure with an empty message is reported as a connection timeout; any
                        // other failure shows the text saying the plan already exists instead of
                        // the throwable's message.
                        String msg = IsEmpty.string(throwable.getMessage()) ? "连接超时" : "该计划已存在！";
                        mInt = 1;
                        DialogUtil.showError(dialog, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // Leaves the screen only when the last request succeeded, so after an error the user can
        // change fields and submit again.
        if (mInt == 0) {
            finish();
        }
    }
}

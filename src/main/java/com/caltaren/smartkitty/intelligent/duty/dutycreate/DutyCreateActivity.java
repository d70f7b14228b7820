/*
 * Collects the inputs for a new duty by launching picker activities and reading what they return:
 * stores, patrol devices, a start and end time, and one receiving employee. The form is then
 * submitted through DutyCreateCase. onClick starts the pickers and the submit, onActivityResult
 * turns each picker's result into the comma-joined strings the request needs, and loadCreate sends
 * them behind a progress dialog. Choosing stores resets the devices and the receiver, and the
 * device and employee pickers only open after a store result has arrived. Confirming the dialog
 * closes the screen only when the last request succeeded.
 */
package com.caltaren.smartkitty.intelligent.duty.dutycreate;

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
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyCreateCase;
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

public class DutyCreateActivity extends BaseActivity implements View.OnClickListener,
        SweetAlertDialog.OnSweetClickListener {
    /**
     * These constants are compared with the result code a picker returns, not with the request
     * code; the employee picker's result is matched by the literal 4.
     */
    private static final int CODE_RESULT_MULTI_STORE_SELECT = 1;
    private static final int CODE_RESULT_DEVICE_SELECT = 2;
    private static final int CODE_RESULT_TIME = 3;
    private RelativeLayout mSetoreSelect,mPTSelect,mVisitingShopTime,mPoliceSendee;
    private Button mButton;
    private TextView mTime,mStoreName,mPatrolArea,mPeople;
    private BLevelList mBLevelList;
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private ArrayList<BDevice> check = new ArrayList<>();
    /**
     * mId holds comma-joined store ids and mStore the matching names. mAreas holds comma-joined
     * storeId-deviceId-channelNo triples, and receiverId holds the chosen employee's id.
     */
    private String mId,startTime,endTime,receiverId,mStore,mAreas;
    /**
     * Set to 0 after a successful create and 1 after a failure. It starts at 0 and decides whether
     * confirming the dialog finishes the activity.
     */
    private int mInt;
    private String executorName;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duty_create);
        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);
        mSetoreSelect.setOnClickListener(this);
        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);
        mPTSelect.setOnClickListener(this);
        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);
        mVisitingShopTime.setOnClickListener(this);
        mPoliceSendee = (RelativeLayout) findViewById(R.id.rl_police_send);
        mPoliceSendee.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.duty_yes);
        mButton.setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.tv_duty_create_time);
        mStoreName = (TextView) findViewById(R.id.tv_duty_create_store);
        mPatrolArea = (TextView) findViewById(R.id.tv_duty_create_area);
        mPeople = (TextView) findViewById(R.id.tv_duty_create_people);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_pt_select:
                // mStore stays null until the first store result. An empty selection sets it to
                // "", which passes this check while mId is empty.
                if (mStore!=null){
                    Intent deviceSelect = new Intent(this, DeviceSelectActivity.class);
                    deviceSelect.putExtra("storeId",mId);
                    startActivityForResult(deviceSelect,CODE_RESULT_DEVICE_SELECT);
                }else {
                    CustomToast.showToast(this,"请先选择门店！");
                }
                break;
            case R.id.rl_store_select:
                Intent storeSelect = new Intent(this, StoreSelectActivity.class);
                storeSelect.putExtra("maxChoice","0");
                storeSelect.putExtra("mFlags","mFlags");
                startActivityForResult(storeSelect, CODE_RESULT_MULTI_STORE_SELECT);
                break;
            case R.id.rl_visiting_shop_time:
                Intent intent = new Intent(this, GuardDutyTimeActivity.class);
                startActivityForResult(intent,CODE_RESULT_TIME);
                break;
            case R.id.duty_yes:
                // The non-short-circuit | evaluates every check; any null or empty field blocks
                // the submit with a toast.
                if (IsEmpty.string(mId)|IsEmpty.string(startTime)|IsEmpty.string(endTime)
                        |IsEmpty.string(receiverId)|IsEmpty.string(mAreas)){
                    CustomToast.showToast(this,"数据填写不完整！");
                }else {
                    loadCreate();
                }
                break;
            case R.id.rl_police_send:
                if (mStore!=null){
                    Intent intent2 = new Intent(this,EmployeeSelectActivity.class);
                    intent2.putExtra("source","plan");
                    intent2.putExtra("storeId",mId);
                    // This picker is started with the store request code. Results are routed by
                    // result code, though, so its answer is handled by case 4 only if it finishes
                    // with 4.
                    startActivityForResult(intent2,CODE_RESULT_MULTI_STORE_SELECT);
                }else {
                    CustomToast.showToast(this,"请先选择门店！");
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker must finish with its own code for its data to be read. RESULT_OK (-1) and
        // RESULT_CANCELED (0) match no case and leave the form unchanged.
        switch (resultCode){
            case CODE_RESULT_TIME:
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mTime.setText(startTime+"至"+endTime);
                break;
            case CODE_RESULT_MULTI_STORE_SELECT:
                // New stores invalidate the earlier device areas and receiver, so both are cleared
                // and must be chosen again.
                mPatrolArea.setText("");
                mAreas = "";
                mPeople.setText("");
                receiverId="";
                 checked = StoreSelectActivity.getStores();
                 mId="";
                 mStore = "";
                // Example: stores (id 5, name A) and (id 8, name B) give mId "5,8" and mStore
                // "A,B" once the trailing commas are cut. An empty selection leaves both as "".
                for (int i = 0;i<checked.size();i++){
                    mStore+=checked.get(i).getsName();
                    mId += checked.get(i).getId();
                    mStore += ",";
                    mId += ",";
                }
                if (mId.endsWith(",")) mId = mId.substring(0,mId.length()-1);
                if (mStore.endsWith(",")) mStore = mStore.substring(0,mStore.length()-1);
                mStoreName.setText(mStore);
                break;
            case CODE_RESULT_DEVICE_SELECT:
                mAreas = "";
                check = (ArrayList<BDevice>) data.getExtras().get("device");
                String a = "";
                // Example: device 12, channel 1 in store 5, and device 13, channel 2 in store 5,
                // give mAreas "5-12-1,5-13-2". The device names only go to the screen.
                for (int i = 0;i<check.size();i++){
                    String d  = check.get(i).getStoreId()+"-"+ check.get(i).getDeviceId()+"-"+check.get(i).getChannelNo();
                    mAreas += d;
                    mAreas += ",";
                    a += check.get(i).getdName();
                    a += ",";
                }
                if (mAreas.endsWith(",")) mAreas = mAreas.substring(0,mAreas.length()-1);
                if (a.endsWith(",")) a = a.substring(0,a.length()-1);
                mPatrolArea.setText(a);

                break;
            case 4:
                // The employee picker's result: its id becomes receiverId, which the submit check
                // requires, and its nickname is shown.
                mBLevelList = (BLevelList)data.getExtras().get("people");
                executorName = mBLevelList.getNickName();
                receiverId = String.valueOf(mBLevelList.getId());
                mPeople.setText(executorName);
                break;
        }
    }

    private void loadCreate() {
        // The progress dialog is reused to show the outcome. This activity is its confirm
        // listener, so onClick(SweetAlertDialog) runs when the user confirms the success or error
        // message.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();

        // The current user's id is sent along with the form fields.
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        new DutyCreateCase(mId,userId,startTime,endTime,receiverId,mAreas).execute(new ParseSubscriber() {
            // The one-argument callback is left empty; the two-argument one below records the
            // outcome and shows the server's message.
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onSuccess(Object data, Response response) {
                super.onSuccess(data, response);
                mInt = 0;
                DialogUtil.showSuccess(dialog,response.getMessage());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mInt = 1;
                // An exception with a null or empty message is shown with a fixed timeout text
                // instead.
                String message = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                DialogUtil.showError(dialog, message);
            }
        });
    }
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // After a failure, the dialog just closes, so the user can change the form and submit
        // again.
        if (mInt == 0) {
            finish();
        }
    }
}

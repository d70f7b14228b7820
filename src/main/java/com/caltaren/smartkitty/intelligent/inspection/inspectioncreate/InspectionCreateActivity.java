/*
 * Collects a new marketing inspection plan: the user picks stores, then areas (devices) in those
 * stores, then visiting times, each on a separate screen opened for a result, and types a plan
 * name. onActivityResult turns each returned list into a comma-joined string in mId, mStore,
 * mAreas or time, and the create button sends these with the current user's id through
 * InspectionCreateCase. The progress dialog then shows success or error, and its confirm button
 * closes the screen only after success, as recorded in mInt.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionCreateCase;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;

/**
 *
 * 创建营销体检计划
 */

public class InspectionCreateActivity extends BaseActivity implements View.OnClickListener,
        SweetAlertDialog.OnSweetClickListener {
    /**
     * mStore holds comma-joined store names for display, mId the matching comma-joined store ids
     * sent to the server, mAreas the comma-joined device keys; all stay null until their screen
     * returns.
     */
    private String mStore,mId,mAreas;
    private String time,planName;
    private RelativeLayout mSetoreSelect,mPTSelect,mVisitingShopTime;
    private ArrayList<BBelongStore> checked =new ArrayList<>();//从门店界面传入过来的值
    private ArrayList<BDevice> check =new ArrayList<>();//返回的区域
    private ArrayList<String> times =new ArrayList<>();//返回的时间
    private TextView mStoreName,mPatrolArea;
    private Button mButton;
    private EditText mEditText;
    private TextView mInspectionTime;
    /**
     * Set to 0 after a successful create and 1 after a failure; read by the dialog confirm
     * handler.
     */
    private int mInt;//控制操作成功之后关闭页面



    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_create);

        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);//门店选择
        mSetoreSelect.setOnClickListener(this);
        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);//区域选择
        mPTSelect.setOnClickListener(this);
        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);//进店时间
        mVisitingShopTime.setOnClickListener(this);
        mInspectionTime = (TextView) findViewById(R.id.tv_inspection_time);
        mEditText = (EditText) findViewById(R.id.et_inspection_create);
        mButton = (Button) findViewById(R.id.inspection_yes);
        mButton.setOnClickListener(this);



        mStoreName = (TextView) findViewById(R.id.tv_inspection_result_storename);
        mPatrolArea = (TextView) findViewById(R.id.tv_inspection_areas);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rl_store_select://门店选择
                Intent intent = new Intent(this, StoreSelectActivity.class);
                intent.putExtra("maxChoice","0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent,1);//带返回值跳转
                break;
            case R.id.rl_pt_select://区域选择
                // Areas can only be chosen once a store result has come back, since the device
                // screen is given the selected store ids from mId.
                if(mStore!=null){
                    Intent regionselect = new Intent(InspectionCreateActivity.this,DeviceSelectActivity.class);
                    regionselect.putExtra("storeId",mId);
                    startActivityForResult(regionselect,2);
                }else{
                    CustomToast.showToast(this,"请先选择门店！");
                }


                break;
            case R.id.rl_visiting_shop_time://进店时间
                Intent inspectiontime = new Intent(InspectionCreateActivity.this,InspectionTimeActivity.class);
                startActivityForResult(inspectiontime,3);//带返回值跳转
                break;
            case R.id.inspection_yes://创建
                planName = String.valueOf(mEditText.getText());
                // The non-short-circuit | means all four fields are tested; an empty plan name or
                // any selection not yet returned blocks the request.
                if(IsEmpty.string(planName)|IsEmpty.string(mId)|IsEmpty.string(mAreas)|IsEmpty.string(time) ){
                    CustomToast.showToast(this,"数据填写不完整！");
                }else{
                    loadCreate();
                }

                break;

        }
    }
    private void loadCreate() {
        time.replaceAll("\\s*","");

        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();
        int user_id=SmartKittyApp.getInstance().getUser_2().getId();
        String id = String.valueOf(user_id);//用户id
        // The request runs asynchronously; the dialog shown above is the one the callbacks turn
        // into a success or error state.
        new InspectionCreateCase(planName,mId,mAreas,time,id).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onSuccess(Object o, Response response) {
                super.onSuccess(o, response);
                mInt = 0;
                DialogUtil.showSuccess(dialog, "添加计划成功！");
            }

            @Override
            public void onFailure(Throwable e) {
                String errorMessage;
                // A failure whose message is empty gets the fixed fallback text instead.
                if (IsEmpty.string(e.getMessage()))
                    errorMessage = "连接超时";
                else errorMessage = e.getMessage();
                mInt = 1;
                DialogUtil.showError(dialog,errorMessage);
            }
        });

    }

    //接收选择页面返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code the child screen set, not on the request code; the time
        // screen sets 3, and returns 0 when nothing was picked, which matches no case and leaves
        // the previous values.
        switch (resultCode){
            case 1://门店选择
                // A new store choice clears the area selection, because areas are device keys tied
                // to the old stores.
                mPatrolArea.setText("");
                mAreas = "";
                // Stores are read from a static getter on StoreSelectActivity rather than from the
                // returned Intent.
                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore = "";
                for(int i = 0;i < checked.size();i++){
                    String a = checked.get(i).getsName();
                    mStore = mStore+a;
                    int b = checked.get(i).getId();
                    mId = mId+b;
                    mStore = mStore +",";
                    mId = mId +",";
                }
                // The loop appends a comma after every item, so the last one is stripped; e.g.
                // stores named A with id 3 and B with id 7 give mStore "A,B" and mId "3,7". With
                // no stores both stay empty.
                if(mId.endsWith(",")){
                    mId = mId.substring(0,mId.length()-1);
                }
                if(mStore.endsWith(",")){
                    mStore = mStore.substring(0,mStore.length()-1);
                }
                mStoreName.setText(mStore);
                break;



            case 2://区域选择
                mAreas = "";
                check = (ArrayList<BDevice>) data.getExtras().get("device");
                String reagion = "";
                for(int i = 0;i < check.size();i++){
                    // Each area key is storeId-deviceId-channelNo, so store 3, device 12, channel
                    // 1 becomes "3-12-1"; the keys go to mAreas while device names go to the
                    // label.
                    String reagionOne = check.get(i).getStoreId()+"-"+
                            check.get(i).getDeviceId()+"-"+check.get(i).getChannelNo();
                    mAreas = mAreas+reagionOne;
                    mAreas = mAreas +",";
                    String area = check.get(i).getdName();
                    reagion = reagion+area;
                    reagion = reagion+",";
                }
                if(mAreas.endsWith(",")){
                    mAreas = mAreas.substring(0,mAreas.length()-1);
                }
                if(reagion.endsWith(",")){
                    reagion = reagion.substring(0,reagion.length()-1);
                }
                mPatrolArea.setText(reagion);
                break;
            case 3://时间选择

                time = "";
                // Times arrive as "HH:mm" strings, e.g. ["09:30","14:00"] becomes "09:30,14:00".
                times = (ArrayList<String>) data.getExtras().get("time");
                for(int i = 0;i < times.size();i++){
                    String a = times.get(i);
                    time = time+a;
                    time =time+ ",";
                }
                if(time.endsWith(",")){
                    time = time.substring(0,time.length()-1);
                }
                mInspectionTime.setText(time);
                break;
        }

    }

    //控制操作成功之后关闭页面
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {

        sweetAlertDialog.dismiss();
        // Only a successful create closes the screen; after an error the dialog is just dismissed
        // so the user can edit and retry.
        if (mInt == 0){
            finish();
            return;
        }

    }
}

/*
 * Lets the user create an event from a captured file passed in the "mList" extra. The user picks a
 * category from two radio groups that behave as one choice, and picks an executor and a time limit
 * in child screens whose results come back through onActivityResult. After typing a remark, the
 * user submits. Submitting checks that all four values are set and then runs EventCreateCase. A
 * progress dialog shows the outcome. Its confirm button closes the screen only after a success, as
 * recorded in mInt. The player icon opens CameraActivity for either the file or a device.
 */
package com.caltaren.smartkitty.intelligent.event.eventcreate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.timeselect.EventTimeActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventCreateCase;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own listener for radio changes, view clicks and the dialog's confirm button,
 * so each callback below switches on an id or a state field.
 */
public class EventCreateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SweetAlertDialog.OnSweetClickListener {
    private ImageView mImageView;
    private RadioGroup mRadioGroup;
    private RadioGroup mRadioGroup1;
    private EditText mEditText;
    private ImageView mPlayer;
    private TextView mTime;
    private TextView mPointLocation;
    private Button mPeople;
    private Button mLimted;
    private Button mButton;
    private BFile mFile;
    private BLevelList mBLevelList;

    /**
     * Set only when the employee picker returns result 4; while it is empty, submitting is
     * refused.
     */
    private String receiverId;

    // 拦截emoji表情输入
    InputFilter emojiFilter = new InputFilter() {
        // Checked against each chunk the user types or pastes.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // find() matches anywhere in the chunk. Returning "" then discards the whole chunk,
            // not just the matching character, so a paste of "ab" plus one match inserts nothing.
            // Returning null keeps the input unchanged.
            if (emojiMatcher.find()) {
                CustomToast.showToast(EventCreateActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    /**
     * Defaults to "3", so submitting passes the time check without opening the time picker. Result
     * 7 replaces it with that screen's "time" extra.
     */
    private String mStrTime = "3";
    private String sortId;
    private String remark;
    private String mFlags;
    private BDevice device;
    private String executorName;
    /**
     * 0 after a successful create and 1 after a failure; onClick(SweetAlertDialog) reads it to
     * decide whether to finish. As an int field it starts at 0.
     */
    private int mInt;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_create);
        Intent intent = getIntent();
        // mFile supplies the image URL, the creation time, the store and device names, the store
        // id and the file id, so the launching intent must carry "mList".
        mFile = (BFile) intent.getExtras().get("mList");
        // Only whether "flags" is present matters later: it chooses between playing the file and
        // playing the device.
        if(!IsEmpty.object(intent.getExtras().get("flags"))){
            mFlags = String.valueOf(intent.getExtras().get("flags"));
        }
        if(!IsEmpty.object(intent.getExtras().get("device"))){
            device = (BDevice) intent.getExtras().get("device");
        }
        mImageView = (ImageView) findViewById(R.id.iv_event_create_picture);
        ImageLoadUtil.loadFromUrl(this,mFile.getFileUrl(),mImageView);
        mPlayer = (ImageView) findViewById(R.id.iv_event_create_player);
        mPlayer.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.event_create_edit);
        mTime = (TextView) findViewById(R.id.tv_event_create_time);
        mTime.setText(mFile.getCreateTime());
        mTime.setOnClickListener(this);
        mLimted = (Button) findViewById(R.id.event_create_time);
        mLimted.setOnClickListener(this);
        mPeople = (Button) findViewById(R.id.event_create_pepole);
        mPeople.setOnClickListener(this);
        mPointLocation = (TextView) findViewById(R.id.tv_event_create_point_location);
        // Shown as "storeName/deviceName".
        mPointLocation.setText(mFile.getStoreName()+"/"+mFile.getDeviceName());
        mButton = (Button) findViewById(R.id.event_create_yes);
        mButton.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_event_create);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup1  = (RadioGroup)  findViewById(R.id.rg_event_create1);
        mRadioGroup1.setOnCheckedChangeListener(this);
        // setFilters replaces any filters the EditText already has, for example a length limit set
        // in the layout.
        mEditText.setFilters(new InputFilter[]{emojiFilter});

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Selecting in one group clears the other, so at most one of the five categories is
        // checked across both. clearCheck fires this listener again with -1, which falls to
        // default and leaves sortId unchanged. sortId is "1" to "3" for the first group and "4" or
        // "5" for the second.
        switch (checkedId) {
            case R.id.rb_staff_image:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_staff_image);
                sortId = "1";
                break;
            case R.id.rb_store_service:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_store_service);
                sortId = "2";
                break;
            case R.id.rb_business_time:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_business_time);
                sortId = "3";
                break;
            case R.id.rb_hardware_installation:
                mRadioGroup.clearCheck();
                mRadioGroup1.check(R.id.rb_hardware_installation);
                sortId = "4";
                break;
            case R.id.rb_store_five:
                mRadioGroup.clearCheck();
                mRadioGroup1.check(R.id.rb_store_five);
                sortId = "5";
                break;
            default:
                break;
        }

    }

    private void eventCreate() {
        // Routing the dialog's confirm button to this activity makes closing the result dialog run
        // onClick(SweetAlertDialog).
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        // Arguments are the user id, receiver, remark, category, time limit and file id, all as
        // strings.
        new EventCreateCase(userId,receiverId,remark,sortId,mStrTime,String.valueOf(mFile.getFileId())).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                mInt = 0;
                DialogUtil.showSuccess(dialog, "创建成功！");
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Falls back to "连接超时" when the exception has no message, so the error dialog
                // never shows blank text.
                String anEmergencyString = IsEmpty.string(e.getMessage())?"连接超时":e.getMessage();
                mInt = 1;
                DialogUtil.showError(dialog, anEmergencyString);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Request codes 0 and 1 are passed, but onActivityResult tells the pickers apart by
            // their result codes 4 and 7.
            case R.id.event_create_time:
                Intent intent = new Intent(this, EventTimeActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.event_create_pepole:
                Intent peopleIntent = new Intent(this, EmployeeSelectActivity.class);
                peopleIntent.putExtra("source", "event");
                peopleIntent.putExtra("storeId",mFile.getStoreId());
                startActivityForResult(peopleIntent,1);
                break;
            case R.id.event_create_yes:
                remark = String.valueOf(mEditText.getText());
                // The remark is read at tap time. All four values must be non-empty before
                // anything is sent.
                if(IsEmpty.string(receiverId) || IsEmpty.string(remark) || IsEmpty.string(sortId) || IsEmpty.string(mStrTime)){
                    CustomToast.showToast(this, "数据填写不完整！");
                }else {
                    eventCreate();
                }
                break;
            case R.id.iv_event_create_player:
                // With a "flags" extra the captured file itself is played; otherwise the "device"
                // extra is handed to CameraActivity.
                if(!IsEmpty.string(mFlags)){
                    Intent intent1 = new Intent(this, CameraActivity.class);
                    intent1.putExtra("source","file");
                    intent1.putExtra("file",mFile);
                    startActivity(intent1);
                }else {
                    Intent intent2 = new Intent(this, CameraActivity.class);
                    intent2.putExtra("source","device");
                    intent2.putExtra("device",device);
                    startActivity(intent2);
                }

                break;
        }
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        // After a failure the screen stays open with its inputs kept, so the user can submit
        // again.
        if(mInt == 0){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode: 4 carries the chosen person in "people", and 7 carries the
        // display text "timeString" and the value "time". Any other code, including a cancelled
        // picker, changes nothing.
        switch (resultCode){
            case 4:
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorName = mBLevelList.getNickName();
                receiverId = String.valueOf(mBLevelList.getId());
                mPeople.setText(executorName);
                break;
            case 7:
                Bundle bundle = data.getExtras();
                String timeString = String.valueOf(bundle.get("timeString"));
                mStrTime = String.valueOf(bundle.get("time"));
                mLimted.setText(timeString);
                break;
        }
    }
}

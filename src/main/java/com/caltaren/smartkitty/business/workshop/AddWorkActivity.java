/*
 * Creates a stand-alone work order for a plate typed by hand. Once seven or more characters are
 * typed, the plate is checked against the receiving records; if that vehicle has not been handed
 * over, the user is sent to FinishWorkActivity instead. Repair type, technicians, station and SA
 * come from separate selector activities, whose answers return through onActivityResult keyed on
 * result code. Three wheel pickers set the predicted duration. Confirm checks the plate and SA,
 * submits everything through AddExtraCase and returns result 18 to the caller.
 */
package com.caltaren.smartkitty.business.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.artificer.ArtificerSelectActivity;
import com.caltaren.smartkitty.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smartkitty.common.saselect.SASelectActivity;
import com.caltaren.smartkitty.common.stationselect.StationSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.AddExtraCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.DispatchingInfoCase;
import com.caltaren.smartkitty.data.listener.OnCancelListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smartkitty.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smartkitty.data.model.workshop.BGroup;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;

public class AddWorkActivity extends BaseActivity implements View.OnClickListener,WheelPicker.OnItemSelectedListener{
    private TextView mChoose;
    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;
    private ArrayList<String> dayData = new ArrayList<>();
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<String> minuteData = new ArrayList<>();
    /**
     * Timestamp taken from the launching intent's "clickTime" extra and passed unchanged to
     * AddExtraCase on confirm.
     */
    private String clickTime;
    private TextView mProject, mArtificer, mStation, mSa;
    private String project;
    /**
     * Comma-joined user ids and nicknames of the chosen technicians, rebuilt in full each time the
     * technician selector returns.
     */
    private String techIds, techName;
    /**
     * Set only by the SA selector result; confirm refuses to submit while it is empty.
     */
    private String saId;
    /**
     * stationCount comes from the dispatching info call and is handed to the station selector;
     * stationName is the selector's answer.
     */
    private String stationName, stationCount;
    private EditText mNumber;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_work);
        mChoose = (TextView) findViewById(R.id.tv_time_work_choose);
        mNumber = (EditText) findViewById(R.id.tv_add_work_plate_number);
        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so once the text has seven or more characters, each further
                // keystroke re-validates it and may start another receiving lookup or show another
                // error toast.
                if (s.length() >= 7) {
                    if (StringUtil.isPlate(s.toString().trim().toUpperCase())) {
                        checkPlate(s.toString().trim().toUpperCase());
                    } else {
                        CustomToast.showToast(AddWorkActivity.this, "车牌输入有误");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mProject = (TextView) findViewById(R.id.tv_add_work_repair_type);
        mArtificer = (TextView) findViewById(R.id.tv_add_work_artificer);
        mStation = (TextView) findViewById(R.id.tv_add_work_station);
        mSa = (TextView) findViewById(R.id.tv_add_work_sa);

        findViewById(R.id.tv_add_work_confirm).setOnClickListener(this);

        mProject.setOnClickListener(this);
        mArtificer.setOnClickListener(this);
        mStation.setOnClickListener(this);
        mSa.setOnClickListener(this);

        // Reads getExtras() directly, so the launching intent must carry extras, and clickTime is
        // needed for the submission.
        clickTime = (String) getIntent().getExtras().get("clickTime");

        // The lists are filled here, before any selection can fire onItemSelected, which indexes
        // into the day, hour and minute lists.
        initWheelPicker();
        getInformation();
    }

    private void checkPlate(String plate) {
        new ReceivesCase(plate).execute(new ParseSubscriber<BReceivesResult>() {
            @Override
            public void onSuccess(BReceivesResult bReceivesCase) {
                // A hasFinish of "0" marks a vehicle not yet handed over; any other value lets the
                // user go on creating work here.
                if (bReceivesCase.getHasFinish().equals("0")) {
                    isFinish(bReceivesCase.getPreCheckId());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * Confirming opens FinishWorkActivity for the given pre-check, with the current time as
     * clickTime; cancelling just closes this screen, so either choice leaves it.
     */
    private void isFinish(final String pid) {
        OnCancelListener listener = new OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        };
        WhiteDialog dialog = new WhiteDialog(this, "该车辆还未交车,请先交车后再次派工", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(AddWorkActivity.this, FinishWorkActivity.class);
                intent.putExtra("clickTime", DateUtils.createDate(System.currentTimeMillis()));
                intent.putExtra("preCheckId", pid);
                startActivity(intent);
                finish();
            }
        });
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every selector is started with request code 0, so onActivityResult tells their answers
        // apart by result code.
        switch (v.getId()) {
            case R.id.tv_add_work_artificer:
                startActivityForResult(new Intent(AddWorkActivity.this, ArtificerSelectActivity.class), 0);
                break;
            case R.id.tv_add_work_confirm:
                // The plate is trimmed and upper-cased here the same way as in the text watcher
                // and in the submitted request.
                if (!StringUtil.isPlate(mNumber.getText().toString().trim().toUpperCase())) {
                    CustomToast.showToast(AddWorkActivity.this,"车牌号输入有误");
                    return;
                }
                if (IsEmpty.string(saId)) {
                    CustomToast.showToast(AddWorkActivity.this,"您未选择SA");
                    return;
                }
                // Turns picker positions into total minutes; a position equals the value shown
                // because every list starts at 0. For example, 2 days, 3 hours and 15 minutes give
                // 2*1440 + 3*60 + 15 = 3075. The largest possible value is 100*1440 + 23*60 + 59 =
                // 145439.
                int predict = dayView.getCurrentItemPosition() * 24 * 60 +
                        hourView.getCurrentItemPosition() * 60 +
                        minuteView.getCurrentItemPosition();
                // Passes no pre-check id and type "0". An empty station is sent as null, and
                // techIds stays null if no technician was ever chosen.
                AddExtraCase addExtraCase = new AddExtraCase(null,"0",mNumber.getText().toString().trim().toUpperCase(),mProject.getText().toString(),techIds,
                        IsEmpty.string(stationName) ? null:stationName,saId,predict,clickTime, DateUtils.createDate(System.currentTimeMillis()));
                addExtraCase.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Result 18 tells the caller that a work order was created.
                        setResult(18);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Shows the failure's own message to the user.
                        CustomToast.showToast(AddWorkActivity.this, e.getMessage());
                    }
                });
                break;
            case R.id.tv_add_work_repair_type:
                Intent intent = new Intent(AddWorkActivity.this, ProjectTypeSelectActivity.class);
                // Passes the current repair type so the selector can start from it, or an empty
                // string if none has been picked yet.
                intent.putExtra("type", IsEmpty.string(project) ? "":project);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_add_work_sa:
                startActivityForResult(new Intent(AddWorkActivity.this, SASelectActivity.class),0);
                break;
            case R.id.tv_add_work_station:
                Intent intent1 = new Intent(AddWorkActivity.this, StationSelectActivity.class);
                intent1.putExtra("stationCount", IsEmpty.string(stationCount) ? "0":stationCount);
                startActivityForResult(intent1, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on result code, not request code: 12 for technicians, 13 for SA, 14 for station
        // and 15 for repair type. Any other code, including the 0 of a cancelled selector, leaves
        // the form unchanged.
        switch (resultCode) {
            case 12:
                ArrayList<BGroup> artificerDatas = (ArrayList<BGroup>) data.getExtras().get("artificer");
                techName = "";
                techIds = "";
                // Joins names and ids with commas but no trailing comma, so three technicians give
                // "A,B,C"; an empty list leaves both strings empty.
                for (int i = 0; i < artificerDatas.size(); i++) {
                    techName += artificerDatas.get(i).getNickname();
                    techIds += artificerDatas.get(i).getUserId();
                    if (i != artificerDatas.size() - 1) {
                        techName += ",";
                        techIds += ",";
                    }
                }
                mArtificer.setText(techName);
                break;
            case 13:
                BGroup mBean = (BGroup) data.getExtras().get("sa");
                saId = mBean.getUserId();
                mSa.setText(mBean.getNickname());
                break;
            case 14:
                stationName = "";
                stationName = (String) data.getExtras().get("station");
                mStation.setText(stationName);
                break;
            case 15:
                project = (String) data.getExtras().get("project");
                mProject.setText(project);
        }
    }

    private void getInformation() {
        // Only the station count is kept from this call; if it fails, stationCount stays null and
        // the station selector is sent "0".
        new DispatchingInfoCase(null,1).execute(new ParseSubscriber<BDispatchingInfoResult>() {
            @Override
            public void onSuccess(BDispatchingInfoResult bDispatchingInfoResult) {
                stationCount = bDispatchingInfoResult.getStationCount();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    private void initWheelPicker() {
        dayView = (WheelPicker) findViewById(R.id.wheel_picker_work_day);
        hourView = (WheelPicker) findViewById(R.id.wheel_picker_work_hour);
        minuteView = (WheelPicker) findViewById(R.id.wheel_picker_work_minute);
        dayView.setOnItemSelectedListener(this);
        hourView.setOnItemSelectedListener(this);
        minuteView.setOnItemSelectedListener(this);
        // Days run from 0 to 100, hours from 0 to 23 and minutes from 0 to 59, so position i
        // always shows value i, which the minute arithmetic on confirm depends on.
        for (int i = 0; i < 101; i++) {
            dayData.add(i + "天");
        }
        for (int i = 0; i < 24; i++) {
            hourData.add(i + "小时");
        }
        for (int i = 0; i < 60; i++) {
            minuteData.add(i + "分");
        }
        dayView.setData(dayData);
        hourView.setData(hourData);
        minuteView.setData(minuteData);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Rebuilds the label from the current positions of all three pickers, whichever one fired,
        // so it always shows the full duration.
        mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) + hourData.get(hourView.getCurrentItemPosition()) + minuteData.get(minuteView.getCurrentItemPosition()));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

/*
 * Edits the dispatch of an existing pre-check; the launching intent's "type" extra ("1" to "4")
 * picks the mode shown in the toolbar title. On start it loads the pre-check's plate, repair type,
 * technicians, station and predicted time into the form, and clicks are refused until that load
 * answers. Technicians, repair type and station are changed through selector activities whose
 * answers return by result code, and three wheel pickers hold the predicted duration. Confirm
 * submits through AddExtraCase with the pre-check id and type, then returns result 16.
 */
package com.caltaren.smartkitty.business.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.artificer.ArtificerSelectActivity;
import com.caltaren.smartkitty.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smartkitty.common.stationselect.StationSelectActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.AddExtraCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.DispatchingInfoCase;
import com.caltaren.smartkitty.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smartkitty.data.model.workshop.BGroup;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;

public class DispatchingActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener,View.OnClickListener{

    private TextView mChoose;
    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;
    private ArrayList<String> dayData = new ArrayList<>();
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<String> minuteData = new ArrayList<>();
    /**
     * Timestamp from the "clickTime" extra, passed unchanged on submit.
     */
    private String clickTime;
    private String preCheckId;
    private TextView mNumber;
    private TextView mProject, mArtificer, mStation;
    private String project;
    private String techIds,techName;
    private String stationName,stationCount;
    /**
     * Mode string from the intent. Besides setting the title, it is sent as the work type on
     * confirm, and "4" hides the repair type and leaves it unloaded.
     */
    private String type;
    /**
     * 0 while the info call is pending, 1 after success and -1 after failure. onClick blocks only
     * the 0 state, so after a failure the form can still be filled in and submitted.
     */
    private int isSuccess;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_dispatching);
        mChoose = (TextView) findViewById(R.id.tv_time_dispatching_choose);
        mNumber = (TextView) findViewById(R.id.tv_dispatching_plate_number);
        mProject = (TextView) findViewById(R.id.tv_dispatching_repair_type);
        mArtificer = (TextView) findViewById(R.id.tv_dispatching_artificer);
        mStation = (TextView) findViewById(R.id.tv_dispatching_station);

        findViewById(R.id.tv_dispatching_confirm).setOnClickListener(this);

        mProject.setOnClickListener(this);
        mArtificer.setOnClickListener(this);
        mStation.setOnClickListener(this);
        clickTime = (String) getIntent().getExtras().get("clickTime");

        // initToolbar reads type and preCheckId before it starts the info call that needs them.
        initToolbar();
        initWheelPicker();
    }

    private void initToolbar() {
        type = (String) getIntent().getExtras().get("type");
        preCheckId = (String) getIntent().getExtras().get("preCheckId");
        // The "type" extra must be present, because switching on a null String throws; values
        // outside "1" to "4" keep the layout's own title.
        switch (type) {
            case "1":
                ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.dispatching));
                break;
            case "2":
                ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.re_dispatching));
                break;
            case "3":
                ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.re_work));
                break;
            case "4":
                ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.added_dispatching));
                // In mode "4" both repair-type views are hidden, and the info callback leaves
                // mProject unset, so confirm sends whatever text mProject holds.
                findViewById(R.id.view_dispatching_repair_type).setVisibility(View.GONE);
                findViewById(R.id.ll_dispatching_repair_type).setVisibility(View.GONE);
                break;
        }
        getInformation();
    }

    @Override
    public void onClick(View v) {
        // Refuses every click, confirm included, until getInformation has answered, so the form is
        // not submitted before the loaded values arrive.
        if (isSuccess == 0){
            CustomToast.showToast(DispatchingActivity.this,"正在拉取数据...请稍等");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_dispatching_artificer:
                startActivityForResult(new Intent(DispatchingActivity.this, ArtificerSelectActivity.class), 0);
                break;
            case R.id.tv_dispatching_confirm:
                // Total minutes from the picker positions; for example, 1 day, 0 hours and 30
                // minutes give 1440 + 0 + 30 = 1470.
                int predict = dayView.getCurrentItemPosition() * 24 * 60 +
                        hourView.getCurrentItemPosition() * 60 +
                        minuteView.getCurrentItemPosition();
                // Plate and SA are sent as null because this screen works on an existing
                // pre-check; type carries the mode, and an empty station is sent as null.
                AddExtraCase addExtraCase = new AddExtraCase(preCheckId,type,null,mProject.getText().toString(),techIds,
                        IsEmpty.string(stationName) ? null:stationName,null,predict,clickTime,DateUtils.createDate(System.currentTimeMillis()));
                addExtraCase.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Result 16 tells the caller that the dispatch was saved.
                        setResult(16);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(DispatchingActivity.this,"操作失败");
                    }
                });
                break;
            case R.id.tv_dispatching_repair_type:
                Intent intent = new Intent(DispatchingActivity.this, ProjectTypeSelectActivity.class);
                intent.putExtra("type", IsEmpty.string(project) ? "":project);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_dispatching_station:
                Intent intent1 = new Intent(DispatchingActivity.this, StationSelectActivity.class);
                // Defaults to "0" when the info call failed or gave nothing.
                intent1.putExtra("stationCount", IsEmpty.string(stationCount) ? "0" : stationCount);
                startActivityForResult(intent1, 0);
                break;
        }
    }

    private void getInformation() {
        // Passes this screen's pre-check id with 0 as the second argument, whereas the add-work
        // screen passes no id and 1.
        new DispatchingInfoCase(preCheckId,0).execute(new ParseSubscriber<BDispatchingInfoResult>() {
            @Override
            public void onSuccess(BDispatchingInfoResult bDispatchingInfoResult) {
                mNumber.setText(bDispatchingInfoResult.getPlateNumber());
                // In mode "4" the repair type text is left empty, matching its hidden views.
                if (!type.equals("4")) {
                    mProject.setText(bDispatchingInfoResult.getProjectTypes());
                }
                // Appends each technician with a trailing comma, which the next block strips, so
                // "A,B," becomes "A,B"; with an empty or missing list, the previous techName and
                // techIds are kept.
                if (!IsEmpty.list(bDispatchingInfoResult.gettList())) {
                    techName = "";
                    techIds = "";
                    for (int i = 0; i < bDispatchingInfoResult.gettList().size(); i++){
                        techName += bDispatchingInfoResult.gettList().get(i).getTechName() + ",";
                        techIds += bDispatchingInfoResult.gettList().get(i).getTechId() + ",";
                    }
                }
                if (!IsEmpty.list(bDispatchingInfoResult.gettList())) {
                    techName = techName.substring(0, techName.length() - 1);
                    techIds = techIds.substring(0, techIds.length() - 1);
                }
                mArtificer.setText(techName);
                stationCount = bDispatchingInfoResult.getStationCount();
                stationName = bDispatchingInfoResult.getStationName();
                mStation.setText(stationName);
                // predictTime is a count of minutes, split back into picker positions: 3075 gives
                // day 3075/1440 = 2, hour (3075%1440)/60 = 195/60 = 3 and minute 3075%60 = 15. A
                // value that is not a number makes Integer.parseInt throw inside the callback.
                if (!IsEmpty.string(bDispatchingInfoResult.getPredictTime())) {
                    dayView.setSelectedItemPosition(Integer.parseInt(bDispatchingInfoResult.getPredictTime()) / (24 * 60));
                    hourView.setSelectedItemPosition((Integer.parseInt(bDispatchingInfoResult.getPredictTime()) % (24 * 60)) / 60);
                    minuteView.setSelectedItemPosition(Integer.parseInt(bDispatchingInfoResult.getPredictTime()) % 60);
                    // Refreshes the label from the new positions, in the same format that
                    // onItemSelected uses.
                    mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) + hourData.get(hourView.getCurrentItemPosition()) + minuteData.get(minuteView.getCurrentItemPosition()));
                }
                // Set last, so clicks unlock only after every field above has been filled.
                isSuccess = 1;
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(DispatchingActivity.this,"数据拉取失败");
                // Unlocks the form after a failure, so the user can still choose the values by
                // hand.
                isSuccess = -1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the same result codes as the add-work screen: 12 for technicians, 14 for station
        // and 15 for repair type; there is no SA case because this form has no SA field.
        switch (resultCode) {
            case 12:
                ArrayList<BGroup> artificerDatas = (ArrayList<BGroup>) data.getExtras().get("artificer");
                techName = "";
                techIds = "";
                for (int i = 0; i < artificerDatas.size(); i++) {
                    // Joins without a trailing comma, so two technicians give "A,B".
                    techName += artificerDatas.get(i).getNickname();
                    techIds += artificerDatas.get(i).getUserId();
                    if (i != artificerDatas.size() - 1) {
                        techName += ",";
                        techIds += ",";
                    }
                }
                mArtificer.setText(techName);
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

    private void initWheelPicker() {
        dayView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_day);
        hourView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_hour);
        minuteView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_minute);
        dayView.setOnItemSelectedListener(this);
        hourView.setOnItemSelectedListener(this);
        minuteView.setOnItemSelectedListener(this);
        // Position i shows value i in every list, which both the minute sum on confirm and the
        // predictTime split depend on.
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
        // The label shows all three pickers, whichever one changed.
        mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) + hourData.get(hourView.getCurrentItemPosition()) + minuteData.get(minuteView.getCurrentItemPosition()));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

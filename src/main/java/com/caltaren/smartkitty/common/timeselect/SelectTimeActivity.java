/*
 * Lets the user pick a date range and returns its start date, end date and a label with result
 * code 5. The choices are today, the last seven days, the last thirty days, or a custom range from
 * a calendar screen. Tapping the custom button opens CustomCalendarActivity for a range (isSingle
 * false). onActivityResult keeps the returned dates in startTime and endTime and shows them on
 * that button. Submit reads the group's checked id and fills the reused mIntent from the matching
 * branch, so a custom submit relies on a range having come back from the calendar first.
 */
package com.caltaren.smartkitty.common.timeselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.intelligent.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

public  class SelectTimeActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton mTodayIm;//今天
    private RadioButton mSevenIm;//最近7天
    private RadioButton mThirtyIm;//最近30天
    private RadioButton mCustomIm;//自定义
    private TextView mSubmitBt;
    private RadioGroup mEventTimeRg;
    Intent mIntent;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_time);
        mTodayIm=(RadioButton) findViewById(R.id.today_im);
        mSevenIm=(RadioButton) findViewById(R.id.seven_im);
        mThirtyIm=(RadioButton) findViewById(R.id.thirty_im);
        mCustomIm=(RadioButton) findViewById(R.id.custom_im);
        mCustomIm.setOnClickListener(this);
        mSubmitBt=(TextView)findViewById(R.id.event_time_submit);
        mEventTimeRg=(RadioGroup) findViewById(R.id.event_time_rg);
        mIntent=new Intent();
        setonClick();
    }

    public void setonClick(){
        mSubmitBt.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.custom_im:
                // Checks the custom button before the calendar opens. If the calendar is then
                // cancelled while no range is stored, onActivityResult clears the group again.
                mCustomIm.setChecked(true);
                Intent intent = new Intent(SelectTimeActivity.this, CustomCalendarActivity.class);
                intent.putExtra("isSingle",false);
                startActivityForResult(intent,0);
                break;
            case R.id.event_time_submit:
                int checkedButtonId = mEventTimeRg.getCheckedRadioButtonId();
                switch (checkedButtonId){
                    case R.id.today_im:
                        // For today the same date is used as both start and end.
                        mIntent.putExtra("startTime",DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("endTime",DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("timeString",getString(R.string.time_today));
                        setResult(5,mIntent);
                        finish();
                        break;
                    case R.id.seven_im:
                        // The second argument is 6 for the seven-day choice and 29 for the
                        // thirty-day one, each one less than the labelled count, while endTime
                        // stays at today.
                        mIntent.putExtra("startTime",DateUtil.createDate(System.currentTimeMillis(),6));
                        mIntent.putExtra("endTime",DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("timeString",getString(R.string.time_week));
                        setResult(5,mIntent);
                        finish();
                        break;
                    case R.id.thirty_im:
                        mIntent.putExtra("startTime",DateUtil.createDate(System.currentTimeMillis(),29));
                        mIntent.putExtra("endTime",DateUtil.createDate(System.currentTimeMillis()));
                        setResult(5,mIntent);
                        mIntent.putExtra("timeString",getString(R.string.time_month));
                        finish();
                        break;
                    case R.id.custom_im:
                        // Uses the range saved by onActivityResult. If the calendar never returned
                        // result 11, both fields are still null here.
                        mIntent.putExtra("startTime",startTime);
                        mIntent.putExtra("endTime",endTime);
                        setResult(5,mIntent);
                        mIntent.putExtra("timeString",getString(R.string.self_defined));
                        finish();
                        break;
                    default:
                        // With no checked button, code 0 is returned with no data.
                        setResult(0);
                        finish();
                        break;
                }
        }
    }

    /**
     * Holds the last custom range from the calendar. It is kept across later calendar openings, so
     * a cancel after a range was chosen leaves that range and the checked button in place.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code only; the custom button is the sole caller of
        // startActivityForResult here, with request code 0.
        switch (resultCode){
            case 0:
                // calendar cancelled without a range chosen before: drop the custom selection
                if(IsEmpty.string(startTime)|IsEmpty.string(endTime)){
                    mEventTimeRg.clearCheck();
                }
                break;
            case 11:
                // String.valueOf turns a missing extra into the text "null" rather than a null
                // reference.
                startTime=String.valueOf(data.getExtras().get("startTime"));
                endTime=String.valueOf(data.getExtras().get("endTime"));
                // Example: start A and end B give the label self_defined + startBrackets + A + to
                // + B + endBrackets, with each fixed part read from string resources.
                mCustomIm.setText(getString(R.string.self_defined)
                        +getString(R.string.startBrackets)
                        +startTime+getString(R.string.to)+endTime+getString(R.string.endBrackets));
                break;
        }
    }

}

/*
 * Offers four time-limit choices in a radio group and hands the chosen one back to the caller.
 * initComponent inflates the layout and sends submit clicks to onClick. onClick copies a "time"
 * value and a display "timeString" from string resources into one reused Intent, sets result code
 * 7 and finishes. With nothing checked it finishes with code 0 and no data.
 */
package com.caltaren.smartkitty.common.timeselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;

public class EventTimeActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup mTimeGroup;
    private TextView mSubmitBt;
    private Intent mIntent;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_time_limit);
        mTimeGroup = (RadioGroup) findViewById(R.id.rg_time_limited);
        mSubmitBt = (TextView) findViewById(R.id.time_submit);
        mIntent=new Intent();
        mSubmitBt.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // Returns -1 when no button is checked, which falls through to the default branch.
        int checkedButtonId= mTimeGroup.getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.comom_im:
                mIntent.putExtra("time",getString(R.string.seven));
                mIntent.putExtra("timeString",getString(R.string.time_limited_seven));
                // All four choices share result code 7, so the caller can tell them apart only by
                // the extras.
                setResult(7,mIntent);

                break;
            case R.id.pressing_im:
                mIntent.putExtra("time",getString(R.string.one));
                mIntent.putExtra("timeString",getString(R.string.time_limited_one));
                setResult(7,mIntent);

                break;
            case R.id.normal_im:
                mIntent.putExtra("time",getString(R.string.three));
                mIntent.putExtra("timeString",getString(R.string.time_limited_three));
                setResult(7,mIntent);
                break;
            case R.id.nopress_im:
                mIntent.putExtra("time",getString(R.string.fifteen));
                mIntent.putExtra("timeString",getString(R.string.time_limited_fifteen));
                setResult(7,mIntent);
                break;
            default:
                setResult(0);
                break;
        }
        finish();
    }
}

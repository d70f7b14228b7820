/*
 * Lets the user pick an estimated live duration, either from four presets or by typing a number of
 * minutes. The value goes back to the caller as seconds in the "duration" extra, with a display
 * label in "durationString", under result code 10. Any case without a usable value returns
 * RESULT_CANCELED instead, and the screen finishes after every confirm. Typing in the field
 * selects the custom radio button, so the typed value is what a confirm uses.
 */
package com.caltaren.smartkitty.video.live.addplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;

public class DurationActivity extends BaseActivity {

    private RadioGroup mDurationGroup;
    private TextView mTvEventTypeConfirm;
    private EditText durationSelf;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duration);
        mDurationGroup = (RadioGroup) findViewById(R.id.rg_duration);
        mTvEventTypeConfirm = (TextView) findViewById(R.id.tv_duration_confirm);
        durationSelf = (EditText) findViewById(R.id.et_duration_self);
        // The confirm listener is attached here, during initComponent, before loadData runs.
        setOncClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        durationSelf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the field, switches the selection to the custom
                // entry.
                mDurationGroup.check(R.id.rb_duration_self);
            }
        });
    }

    public void setOncClick() {
        mTvEventTypeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // Presets are minutes times 60: 10, 20, 30 and 40 minutes give 600, 1200, 1800 and
                // 2400 seconds.
                switch (mDurationGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_duration_ten:
                        i.putExtra("duration", "600");
                        i.putExtra("durationString", "10分钟");
                        // Result code 10 is the code AddLiveActivity reads as a duration answer.
                        setResult(10, i);
                        break;
                    case R.id.rb_duration_twenty:
                        i.putExtra("duration", "1200");
                        i.putExtra("durationString", "20分钟");
                        setResult(10, i);
                        break;
                    case R.id.rb_duration_thirty:
                        i.putExtra("duration", "1800");
                        i.putExtra("durationString", "30分钟");
                        setResult(10, i);
                        break;
                    case R.id.rb_duration_fourty:
                        i.putExtra("duration", "2400");
                        i.putExtra("durationString", "40分钟");
                        setResult(10, i);
                        break;
                    case R.id.rb_duration_self:
                        // The typed value is in minutes and is sent as seconds, e.g. 15 becomes
                        // "900". Nothing typed counts as nothing chosen.
                        if (durationSelf.getText().toString().trim().isEmpty()) {
                            setResult(RESULT_CANCELED);
                            break;
                        }
                        int minutes;
                        try {
                            // Text that is not a whole number, such as "1.5", cancels instead of
                            // returning a duration.
                            minutes = Integer.parseInt(durationSelf.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            setResult(RESULT_CANCELED);
                            break;
                        }
                        // Integer.MAX_VALUE / 60 is 35791394; any larger count would overflow int
                        // when multiplied by 60.
                        if (minutes > Integer.MAX_VALUE / 60) {
                            setResult(RESULT_CANCELED);
                            break;
                        }
                        i.putExtra("duration", (minutes * 60) + "");
                        // Custom values are labelled "其他" rather than showing the typed minutes.
                        i.putExtra("durationString", "其他");
                        setResult(10, i);
                        break;
                    default:
                        // Reached when no radio button is checked, so nothing is returned to the
                        // caller.
                        setResult(RESULT_CANCELED);
                        break;
                }
                finish();
            }
        });
    }
}

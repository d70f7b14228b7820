/*
 * Lets the user fill two date fields through a picker dialog, then returns them to the caller in
 * date order. initComponent wires both fields and the confirm button to onClick, and loadData does
 * nothing.
 */
package com.caltaren.smartkitty.intelligent.event.customcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.DatePickerDialog;

import java.util.Calendar;

/**
 * 自定义日期：选开始日和结束日，确定后以结果码11返回
 * "startTime"/"endTime"（yyyy-MM-dd，开始不晚于结束）；返回键为0
 */
public class CustomCalendarActivity extends BaseActivity implements View.OnClickListener {
    private TextView mStart;
    private TextView mEnd;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_custom_calendar);
        mStart = (TextView) findViewById(R.id.tv_calendar_start);
        mEnd = (TextView) findViewById(R.id.tv_calendar_end);
        mStart.setOnClickListener(this);
        mEnd.setOnClickListener(this);
        findViewById(R.id.tv_calendar_confirm).setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_calendar_start:
            case R.id.tv_calendar_end:
                // Both fields share one branch, and target is the tapped TextView, so the picked
                // date lands in whichever field opened the dialog. The picker opens on today's
                // year, month and day.
                final TextView target = (TextView) view;
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String dateStr) {
                        target.setText(dateStr);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_calendar_confirm:
                String start = mStart.getText().toString();
                String end = mEnd.getText().toString();
                // Confirming with either field still empty shows a prompt and keeps the screen
                // open, returning nothing.
                if (IsEmpty.string(start) || IsEmpty.string(end)) {
                    CustomToast.showToast(this, getString(R.string.calendar_choose));
                    return;
                }
                // yyyy-MM-dd compares in date order as text
                boolean swap = start.compareTo(end) > 0;
                // When the start text sorts after the end text, the two extras are crossed over,
                // so picking the later day first still gives startTime the earlier day. Equal
                // dates pass through unchanged.
                Intent intent = new Intent();
                intent.putExtra("startTime", swap ? end : start);
                intent.putExtra("endTime", swap ? start : end);
                // The screen receiving the result must test for this same result code.
                setResult(11, intent);
                finish();
                break;
            default:
                break;
        }
    }
}

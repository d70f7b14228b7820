/*
 * Shows a date picker and a 24-hour time picker in an AlertDialog. The OK button formats the
 * chosen month, day, hour and minute as one Chinese string for onDateSet, and either button closes
 * the dialog.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.OnDateSelectListener;

/**
 * 日期时间选择：以“M月d日H时m分”回传
 */
public class DateTimePickerDialog extends AlertDialog implements View.OnClickListener {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final OnDateSelectListener mCallBack;

    /**
     * month is zero-based, as in Calendar and DatePicker.
     */
    public DateTimePickerDialog(Context context, OnDateSelectListener callBack, int year, int month, int day) {
        super(context);
        mCallBack = callBack;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date_time_picker, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.dp_date_time_picker);
        // No change listener is needed, because the values are read only when OK is pressed.
        mDatePicker.init(year, month, day, null);
        mTimePicker = (TimePicker) view.findViewById(R.id.tp_date_time_picker);
        mTimePicker.setIs24HourView(true);
        view.findViewById(R.id.bt_date_time_picker_ok).setOnClickListener(this);
        view.findViewById(R.id.bt_date_time_picker_cancel).setOnClickListener(this);
        setView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_date_time_picker_ok && mCallBack != null) {
            // Month is zero-based, hence the +1, and no field is zero-padded: month 2, day 5 and
            // 9:07 give 3月5日9时7分.
            mCallBack.onDateSet((mDatePicker.getMonth() + 1) + "月" + mDatePicker.getDayOfMonth() + "日"
                    + mTimePicker.getCurrentHour() + "时" + mTimePicker.getCurrentMinute() + "分");
        }
        // Cancel, or OK with no callback, only dismisses the dialog.
        dismiss();
    }
}

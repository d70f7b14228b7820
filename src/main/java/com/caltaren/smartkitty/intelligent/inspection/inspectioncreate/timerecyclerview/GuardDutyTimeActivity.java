/*
 * Lets the user pick one start–end time range and hands it back to the calling screen. The
 * toolbar's 添加 action opens a popup with four cyclic wheels (start hour, start minute, end hour,
 * end minute), all preset to the current time. Confirming the popup stores the start and end as
 * "HH:MM" strings, appends "start-end" to the list and rebuilds the adapter. Deleting the row
 * clears the start time. The bottom button then finishes with result 3 and both times, or with
 * result 0 when no start time is set.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.listener.OnItemClickListener;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.adapter.NumericWheelAdapter;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.widget.WheelView;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 巡更任务
 * 获取值巡更时间段的数组集合
 */
public class GuardDutyTimeActivity extends BaseActivity implements View.OnClickListener {

    private TimeRecyclerViewAdapter mAdapter;
    private TimeRecyclerView mRecyclerView;
    /**
     * Backing list for the rows; it holds at most one range, because the add action refuses when
     * it is non-empty.
     */
    private ArrayList<String> times = new ArrayList<>();
    private CustomBackToolbar mToolbar;
    private Button mButton;
    private Context context;
    private WheelView mMins, mHour, mLastMins, mLastHour;
    /**
     * time and time1 hold the chosen start and end as "HH:MM"; time is reset to null on delete,
     * and onClick tests only time.
     */
    private String time, y, time1;
    private PopupWindow mPopWindow;
    private int width;
    private TextView ymd;
    /**
     * Shared by both minute wheels; the hour wheels share a local adapter instead.
     */
    private NumericWheelAdapter numericWheelAdapter;

    @Override
    protected void initComponent() {
        context = this;
        this.setContentView(R.layout.activity_guard_duty_time);
        mRecyclerView = (TimeRecyclerView) findViewById(R.id.rv_inspection_time_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mToolbar = (CustomBackToolbar) findViewById(R.id.inspection_create_time_toobar);
        mToolbar.setTvMainTitleText("选择时间");
        mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mToolbar.getmRightTv().setText("添加");
        mToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enforces the single-range rule: once, say, "08:05-09:30" is listed, a second tap
                // shows a toast instead of opening the popup.
                if (times.size() >= 1) {
                    CustomToast.showToast(context, "只能添加一个时段！");
                } else {
                    showTimeDialog();
                }

            }
        });
        mButton = (Button) findViewById(R.id.inspection_create_time_yes);
        mButton.setOnClickListener(this);

    }

    /**
     * Only the bottom confirm button is wired to this handler. A null or empty time (never chosen,
     * or deleted) gives result 0 with no data; otherwise result 3 carries startTime and endTime.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (IsEmpty.object(time) || time.length() <= 0) {
            setResult(0);

            GuardDutyTimeActivity.this.finish();
        } else {
            intent.putExtra("startTime", time);
            intent.putExtra("endTime", time1);


            setResult(3, intent);
            GuardDutyTimeActivity.this.finish();
        }

    }


    /**
     * Called after each confirm, it builds a new adapter over the same times list. Its delete
     * callback also nulls time, so a later confirm reports no selection.
     */
    public void initRecyclerView() {
        mAdapter = new TimeRecyclerViewAdapter(times);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                mAdapter.removeItem(position);
                time = null;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int pos) {

            }
        });

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * The popup passes the current hour straight to setCurrentItem and reads getCurrentItem back
     * as the hour, so this range starts at 0. Cyclic wheels wrap, so scrolling past 23 returns to
     * 00.
     */
    private void initHour() {
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapter1.setLabel("时");
        numericWheelAdapter1.setTextSize(15);
        numericWheelAdapter1.setTextColor(Color.BLACK);
        mHour.setViewAdapter(numericWheelAdapter1);
        mHour.setCyclic(true);
        mLastHour.setViewAdapter(numericWheelAdapter1);
        mLastHour.setCyclic(true);

    }


    /**
     * Same scheme as the hours, with 0–59 for both minute wheels.
     */
    private void initMins() {
        numericWheelAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter.setLabel("分");
        numericWheelAdapter.setTextSize(15);
        numericWheelAdapter.setTextColor(Color.BLACK);
        mMins.setViewAdapter(numericWheelAdapter);
        mMins.setCyclic(true);
        mLastMins.setViewAdapter(numericWheelAdapter);
        mLastMins.setCyclic(true);


    }

    /**
     * 选择时间的弹出菜单
     */

    private void showTimeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.two_time_picker_layout, null);
        // The fourth argument makes the popup focusable, so it takes input while shown.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(d);
        width = d.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // Converts 60dp to pixels with rounding, e.g. density 3.0 gives 180.5, truncated to 180.
        // On a 1080px-wide screen the popup is then 900px wide.
        int px = (int) (60 * density + 0.5f);
        mPopWindow.setWidth(width - px);
        mPopWindow.setContentView(view);
        // A freshly inflated layout is passed as the parent for showAtLocation; the popup is
        // centred with zero offset.
        View main = LayoutInflater.from(this).inflate(R.layout.activity_inspection_time, null);
        mPopWindow.showAtLocation(main, Gravity.CENTER, 0, 0);
        // Start and end are both preset to now, so confirming without scrolling yields a
        // zero-length range such as "14:07-14:07".
        Calendar c = Calendar.getInstance();
        int HOUR_OF_DAY = c.get(Calendar.HOUR_OF_DAY);//时
        int MINUTE = c.get(Calendar.MINUTE);//分
        ymd = (TextView) view.findViewById(R.id.ymd);
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        ymd.setText("选择时间");
        // Each pair of wheels must be looked up before its init method runs, since those methods
        // dereference the fields.
        mHour = (WheelView) view.findViewById(R.id.hour);
        mLastHour = (WheelView) view.findViewById(R.id.hour1);
        initHour();
        mMins = (WheelView) view.findViewById(R.id.mins);
        mLastMins = (WheelView) view.findViewById(R.id.mins1);
        initMins();
        mHour.setCurrentItem(HOUR_OF_DAY);
        mMins.setCurrentItem(MINUTE);
        mMins.setBackgroundColor(0xff78888b);
        mLastHour.setCurrentItem(HOUR_OF_DAY);
        mLastMins.setCurrentItem(MINUTE);
        mLastMins.setBackgroundColor(0xff78888b);

        Button set = (Button) view.findViewById(R.id.set);
        Button cancle = (Button) view.findViewById(R.id.cancel);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = String.format(Locale.CHINA, "%2d:%2d", mHour.getCurrentItem(), mMins.getCurrentItem());
                int time1_hour = mHour.getCurrentItem();
                int time1_min = mMins.getCurrentItem();
                int time2_hour = mLastHour.getCurrentItem();
                int time2_min = mLastMins.getCurrentItem();
                // Both parts are zero-padded, e.g. hour 8 and minute 5 become "08:05".
                time = String.valueOf(timeHour(time1_hour) + ":" + timeMins(time1_min));
                time1 = String.valueOf(timeHour(time2_hour) + ":" + timeMins(time2_min));
                 String all_time = time + "-" + time1;
                // The combined entry is added before the adapter is rebuilt, so the new row
                // appears immediately.
                times.add(all_time);
                mPopWindow.dismiss();
                initRecyclerView();
            }
        });
        // Cancel only closes the popup; times and the stored strings are left unchanged.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });


    }

    /**
     * 对小时进行类型转换
     */
    private String timeHour(int h) {
        // Pads a single digit with a leading zero, so 7 becomes "07" and 12 stays "12".
        if (h < 10) {
            return "0" + h;
        } else {
            return "" + h;
        }
    }

    /**
     * Same padding as timeHour, applied to the minute value.
     */
    private String timeMins(int m) {
        if (m < 10) {
            return "0" + m;
        } else {
            return "" + m;
        }

    }


}

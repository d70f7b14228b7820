/*
 * Lets the user build a list of up to ten daily visiting times in "HH:mm" form and return them to
 * the caller. The toolbar's right text opens a popup with hour and minute wheels; its confirm
 * button rejects a time within five minutes of one already listed, otherwise appends it to times
 * and rebuilds the list adapter, whose delete callback removes entries. The bottom button returns
 * times as the "time" extra with result code 3, or result code 0 when the list is empty.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate;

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
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview.TimeRecyclerView;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview.TimeRecyclerViewAdapter;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * 时间选择
 */

public class InspectionTimeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the popup confirm handler, the list adapter and the result Intent; every entry is
     * produced by timeHour and timeMins, which the gap check relies on when parsing.
     */
    private ArrayList<String> times = new ArrayList<>();//返回的时间
    private TimeRecyclerViewAdapter mAdapter;//内勤时间选择器
    private TimeRecyclerView mRecyclerView;

    private CustomBackToolbar mToolbar;//内勤时间选择器

    private WheelView hour, mins;
    private PopupWindow mPopWindow;
    private Button mButton;
    private int mNumberTime;
    private TextView ymd;
    private int curHour, curMin;
    private String y;
    private NumericWheelAdapter numericWheelAdapter;//设置数字
    private Context context;
    private int width;

    @Override
    protected void initComponent() {
        context = this;
        setContentView(R.layout.activity_inspection_time);
        mRecyclerView = (TimeRecyclerView) findViewById(R.id.rv_inspection_time_container);//时间列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mToolbar = (CustomBackToolbar) findViewById(R.id.inspection_create_time_toobar);//标题栏
        mToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Caps the list at ten entries; the popup is not shown once ten are present.
                if(times.size() >= 10){
                    CustomToast.showToast(context, "只能添加十个时段！");
                }else{
                    showTimeDialog();//显示时间弹窗
                }

            }
        });
        mButton = (Button) findViewById(R.id.inspection_create_time_yes);//确定
        mButton.setOnClickListener(this);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        if (times.size() != 0) {
            intent.putExtra("time", times);
            // Code 3 is the value the create screen's onActivityResult matches for times.
            setResult(3, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        // A fresh adapter is built over the same times list each time an entry is added, so the
        // list view always shows the current entries.
        mAdapter = new TimeRecyclerViewAdapter(times);//list添加adapter中的List集合
        mRecyclerView.setAdapter(mAdapter);
        //删除监听
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onDeleteClick(int position) {
                mAdapter.removeItem(position);
                mAdapter.notifyDataSetChanged();
            }


        });
    }

    //初始化小时
    private void initHour() {
        // Range 0 to 23 with "%02d" gives labels 00 to 23, so the wheel's current item index
        // equals the hour; cyclic lets 23 roll over to 00.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapter.setLabel("时");
        numericWheelAdapter.setTextSize(15);
        numericWheelAdapter.setTextColor(Color.BLACK);
        hour.setViewAdapter(numericWheelAdapter);
        hour.setCyclic(true);
    }

    //初始化分钟
    private void initMins() {
        // Index 0 to 59 likewise doubles as the minute value read back on confirm.
        numericWheelAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter.setLabel("分");
        numericWheelAdapter.setTextSize(15);
        numericWheelAdapter.setTextColor(Color.BLACK);
        mins.setViewAdapter(numericWheelAdapter);
        mins.setCyclic(true);
    }

    //显示时间选择弹窗
    private void showTimeDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.time_picker_layout, null);
        mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = new DisplayMetrics();
        // 取得屏幕尺寸
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
// 屏幕密度（0.75 / 1.0 / 1.5）
        final float density = dm1.density;
        // The popup is the real screen width less about 60dp, rounded; e.g. 1080 px at density 3.0
        // gives 1080 - 180.5, cast to 899 px.
        mPopWindow.setWidth((int) (width - (density * 60 + 0.5f)));
        mPopWindow.setContentView(v);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_inspection_time, null);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Calendar date = Calendar.getInstance();
        int curHour = date.get(Calendar.HOUR_OF_DAY);//当前时
        int curMin = date.get(Calendar.MINUTE);//当前分钟
        int curYear = date.get(Calendar.YEAR);//当前年
        int curMonth = date.get(Calendar.MONTH) + 1;//当前月
        int curDay = date.get(Calendar.DAY_OF_MONTH);//当前日

        ymd = (TextView) v.findViewById(R.id.ymd);
        String a = curYear + "";
        String b = curMonth + "";
        String c = curDay + "";
        ymd.setText("选择时间");
        hour = (WheelView) v.findViewById(R.id.hour);
        initHour();
        mins = (WheelView) v.findViewById(R.id.mins);
        initMins();
        // Wheels start at the current time; as the index equals the value, setting item 14 selects
        // 14 o'clock.
        hour.setCurrentItem(curHour);
        mins.setCurrentItem(curMin);
        mins.setBackgroundColor(0xff78888b);
        Button ok = (Button) v.findViewById(R.id.set);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Times are compared as minutes since midnight; 09:30 becomes 570.
                int choseTime = hour.getCurrentItem() * 60 + mins.getCurrentItem();
                boolean judge = true;
                for (int i = 0; i < times.size(); i++) {
                    // Each stored entry is parsed as two hour digits, a colon at index 2 and
                    // minutes from index 3, which holds because entries are built by timeHour and
                    // timeMins.
                    int choseTomes = Integer.parseInt(times.get(i).substring(0, 2)) * 60
                            + Integer.parseInt(times.get(i).substring(3));
                    // Rejects anything with a gap of five minutes or less: against 09:30 (570),
                    // 09:35 (575) is rejected since 575 < 576, while 09:36 (576) is accepted.
                    if (choseTime < choseTomes + 6 && choseTime > choseTomes - 6) {
                        CustomToast.showToast(InspectionTimeActivity.this, "所选时间和第" + (i+1) + "条间隔少于五分钟！");
                        judge = false;
                        break;
                    }
                }

                // With an empty list the loop never runs and judge stays true, so the first time
                // is always added.
                if (times.size() == 0 || judge) {
                    String time = String.valueOf(timeHour(hour.getCurrentItem()) + ":" + timeMins(mins.getCurrentItem()));
                    times.add(time);
                    mPopWindow.dismiss();
                    initRecyclerView();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    //时间小于十在前面加0
    private String timeHour(int curHour) {

        String timeHours;

        if (curHour < 10) {
            // Pads single digits, e.g. 7 becomes "07", giving the fixed two-digit width the parser
            // above needs.
            timeHours = 0 + "" + curHour;
        } else {
            timeHours = curHour + "";
        }
        return timeHours;

    }

    //时间小于十在前面加0
    private String timeMins(int curMin) {

        String timeMins;

        if (curMin < 10) {
            // Same padding for minutes: 5 becomes "05", so entries are always exactly five
            // characters.
            timeMins = 0 + "" + curMin;
        } else {
            timeMins = curMin + "";
        }
        return timeMins;
    }

}

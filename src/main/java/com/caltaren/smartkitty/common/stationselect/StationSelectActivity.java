/*
 * Shows a list of numbered station labels and returns the one the user picks to the launching
 * screen. initComponent reads the station count from the intent, and loadData builds one label per
 * number from 1 to that count and gives the list to StationSelectAdapter. loadData uses mCount and
 * mRecyclerView, so it must run after initComponent. Row taps come back through OnItemClick, which
 * records the choice and passes it to the adapter; the confirm button sends it back as the
 * activity result.
 */
package com.caltaren.smartkitty.common.stationselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class StationSelectActivity extends BaseActivity implements ItemClickListener, View.OnClickListener {
    /**
     * Label of the currently chosen row; stays null until a row is tapped.
     */
    private String mCheckd;//被选中的
    private StationSelectAdapter adapter;
    private RecyclerView mRecyclerView;
    private int mCount;
    private List<String> mData;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_station_select);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_station_select);
        // The extra must be a String holding a decimal integer, or the cast or parseInt throws. A
        // count of 0 gives an empty list.
        mCount = Integer.parseInt((String) getIntent().getExtras().get("stationCount"));
        findViewById(R.id.tv_station_select_confirm).setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle bundle) {
        mData = new ArrayList<>();
        // Runs from 1 to mCount inclusive, so a count of 3 gives three labels.
        for (int i = 1; i < mCount + 1; i++) {
            mData.add(toChinese(""+i));
        }
        adapter = new StationSelectAdapter(mData);
        adapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the decimal digits left to right, putting a unit after each non-zero digit that is not
     * the last. For "10": digit 1 gives s1[1]+s2[0], digit 0 gives s1[0], then the trailing zero
     * is stripped and "一十" becomes "十". For "20" the result is "二十".
     */
    private String toChinese(String string){
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String result = "";
        int n = string.length();
        for (int i = 0; i < n; i++) {
            int num = string.charAt(i) - '0';
            if (i != n - 1 && num != 0) {
                result += s1[num] + s2[n - 2 - i];
            } else {
                result += s1[num];
            }
        }
        //去掉当转换的结果是`零`结尾时，把尾部的`零`去掉
        while (result.endsWith("零") && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }

        result = result.equals("一十") ? "十" : result;

        return "工位" + result;
    }

    @Override
    public void onClick(View view) {
        if (!IsEmpty.string(mCheckd)) {
            Intent intent = new Intent();
            intent.putExtra("station", mCheckd);
            // Code 14 with the "station" extra marks a confirmed choice; 0 means nothing was
            // picked. Either way the screen closes.
            setResult(14, intent);
        } else {
            setResult(0);
        }
        finish();
    }

    @Override
    public void OnItemClick(View view, int postion) {
        // postion is the adapter row, which lines up with mData because the adapter shows this
        // same list.
        mCheckd = mData.get(postion);
        adapter.setmChecked(mCheckd);
    }
}

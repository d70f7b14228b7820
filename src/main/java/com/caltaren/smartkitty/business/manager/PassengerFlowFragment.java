/*
 * Shows passenger-flow statistics for a set of stores over a date range: a scrollable line chart
 * of per-day totals, a 24-column chart of per-hour counts, and a highlighted summary line.
 * onAttach reads the store ids and range from the fragment arguments, and onCreateView then starts
 * loadData. loadData's success callback builds each chart through its own pair of methods:
 * initLineData then initLineView, and initColumnData then initColumnView. onResume compares the
 * stored filter with the parent BusinessFragment's current values and reloads when any of them
 * differs, first resetting the lineTop and columnTop maxima that the init methods accumulate.
 * getTop turns those maxima into each chart's y ceiling.
 */
package com.caltaren.smartkitty.business.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.interactors.manager.usecase.PassengerFlowCase;
import com.caltaren.smartkitty.data.model.manager.passengerflow.BPassengerFlow;
import com.caltaren.smartkitty.data.model.manager.passengerflow.BPassengerInfoResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 客流量
 */

public class PassengerFlowFragment extends Fragment {

    /**
     * Counts per hour of day, indexed 0 to 23 by the parsed hour. The array is allocated once, and
     * each load overwrites its slots without clearing them first.
     */
    private int mColumnData[] = new int[24];
    /**
     * Per-day totals in list order, reallocated on each load; entry i becomes the point at x = i.
     */
    private int mLineData[];
    private String stores, startTime, endTime;
    /**
     * Largest count seen for each chart, which getTop turns into the y ceiling. Each load can only
     * raise these values, so onResume zeroes both before reloading.
     */
    private int lineTop, columnTop;
    private LineChartData mPassengerLineData;
    private LineChartView mPassengerLineView;
    private ColumnChartView mPassengerColumnView;
    private ColumnChartData mPassengerColumnData;
    private TextView mCount, mTime;
    /**
     * Date labels for the line chart's x axis, parallel to mLineData.
     */
    private ArrayList<String> lineXvalue;
    private ImageView mhd;
    /**
     * Parent fragment; whether it is attached decides if initLineView sets the line colour.
     */
    private BusinessFragment mBusinessFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the fragment is created with arguments holding all three values, looked up
        // under keys taken from string resources.
        Bundle bundle = getArguments();
        stores = bundle.getString(getString(R.string.storeIds));
        startTime = bundle.getString(getString(R.string.startTime));
        endTime = bundle.getString(getString(R.string.endTime));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger_flow, container, false);
        mPassengerLineView = (LineChartView) view.findViewById(R.id.line_chart_passenger_flow);
        // Both charts stay hidden until a successful load fills them, so empty axes are not shown
        // while loading.
        mPassengerLineView.setVisibility(View.INVISIBLE);
        mPassengerColumnView = (ColumnChartView) view.findViewById(R.id.column_chart_passenger_flow);
        mPassengerColumnView.setVisibility(View.INVISIBLE);
        mhd = (ImageView) view.findViewById(R.id.iv_passenger_flow_hd);
        mCount = (TextView) view.findViewById(R.id.tv_passenger_flow_count);
        mTime = (TextView) view.findViewById(R.id.tv_passenger_flow_time);
        // The parent must be a BusinessFragment; onResume and initLineView also rely on this cast.
        mBusinessFragment = (BusinessFragment) getParentFragment();
        loadData();
        return view;
    }

    private void loadData() {
        // The dialog is dismissed on every path of the callback, including the early return after
        // the fragment has been detached.
        final Dialog mLoadDialog = ProgressDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        new PassengerFlowCase(stores, startTime, endTime).execute(new ParseSubscriber<BPassengerInfoResult>() {

            @Override
            public void onSuccess(BPassengerInfoResult data) {
                // A response that arrives after detachment only dismisses the dialog, because
                // getString and getResources below need an attached fragment.
                if (!isAdded()) {
                    mLoadDialog.dismiss();
                    return;
                }
                mPassengerLineView.setVisibility(View.VISIBLE);
                mPassengerColumnView.setVisibility(View.VISIBLE);
                // Each init call reads its own list and raises its own top field before drawing
                // its chart.
                initLineData(data.getTotalCustomerFlow());
                initColumnData(data.getHourCustomerFlow());
                SpannableStringBuilder style = new SpannableStringBuilder(String.format(getString(R.string.totalPasFlow), String.valueOf(data.getTotal()), String.valueOf(data.getAverage())));
                // The span offsets assume the formatted totalPasFlow text puts the total at index
                // 5 and the average six characters after the total ends. For example, a total of
                // 120 and an average of 40 colour characters 5 to 8 and 14 to 16. Changing the
                // format string's leading or middle text means changing these offsets too.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 5, String.valueOf(data.getTotal()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), String.valueOf(data.getTotal()).length() + 11, String.valueOf(data.getTotal()).length() + 11 + String.valueOf(data.getAverage()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCount.setText(style);
                // Hyphens inside each date become dots, so the single hyphen joining the two dates
                // reads as the range separator.
                mTime.setText(startTime.replace("-", ".") + "-" + endTime.replace("-", "."));
                // The hint image appears only when there are more than seven days, which matches
                // the seven-point window set in initLineView, so it signals that the line chart
                // scrolls.
                mhd.setVisibility(data.getTotalCustomerFlow().size() > 7 ? View.VISIBLE : View.INVISIBLE);
                mLoadDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                mLoadDialog.dismiss();
                // Only the column chart is hidden again; the line chart keeps whatever an earlier
                // load drew.
                mPassengerColumnView.setVisibility(View.INVISIBLE);
                // The toast is shown only while this fragment is still added, because
                // getString needs an attached fragment.
                if (isAdded()) {
                    CustomToast.showToast(getActivity(), getString(R.string.loadingError));
                }
            }
        });
    }

    private void initLineData(List<BPassengerFlow> totalCustomerFlow) {
        lineXvalue = new ArrayList<>();
        // Counts arrive as strings and are parsed with Integer.parseInt, so a non-numeric count
        // throws inside the success callback.
        mLineData = new int[totalCustomerFlow.size()];
        for (int i = 0; i < totalCustomerFlow.size(); i++) {
            mLineData[i] = Integer.parseInt(totalCustomerFlow.get(i).getCount());
            lineXvalue.add(totalCustomerFlow.get(i).getDate());
            // Running maximum of the counts. lineTop is not reset here, so it holds the larger of
            // the previous and new maxima unless onResume zeroed it first.
            lineTop = lineTop > Integer.parseInt(totalCustomerFlow.get(i).getCount()) ? lineTop : Integer.parseInt(totalCustomerFlow.get(i).getCount());
        }
        initLineView();
    }

    /**
     * 设置LineChartView。
     */
    private void initLineView() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < mLineData.length; ++i) {
            values.add(new PointValue(i, mLineData[i]));
        }
        //设置线
        Line line = new Line(values);
        // The colour is set only while the parent fragment is attached; otherwise no colour is set
        // on the line.
        if (mBusinessFragment.isAdded()) {
            line.setColor(getResources().getColor(R.color.half_alpha_yellow));
        }
        line.setStrokeWidth(1); // 设置折线宽度
        line.setCubic(false); // 设置折线是否光滑
        line.setHasLabels(true); // 设置折线点是否有标签
        line.setPointRadius(3); // 设置折线点的大小
        line.setHasLines(true);// 设置折线是否显示
        line.setHasPoints(true);// 设置折线点是否显示
        lines.add(line);
        //将需要显示的line的数据传给折线图的数据管理类
        mPassengerLineData = new LineChartData(lines);
        //设置Y轴
        Axis mAxisYLeft = new Axis().setHasLines(true).setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.half_alpha_yellow))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setMaxLabelChars(6);
        List<AxisValue> lineAxisX = new ArrayList<>();
        for (int i = 0; i < lineXvalue.size(); i++) {
            lineAxisX.add(new AxisValue(i).setLabel(lineXvalue.get(i)));
        }
        /**添加X坐标轴*/
        mPassengerLineData.setAxisXBottom(new Axis(lineAxisX).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10));
        mPassengerLineData.setAxisYLeft(mAxisYLeft.setTextSize(10));
        mPassengerLineData.setValueLabelBackgroundEnabled(false);
        mPassengerLineData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mPassengerLineData.setValueLabelTextSize(9);
        mPassengerLineView.setZoomEnabled(false);
        mPassengerLineView.setLineChartData(mPassengerLineData);
        // Two viewports are built here: v is the full scrollable extent, from half a unit left of
        // the first point to x = size, and v2 is the initial window. With ten dates, v spans -0.5
        // to 10 and v2 spans -0.5 to 7, so the user scrolls to reach the last three points.
        Viewport v = new Viewport(mPassengerLineView.getMaximumViewport());
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(lineTop);
        v.right = lineXvalue.size();
        // 最多显示7个数据点，超出部分横向滑动
        Viewport v2 = new Viewport(mPassengerLineView.getMaximumViewport());
        v2.left = -0.5f;
        v2.bottom = 0;
        v2.top = getTop(lineTop);
        v2.right = lineXvalue.size() > 7 ? 7 : lineXvalue.size();
        mPassengerLineView.setMaximumViewport(v);
        mPassengerLineView.setCurrentViewport(v2);
    }

    private void initColumnData(List<BPassengerFlow> hourCustomerFlow) {
        for (int i = 0; i < 24; i++) {
            // Precondition: hourCustomerFlow has at least 24 entries, and each date parses to an
            // hour from 0 to 23; fewer entries or an hour outside that range throws. Each entry
            // writes the slot named by its hour rather than slot i, so list order does not matter.
            mColumnData[Integer.parseInt(hourCustomerFlow.get(i).getDate())] = Integer.parseInt(hourCustomerFlow.get(i).getCount());
            columnTop = columnTop > Integer.parseInt(hourCustomerFlow.get(i).getCount()) ? columnTop : Integer.parseInt(hourCustomerFlow.get(i).getCount());
        }
        initColumnView();
    }

    private void initColumnView() {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < 24; ++i) {
            values = new ArrayList<SubcolumnValue>();
            // The two leading spaces are part of the label text drawn above each column.
            values.add(new SubcolumnValue(mColumnData[i], getResources().getColor(R.color.blue)).setLabel("  " + mColumnData[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        mPassengerColumnData = new ColumnChartData(columns);
        //设置X轴显示的文本
        String[] times = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
                "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
                "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",};

        // Axis value i sits under column i, so times[i] labels hour i.
        List<AxisValue> axisXvalues = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            axisXvalues.add(new AxisValue(i).setLabel(times[i]));
        }
        Axis axisX = new Axis(axisXvalues).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.half_alpha_yellow))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10)
                .setMaxLabelChars(6);
        /**添加X坐标轴*/
        mPassengerColumnData.setAxisXBottom(axisX);
        /**添加Y坐标轴*/
        mPassengerColumnData.setAxisYLeft(axisY);
        mPassengerColumnData.setValueLabelBackgroundEnabled(false);
        mPassengerColumnData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mPassengerColumnData.setFillRatio(0.5f);
        mPassengerColumnData.setValueLabelTextSize(10);
        mPassengerColumnView.setValueTouchEnabled(false);
        mPassengerColumnView.setZoomEnabled(false);
        mPassengerColumnView.setColumnChartData(mPassengerColumnData);
        // The full extent covers all 24 columns with a half-unit margin on the left. The initial
        // window, from 8.5 to 17, opens on roughly the 09:00 to 16:00 columns, and the user
        // scrolls to reach the rest because zoom is disabled.
        Viewport v = new Viewport(mPassengerColumnView.getMaximumViewport());
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(columnTop);
        v.right = 24;
        Viewport v2 = new Viewport(mPassengerColumnView.getMaximumViewport());
        v2.left = 8.5f;
        v2.bottom = 0;
        v2.top = getTop(columnTop);
        v2.right = 17;
        mPassengerColumnView.setMaximumViewport(v);
        mPassengerColumnView.setCurrentViewport(v2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the parent's store ids or either date has changed since the last load.
        // equals is called on the stored values, so they must not be null.
        BusinessFragment businessFragment = (BusinessFragment) getParentFragment();
        if (!stores.equals(businessFragment.getStoreIds()) || !startTime.equals(businessFragment.getStartTime()) || !endTime.equals(businessFragment.getEndTime())) {
            stores = businessFragment.getStoreIds();
            startTime = businessFragment.getStartTime();
            endTime = businessFragment.getEndTime();
            // The maxima are zeroed so the previous range's larger counts do not hold up the new
            // ceiling.
            lineTop = 0;
            columnTop = 0;
            loadData();
        }
    }

    /**
     * Maps the largest count to a y-axis ceiling with room above the tallest value. Counts up to 5
     * give 10 and 6 to 10 give 20; 11 to 50 adds 15 (30 gives 45), 51 to 100 adds 30 (80 gives
     * 110), and above 100 multiplies by 1.5 (200 gives 300). Zero and negative counts fall in the
     * first band.
     */
    private float getTop(int temp) {
        float top = 0;
        if (temp <= 5) {
            top = 10;
        } else if (temp > 5 && temp <= 10) {
            top = 20;
        } else if (temp > 10 && temp <= 50) {
            top = temp + 15;
        } else if (temp > 50 && temp <= 100) {
            top = temp + 30;
        } else if (temp > 100) {
            top = (float) (temp * 1.5);
        }
        return top;
    }
}

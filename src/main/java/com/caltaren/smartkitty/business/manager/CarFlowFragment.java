/*
 * Shows car-flow statistics for the store ids and date range taken from the fragment arguments: a
 * line chart of per-date totals, a 24-column chart of hourly counts, a highlighted total and
 * average line, and the date range. onCreateView hides both charts and starts loadData. Its
 * success callback parses the result into mLineData and mColumnData, then builds each chart
 * through initLineData/initLineView and initColumnData/initColumnView. lineTop and columnTop hold
 * running maxima that getTop turns into a y-axis ceiling, so they must be reset before a reload;
 * onResume does this when the parent BusinessFragment reports a different store or range.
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
import com.caltaren.smartkitty.data.interactors.manager.usecase.CarFlowCase;
import com.caltaren.smartkitty.data.model.manager.flow.BCarFlow;
import com.caltaren.smartkitty.data.model.manager.flow.BCarInfoResult;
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

public class CarFlowFragment extends Fragment {

    /**
     * 车流量统计
     */
    private ColumnChartView mCarColumnView;
    private ColumnChartData mCarColumnData;
    private LineChartView mCarLineView;
    private LineChartData mCarLineData;
    private TextView mCount, mTime;
    /**
     * One slot per hour of the day, indexed by the hour parsed from each entry's date field rather
     * than by list position.
     */
    private int[] mColumnData = new int[24];
    /**
     * Per-date counts in list order; point i of the line chart has x position i.
     */
    private int[] mLineData;
    private String stores;

    /**
     * Date labels for the line chart's x axis, kept in the same order as mLineData.
     */
    private ArrayList<String> lineXvalue;


    private String startTime, endTime;

    private BusinessFragment mBusinessFragment;

    /**
     * Largest count seen by the line and column charts so far; only onResume resets them, so they
     * keep growing across loads otherwise.
     */
    private int lineTop, columnTop;

    /**
     * Visible only when the line chart has more than seven points, which is more than its initial
     * window shows.
     */
    private ImageView mhd;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before attach, since the three values are read from the bundle
        // without a null check; the bundle keys are string resources.
        Bundle b = getArguments();
        stores = b.getString(getString(R.string.storeIds));
        startTime = b.getString(getString(R.string.startTime));
        endTime = b.getString(getString(R.string.endTime));


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_flow, container,false);

        mCarLineView = (LineChartView) view.findViewById(R.id.line_chart_car_flow);
        mCarLineView.setVisibility(View.INVISIBLE);

        mCarColumnView = (ColumnChartView) view.findViewById(R.id.column_chart_car_flow);
        mCarColumnView.setVisibility(View.INVISIBLE);

        mCount = (TextView) view.findViewById(R.id.tv_car_flow_count);
        mTime = (TextView) view.findViewById(R.id.tv_car_flow_time);

        mhd = (ImageView) view.findViewById(R.id.iv_car_flow_hd);

        // Kept so initLineView can check whether the parent is still added before applying the
        // line color.
        mBusinessFragment = (BusinessFragment) getParentFragment();

        loadData();
        return view;
    }

    private void loadData() {
        // The dialog is dismissed on every path: success after detach, normal success and failure.
        final Dialog dlgLoading = ProgressDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        new CarFlowCase(stores,startTime,endTime).execute(new ParseSubscriber<BCarInfoResult>() {
            @Override
            public void onSuccess(BCarInfoResult result) {
                // The callback can arrive after this fragment is detached, when getString and
                // getResources would throw, so only the dialog is closed.
                if (!isAdded()) {
                    dlgLoading.dismiss();
                    return;
                }
                mCarLineView.setVisibility(View.VISIBLE);
                mCarColumnView.setVisibility(View.VISIBLE);

                initLineData(result.getTotalCarFlow());
                initColumnData(result.getHourCarFlow());

                SpannableStringBuilder span = new SpannableStringBuilder(String.format(getString(R.string.totalCarFlow),String.valueOf(result.getTotal()),String.valueOf(result.getAverage())));
                // The highlight offsets assume the formatted text puts the total at character 5
                // and the average 6 characters after the total ends; e.g. total 120 and average 15
                // color [5,8) and [14,16).
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),5,String.valueOf(result.getTotal()).length()+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),String.valueOf(result.getTotal()).length()+11,String.valueOf(result.getTotal()).length()+11+String.valueOf(result.getAverage()).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCount.setText(span);
                // Dashes inside each date become dots, so the single dash between the two dates
                // reads as the range separator.
                mTime.setText(startTime.replace("-",".")+"-"+endTime.replace("-","."));
                mhd.setVisibility(result.getTotalCarFlow().size()<=7?View.INVISIBLE:View.VISIBLE);
                dlgLoading.dismiss();

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dlgLoading.dismiss();mCarColumnView.setVisibility(View.INVISIBLE);
                // The toast is skipped once this fragment is no longer attached.
                if (isAdded()) {
                    CustomToast.showToast(getActivity(),getString(R.string.loadingError));
                }
            }
        });
    }

    /**
     * Parses each entry's count string to int (a non-numeric count throws NumberFormatException),
     * records its date as the x label and raises lineTop to the largest count, then draws the
     * chart.
     */
    private void initLineData(List<BCarFlow> dataList) {
        lineXvalue = new ArrayList<>();
        mLineData = new int[dataList.size()];
        for (int i = 0;i<dataList.size();i++) {
            mLineData[i] = Integer.parseInt(dataList.get(i).getCount());
            lineXvalue.add(dataList.get(i).getDate());

            lineTop = lineTop > Integer.parseInt(dataList.get(i).getCount()) ? lineTop : Integer.parseInt(dataList.get(i).getCount());
        }

        initLineView();
    }

    private void initLineView() {

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < mLineData.length; ++i) {
            values.add(new PointValue(i, mLineData[i]));
        }

        Line line = new Line(values);
        // The color is applied only while the parent fragment is added; otherwise the line keeps
        // whatever color Line starts with.
        if (mBusinessFragment.isAdded()) {
            line.setColor(getResources().getColor(R.color.half_alpha_yellow));
        }
        line.setStrokeWidth(1);
        line.setCubic(false);
        line.setHasLabels(true);
        line.setPointRadius(3);
        line.setHasLines(true);
        line.setHasPoints(true);

        lines.add(line);

        mCarLineData = new LineChartData(lines);

        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(getResources().getColor(R.color.half_alpha_yellow)).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setMaxLabelChars(6);


        List<AxisValue> xAxi = new ArrayList<>();
        for (int i = 0; i<lineXvalue.size();i++) {
            xAxi.add(new AxisValue(i).setLabel(lineXvalue.get(i)));
        }

        Axis axisX = new Axis(xAxi).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);


        mCarLineData.setAxisXBottom(axisX);
        mCarLineData.setAxisYLeft(axisY.setTextSize(10));

        mCarLineData.setValueLabelBackgroundEnabled(false);
        mCarLineData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mCarLineData.setValueLabelTextSize(9);


        mCarLineView.setZoomEnabled(false);
        mCarLineView.setLineChartData(mCarLineData);

        // The maximum viewport spans every point with half a unit of left margin, while the
        // current one shows at most seven; e.g. 10 dates give a maximum right edge of 10 and a
        // visible right edge of 7. Both use the same top from getTop.
        Viewport v1 = new Viewport(mCarLineView.getMaximumViewport());
        v1.left = -0.5f;
        v1.bottom = 0;
        v1.top = getTop(lineTop);
        v1.right = lineXvalue.size();

        Viewport v2 = new Viewport(mCarLineView.getMaximumViewport());
        v2.left = -0.5f;
        v2.bottom = 0;
        v2.top = getTop(lineTop);
        v2.right = lineXvalue.size()>7?(float) 7:lineXvalue.size();




        mCarLineView.setMaximumViewport(v1);
        mCarLineView.setCurrentViewport(v2);

    }

    /**
     * Expects at least 24 entries whose date field is an hour from 0 to 23; fewer entries or an
     * hour outside that range throws. A repeated hour keeps the later entry's count, and columnTop
     * tracks the largest count.
     */
    private void initColumnData(List<BCarFlow> dataList) {
        for (int i = 0;i<24;i++) {
            mColumnData[Integer.parseInt(dataList.get(i).getDate())] = Integer.parseInt(dataList.get(i).getCount());
            columnTop= columnTop > Integer.parseInt(dataList.get(i).getCount()) ? columnTop : Integer.parseInt(dataList.get(i).getCount());
        }
        initColumnView();
    }

    private void initColumnView() {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < 24; ++i) {
            values = new ArrayList<SubcolumnValue>();
            // Each column holds one blue subcolumn labelled with its count.
            values.add(new SubcolumnValue(mColumnData[i], getResources().getColor(R.color.blue)).setLabel("  " + mColumnData[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        mCarColumnData = new ColumnChartData(columns);

        String[] xAxisData = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00","06:00", "07:00", "08:00", "09:00", "10:00", "11:00","12:00", "13:00", "14:00", "15:00", "16:00", "17:00","18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

        List<AxisValue> xAxi = new ArrayList<>();
        for (int i = 0; i<xAxisData.length;i++) {
            xAxi.add(new AxisValue(i).setLabel(xAxisData[i]));
        }

        Axis axisX = new Axis(xAxi).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(getResources().getColor(R.color.half_alpha_yellow)).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10).setMaxLabelChars(6);


        mCarColumnData.setAxisXBottom(axisX);
        mCarColumnData.setAxisYLeft(axisY);

        mCarColumnData.setValueLabelBackgroundEnabled(false);
        mCarColumnData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mCarColumnData.setValueLabelTextSize(10);

        mCarColumnData.setFillRatio(0.5f);

        mCarColumnView.setValueTouchEnabled(false);
        mCarColumnView.setZoomEnabled(false);
        mCarColumnView.setColumnChartData(mCarColumnData);

        // All 24 columns fit in the maximum viewport, while the current one runs from 8.5 to 17,
        // so it opens on the columns for 09:00 to 16:00 plus half of 17:00.
        Viewport v1 = new Viewport(mCarColumnView.getMaximumViewport());
        v1.left = -0.5f;
        v1.bottom = 0;
        v1.top = getTop(columnTop);
        v1.right = 24;

        Viewport v2 = new Viewport(mCarColumnView.getMaximumViewport());
        v2.left = 8.5f;
        v2.bottom = 0;
        v2.top = getTop(columnTop);
        v2.right = 17;




        mCarColumnView.setMaximumViewport(v1);
        mCarColumnView.setCurrentViewport(v2);

    }


    @Override
    public void onResume() {
        super.onResume();
        BusinessFragment parent = (BusinessFragment) getParentFragment();
        // Reloads only when the parent's store ids or range differ from what this fragment last
        // loaded. Resetting both maxima first keeps a smaller new data set from inheriting the old
        // y-axis ceiling.
        if (!stores.equals(parent.getStoreIds()) || !startTime.equals(parent.getStartTime()) || !endTime.equals(parent.getEndTime())) {
            stores = parent.getStoreIds();
            startTime = parent.getStartTime();
            endTime = parent.getEndTime();
            lineTop = 0;
            columnTop = 0;
            loadData();
        }
    }



    /**
     * Adds headroom above the largest count so labels fit: 3 gives 10, 8 gives 20, 40 gives 55, 80
     * gives 110, 200 gives 300.
     */
    private float getTop(int top) {
        if (top <= 5) {
            return (float) 10;
        }
        if (top > 5 && top <= 10) {
            return (float) 20;
        }
        if (top > 10 && top <= 50) {
            return (float) (top+15);
        }
        if (top > 50 && top <=100) {
            return (float) (top+30);
        }
        if (top > 100) {
            return (float) (top * (1.5));
        }
        return 10;
    }
}

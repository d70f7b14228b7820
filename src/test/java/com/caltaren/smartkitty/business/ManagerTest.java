/*
 * Checks the manager home tab's car-flow, customer-flow and event-statistics panels against totals
 * computed from the StubServer's tables, so expected numbers follow whatever the seed data holds.
 * stored sums the hourly counts of flow rows for chosen stores and dates, and lastDays builds the
 * date list ending today. lineSum and columnSum add up what each chart plots, so one total can be
 * checked against the label and both charts. The home controller is kept in a field because answer
 * needs it to stop the activity, deliver a picker's result and restart it, so home(user) must run
 * before answer.
 */
package com.caltaren.smartkitty.business;

import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.common.timeselect.SelectTimeActivity;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.common.SUserSelectStore;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.utils.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/** The manager's tab (roles 9 and 10): car and customer flow, event statistics. */
public class ManagerTest extends AppTest {

    /**
     * Both dates come from the current clock, so the expected labels follow the day the tests run.
     * WEEK_AGO is six days back, giving a seven-day span that includes today.
     */
    private static final String TODAY = DateUtil.createDate(System.currentTimeMillis());
    private static final String WEEK_AGO = DateUtil.createDate(System.currentTimeMillis(), 6);

    /**
     * Set by home() and used by answer().
     */
    private ActivityController<HomeActivity> home;

    private HomeActivity home(String user) {
        home = Robolectric.buildActivity(HomeActivity.class, login(user, "123456")).setup();
        return home.get();
    }

    /** Hands a picker's answer back the way the app gets it: home leaves, takes the result, comes back. */
    private void answer(Intent asked, Activity picker) {
        // Home is stopped before it receives the result and restarted afterwards, in the order an
        // app returning from another activity would see.
        home.pause().stop();
        shadowOf(home.get()).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        home.restart().start().resume();
    }

    /** The stand-in's flow records of the stores over the days, summed. */
    private static int stored(String table, List<String> stores, List<String> days) {
        // A row counts only when both its storeId and its date are in the lists, and then all its
        // hours values are added. For example, a store "2" row dated today with hours [3, 0, 5]
        // adds 8.
        int sum = 0;
        for (JsonElement e : server.table(table)) {
            JsonObject r = e.getAsJsonObject();
            if (!stores.contains(r.get("storeId").getAsString()) || !days.contains(r.get("date").getAsString())) continue;
            for (JsonElement h : r.getAsJsonArray("hours")) sum += h.getAsInt();
        }
        return sum;
    }

    private static List<String> lastDays(int n) {
        String[] days = new String[n];
        // The list runs oldest first. For n = 7, index 0 is six days ago and index 6 is today.
        for (int i = 0; i < n; i++) days[i] = DateUtil.createDate(System.currentTimeMillis(), n - 1 - i);
        return Arrays.asList(days);
    }

    private static int lineSum(LineChartView chart) {
        int sum = 0;
        // Adds the y of every point on the first line, cast to int.
        for (PointValue p : chart.getLineChartData().getLines().get(0).getValues()) sum += (int) p.getY();
        return sum;
    }

    private static int columnSum(ColumnChartView chart) {
        int sum = 0;
        // Adds only the first value of each column.
        for (Column c : chart.getColumnChartData().getColumns()) sum += (int) c.getValues().get(0).getValue();
        return sum;
    }

    @Test
    public void carFlowOfTheUsersStoresAndWeekFollowsTheStoreAndTimePickers() {
        HomeActivity a = home("manager01");
        TextView count = view(a, R.id.tv_car_flow_count);
        LineChartView line = view(a, R.id.line_chart_car_flow);
        ColumnChartView column = view(a, R.id.column_chart_car_flow);
        // The expected total is for stores 1 to 3 over the last seven days. The daily average uses
        // integer division, so 100 over 7 days shows 14.
        int week = stored("carFlows", Arrays.asList("1", "2", "3"), lastDays(7));
        waitFor(() -> count.getText().length() > 0);
        assertEquals("总车流量：" + week + " 辆，日均：" + week / 7 + " 辆", count.getText().toString());
        // The range label is the start and end dates with dashes turned into dots, joined by "-".
        assertEquals(WEEK_AGO.replace("-", ".") + "-" + TODAY.replace("-", "."), text(a.getWindow().getDecorView(), R.id.tv_car_flow_time));
        assertEquals(7, line.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(week, lineSum(line));
        // There are 24 columns, one per hour. For a 7-day range iv_car_flow_hd stays INVISIBLE.
        assertEquals(24, column.getColumnChartData().getColumns().size());
        assertEquals(week, columnSum(column));
        assertEquals(View.INVISIBLE, view(a, R.id.iv_car_flow_hd).getVisibility());

        // the store picker on the toolbar's left: only store 2
        view(a, R.id.iv_toolbar_left).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreSelectActivity.class.getName(), ask.getComponent().getClassName());
        // The home screen asks the store picker with maxChoice "0".
        assertEquals("0", ask.getStringExtra("maxChoice"));
        StoreSelectActivity stores = start(StoreSelectActivity.class, ask);
        // Picks row 1 of the picker's three rows, which must be store "2" for the totals below.
        row(view(stores, R.id.rv_store_select), 3, 1).performClick();
        view(stores, R.id.tv_store_select_confirm).performClick();
        answer(ask, stores);
        int second = stored("carFlows", Collections.singletonList("2"), lastDays(7));
        // Waits until the chart matches store 2's total. Only then is the count label checked
        // against it.
        waitFor(() -> lineSum(line) == second);
        assertEquals("总车流量：" + second + " 辆，日均：" + second / 7 + " 辆", count.getText().toString());

        // the time range picker on the right: the last 30 days scroll, with the hint
        view(a, R.id.iv_toolbar_right).performClick();
        ask = shadowOf(a).getNextStartedActivity();
        SelectTimeActivity time = start(SelectTimeActivity.class, ask);
        ((RadioButton) view(time, R.id.thirty_im)).setChecked(true);
        view(time, R.id.event_time_submit).performClick();
        answer(ask, time);
        waitFor(() -> line.getLineChartData().getLines().get(0).getValues().size() == 30);
        assertEquals(stored("carFlows", Collections.singletonList("2"), lastDays(30)), lineSum(line));
        assertEquals(View.VISIBLE, view(a, R.id.iv_car_flow_hd).getVisibility());
        assertEquals(DateUtil.createDate(System.currentTimeMillis(), 29).replace("-", "."),
                text(a.getWindow().getDecorView(), R.id.tv_car_flow_time).split("-")[0]);
    }

    @Test
    public void customerFlowOfTheRegionalManagersStores() {
        HomeActivity a = home("director01");
        view(a, R.id.rb_passenger_flow).performClick();
        TextView count = view(a, R.id.tv_passenger_flow_count);
        // director01's stores are "3", "4" and "5" here.
        int week = stored("customerFlows", Arrays.asList("3", "4", "5"), lastDays(7));
        waitFor(() -> count.getText().length() > 0);
        assertEquals("总客流量：" + week + " 人，日均：" + week / 7 + " 人", count.getText().toString());
        assertEquals(week, lineSum(view(a, R.id.line_chart_passenger_flow)));
        assertEquals(week, columnSum(view(a, R.id.column_chart_passenger_flow)));
    }

    @Test
    public void aFailedLoadSaysSoAndHidesTheHourChart() {
        // the user's saved store choice names a store the server no longer has
        SUserSelectStore saved = new SUserSelectStore();
        saved.setUserName("manager01");
        saved.setStoreIds(Arrays.asList("1", "99"));
        StorageMgr.set("user_store_select", Collections.singletonList(saved));
        HomeActivity a = home("manager01");
        // On failure the loadingError toast appears, the hour chart becomes INVISIBLE and the
        // count label stays empty.
        waitForToast(a.getString(R.string.loadingError));
        assertEquals(View.INVISIBLE, view(a, R.id.column_chart_car_flow).getVisibility());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_car_flow_count));
    }

    @Test
    public void eventStatisticsShowTheHandledRateTypesAndPendingEventsThatOpen() {
        HomeActivity a = home("manager01");
        view(a, R.id.rb_event_count).performClick();
        RecyclerView list = view(a, R.id.rv_event_count);
        // stores 1–3 this week (EventPart's seed): 4 events, 3 of them pending
        View head = row(list, 5, 0);
        assertEquals(WEEK_AGO + "至" + TODAY, text(head, R.id.tv_event_count_time));
        // One handled event out of four gives 25%. The pie gets four slices.
        assertEquals("25%", text(head, R.id.percent_event_count));
        assertEquals("事件类型分布(4例)", text(head, R.id.tv_event_count_total));
        assertEquals("门店5S（1）", text(head, R.id.tv_event_count_key_one));
        assertEquals("门店服务（0）", text(head, R.id.tv_event_count_key_four));
        assertEquals(4, ((PieChartView) head.findViewById(R.id.pie_event_count_total)).getPieChartData().getValues().size());
        // Row 1 heads the pending events and row 2 is the first of them. Clicking it opens event
        // details with 901 as both actionId and fileId.
        assertEquals("待处理事件(3例)", text(row(list, 5, 1), R.id.tv_event_count_pending));
        View first = row(list, 5, 2);
        assertEquals("展厅员工未着工装", text(first, R.id.tv_pending_event_name));
        first.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("901", details.getStringExtra("actionId"));
        assertEquals("901", details.getStringExtra("fileId"));
    }
}

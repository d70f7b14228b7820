/*
 * Checks the smaller pickers one at a time: each is started with the extras its caller passes, a
 * choice is made through its own views, and the result code and string extras are read back from
 * the shadow activity. startFor logs in before the first start of a test and the later starts
 * share that login. extra asserts the code before reading a key, so a wrong code fails before any
 * value is compared. The time range test runs the calendar as its own activity and hands its
 * result back to the time picker by hand.
 */
package com.caltaren.smartkitty.common;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.eventtype.EventTypeActivity;
import com.caltaren.smartkitty.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smartkitty.common.stationselect.StationSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.common.timeselect.EventTimeActivity;
import com.caltaren.smartkitty.common.timeselect.SelectTimeActivity;
import com.caltaren.smartkitty.intelligent.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smartkitty.utils.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Station, project type, event type, time limit, purpose and time range pickers; empty results. */
public class SmallPickersTest extends AppTest {

    /**
     * Logs in as sd01 and starts type with a bare intent when none is given.
     */
    private static <T extends Activity> T startFor(Class<T> type, Intent intent) {
        login("sd01", "123456");
        return start(type, intent == null ? intent(type) : intent);
    }

    /**
     * Because the code is asserted on every call, each string check also proves which result the
     * picker finished with.
     */
    private static String extra(Activity a, int code, String key) {
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra(key);
    }

    @Test
    public void stationProjectEventTypeTimeLimitAndPurposeReturnTheChoice() {
        // AddWorkActivity: the store's station count
        StationSelectActivity station = startFor(StationSelectActivity.class, intent(StationSelectActivity.class).putExtra("stationCount", "11"));
        RecyclerView stations = view(station, R.id.rv_station_select);
        assertEquals("工位一十一", text(row(stations, 11, 10), R.id.tv_station_item_name));
        row(stations, 11, 9).performClick();
        view(station, R.id.tv_station_select_confirm).performClick();
        assertEquals("工位十", extra(station, 14, "station"));
        // DispatchingActivity/AddWorkActivity: the earlier choice in "type"
        ProjectTypeSelectActivity project = start(ProjectTypeSelectActivity.class,
                intent(ProjectTypeSelectActivity.class).putExtra("type", "保养,事故,加装"));
        // The earlier choices come back checked; the third entry is not one of the fixed toggles,
        // so it checks toggle four and fills the text field.
        assertTrue(((ToggleButton) view(project, R.id.tb_project_type_four)).isChecked());
        assertEquals("加装", ((EditText) view(project, R.id.et_project_type)).getText().toString());
        // The result follows toggle order, not click order: adding toggle three to the three
        // earlier choices puts its name second, joined with commas under code 15.
        view(project, R.id.tb_project_type_three).performClick();
        view(project, R.id.tv_project_type_confirm).performClick();
        assertEquals("保养,维修,事故,加装", extra(project, 15, "project"));
        // EventListActivity: no extras
        EventTypeActivity type = start(EventTypeActivity.class, intent(EventTypeActivity.class));
        // Rows one and three give ids "1,3" and their names joined the same way, both under code
        // 8.
        view(type, R.id.rl_event_type_one).performClick();
        view(type, R.id.rl_event_type_three).performClick();
        view(type, R.id.tv_event_type_confirm).performClick();
        assertEquals("1,3", extra(type, 8, "sortIds"));
        assertEquals("员工形象,营业时间", extra(type, 8, "sortNames"));
        // EventCreateActivity: no extras
        EventTimeActivity limit = start(EventTimeActivity.class, intent(EventTimeActivity.class));
        ((RadioButton) view(limit, R.id.pressing_im)).setChecked(true);
        view(limit, R.id.time_submit).performClick();
        // Checking the radio directly is enough; the limit comes back as the day count "1" plus
        // its label under code 7.
        assertEquals("1", extra(limit, 7, "time"));
        assertEquals("1天", extra(limit, 7, "timeString"));
        // AddLiveActivity: no extras; typing clears the radio
        PurposeActivity purpose = start(PurposeActivity.class, intent(PurposeActivity.class));
        ((RadioButton) view(purpose, R.id.rb_purpose_meeting)).setChecked(true);
        ((EditText) view(purpose, R.id.et_purpose_done)).setText("新品发布");
        // -1 is what RadioGroup reports with no button checked.
        assertEquals(-1, ((RadioGroup) view(purpose, R.id.rg_purpose_breed)).getCheckedRadioButtonId());
        view(purpose, R.id.bt_purpose_yes).performClick();
        // The typed purpose comes back under mCustom with code 3.
        assertEquals("新品发布", extra(purpose, 3, "mCustom"));
    }

    /**
     * Opens the date dialog from the field view, sets the DatePicker and presses OK; months count
     * from 0 as in DatePicker, so 4 is the fifth month.
     */
    private static void pickDate(Activity calendar, int field, int year, int month, int day) {
        view(calendar, field).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker_dialog_date_picker)).updateDate(year, month, day);
        dialog.findViewById(R.id.bt_dialog_date_picker_ok).performClick();
    }

    @Test
    public void timeRangeIsTodayOrACustomRangeFromTheCalendar() {
        // EventListActivity/BusinessFragment: no extras
        SelectTimeActivity today = startFor(SelectTimeActivity.class, null);
        ((RadioButton) view(today, R.id.today_im)).setChecked(true);
        view(today, R.id.event_time_submit).performClick();
        // Today gives the same day, formatted by DateUtil.createDate, as both start and end under
        // code 5.
        String now = DateUtil.createDate(System.currentTimeMillis());
        assertEquals(now, extra(today, 5, "startTime"));
        assertEquals(now, extra(today, 5, "endTime"));
        assertEquals("今天", extra(today, 5, "timeString"));

        SelectTimeActivity a = start(SelectTimeActivity.class, intent(SelectTimeActivity.class));
        RadioGroup group = view(a, R.id.event_time_rg);
        // The custom option starts the calendar; its intent is taken from the started queue so a
        // result can be fed back for it.
        view(a, R.id.custom_im).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        // the calendar left without a range: the option is unchecked again
        shadowOf(a).receiveResult(ask, 0, null);
        assertEquals(-1, group.getCheckedRadioButtonId());
        view(a, R.id.custom_im).performClick();
        ask = shadowOf(a).getNextStartedActivity();
        // isSingle false asks the calendar for a range; with true as the default here, a missing
        // extra would fail this check.
        assertEquals(false, ask.getBooleanExtra("isSingle", true));
        CustomCalendarActivity calendar = start(CustomCalendarActivity.class, ask);
        view(calendar, R.id.tv_calendar_confirm).performClick();
        // Confirming before both dates are chosen is refused.
        waitForToast("请选择开始和结束日期");
        pickDate(calendar, R.id.tv_calendar_start, 2024, 4, 20);
        // The start is set to day 20 and the end to day 3, yet startTime comes back as day 3 under
        // code 11, so the calendar returns the range in order.
        pickDate(calendar, R.id.tv_calendar_end, 2024, 4, 3);
        view(calendar, R.id.tv_calendar_confirm).performClick();
        assertEquals("2024-05-03", extra(calendar, 11, "startTime"));
        // Handing code 11 and the calendar's intent to the time picker writes the range into the
        // custom option's label.
        shadowOf(a).receiveResult(ask, 11, shadowOf(calendar).getResultIntent());
        assertEquals("自定义（2024-05-03至2024-05-20）", ((RadioButton) view(a, R.id.custom_im)).getText().toString());
        view(a, R.id.event_time_submit).performClick();
        // Submitting takes endTime from that range, while timeString is just the custom word.
        assertEquals("2024-05-20", extra(a, 5, "endTime"));
        assertEquals("自定义", extra(a, 5, "timeString"));
    }

    @Test
    public void confirmingWithNothingChosenReturnsZero() {
        // pickers and confirms are parallel arrays, pickers[i] confirmed by confirms[i]; each
        // picker starts with nothing chosen, as with station count 0, an empty type or no extras.
        Activity[] pickers = {
                startFor(StoreSelectActivity.class, intent(StoreSelectActivity.class).putExtra("maxChoice", "1").putExtra("mFlags", "mFlags")),
                start(EmployeeSelectActivity.class, intent(EmployeeSelectActivity.class).putExtra("source", "event").putExtra("storeId", "1")),
                start(StationSelectActivity.class, intent(StationSelectActivity.class).putExtra("stationCount", "0")),
                start(ProjectTypeSelectActivity.class, intent(ProjectTypeSelectActivity.class).putExtra("type", "")),
                start(EventTypeActivity.class, null), start(EventTimeActivity.class, null),
                start(PurposeActivity.class, null), start(SelectTimeActivity.class, null)};
        int[] confirms = {R.id.tv_store_select_confirm, R.id.event_detial_bt, R.id.tv_station_select_confirm,
                R.id.tv_project_type_confirm, R.id.tv_event_type_confirm, R.id.time_submit, R.id.bt_purpose_yes, R.id.event_time_submit};
        // Only the store and employee pickers load lists, so their adapters are awaited before
        // confirm is pressed.
        waitFor(() -> ((RecyclerView) view(pickers[0], R.id.rv_store_select)).getAdapter() != null);
        waitFor(() -> ((RecyclerView) view(pickers[1], R.id.event_rv)).getAdapter() != null);
        for (int i = 0; i < pickers.length; i++) {
            view(pickers[i], confirms[i]).performClick();
            // An empty confirm ends with code 0 and closes the picker rather than staying open.
            assertEquals(0, shadowOf(pickers[i]).getResultCode());
            assertTrue(pickers[i].isFinishing());
        }
    }
}

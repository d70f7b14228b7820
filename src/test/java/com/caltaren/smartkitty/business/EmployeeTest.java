/*
 * Takes a role-8 staff user through the home tab's pending and all-events lists. It checks row
 * contents and due markers, tab counts, text search, the event-type picker and opening an event's
 * details. Rows come from PickersTest.row, called with a list, the item count it should hold and a
 * row index. The type picker's answer reaches home the way a real return would: home is paused and
 * stopped, given the picker's result through receiveResult, then restarted and resumed.
 */
package com.caltaren.smartkitty.business;

import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.eventtype.EventTypeActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The staff's tab (role 8): pending and all events, search, type filter, an event's details. */
public class EmployeeTest extends AppTest {

    /**
     * Returns the drawable resource the marker's background was created from, or 0 when there is
     * no background, so tests can compare it with R.drawable ids.
     */
    private static int marker(View row) {
        View iv = row.findViewById(R.id.iv_employee_pending_iv);
        return iv.getBackground() == null ? 0 : shadowOf(iv.getBackground()).getCreatedFromResId();
    }

    @Test
    public void staffSeesTheirEventsMarkedSearchesFiltersByTypeAndWorksOne() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, login("staff02", "123456")).setup();
        HomeActivity a = home.get();
        RecyclerView pending = view(a, R.id.rv_pending_event), all = view(a, R.id.rv_employee_event);
        // store 1's two events, both assigned to staff02: the newest first
        View lamp = row(pending, 2, 0), uniform = row(pending, 2, 1);
        assertEquals("上海浦东别克4S店", text(lamp, R.id.tv_employee_pending_store));
        assertEquals("门头", text(lamp, R.id.tv_employee_pending_source));
        assertEquals("硬件设施", text(lamp, R.id.tv_employee_pending_type));
        assertEquals("指派", text(lamp, R.id.tv_employee_pending_statue));
        // due within a day, and overdue
        assertEquals(R.drawable.ptyg_jj, marker(lamp));
        assertEquals(R.drawable.ptyg_yq, marker(uniform));
        // The all-events list must hold the same two events. The tab labels are then awaited with
        // their counts.
        row(all, 2, 1);
        waitFor(() -> "待处理（2）".equals(text(a.getWindow().getDecorView(), R.id.rb_pending_event)));
        assertEquals("全部事件（2）", text(a.getWindow().getDecorView(), R.id.rb_event_list));

        // search on store name or status, in both lists
        EditText search = view(a, R.id.et_event_employee);
        // Text that neither event matches empties both lists. Clearing the text brings back two
        // pending rows.
        search.setText("南京");
        assertEquals(0, pending.getAdapter().getItemCount());
        assertEquals(0, all.getAdapter().getItemCount());
        search.setText("");
        row(pending, 2, 1);

        // the type picker: 员工形象 only
        view(a, R.id.tv_event_employee_type).performClick();
        // The picker is built by hand from the intent home started. Its result code and intent are
        // read back from the picker's shadow.
        Intent ask = shadowOf(a).getNextStartedActivity();
        EventTypeActivity type = start(EventTypeActivity.class, ask);
        view(type, R.id.rl_event_type_one).performClick();
        view(type, R.id.tv_event_type_confirm).performClick();
        home.pause().stop();
        shadowOf(a).receiveResult(ask, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        home.restart().start().resume();
        assertEquals("员工形象", text(a.getWindow().getDecorView(), R.id.tv_event_employee_type));
        // After the type filter, one event remains in each list.
        View only = row(pending, 1, 0);
        assertEquals("员工形象", text(only, R.id.tv_employee_pending_type));
        row(all, 1, 0);

        // the event's details, where the staff member can pass it on
        only.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen gets 901 as actionId. Once its location text has loaded, the right
        // toolbar action opens the employee picker for store "1".
        assertEquals("901", open.getStringExtra("actionId"));
        EventDetailsActivity details = start(EventDetailsActivity.class, open);
        waitFor(() -> "上海浦东别克4S店/展厅".equals(text(details.getWindow().getDecorView(), R.id.tv_event_details_point_location)));
        view(details, R.id.tv_event_details_right).performClick();
        Intent pass = shadowOf(details).getNextStartedActivity();
        assertEquals(EmployeeSelectActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals("1", pass.getStringExtra("storeId"));
    }
}

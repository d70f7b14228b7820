/*
 * Drives the store, device, employee, technician and advisor pickers under Robolectric the way
 * their callers start them, then reads each picker's result code and result extras through its
 * shadow activity. Most steps go through row, which waits for a RecyclerView to hold an exact item
 * count and to bind the wanted position, so filters and loads that land later are never read
 * early. The static helpers intent, row and text are shared with the other test classes. Each test
 * logs in first because the pickers load the logged-in user's stores and colleagues.
 */
package com.caltaren.smartkitty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.artificer.ArtificerSelectActivity;
import com.caltaren.smartkitty.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.saselect.SASelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.workshop.BGroup;
import com.caltaren.smartkitty.intelligent.account.AccountManagementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The store, device, employee, technician and advisor pickers, started with their callers' extras. */
public class PickersTest extends AppTest {

    /**
     * Builds an explicit intent for type on the Robolectric application, so a picker can be
     * started with no calling activity; tests then add the extras the real callers put in.
     */
    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Runs the tasks already posted to the main looper, so list updates queued by a click or a
     * filter are applied before rows are fetched again.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list holds count rows and shows row i (scrolling to it), then returns that row. */
    public static View row(RecyclerView rv, int count, int i) {
        // The condition is false while there is no adapter or the count differs from count, which
        // keeps a loading or still-filtering list from being read; when position i has no bound
        // holder it scrolls there and returns false once more, so a later check finds the holder.
        // For example row(list, 1, 0) right after a search keeps failing until the list has shrunk
        // to one row.
        waitFor(() -> {
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() != count) return false;
            if (rv.findViewHolderForAdapterPosition(i) != null) return true;
            rv.scrollToPosition(i);
            return false;
        });
        // Not null here, because the wait above ended only on the branch that found a holder for
        // position i.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks the one colleague of that name in the employee picker, once its list has loaded. */
    public static void chooseColleague(EmployeeSelectActivity p, String name) {
        RecyclerView groups = view(p, R.id.event_rv);
        // The groups arrive after the colleagues load, so searching waits until at least one group
        // is shown.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        ((EditText) view(p, R.id.search_et)).setText(name);
        // The name is expected to leave one group with one person: the outer row waits for that
        // single group, its inner position_rv is waited on for the single person, and that row is
        // clicked before confirming.
        row((RecyclerView) row(groups, 1, 0).findViewById(R.id.position_rv), 1, 0).performClick();
        view(p, R.id.event_detial_bt).performClick();
    }

    /**
     * Casts the view with that id under v to TextView; callers pass list rows as well as a whole
     * decor view.
     */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Opens the filter popup of the label view, then hands the newest popup's content and the row
     * text to VideoStoreTest.clickText.
     */
    static void chooseInPopup(android.app.Activity a, int label, String row) {
        view(a, label).performClick();
        com.caltaren.smartkitty.video.VideoStoreTest.clickText(latestPopup().getContentView(), row);
    }

    @Test
    public void storePickerFiltersSelectsAllAndRestoresTheSavedSelection() {
        // the splash keeps the cities of the provinces
        start(com.caltaren.smartkitty.about.WelcomeActivity.class, null).onRequestPermissionsResult(1, new String[0], new int[0]);
        // The province and city popups are built from the app-wide city list, so filtering must
        // not start until it is loaded.
        waitFor(() -> com.caltaren.smartkitty.SmartKittyApp.getInstance().getCityList() != null);
        login("manager01", "123456");
        // BusinessFragment: maxChoice "0" under R.string.maxChoice, no "mFlags" (selection saved)
        Intent business = intent(StoreSelectActivity.class).putExtra("maxChoice", "0");
        // business is reused for the second start below, so both launches carry the same extras
        // and only the saved state differs.
        StoreSelectActivity a = start(StoreSelectActivity.class, business);
        RecyclerView list = view(a, R.id.rv_store_select);
        // All three stores are listed before any filter.
        row(list, 3, 0);
        // a province chosen after a city searches that province alone
        chooseInPopup(a, R.id.ll_store_select_province, "广东省");
        chooseInPopup(a, R.id.ll_store_select_city, "广州市");
        row(list, 1, 0);
        chooseInPopup(a, R.id.ll_store_select_province, "江苏省");
        assertEquals("南京河西别克4S店", text(row(list, 1, 0), R.id.select_store_name));
        // The all-provinces entry drops the region filter, so the count is back to three.
        chooseInPopup(a, R.id.ll_store_select_province, "全部");
        row(list, 3, 0);
        ((EditText) view(a, R.id.et_store_select_search)).setText("南京");
        assertEquals("南京河西别克4S店", text(row(list, 1, 0), R.id.select_store_name));
        ((EditText) view(a, R.id.et_store_select_search)).setText("");
        // brand 别克, then its site 别克华东区 (stores 1 and 2)
        view(a, R.id.ll_store_select_site).performClick();
        // The first popup lists six entries and row 1 is taken as the brand; picking it opens a
        // second popup with that brand's three sites, so latestPopup is read again.
        row((RecyclerView) latestPopup().getContentView(), 6, 1).performClick();
        PopupWindow sites = latestPopup();
        row((RecyclerView) sites.getContentView(), 3, 1).performClick();
        // The label joins the brand and site names with no separator.
        assertEquals("别克别克华东区", text(a.getWindow().getDecorView(), R.id.tv_store_select_site));
        row(list, 2, 0);
        TextView all = view(a, R.id.tv_toolbar_right);
        // With every listed store ticked, the toolbar button switches to its cancel-all text.
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        view(a, R.id.tv_store_select_confirm).performClick();
        // Code 1 marks a finished store pick; the stores themselves are read from the static
        // StoreSelectActivity.getStores, not from the result intent.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(2, StoreSelectActivity.getStores().size());
        assertEquals("上海浦东别克4S店", StoreSelectActivity.getStores().get(0).getsName());
        // the next time the filters and the picks come back
        StoreSelectActivity again = start(StoreSelectActivity.class, business);
        RecyclerView list2 = view(again, R.id.rv_store_select);
        // Without mFlags the choice is saved: row 1 comes back ticked, the site filter and its
        // two-row list are restored, and so is the cancel-all state.
        assertTrue(((ToggleButton) row(list2, 2, 1).findViewById(R.id.select_store_choose)).isChecked());
        assertEquals("别克别克华东区", text(again.getWindow().getDecorView(), R.id.tv_store_select_site));
        assertEquals("取消全选", ((TextView) view(again, R.id.tv_toolbar_right)).getText().toString());
        // a restored pick taken out stays out when the list is searched again
        row(list2, 2, 1).performClick();
        ((EditText) view(again, R.id.et_store_select_search)).setText("别克");
        view(again, R.id.tv_store_select_confirm).performClick();
        assertEquals(1, StoreSelectActivity.getStores().size());
    }

    @Test
    public void devicePickerAsksForEveryStoreThenReturnsTheDevices() {
        login("manager01", "123456");
        // InspectionCreate/GuardCreate/DutyCreate: "storeId" = the picked stores' ids
        DeviceSelectActivity a = start(DeviceSelectActivity.class, intent(DeviceSelectActivity.class).putExtra("storeId", "1,2"));
        RecyclerView stores = view(a, R.id.rv_device_select);
        // The outer list has one row per id in storeId, two here, each nesting its own device
        // list.
        assertEquals("上海浦东别克4S店", text(row(stores, 2, 0), R.id.tv_device_select_store));
        RecyclerView first = row(stores, 2, 0).findViewById(R.id.rv_device_select_device);
        // Only one device of the first store is ticked before confirming.
        row(first, 3, 0).performClick();
        view(a, R.id.tv_device_select_confirm).performClick();
        // The second store has no device picked, so the confirm is refused with a toast and the
        // picker stays open.
        waitForToast("有1家门店未添加点位，请添加点位后确认！");
        assertFalse(a.isFinishing());
        // the back arrow still leaves though the screen listens to its toolbar
        DeviceSelectActivity other = start(DeviceSelectActivity.class, intent(DeviceSelectActivity.class).putExtra("storeId", "1"));
        view(other, R.id.iv_toolbar_left).performClick();
        assertTrue(other.isFinishing());
        // The toolbar button toggles between select all and cancel all, and its text names the
        // next action after each tap.
        TextView all = view(a, R.id.tv_toolbar_right);
        all.performClick();   // one of five ticked: all of them
        assertEquals("取消全选", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        // Lets the rebinding posted by select-all run; the nested device list is then fetched
        // again since the earlier view may have been rebound.
        idle();
        // after select-all a tap still takes one device out
        first = row(stores, 2, 0).findViewById(R.id.rv_device_select_device);
        View door = row(first, 3, 0);
        door.performClick();
        // The tap removes this device even though select-all had ticked it.
        assertFalse(((ToggleButton) door.findViewById(R.id.select_store_choose)).isChecked());
        view(a, R.id.tv_device_select_confirm).performClick();
        ShadowActivity result = shadowOf(a);
        // Code 2 returns the picks as a serializable ArrayList of BDevice under device.
        assertEquals(2, result.getResultCode());
        @SuppressWarnings("unchecked")
        List<BDevice> devices = (ArrayList<BDevice>) result.getResultIntent().getSerializableExtra("device");
        // Five devices across both stores less the one taken out gives four.
        assertEquals(4, devices.size());
        // Each device id starts with its store id digit, e.g. id 101 gives "1" for store 1; 101
        // itself, the device taken out, must not be among them.
        for (BDevice d : devices) {
            assertTrue(d.getDeviceId() != 101);
            assertEquals(String.valueOf(d.getDeviceId()).substring(0, 1), d.getStoreId());
        }
    }

    /** The person rows of role group g in the employee picker. */
    static RecyclerView people(RecyclerView groups, int count, int g) {
        // Returns the nested person list of role group g once the outer list has count groups.
        return row(groups, count, g).findViewById(R.id.position_rv);
    }

    @Test
    public void employeePickerGroupsSearchesAndReturnsLiveWatchers() {
        login("manager01", "123456");
        // AddLiveActivity: source "live", the live's stores
        EmployeeSelectActivity a = start(EmployeeSelectActivity.class,
                intent(EmployeeSelectActivity.class).putExtra("source", "live").putExtra("storeId", "1,2"));
        RecyclerView groups = view(a, R.id.event_rv);
        // Six role groups are shown, the service advisor group first.
        assertEquals("服务顾问", text(row(groups, 6, 0), R.id.position_tv));
        TextView all = view(a, R.id.tv_toolbar_right);
        all.performClick();
        // Select all skips the training-check role and warns about it; the next tap clears every
        // pick.
        waitForToast("由于培训检核不能和其他角色一起选中,所以全选后不会选中培训检核");
        all.performClick();
        assertEquals("全选", all.getText().toString());
        EditText search = view(a, R.id.search_et);
        search.setText("培训检核");
        // Searching a role name leaves one group; idle applies the filter's posted update before
        // the nested list is read.
        idle();
        row(people(groups, 1, 0), 1, 0).performClick();
        // Clearing earlier toasts lets the wait below match only the toast raised by this confirm.
        resetToast();
        view(a, R.id.event_detial_bt).performClick();
        // The training-check role limits a live to one store, and storeId lists two, so the
        // confirm is refused.
        waitForToast("培训检核的直播只允许选中一家门店");
        // Each tap toggles the same person, so the first tap here takes the pick out.
        row(people(groups, 1, 0), 1, 0).performClick();
        row(people(groups, 1, 0), 1, 0).performClick();   // picked again, then cleared by the toolbar
        all.performClick();
        search.setText("技师");
        idle();
        RecyclerView techs = people(groups, 1, 0);
        // Two of the three technicians in the filtered group are picked.
        row(techs, 3, 0).performClick();
        row(techs, 3, 1).performClick();
        view(a, R.id.event_detial_bt).performClick();
        // Code 4 returns the people in row order as an ArrayList of BLevelList under people.
        assertEquals(4, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<BLevelList> chosen = (ArrayList<BLevelList>) shadowOf(a).getResultIntent().getSerializableExtra("people");
        assertEquals("吴刚", chosen.get(0).getNickName());
        assertEquals(Integer.valueOf(12), chosen.get(1).getId());
    }

    @Test
    public void employeePickerForAPlanChoosesOnePersonAmongThemTheUser() {
        login("manager01", "123456");
        // DutyCreate/GuardCreate: source "plan"; the user is listed with the colleagues
        EmployeeSelectActivity a = start(EmployeeSelectActivity.class,
                intent(EmployeeSelectActivity.class).putExtra("source", "plan").putExtra("storeId", "1"));
        RecyclerView groups = view(a, R.id.event_rv);
        // With source plan only one person is kept, so the pick in group 5 replaces this one.
        row(people(groups, 6, 0), 2, 0).performClick();
        // The last of six groups is the store manager group, where the logged-in user is listed.
        assertEquals("店长", text(row(groups, 6, 5), R.id.position_tv));
        row(people(groups, 6, 5), 1, 0).performClick();
        view(a, R.id.event_detial_bt).performClick();
        // For a plan, people holds one BLevelList, not a list.
        BLevelList chosen = (BLevelList) shadowOf(a).getResultIntent().getSerializableExtra("people");
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals("赵敏", chosen.getNickName());
    }

    @Test
    public void technicianPickerGroupsWithIndexReturnsSeveralAndOpensAccounts() {
        login("sd01", "123456");
        // DispatchingActivity/AddWorkActivity: no extras
        ArtificerSelectActivity a = start(ArtificerSelectActivity.class, intent(ArtificerSelectActivity.class));
        RecyclerView list = view(a, R.id.rv_artificer_select);
        // Three technicians in one list, ordered by group, with the index bar beside it.
        assertEquals("吴刚", text(row(list, 3, 0), R.id.tv_item_artificer_name));
        assertEquals("郑凯", text(row(list, 3, 2), R.id.tv_item_artificer_name));
        View bar = view(a, R.id.index_artificer_select);
        TextView hint = view(a, R.id.tv_artificer_select_hint);
        long t = SystemClock.uptimeMillis();
        // Both events share time t; y = height - 5 touches the last entry of the index bar, and
        // the hint shows that group's name while the finger is down.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 5, 0));
        assertEquals("钣喷组", hint.getText().toString());
        // Lifting the finger hides the hint.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() - 5, 0));
        assertEquals(View.GONE, hint.getVisibility());
        // The toolbar button opens account management with flags "1", the technician-account
        // entry.
        view(a, R.id.tv_toolbar_right).performClick();
        Intent accounts = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountManagementActivity.class.getName(), accounts.getComponent().getClassName());
        assertEquals("1", accounts.getStringExtra("flags"));
        // Several picks are allowed; rows 0 and 2 come back in row order under code 12, as an
        // ArrayList of BGroup under artificer.
        row(list, 3, 0).performClick();
        row(list, 3, 2).performClick();
        view(a, R.id.tv_artificer_select_confirm).performClick();
        assertEquals(12, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<BGroup> chosen = (ArrayList<BGroup>) shadowOf(a).getResultIntent().getSerializableExtra("artificer");
        assertEquals("11", chosen.get(0).getUserId());
        assertEquals("郑凯", chosen.get(1).getNickname());
    }

    @Test
    public void advisorPickerKeepsOneChoice() {
        login("sd01", "123456");
        // AddWorkActivity: no extras
        SASelectActivity a = start(SASelectActivity.class, intent(SASelectActivity.class));
        RecyclerView list = view(a, R.id.rv_sa_select);
        // The second tap replaces the first, so only row 1's advisor, user id 14, comes back under
        // code 13.
        row(list, 2, 0).performClick();
        row(list, 2, 1).performClick();
        view(a, R.id.tv_sa_select_confirm).performClick();
        assertEquals(13, shadowOf(a).getResultCode());
        BGroup sa = (BGroup) shadowOf(a).getResultIntent().getSerializableExtra("sa");
        assertEquals("陈晨", sa.getNickname());
        assertEquals("14", sa.getUserId());
    }
}

/*
 * Robolectric tests that drive the store patrol plan screens, for timed inspection, anti-theft
 * ("antitheif") and off-post ("outworking") plans, through their list, details, create and picker
 * activities. Each test checks the text the screens show and the rows the test server holds in its
 * "plans" and "files" tables. The pick and back helpers must run as a pair: pick taps a row,
 * checks which picker the caller asked for and starts it, and back returns that picker's result to
 * the caller. The pickers are layered on these helpers, and plan and photos read server rows to
 * check what each action did.
 */
package com.caltaren.smartkitty.intelligent.plan;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.intelligent.duty.dutycreate.DutyCreateActivity;
import com.caltaren.smartkitty.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smartkitty.intelligent.duty.dutylist.DutyListActivity;
import com.caltaren.smartkitty.intelligent.guard.guardcreate.GuardCreateActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smartkitty.intelligent.guard.guardlist.GuardListActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.InspectionCreateActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.InspectionTimeActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.widget.WheelView;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview.GuardDutyTimeActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectionlist.InspectionListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The store patrol plans: timed inspection, anti-theft and off-post plans. */
public class PlansTest extends AppTest {

    /**
     * Request intent of the latest pick, which back hands to receiveResult so the caller can match
     * the result to its request. Only one is held, so every pick must be followed by its back
     * before the next pick.
     */
    private Intent asked;

    /** Taps the caller's row and starts the picker it asks for. */
    private <T extends Activity> T pick(Activity caller, int rowId, Class<T> type) {
        // The click must come first, because the caller records the started-for-result intent only
        // when the row is tapped. getNextStartedActivityForResult then takes it off the shadow's
        // queue.
        view(caller, rowId).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(caller).getNextStartedActivityForResult();
        // Fails at once if the row opens some other screen, rather than later inside the wrong
        // picker.
        assertEquals(type.getName(), ask.intent.getComponent().getClassName());
        asked = ask.intent;
        // The picker starts with the very intent the caller built, so any extras the caller put on
        // it reach the picker.
        return start(type, ask.intent);
    }

    /**
     * Delivers the picker's result code and data to the caller as if the picker had finished. It
     * must run after the picker's confirm click, which is what sets that result.
     */
    private void back(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * count is the number of store rows expected and i is the one tapped. For example,
     * pickStore(a, 3, 1) picks the second of three stores.
     */
    private void pickStore(Activity caller, int count, int i) {
        StoreSelectActivity s = pick(caller, R.id.rl_store_select, StoreSelectActivity.class);
        row((RecyclerView) view(s, R.id.rv_store_select), count, i).performClick();
        view(s, R.id.tv_store_select_confirm).performClick();
        back(caller, s);
    }

    /** Picks the first camera of the one store picked. */
    private void pickDevice(Activity caller) {
        DeviceSelectActivity d = pick(caller, R.id.rl_pt_select, DeviceSelectActivity.class);
        // The device list holds one row per picked store, each with its own camera list. Row 0 of
        // 1 is the single store, and its inner list is what gets tapped.
        RecyclerView devices = row((RecyclerView) view(d, R.id.rv_device_select), 1, 0).findViewById(R.id.rv_device_select_device);
        // The inner camera list fills after the outer row is bound, so the first camera can only
        // be tapped once it has items.
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() > 0);
        row(devices, devices.getAdapter().getItemCount(), 0).performClick();
        view(d, R.id.tv_device_select_confirm).performClick();
        back(caller, d);
    }

    private void pickReceiver(Activity caller, String name) {
        EmployeeSelectActivity e = pick(caller, R.id.rl_police_send, EmployeeSelectActivity.class);
        // The search and choice of the colleague by name are left to the shared picker test
        // helper.
        com.caltaren.smartkitty.common.PickersTest.chooseColleague(e, name);
        back(caller, e);
    }

    /** Opens the time popup from the toolbar and sets its wheels (hour, minute[, hour, minute]). */
    private static void addTime(Activity a, int... values) {
        view(a, R.id.tv_toolbar_right).performClick();
        PopupWindow popup = latestPopup();
        // Values set these wheels in order. Two values set one time, and four set a range, so
        // addTime(t, 21, 0, 6, 30) sets 21:00 to 06:30.
        int[] wheels = {R.id.hour, R.id.mins, R.id.hour1, R.id.mins1};
        for (int i = 0; i < values.length; i++) {
            ((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(values[i]);
        }
        // Only the set button applies the wheel values; turning the wheels alone adds nothing.
        popup.getContentView().findViewById(R.id.set).performClick();
    }

    private void pickRange(Activity caller, int... range) {
        GuardDutyTimeActivity t = pick(caller, R.id.rl_visiting_shop_time, GuardDutyTimeActivity.class);
        addTime(t, range);
        // Clears earlier toasts, so that an old message cannot satisfy the wait below.
        resetToast();
        // A second toolbar tap after one range is added must be refused with the one-range toast,
        // which shows that these plans take a single time range.
        view(t, R.id.tv_toolbar_right).performClick();
        waitForToast("只能添加一个时段！");
        // Confirming sets the picker's result, which back then delivers.
        view(t, R.id.inspection_create_time_yes).performClick();
        back(caller, t);
    }

    /** Taps the row as a finger does (the list reports row taps). */
    private static void tap(RecyclerView list, View item) {
        // y is the row's vertical centre in the list's coordinates and x is a fixed 30 px. A down
        // and an up at the same time form a tap that the list's own touch handling sees.
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, y, 0));
    }

    private static SweetAlertDialog sweet(String title) {
        // Both type and title must match, so an older dialog still on record, or one with another
        // title, is not taken for the expected one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void whiteDialogConfirm(String confirmText) {
        // The button label is checked before the click, so a dialog with other wording fails the
        // test instead of being confirmed.
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_white_dialog);
        assertEquals(confirmText, ((TextView) ok).getText().toString());
        ok.performClick();
    }

    private static JsonObject plan(String kind, int planId) {
        // Rows are looked up by planId and then filtered by kind, because ids repeat across kinds:
        // planId 1 exists for overlook, antitheif and outworking. The method returns null when
        // there is no match, which the tests use to check deletions.
        for (JsonObject p : server.rows("plans", "planId", planId)) if (p.get("kind").getAsString().equals(kind)) return p;
        return null;
    }

    private static int photos(String kind, int planId) {
        int n = 0;
        // Counts only the files of that planId whose planKind matches, so photos of another kind
        // of plan with the same id are not counted.
        for (JsonObject f : server.rows("files", "planId", planId)) if (kind.equals(f.get("planKind").getAsString())) n++;
        return n;
    }

    @Test
    public void inspectionPlansAreListedOpenedAndSwipedAwayOrAddedWhenNone() {
        login("manager01", "123456");
        InspectionListActivity a = start(InspectionListActivity.class, intent(InspectionListActivity.class));
        RecyclerView list = view(a, R.id.rv_inspectionlist_container);
        // the plans of the user's stores: all of them here
        int n = server.rows("plans", "kind", "overlook").size();
        // The list is expected to show every overlook row on the server, so its row count is taken
        // from there.
        View first = row(list, n, 0);
        assertEquals("浦东早晚巡店", text(first, R.id.tv_item_currency_one));
        assertEquals("1家（上海浦东别克4S店", text(first, R.id.tv_item_time));
        assertEquals("09:00,17:30", text(first, R.id.tv_item_sendee));
        assertEquals("店长-赵敏", text(first, R.id.tv_item_people));
        assertEquals("停止运营", text(row(list, n, 1), R.id.tv_item_domain));
        assertEquals("正在运营", text(row(list, n, 2), R.id.tv_item_domain));
        // A touch tap is used here, because the docs above say the list reports row taps through
        // touch.
        tap(list, first);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(InspectionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 is plan 2, which is checked gone from the server after the success dialog is
        // confirmed.
        swipeDelete(list, row(list, n, 1), R.id.tv_item_delete);
        confirm(sweet("删除成功！"));
        assertNull(plan("overlook", 2));
        // With one row gone, the list has n - 1 rows and the plan that was third moves up to index
        // 1.
        assertEquals("天河园区联合巡店", text(row(list, n - 1, 1), R.id.tv_item_currency_one));
        // a user whose stores have no plan gets the empty state and its add button
        login("trainer01", "123456");
        // After the second login, this list shows the plans of trainer01's stores, and those
        // stores have none.
        InspectionListActivity none = start(InspectionListActivity.class, intent(InspectionListActivity.class));
        waitFor(() -> view(none, R.id.inspection_add_layout).getVisibility() == View.VISIBLE);
        // In the empty state the toolbar add icon is hidden, and the layout's own add button
        // starts creation instead.
        assertEquals(View.GONE, view(none, R.id.iv_toolbar_right).getVisibility());
        view(none, R.id.inspection_addplan).performClick();
        assertEquals(InspectionCreateActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryTimesAreAtMostTenFiveMinutesApartAndSwipedAway() {
        login("manager01", "123456");
        InspectionTimeActivity a = start(InspectionTimeActivity.class, intent(InspectionTimeActivity.class));
        // The first time is 09:00, and 09:05 falls within five minutes of it. The toast names
        // entry 1 and the popup stays open, so it is dismissed by hand.
        addTime(a, 9, 0);
        resetToast();
        addTime(a, 9, 5);
        waitForToast("所选时间和第1条间隔少于五分钟！");
        latestPopup().dismiss();
        // Hours 10 to 18 add nine times at half past, for ten with 09:00, which is the limit.
        for (int h = 10; h < 19; h++) {
            addTime(a, h, 30);
        }
        resetToast();
        // An eleventh attempt is refused before any wheel is set.
        view(a, R.id.tv_toolbar_right).performClick();
        waitForToast("只能添加十个时段！");
        RecyclerView list = view(a, R.id.rv_inspection_time_container);
        // Row 0 holds 09:00, so 10:30 is at index 1. After it is swiped away, the list holds 9
        // rows and 11:30 moves into index 1.
        assertEquals("10:30", text(row(list, 10, 1), R.id.tv_inspection_create_time));
        swipeDelete(list, row(list, 10, 1), R.id.tv_inspection_create_deletetime);
        assertEquals("11:30", text(row(list, 9, 1), R.id.tv_inspection_create_time));
        view(a, R.id.inspection_create_time_yes).performClick();
        // The result code and the "time" extra are what a caller of this screen receives. The nine
        // times come back with 09:00 first.
        assertEquals(3, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<String> times = (ArrayList<String>) shadowOf(a).getResultIntent().getSerializableExtra("time");
        assertEquals(9, times.size());
        assertEquals("09:00", times.get(0));
    }

    @Test
    public void creatingAnInspectionPlanNeedsEveryFieldAndStoresIt() {
        login("manager01", "123456");
        InspectionCreateActivity a = start(InspectionCreateActivity.class, intent(InspectionCreateActivity.class));
        resetToast();
        // The device picker needs a store first, so tapping it before one is picked only shows a
        // toast.
        view(a, R.id.rl_pt_select).performClick();
        waitForToast("请先选择门店！");
        pickStore(a, 3, 1);
        assertEquals("南京河西别克4S店", ((TextView) view(a, R.id.tv_inspection_result_storename)).getText().toString());
        pickDevice(a);
        assertEquals("门头", ((TextView) view(a, R.id.tv_inspection_areas)).getText().toString());
        InspectionTimeActivity t = pick(a, R.id.rl_visiting_shop_time, InspectionTimeActivity.class);
        addTime(t, 8, 15);
        addTime(t, 20, 0);
        view(t, R.id.inspection_create_time_yes).performClick();
        back(a, t);
        // The picked times are joined with a comma in the order they were added.
        assertEquals("08:15,20:00", ((TextView) view(a, R.id.tv_inspection_time)).getText().toString());
        resetToast();
        // Saving with the name still empty is refused even though every picker is filled.
        view(a, R.id.inspection_yes).performClick();
        waitForToast("数据填写不完整！");
        ((EditText) view(a, R.id.et_inspection_create)).setText("河西夜间巡店");
        view(a, R.id.inspection_yes).performClick();
        confirm(sweet("添加计划成功！"));
        assertTrue(a.isFinishing());
        JsonObject plan = server.row("plans", "planName", "河西夜间巡店");
        // The second of three stores is saved as store id 2, and the first camera of that store is
        // saved as the patrol area string below.
        assertEquals("[2]", plan.get("storeIds").toString());
        assertEquals("2-201-1", plan.get("patrolAreas").getAsString());
        assertEquals("08:15,20:00", plan.get("planTimes").getAsString());
        assertEquals(4, plan.get("createrId").getAsInt());
    }

    /** Opens the first plan of the user's inspection list. */
    private static InspectionDetailsActivity details() {
        // Waits for the adapter, then taps the first row and starts details with the very intent
        // the list started.
        InspectionListActivity list = start(InspectionListActivity.class, intent(InspectionListActivity.class));
        RecyclerView plans = view(list, R.id.rv_inspectionlist_container);
        waitFor(() -> plans.getAdapter() != null);
        tap(plans, row(plans, plans.getAdapter().getItemCount(), 0));
        return start(InspectionDetailsActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void inspectionDetailsPageThePhotosSwitchThePlanAndDeleteSelectedPhotos() throws Exception {
        login("manager01", "123456");
        InspectionDetailsActivity a = details();
        assertEquals("浦东早晚巡店", ((TextView) view(a, R.id.inspection_plan_name)).getText().toString());
        assertEquals("1家（上海浦东别克4S店）", ((TextView) view(a, R.id.inspection_patrol_count)).getText().toString());
        RecyclerView grid = view(a, R.id.rv_inspection_details_container);
        // page 0: 21 photos under 5 times, newest first
        assertEquals("2024-05-08 17:30", text(row(grid, 26, 0), R.id.item_guarddetails_time));
        // Scrolling to the bottom loads page 1: 9 more photos and 1 header, for 36 rows. That
        // gives 30 photos in all, 21 on page 0 and 9 on page 1.
        android.widget.ScrollView scroll = view(a, R.id.osl_inspection_details_scorollview);
        scroll.scrollTo(0, 100000);
        // page 1: the rest of 05-06 17:30 without a second header, then 05-06 09:00
        assertEquals("2024-05-06 09:00", text(row(grid, 36, 30), R.id.item_guarddetails_time));
        scroll.scrollTo(0, 0);
        // Outside selection mode, tapping a photo opens the viewer with page 0's 21 files. Grid
        // row 1 gives currentPosition 1.
        row(grid, 26, 1).findViewById(R.id.fl_delete).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(21, ((ArrayList<?>) photo.getSerializableExtra("dataBean")).size());
        assertEquals(1, photo.getIntExtra("currentPosition", -1));
        String first = ((ArrayList<?>) photo.getSerializableExtra("dataBean")).get(0).toString();   // the grid's files
        assertEquals(server.url() + "/smartcat-app/plan/overlook/5.jpg", first);                    // served as they are
        // The bytes downloaded from that address must equal the object the server stores.
        assertArrayEquals(server.object("smartcat-app/plan/overlook/5.jpg"), download(first));
        // off, then the status follows the server's answer
        resetToast();
        view(a, R.id.inspection_on_off).performClick();
        waitForToast("停止运营");
        // The switch sets fstatus to 1 on the server, and the status label then shows the stopped
        // text.
        assertEquals(1, plan("overlook", 1).get("fstatus").getAsInt());
        assertEquals("停止运营", ((TextView) view(a, R.id.inspection_status)).getText().toString());
        // select one and take it back: nothing to delete
        View one = row(grid, 26, 1).findViewById(R.id.fl_delete);
        // A long click enters selection mode, which shows the bottom bar and changes the toolbar
        // text to select-all.
        one.performLongClick();
        assertEquals(View.VISIBLE, view(a, R.id.rl_bottom).getVisibility());
        assertEquals("全选", ((TextView) view(a, R.id.tv_toolbar_right)).getText().toString());
        // The second click unselects the photo, so confirming finds nothing to delete.
        one.performClick();
        resetToast();
        view(a, R.id.tv_confirm).performClick();
        waitForToast("你尚未选中图片！");
        one.performClick();
        // Two photos are selected and deleted, which leaves 30 - 2 = 28 for plan 1.
        row(grid, 26, 2).findViewById(R.id.fl_delete).performClick();
        resetToast();
        view(a, R.id.tv_confirm).performClick();
        waitForToast("成功删除2张图片");
        assertEquals(28, photos("overlook", 1));
        assertEquals(View.GONE, view(a, R.id.rl_bottom).getVisibility());
        // The grid is again expected to hold 26 rows after the deletion.
        row(grid, 26, 0);
    }

    @Test
    public void selectingAllDeletesAllThePhotosTheUserSees() {
        login("director01", "123456");
        InspectionDetailsActivity a = details();
        RecyclerView grid = view(a, R.id.rv_inspection_details_container);
        // For director01 the first plan is plan 3, with 4 photos under one time header, for 5
        // rows.
        row(grid, 5, 1).findViewById(R.id.fl_delete).performLongClick();
        // In selection mode the toolbar selects all photos and switches to the cancel text.
        view(a, R.id.tv_toolbar_right).performClick();
        assertEquals("取消全选", ((TextView) view(a, R.id.tv_toolbar_right)).getText().toString());
        resetToast();
        view(a, R.id.tv_confirm).performClick();
        waitForToast("成功删除4张图片");
        // Only the photos of the plan shown are deleted; plan 1 keeps its photos.
        assertEquals(0, photos("overlook", 3));
        assertTrue(photos("overlook", 1) > 0);
        waitFor(() -> grid.getVisibility() == View.GONE);
    }

    @Test
    public void antiTheftPlansWarnReplaceRefuseASecondPlanForAStoreAndSwitch() {
        login("manager01", "123456");
        GuardListActivity a = start(GuardListActivity.class, intent(GuardListActivity.class));
        RecyclerView list = view(a, R.id.rv_guardlist_container);
        View first = row(list, 2, 0);
        assertEquals("上海浦东别克4S店", text(first, R.id.tv_item_currency_one));
        assertEquals("22:00-06:00", text(first, R.id.tv_item_time));
        assertEquals("员工-刘洋", text(first, R.id.tv_item_sendee));
        assertEquals("门头,车间", text(first, R.id.tv_item_domain));
        // details: photos and the switch
        tap(list, first);
        GuardDetailsActivity d = start(GuardDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        // The anti-theft details grid starts with 27 rows.
        row((RecyclerView) view(d, R.id.rv_guard_details_container), 27, 1);
        ToggleButton onOff = view(d, R.id.guard_on_off);
        assertTrue(onOff.isChecked());
        resetToast();
        onOff.performClick();
        waitForToast("停止运营");
        assertEquals(1, plan("antitheif", 1).get("fstatus").getAsInt());
        // all of the first page (21 of 24) deleted: the next page's photos stay
        row((RecyclerView) view(d, R.id.rv_guard_details_container), 27, 1).findViewById(R.id.fl_delete).performLongClick();
        view(d, R.id.tv_toolbar_right).performClick();
        resetToast();
        view(d, R.id.tv_confirm).performClick();
        waitForToast("成功删除21张图片");
        assertEquals(3, photos("antitheif", 1));
        // one plan a store: continuing deletes the first plan and opens the create screen
        view(a, R.id.iv_toolbar_right).performClick();
        whiteDialogConfirm("继续创建");
        // The started intent is taken before the wait, and the deletion on the server is awaited
        // separately.
        Intent create = shadowOf(a).getNextStartedActivity();
        waitFor(() -> plan("antitheif", 1) == null);
        GuardCreateActivity c = start(GuardCreateActivity.class, create);
        resetToast();
        view(c, R.id.rl_police_send).performClick();
        waitForToast("请先选择门店！");
        // Picking the third store, with a receiver, gives a plan the server reports as existing,
        // and the screen stays open.
        pickStore(c, 3, 2);
        pickDevice(c);
        pickRange(c, 21, 0, 6, 30);
        // The range is shown as start and end joined by the separator in the expected text.
        assertEquals("21:00至06:30", ((TextView) view(c, R.id.tv_guardcreate_time)).getText().toString());
        resetToast();
        view(c, R.id.guard_yes).performClick();
        waitForToast("数据填写不完整！");
        pickReceiver(c, "赵敏");
        view(c, R.id.guard_yes).performClick();
        confirm(sweet("该计划已存在！"));
        assertTrue(!c.isFinishing());
        // Switching to the first store lets the save go through. The new plan is stored as planId
        // 3 with store id 1, start 21:00 and the chosen receiver's id.
        pickStore(c, 3, 0);
        pickDevice(c);
        pickReceiver(c, "刘洋");
        view(c, R.id.guard_yes).performClick();
        confirm(sweet("成功"));
        assertTrue(c.isFinishing());
        JsonObject plan = plan("antitheif", 3);
        assertEquals("[1]", plan.get("storeIds").toString());
        assertEquals("21:00", plan.get("startTime").getAsString());
        assertEquals(15, plan.get("receiverId").getAsInt());
    }

    @Test
    public void offPostPlansAreOpenedDeletedAfterConfirmAndCreated() {
        login("manager01", "123456");
        DutyListActivity a = start(DutyListActivity.class, intent(DutyListActivity.class));
        RecyclerView list = view(a, R.id.rv_dutylist_container);
        View first = row(list, 1, 0);
        assertEquals("员工-王芳", text(first, R.id.tv_item_sendee));
        tap(list, first);
        DutyDetailsActivity d = start(DutyDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("南京河西别克4S店", ((TextView) view(d, R.id.duty_store_name)).getText().toString());
        // The off-post details grid starts with 12 rows.
        row((RecyclerView) view(d, R.id.rv_duty_details_container), 12, 0);
        resetToast();
        view(d, R.id.duty_on_off).performClick();
        waitForToast("停止运营");
        assertEquals(1, plan("outworking", 1).get("fstatus").getAsInt());
        // The swipe is made on the list screen, which is still alive under the details screen. The
        // delete needs a white confirm dialog before the success dialog appears.
        swipeDelete(list, row(list, 1, 0), R.id.tv_item_delete);
        whiteDialogConfirm("确定");
        confirm(sweet("删除成功！"));
        // With its only plan gone, the list shows the empty layout, and the plan's files are gone
        // from the server too.
        waitFor(() -> view(a, R.id.duty_add_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, photos("outworking", 1));
        view(a, R.id.duty_addplan).performClick();
        DutyCreateActivity c = start(DutyCreateActivity.class, shadowOf(a).getNextStartedActivity());
        pickStore(c, 3, 1);
        pickDevice(c);
        pickRange(c, 8, 0, 17, 0);
        pickReceiver(c, "王芳");
        view(c, R.id.duty_yes).performClick();
        confirm(sweet("成功"));
        assertTrue(c.isFinishing());
        // The new plan is found under planId 1, with the 08:00 start from the picked range and the
        // receiver id of the chosen colleague.
        JsonObject plan = plan("outworking", 1);
        assertEquals("08:00", plan.get("startTime").getAsString());
        assertEquals(3, plan.get("receiverId").getAsInt());
    }
}

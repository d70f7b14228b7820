/*
 * Exercises the dispatcher's home tab and the dispatch, new-job and finish screens under
 * Robolectric, against the server object's JSON tables inherited from AppTest, driving views by id
 * and reading back both the screen and the server rows. A copy of every table is taken once per
 * class and restored before each test, so tests may change rows in place without affecting one
 * another. The static helpers cover the common waits: tab labels, dialogs, started activities and
 * list rows, all polled through waitFor until the main looper has caught up. A screen asked for a
 * result is either started for real from the captured intent, with its result fed back through
 * answer, or skipped by handing a made-up result straight back with picked or receiveResult.
 */
package com.caltaren.smartkitty.business.workshop;

import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.AddNapeActivity;
import com.caltaren.smartkitty.business.consultant.PreCheckActivity;
import com.caltaren.smartkitty.common.artificer.ArtificerSelectActivity;
import com.caltaren.smartkitty.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smartkitty.common.saselect.SASelectActivity;
import com.caltaren.smartkitty.common.stationselect.StationSelectActivity;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.model.workshop.BGroup;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The workshop dispatcher's tab: the three lists, dispatching, a new job, finishing with a video. */
public class WorkShopTest extends AppTest {

    /**
     * Copy of every server table as seeded, taken before any test runs and kept apart from
     * server.db, so edits that tests make in place never reach it.
     */
    private static JsonObject seeded;

    /**
     * Deep copy, because the tests edit row objects inside server.db directly; a shallow copy
     * would share those rows and carry one test's edits into the next.
     */
    @BeforeClass
    public static void keepSeed() {
        seeded = server.db.deepCopy();
    }

    /** Each test starts from the seeded tables. */
    @Before
    public void freshTables() throws Exception {
        // Gson's JsonObject.add replaces a member with the same name, so each seeded table is
        // swapped back in whole. Each table gets its own deep copy so the seed stays untouched for
        // later tests.
        for (String table : seeded.keySet()) server.db.add(table, seeded.get(table).deepCopy());
    }

    /**
     * Starts the home screen with the session returned by logging in as the dispatcher account
     * used throughout.
     */
    static HomeActivity home() {
        return start(HomeActivity.class, login("sd01", "123456"));
    }

    /**
     * Runs every task already queued on the main looper, so posted callbacks such as result
     * handling take effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab buttons carry their list's count in their text, so reading the label is how the
     * tests read list sizes.
     */
    static String label(Activity a, int id) {
        return ((RadioButton) view(a, id)).getText().toString();
    }

    /**
     * Waits until all three tab labels match at the same time, because each list reloads on its
     * own and one label may update before the others.
     */
    static void counts(Activity a, String assign, String added, String work) {
        waitFor(() -> assign.equals(label(a, R.id.rb_pending_assign)) && added.equals(label(a, R.id.rb_added_assign))
                && work.equals(label(a, R.id.rb_pending_work)));
    }

    static Dialog white(String message) {
        // Polls because the dialog appears only after a click handler runs. The isShowing check
        // skips a WhiteDialog left over from an earlier step that was already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WhiteDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.title_white_dialog)).getText().toString());
        return d;
    }

    static SweetAlertDialog sweet(String title) {
        // Matches on the title as well as the type, so only the SweetAlertDialog with this title
        // is returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the plate text of rows 0 to count-1 with commas. Three rows give three plates in
     * screen order, and count is passed on to row for each lookup.
     */
    static String plates(RecyclerView list, int count, int plateId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(i == 0 ? "" : ",").append(text(row(list, count, i), plateId));
        return out.toString();
    }

    static JsonObject visit(int id) {
        return server.row("prechecks", "id", id);
    }

    /** The next activity of that type the tab started for a result. */
    static ShadowActivity.IntentForResult started(Activity home, Class<?> type) {
        // One-element array so the lambda can store the intent it pulls. Each call to
        // getNextStartedActivityForResult removes the entry it returns, so intents for other
        // screens are dropped while polling until one for the given class appears. An intent with
        // no component compares as null and never matches.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && type.getName().equals(next[0].intent.getComponent() == null ? null : next[0].intent.getComponent().getClassName()));
        return next[0];
    }

    static void answer(Activity home, ShadowActivity.IntentForResult asked, Activity done) {
        // The screen must have finished itself, as a real activity would before its result comes
        // back.
        assertTrue(done.isFinishing());
        // Hands the finished screen's own result code and data to the home screen, matched by the
        // intent that asked, then idles so the result handler and any reload it posts have run.
        shadowOf(home).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Picks what a picker answers (result code and extras) and hands it to the screen that asked. */
    static void picked(Activity a, Class<?> picker, int code, Intent data) {
        // Takes the next plain started intent without running the picker; the code and data passed
        // in are what the picker would have returned.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, code, data);
    }

    static void spin(WheelPicker wheel, int steps) {
        // Layout must have happened first, because the drag distance comes from the wheel's
        // height.
        waitFor(() -> wheel.getHeight() > 0);
        // Treats a fifth of the height as one item and starts at the middle. With a height of 500,
        // item is 100, so two steps drag from y 250 up to 50 and move the wheel on by two items.
        float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the down, move and up form a single instant
        // drag at x 5.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y - steps * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y - steps * item, 0));
    }

    static void pull(View refresh) {
        // Pulls straight down from near the top by 380 pixels, far enough to set off the refresh
        // once the view is laid out.
        waitFor(() -> refresh.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    static int background(View v) {
        // Returns either a color int or the drawable resource id the background was built from, so
        // callers compare it against a color or an R.drawable id as the case needs.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor()
                : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theThreeListsShowTheirCountsAndAreSortedSearchedRefreshedAndPushed() {
        HomeActivity home = home();
        RecyclerView assign = view(home, R.id.rv_pending_assign);
        // The seeded data gives three cars to dispatch, one with added items and three waiting to
        // finish.
        counts(home, "待派工(3)", "待增派(1)", "待完工(3)");
        // the latest arrival first, then the longest waiting, then the nearest delivery
        assertEquals("苏A20002,苏A10001,沪F44556", plates(assign, 3, R.id.tv_dispatching_plateNumber));
        View first = row(assign, 3, 0);
        assertEquals("SA：陈晨", text(first, R.id.tv_dispatching_sa));
        assertTrue(text(first, R.id.tv_dispatching_time).startsWith("预计交车：20"));
        // Either minute is accepted, so a minute boundary passing while the test runs does not
        // fail it.
        assertTrue(text(first, R.id.tv_dispatching_wait).matches("已等待1[56]分钟"));
        TextView sort = view(home, R.id.tv_pending_assign_sort);
        // Each click moves to the next sort and renames the label. The list is re-sorted
        // asynchronously, hence the waits that follow.
        sort.performClick();
        assertEquals("按等待排序", sort.getText().toString());
        waitFor(() -> "沪F44556".equals(text(row(assign, 3, 0), R.id.tv_dispatching_plateNumber)));
        assertEquals("沪F44556,苏A10001,苏A20002", plates(assign, 3, R.id.tv_dispatching_plateNumber));
        sort.performClick();
        assertEquals("按交车排序", sort.getText().toString());
        waitFor(() -> "苏A20002,沪F44556,苏A10001".equals(plates(assign, 3, R.id.tv_dispatching_plateNumber)));
        // the plate search upper-cases what is typed
        ((EditText) view(home, R.id.et_pending_assign_search)).setText("苏a1");
        assertEquals("苏A10001", plates(assign, 1, R.id.tv_dispatching_plateNumber));
        ((EditText) view(home, R.id.et_pending_assign_search)).setText("");
        // Clearing the search brings all three rows back; this waits for them before the next
        // step.
        row(assign, 3, 0);
        // every 30 s the rows are drawn again, so the waiting minutes go on
        ((TextView) row(assign, 3, 0).findViewById(R.id.tv_dispatching_wait)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(row(assign, 3, 0), R.id.tv_dispatching_wait).startsWith("已等待"));
        // pulling down reloads: a car the advisor sent meanwhile shows up
        visit(109).addProperty("status", "pending");
        pull(view(home, R.id.refresh_pending_assign));
        counts(home, "待派工(4)", "待增派(1)", "待完工(3)");
        // Waits for the fourth row to be bound.
        row(assign, 4, 0);
        // the "派工" push reloads the page shown: the added-items page
        view(home, R.id.rb_added_assign).performClick();
        RecyclerView added = view(home, R.id.rv_added_assign);
        assertEquals("苏A30003", plates(added, 1, R.id.tv_added_plateNumber));
        JsonObject extra = new JsonObject();
        extra.addProperty("extraName", "增项1");
        extra.addProperty("isFinish", "0");
        // Gives this car a fresh extras array holding one unfinished item, which puts it on the
        // added list, so that count goes from 1 to 2 after the reload.
        visit(105).add("extras", new com.google.gson.JsonArray());
        visit(105).getAsJsonArray("extras").add(extra);
        // Only the broadcast triggers this reload; nothing is pulled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("refreshWork"));
        counts(home, "待派工(4)", "待增派(2)", "待完工(3)");
        row(added, 2, 0);
        // the pending-finish page with its own search and pull
        view(home, R.id.rb_pending_work).performClick();
        RecyclerView work = view(home, R.id.rv_pending_work);
        assertEquals("沪D13579,苏A30003,苏A40004", plates(work, 3, R.id.pending_work_over_plate));
        ((EditText) view(home, R.id.et_pending_work_search)).setText("a4");
        assertEquals("苏A40004", plates(work, 1, R.id.pending_work_over_plate));
        // A finish time takes the car off the pending-finish list once the list reloads, so 3
        // becomes 2.
        visit(204).addProperty("finish", "2024-05-01 10:00:00");
        pull(view(home, R.id.refresh_pending_work));
        counts(home, "待派工(4)", "待增派(2)", "待完工(2)");
        ((EditText) view(home, R.id.et_pending_work_search)).setText("");
        assertEquals("沪D13579,苏A30003", plates(work, 2, R.id.pending_work_over_plate));
    }

    @Test
    public void aCarWaitingForDispatchOpensItsPreCheckIsDispatchedOrCancelledAfterItsConfirm() {
        HomeActivity home = home();
        RecyclerView assign = view(home, R.id.rv_pending_assign);
        // Waits for the three rows before clicking into one.
        row(assign, 3, 0);
        row(assign, 3, 1).findViewById(R.id.tv_dispatching_pre).performClick();     // 苏A10001
        Intent pre = waitForStart(home);
        assertEquals(PreCheckActivity.class.getName(), pre.getComponent().getClassName());
        // The pre-check screen gets the row's visit id as a string.
        assertEquals("201", pre.getStringExtra("preCheckId"));
        // dispatch: the dispatch screen, and its answer reloads the list
        row(assign, 3, 1).findViewById(R.id.tv_dispatching_dispatching).performClick();
        ShadowActivity.IntentForResult asked = started(home, DispatchingActivity.class);
        assertEquals(DispatchingActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("1", asked.intent.getStringExtra("type"));
        assertEquals("201", asked.intent.getStringExtra("preCheckId"));
        // Only the presence of clickTime is checked.
        assertNotNull(asked.intent.getStringExtra("clickTime"));
        DispatchingActivity d = start(DispatchingActivity.class, asked.intent);
        // Waiting for the plate makes sure the dispatch info has loaded before confirming.
        waitFor(() -> "苏A10001".equals(((TextView) view(d, R.id.tv_dispatching_plate_number)).getText().toString()));
        view(d, R.id.tv_dispatching_confirm).performClick();
        waitFor(d::isFinishing);
        answer(home, asked, d);
        // Dispatching moves the car from the first list to pending finish: 3 becomes 2, and 3
        // becomes 4.
        counts(home, "待派工(2)", "待增派(1)", "待完工(4)");
        assertEquals("苏A20002,沪F44556", plates(assign, 2, R.id.tv_dispatching_plateNumber));
        // cancel: the dialog's cancel sends nothing; its confirm ends the dispatch and the list comes
        // back in the order its label shows (by arrival, not by delivery)
        JsonObject early = copy(201, 301, "苏A10002", "2024-01-01 08:00:00");
        early.addProperty("predictTime", "2024-01-02 08:00:00");
        server.table("prechecks").add(early);
        row(assign, 2, 1).findViewById(R.id.tv_dispatching_cancel).performClick();      // 沪F44556
        white("是否确认取消派工").findViewById(R.id.cancel_white_dialog).performClick();
        idle();
        // Dismissing the dialog with cancel must leave the server row unmarked.
        assertFalse(visit(107).has("endDispatch"));
        row(assign, 2, 1).findViewById(R.id.tv_dispatching_cancel).performClick();
        white("是否确认取消派工").findViewById(R.id.confirm_white_dialog).performClick();
        // Confirming removes the cancelled car and reloads the list with the added car in view.
        waitFor(() -> "苏A20002,苏A10002".equals(plates(assign, 2, R.id.tv_dispatching_plateNumber)));
        assertTrue(visit(107).has("endDispatch"));
        assertEquals("按接车排序", ((TextView) view(home, R.id.tv_pending_assign_sort)).getText().toString());
    }

    /** A copy of a visit as another car, come in at the given time and not yet dispatched. */
    static JsonObject copy(int from, int id, String plate, String enter) {
        // Deep copy, so setting fields on the new row never touches the source visit.
        JsonObject v = visit(from).deepCopy();
        v.addProperty("id", id);
        v.addProperty("plateNumber", plate);
        v.addProperty("enterTime", enter);
        v.addProperty("enter", enter);
        // Removing both dispatch marks keeps the copy off the pending-finish list; the
        // pending-finish count test adds a dispatch time back for that purpose.
        v.remove("dispatch");
        v.remove("endDispatch");
        return v;
    }

    @Test
    public void aCarWithAddedItemsOpensItsPreCheckGetsMoreItemsAndIsDispatchedOrCancelled() {
        HomeActivity home = home();
        view(home, R.id.rb_added_assign).performClick();
        RecyclerView added = view(home, R.id.rv_added_assign);
        // Only one car has added items in the seed.
        View car = row(added, 1, 0);
        assertEquals("苏A30003", text(car, R.id.tv_added_plateNumber));
        car.findViewById(R.id.tv_added_pre).performClick();
        assertEquals(PreCheckActivity.class.getName(), waitForStart(home).getComponent().getClassName());
        car.findViewById(R.id.tv_added_added).performClick();
        Intent items = waitForStart(home);
        assertEquals(AddNapeActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("203", items.getStringExtra("preCheckId"));
        // The type here is empty, unlike the numeric types the dispatch screen gets.
        assertEquals("", items.getStringExtra("type"));
        // Starts the added-items screen for real, to check that its single row shows both times.
        View item = row((RecyclerView) view(start(AddNapeActivity.class, items), R.id.rv_add_nape), 1, 0);   // 增项1 with its times
        assertTrue(text(item, R.id.item_original_car_time).matches("20\\d\\d-.*"));
        assertTrue(text(item, R.id.item_forecast_car_time).matches("20\\d\\d-.*"));
        // the added dispatch: no repair type on it
        car.findViewById(R.id.tv_added_dispatching).performClick();
        ShadowActivity.IntentForResult asked = started(home, DispatchingActivity.class);
        // Type 4 marks the added dispatch, against 1 for a first dispatch and 2 and 3 for the
        // re-dispatch and rework below.
        assertEquals("4", asked.intent.getStringExtra("type"));
        DispatchingActivity d = start(DispatchingActivity.class, asked.intent);
        assertEquals("增派", ((TextView) d.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(View.GONE, view(d, R.id.ll_dispatching_repair_type).getVisibility());
        // Waits for the visit's technicians to load before confirming.
        waitFor(() -> "郑凯,冯涛".equals(((TextView) view(d, R.id.tv_dispatching_artificer)).getText().toString()));
        view(d, R.id.tv_dispatching_confirm).performClick();
        waitFor(d::isFinishing);
        answer(home, asked, d);
        counts(home, "待派工(3)", "待增派(0)", "待完工(3)");
        // The dispatch marks the added item finished on the server and leaves the visit's repair
        // types as they were.
        assertEquals("1", visit(203).getAsJsonArray("extras").get(0).getAsJsonObject().get("isFinish").getAsString());
        assertEquals("保养,维修", visit(203).get("projectTypes").getAsString());
        // a second car with an added item, cancelled after the confirm
        JsonObject extra = new JsonObject();
        extra.addProperty("isFinish", "0");
        // A second car gets one unfinished added item. The sort click below is what brings it into
        // the list before its row is taken.
        visit(105).add("extras", new com.google.gson.JsonArray());
        visit(105).getAsJsonArray("extras").add(extra);
        view(home, R.id.tv_added_assign_sort).performClick();
        row(added, 1, 0).findViewById(R.id.tv_added_cancel).performClick();
        white("是否确认取消增派").findViewById(R.id.confirm_white_dialog).performClick();
        counts(home, "待派工(3)", "待增派(0)", "待完工(3)");
        // extra is the same object the server row holds, so the mark written by the cancel shows
        // on it directly.
        assertTrue(extra.has("endDispatch"));
    }

    @Test
    public void aCarWaitingForFinishShowsItsStepsIsReDispatchedReworkedCancelledAndFinished() {
        HomeActivity home = home();
        view(home, R.id.rb_pending_work).performClick();
        RecyclerView work = view(home, R.id.rv_pending_work);
        View car = row(work, 3, 1);                                                   // 苏A30003
        assertEquals("苏A30003", text(car, R.id.pending_work_over_plate));
        // The five step markers of a row are checked against the drawables expected for this car's
        // progress: the first and last differ, and the middle three share one.
        int[] steps = {R.id.iv_pending_work_one, R.id.iv_pending_work_two, R.id.iv_pending_work_three, R.id.iv_pending_work_four, R.id.iv_pending_work_five};
        int[] drawn = {R.drawable.gw_circle_4_1, R.drawable.gw_circle_6, R.drawable.gw_circle_6, R.drawable.gw_circle_6, R.drawable.gw_circle_6_1};
        for (int i = 0; i < steps.length; i++) assertEquals(drawn[i], background(car.findViewById(steps[i])));
        assertEquals(View.VISIBLE, car.findViewById(R.id.tv_work).getVisibility());
        assertEquals(View.INVISIBLE, car.findViewById(R.id.tv_complete).getVisibility());
        // The retry button's color tells whether the car was already re-dispatched: black means
        // not yet, gray means done.
        int gray = home.getResources().getColor(R.color.already_gray), black = home.getResources().getColor(R.color.another_black);
        assertEquals(black, background(car.findViewById(R.id.tv_pending_work_retry)));
        assertEquals(gray, background(row(work, 3, 2).findViewById(R.id.tv_pending_work_retry)));    // 苏A40004 was re-dispatched
        // re-dispatch and rework mark the row
        car.findViewById(R.id.tv_pending_work_retry).performClick();
        ShadowActivity.IntentForResult asked = started(home, DispatchingActivity.class);
        assertEquals("2", asked.intent.getStringExtra("type"));
        // 16 is the code the dispatch screen finishes with, as the dispatch-screen test checks. It
        // is handed back without running that screen, and the row then turns its retry button
        // gray.
        shadowOf(home).receiveResult(asked.intent, 16, null);
        waitFor(() -> gray == background(row(work, 3, 1).findViewById(R.id.tv_pending_work_retry)));
        row(work, 3, 1).findViewById(R.id.tv_pending_work_remade).performClick();
        asked = started(home, DispatchingActivity.class);
        assertEquals("3", asked.intent.getStringExtra("type"));
        // The same for rework, type 3, which grays the rework button.
        shadowOf(home).receiveResult(asked.intent, 16, null);
        waitFor(() -> gray == background(row(work, 3, 1).findViewById(R.id.tv_pending_work_remade)));
        // cancel after its confirm
        row(work, 3, 2).findViewById(R.id.tv_pending_work_cancel).performClick();
        white("是否确认取消").findViewById(R.id.confirm_white_dialog).performClick();
        // Pending finish drops from 3 to 2, and the other counts stay.
        counts(home, "待派工(3)", "待增派(1)", "待完工(2)");
        assertTrue(visit(204).has("endDispatch"));
        // finish: an added item not yet dispatched asks first
        row(work, 2, 1).findViewById(R.id.tv_pending_work_over).performClick();
        white("该车辆还有增项未派工，是否确认完工").findViewById(R.id.confirm_white_dialog).performClick();
        asked = started(home, FinishWorkActivity.class);
        assertEquals(FinishWorkActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("203", asked.intent.getStringExtra("preCheckId"));
        // without added items the finish screen opens at once; a search hides nothing it should not
        ((EditText) view(home, R.id.et_pending_work_search)).setText("沪d");
        row(work, 1, 0).findViewById(R.id.tv_pending_work_over).performClick();
        asked = started(home, FinishWorkActivity.class);
        assertEquals(asked.intent.toString(), "105", asked.intent.getStringExtra("preCheckId"));
        FinishWorkActivity f = start(FinishWorkActivity.class, asked.intent);
        view(f, R.id.tv_finish_work_confirm).performClick();
        waitFor(f::isFinishing);
        answer(home, asked, f);
        // The count after the reload is one, although the search still filters the list.
        assertEquals("待完工(1)", label(home, R.id.rb_pending_work));
        ((EditText) view(home, R.id.et_pending_work_search)).setText("");
        assertEquals("苏A30003", plates(work, 1, R.id.pending_work_over_plate));
        // The finish time is now on the server row.
        assertTrue(visit(105).has("finish"));
    }

    @Test
    public void finishingACarWhoseAddedItemWasCancelledAsksNothing() {
        HomeActivity home = home();
        view(home, R.id.rb_added_assign).performClick();
        row(view(home, R.id.rv_added_assign), 1, 0).findViewById(R.id.tv_added_cancel).performClick();   // 苏A30003's 增项1
        white("是否确认取消增派").findViewById(R.id.confirm_white_dialog).performClick();
        counts(home, "待派工(3)", "待增派(0)", "待完工(3)");
        view(home, R.id.rb_pending_work).performClick();
        // With the added item cancelled, finishing goes straight to the finish screen, and no
        // dialog is waited for.
        row(view(home, R.id.rv_pending_work), 3, 1).findViewById(R.id.tv_pending_work_over).performClick();
        assertEquals("203", started(home, FinishWorkActivity.class).intent.getStringExtra("preCheckId"));
    }

    @Test
    public void thePendingFinishCountDropsByOneAtTenAndMore() {
        for (int i = 0; i < 9; i++) {
            // Nine copies of visit 203, with ids 400 to 408 and distinct plates. A dispatch time
            // and no extras place each one on the pending-finish list only, making 3 + 9 = 12.
            JsonObject v = copy(203, 400 + i, "苏B1000" + i, "2024-01-01 08:00:00");
            v.addProperty("dispatch", "2024-01-01 09:00:00");
            v.remove("extras");
            server.table("prechecks").add(v);
        }
        HomeActivity home = home();
        view(home, R.id.rb_pending_work).performClick();
        RecyclerView work = view(home, R.id.rv_pending_work);
        counts(home, "待派工(3)", "待增派(1)", "待完工(12)");
        row(work, 12, 0).findViewById(R.id.tv_pending_work_over).performClick();
        ShadowActivity.IntentForResult asked = started(home, FinishWorkActivity.class);
        FinishWorkActivity f = start(FinishWorkActivity.class, asked.intent);
        view(f, R.id.tv_finish_work_confirm).performClick();
        waitFor(f::isFinishing);
        answer(home, asked, f);
        // Finishing one of the twelve leaves eleven.
        assertEquals("待完工(11)", label(home, R.id.rb_pending_work));
    }

    @Test
    public void aNewJobChecksThePlateAndTheAdvisorThenIsDispatchedWithThePickersAndWheels() {
        HomeActivity home = home();
        // Waits for the list to load before opening the new-job screen.
        row(view(home, R.id.rv_pending_assign), 3, 0);
        view(home, R.id.image_button_pending_assign).performClick();
        ShadowActivity.IntentForResult asked = started(home, AddWorkActivity.class);
        assertNotNull(asked.intent.getStringExtra("clickTime"));
        AddWorkActivity a = start(AddWorkActivity.class, asked.intent);
        EditText plate = view(a, R.id.tv_add_work_plate_number);
        // An invalid plate is flagged while it is typed, and flagged again with a different
        // message on confirm.
        plate.setText("沪1234567");
        waitForToast("车牌输入有误");
        resetToast();
        view(a, R.id.tv_add_work_confirm).performClick();
        waitForToast("车牌号输入有误");
        // A valid plate typed in lower case. It is stored upper-cased, which the server lookup
        // below relies on.
        plate.setText("苏b88888");
        resetToast();
        view(a, R.id.tv_add_work_confirm).performClick();
        waitForToast("您未选择SA");
        // repair type, technicians, advisor and station through their pickers
        view(a, R.id.tv_add_work_repair_type).performClick();
        // Each picker answers with its own result code, and the screen fills its field from the
        // extra.
        picked(a, ProjectTypeSelectActivity.class, 15, new Intent().putExtra("project", "保养,维修"));
        view(a, R.id.tv_add_work_artificer).performClick();
        ArrayList<BGroup> techs = new ArrayList<>();
        techs.add(group("11", "吴刚"));
        techs.add(group("12", "郑凯"));
        picked(a, ArtificerSelectActivity.class, 12, new Intent().putExtra("artificer", techs));
        view(a, R.id.tv_add_work_sa).performClick();
        picked(a, SASelectActivity.class, 13, new Intent().putExtra("sa", group("14", "陈晨")));
        Intent[] stations = new Intent[1];
        // The station count arrives asynchronously, so the station picker is reopened until its
        // intent carries the count. Each click's intent is taken off the queue, and the last one
        // is kept to run the picker for real.
        waitFor(() -> {                                                            // once the count has come
            view(a, R.id.tv_add_work_station).performClick();
            stations[0] = shadowOf(a).getNextStartedActivity();
            return "6".equals(stations[0].getStringExtra("stationCount"));       // store 1's stations
        });
        StationSelectActivity s = start(StationSelectActivity.class, stations[0]);
        // Row index 2 of the six is the third station, which the field shows afterwards.
        row(view(s, R.id.rv_station_select), 6, 2).performClick();
        view(s, R.id.tv_station_select_confirm).performClick();
        shadowOf(a).receiveResult(stations[0], shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("吴刚,郑凯", ((TextView) view(a, R.id.tv_add_work_artificer)).getText().toString());
        assertEquals("陈晨", ((TextView) view(a, R.id.tv_add_work_sa)).getText().toString());
        assertEquals("工位三", ((TextView) view(a, R.id.tv_add_work_station)).getText().toString());
        // Two hour steps and one minute step give 2 × 60 + 1 = 121, the work minutes saved below.
        spin(view(a, R.id.wheel_picker_work_hour), 2);
        spin(view(a, R.id.wheel_picker_work_minute), 1);
        assertEquals("0天2小时1分", ((TextView) view(a, R.id.tv_time_work_choose)).getText().toString());
        view(a, R.id.tv_add_work_confirm).performClick();
        waitFor(a::isFinishing);
        // The new job is found by its upper-cased plate.
        JsonObject job = server.row("prechecks", "plateNumber", "苏B88888");
        // Technician ids are joined in the order they were picked.
        assertEquals("11,12", job.get("technicianIds").getAsString());
        assertEquals("工位三", job.get("station").getAsString());
        assertEquals("121", job.get("workMinutes").getAsString());
        assertEquals("保养,维修", job.get("projectTypes").getAsString());
        assertEquals("陈晨", job.get("saName").getAsString());
        answer(home, asked, a);
        // The new job goes straight to pending finish: 3 becomes 4.
        counts(home, "待派工(3)", "待增派(1)", "待完工(4)");
        // a car not yet delivered: finish it first
        view(home, R.id.image_button_pending_assign).performClick();
        AddWorkActivity b = start(AddWorkActivity.class, started(home, AddWorkActivity.class).intent);
        ((EditText) view(b, R.id.tv_add_work_plate_number)).setText("沪F44556");
        white("该车辆还未交车,请先交车后再次派工").findViewById(R.id.confirm_white_dialog).performClick();
        // Confirming opens the finish screen for that car's visit and closes the new-job screen.
        Intent finish = waitForStart(b);
        assertEquals(FinishWorkActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("107", finish.getStringExtra("preCheckId"));
        assertTrue(b.isFinishing());
    }

    /**
     * The id and name go into the JSON text unescaped, so they must not contain quotes or
     * backslashes.
     */
    static BGroup group(String id, String name) {
        return new com.google.gson.Gson().fromJson("{\"userId\":\"" + id + "\",\"nickname\":\"" + name + "\"}", BGroup.class);
    }

    @Test
    public void theDispatchScreenWaitsForItsInfoShowsItAndSavesTheChanges() {
        // Built by hand rather than captured from the home tab, with type 2 for a re-dispatch.
        Intent re = new Intent(RuntimeEnvironment.getApplication(), DispatchingActivity.class)
                .putExtra("type", "2").putExtra("clickTime", "2024-05-01 10:00:00").putExtra("preCheckId", "203");
        // Logs in without starting the home screen, since the dispatch screen is started on its
        // own here.
        login("sd01", "123456");
        DispatchingActivity d = start(DispatchingActivity.class, re);
        assertEquals("重派", ((TextView) d.findViewById(R.id.tv_toolbar_title)).getText().toString());
        waitFor(() -> "苏A30003".equals(((TextView) view(d, R.id.tv_dispatching_plate_number)).getText().toString()));
        assertEquals("保养,维修", ((TextView) view(d, R.id.tv_dispatching_repair_type)).getText().toString());
        assertEquals("郑凯,冯涛", ((TextView) view(d, R.id.tv_dispatching_artificer)).getText().toString());
        assertEquals("工位二", ((TextView) view(d, R.id.tv_dispatching_station)).getText().toString());
        // The visit's current time shows as 0 days, 1 hour and 30 minutes, that is 90 minutes.
        assertEquals("0天1小时30分", ((TextView) view(d, R.id.tv_time_dispatching_choose)).getText().toString());
        // the repair type can be changed here too
        view(d, R.id.tv_dispatching_repair_type).performClick();
        picked(d, ProjectTypeSelectActivity.class, 15, new Intent().putExtra("project", "钣喷"));
        view(d, R.id.tv_dispatching_station).performClick();
        Intent stations = shadowOf(d).getNextStartedActivity();
        assertEquals("4", stations.getStringExtra("stationCount"));              // store 2's stations
        shadowOf(d).receiveResult(stations, 14, new Intent().putExtra("station", "工位四"));
        // One day step adds 1440 minutes to the 90 shown above, giving the 1530 saved.
        spin(view(d, R.id.wheel_picker_dispatching_day), 1);
        view(d, R.id.tv_dispatching_confirm).performClick();
        waitFor(d::isFinishing);
        assertEquals(16, shadowOf(d).getResultCode());
        assertEquals("钣喷", visit(203).get("projectTypes").getAsString());
        assertEquals("工位四", visit(203).get("station").getAsString());
        assertEquals("1530", visit(203).get("workMinutes").getAsString());
        assertEquals("重派", visit(203).get("jobType").getAsString());
        // a car the server doesn't know: the info fails, the pickers still open (no stations)
        DispatchingActivity gone = start(DispatchingActivity.class, new Intent(re).putExtra("preCheckId", "999"));
        waitForToast("数据拉取失败");
        view(gone, R.id.tv_dispatching_station).performClick();
        // With no info loaded, the station count sent is 0.
        assertEquals("0", shadowOf(gone).getNextStartedActivity().getStringExtra("stationCount"));
        resetToast();
        view(gone, R.id.tv_dispatching_confirm).performClick();
        waitForToast("操作失败");
    }

    @Test
    public void finishingRecordsUploadsAndSendsTheQualityCheckVideoTheAdvisorThenPlays() throws Exception {
        login("sd01", "123456");
        Intent finish = new Intent(RuntimeEnvironment.getApplication(), FinishWorkActivity.class)
                .putExtra("clickTime", "2024-05-01 10:00:00").putExtra("preCheckId", "203");
        FinishWorkActivity f = start(FinishWorkActivity.class, finish);
        view(f, R.id.iv_photo).performClick();
        Intent camera = shadowOf(f).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The capture intent names the file the video is to be written to.
        android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs here, so the test writes a few bytes to that file under
        // ConstantMgr.FILE_PATH, giving the upload something to read.
        try (FileOutputStream video = new FileOutputStream(new File(ConstantMgr.FILE_PATH, out.getLastPathSegment()))) {
            video.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // RESULT_OK with empty data: the screen works from the file it named, not from the
        // returned intent.
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Upload success is shown in a SweetAlertDialog, and confirming it returns to the screen.
        sweet("文件上传成功！").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // A foreground on the video frame shows the screen took in the upload.
        assertNotNull(view(f, R.id.fl_add_videos).getForeground());
        // a second tap plays what was uploaded
        view(f, R.id.iv_photo).performClick();
        assertNotNull(shadowOf(f).getNextStartedActivity());
        view(f, R.id.tv_finish_work_confirm).performClick();
        waitFor(f::isFinishing);
        // 17 is the code this screen finishes with on success, unlike the 16 from the dispatch
        // screen.
        assertEquals(17, shadowOf(f).getResultCode());
        String key = visit(203).get("checkUrl").getAsString();
        // The stored key ends with the local file name, and the failure message shows the key.
        assertTrue(key, key.startsWith("smartcat-app/precheck/video/android/2/") && key.endsWith(out.getLastPathSegment()));
        assertTrue(visit(203).has("finish"));
        // the advisor's list of cars to deliver plays it as the car's quality-check video
        HomeActivity advisor = start(HomeActivity.class, login("sa02", "123456"));
        RecyclerView pending = view(advisor, R.id.rv_pending_car);
        // Waits for the list to load five cars.
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 5);
        View car = null;
        // Searches the five rows for the finished car's plate.
        for (int i = 0; i < 5; i++) if ("苏A30003".equals(text(row(pending, 5, i), R.id.tv_pending_car_number))) car = row(pending, 5, i);
        car.findViewById(R.id.tv_video).performClick();
        Intent play = waitForStart(advisor);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The played URI's path ends with the stored key, so the advisor plays the same upload.
        assertTrue(play.getData().toString(), play.getData().getPath().endsWith(key));
    }
}

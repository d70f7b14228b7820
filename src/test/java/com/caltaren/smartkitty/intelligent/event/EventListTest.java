/*
 * Drives the event list and event details screens under Robolectric as a logged-in test user. It
 * reads tab labels, row views and started intents, and uses the server's tables only to show that
 * a tap changed nothing. Each test logs in before starting an activity, because what the screens
 * load depends on who is logged in. pickFor carries a filter picker's result back into the list
 * screen by pausing it, delivering the result and resuming it. details opens the details screen
 * with the same two string extras the list sends, and marker reads which drawable marks a pending
 * row.
 */
package com.caltaren.smartkitty.intelligent.event;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.eventtype.EventTypeActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.common.timeselect.SelectTimeActivity;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.event.eventlist.EventListActivity;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/** The event list (tabs, counts, filters, row colours) and what the details screen shows; nothing here changes an event. */
public class EventListTest extends AppTest {

    /** Starts the picker the screen asked for, lets pick() choose, and hands its result back as a return to the screen would. */
    static <T extends Activity> void pickFor(ActivityController<?> caller, Class<T> type, Consumer<T> pick) {
        // The screen's startActivity is only recorded by the shadow, so the next started intent is
        // what the screen asked for. The assertion makes a wrong picker fail here rather than
        // inside pick().
        Intent asked = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        // The picker is launched with the very intent the screen built, so it sees the same extras
        // a real launch would carry.
        T picker = start(type, asked);
        pick.accept(picker);
        // The pause, receiveResult, resume order mirrors a real return from another activity. The
        // caller is paused while the picker is in front, gets its result, then resumes, so
        // anything the screen refreshes on resume runs after the result is applied.
        caller.pause();
        // The result code and data are whatever the picker's shadow recorded after pick() ran, so
        // pick() must end with the picker's confirm step.
        shadowOf(caller.get()).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        caller.resume();
    }

    /**
     * Both ids go in as strings because the list screen sends them that way, as the first test
     * shows with "901" in each. actionId and fileId may differ, and the last case of
     * buttonsRefuseWhatTheStateDoesNotAllow uses 999 with 901.
     */
    static EventDetailsActivity details(String user, int actionId, int fileId) {
        login(user, "123456");
        return start(EventDetailsActivity.class, intent(EventDetailsActivity.class)
                .putExtra("actionId", String.valueOf(actionId)).putExtra("fileId", String.valueOf(fileId)));
    }

    static RecyclerView log(EventDetailsActivity a) {
        // The details log list, whose rows run from the creation step down through later steps in
        // order.
        return view(a, R.id.rv_event_details_container);
    }

    private static String label(Activity a, int id) {
        // Casting to TextView covers both the plain labels and the tab radio buttons, since
        // RadioButton extends TextView.
        return ((TextView) view(a, id)).getText().toString();
    }

    private static int marker(View row) {
        // The marker is the view's background drawable. A row with no background gives 0, which
        // matches no drawable id, so an unmarked row fails any assertion against a colour marker.
        View marker = row.findViewById(R.id.iv_event_pending_background);
        return marker.getBackground() == null ? 0 : shadowOf(marker.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pendingTabColoursOverdueAndDueSoonAndOpensAnEvent() {
        login("staff02", "123456");                                                 // receiver of 901 and 902
        EventListActivity a = start(EventListActivity.class, intent(EventListActivity.class));
        // The all-events count appears only once the server's reply is shown, so the test waits
        // for it before reading the other tabs without waiting.
        waitFor(() -> label(a, R.id.rb_all_events).equals("全部事件(2)"));
        assertEquals("待处理(2)", label(a, R.id.rb_pending));
        assertEquals("我创建的(0)", label(a, R.id.rb_created));
        RecyclerView pending = view(a, R.id.rv_pending_events_container);
        // Both rows are taken with an expected count of 2. The event due within a day sorts first
        // and the overdue one second.
        View soon = row(pending, 2, 0), late = row(pending, 2, 1);
        assertEquals("硬件设施", text(soon, R.id.tv_event_type));
        assertEquals(R.drawable.ptyg_jj, marker(soon));                            // due within a day
        assertEquals(R.drawable.ptyg_yq, marker(late));                            // overdue
        assertEquals("展厅", text(late, R.id.tv_event_source));
        // Tapping the overdue row starts details with that event's id in both extras, the same
        // shape details() builds.
        late.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("901", open.getStringExtra("actionId"));
        assertEquals("901", open.getStringExtra("fileId"));
    }

    @Test
    public void storeTypeAndTimeFiltersNarrowTheLists() {
        login("manager01", "123456");                                               // stores 1, 2, 3
        // This uses a controller instead of start() because pickFor needs it to pause and resume
        // this screen around each picker result.
        ActivityController<EventListActivity> c = Robolectric.buildActivity(EventListActivity.class, intent(EventListActivity.class)).setup();
        EventListActivity a = c.get();
        waitFor(() -> label(a, R.id.rb_all_events).equals("全部事件(4)"));
        assertEquals("待处理(1)", label(a, R.id.rb_pending));                       // 903 waits for my check
        assertEquals("我创建的(3)", label(a, R.id.rb_created));
        // Switches to the all-events tab so that its list is the one laid out and read below.
        view(a, R.id.rb_all_events).performClick();
        RecyclerView all = view(a, R.id.rv_all_events_container);
        // The returned row is not kept; the call is made only with the expected count of four
        // before the filters narrow the list.
        row(all, 4, 3);

        view(a, R.id.tv_eventlist_storename).performClick();
        // Rows 1 and 2 of the three stores are tapped, so two stores are chosen. With more than
        // one store the label shows a generic several-stores text instead of a name.
        pickFor(c, StoreSelectActivity.class, p -> {
            RecyclerView stores = view(p, R.id.rv_store_select);
            row(stores, 3, 1).performClick();
            row(stores, 3, 2).performClick();
            view(p, R.id.tv_store_select_confirm).performClick();
        });
        assertEquals("已选多个门店", label(a, R.id.tv_eventlist_storename));
        waitFor(() -> label(a, R.id.rb_all_events).equals("全部事件(2)"));        // stores 2 and 3: 903, 904
        assertEquals("南京河西别克4S店", text(row(all, 2, 0), R.id.tv_event_store_name));

        view(a, R.id.tv_eventlist_type).performClick();
        // The third type option leaves one of the two events the store filter kept, so the type
        // filter narrows the store filter's result instead of replacing it.
        pickFor(c, EventTypeActivity.class, p -> {
            view(p, R.id.rl_event_type_three).performClick();
            view(p, R.id.tv_event_type_confirm).performClick();
        });
        assertEquals("营业时间", label(a, R.id.tv_eventlist_type));
        waitFor(() -> label(a, R.id.rb_all_events).equals("全部事件(1)"));
        assertEquals("广州天河别克4S店", text(row(all, 1, 0), R.id.tv_event_store_name));

        view(a, R.id.tv_eventlist_time).performClick();
        // Choosing today leaves no event. The wait checks the adapter as well as the label, so the
        // test does not pass on a label that changed while old rows still showed.
        pickFor(c, SelectTimeActivity.class, p -> {
            ((RadioButton) view(p, R.id.today_im)).setChecked(true);
            view(p, R.id.event_time_submit).performClick();
        });
        assertEquals("今天", label(a, R.id.tv_eventlist_time));
        waitFor(() -> label(a, R.id.rb_all_events).equals("全部事件(0)") && all.getAdapter().getItemCount() == 0);
    }

    @Test
    public void detailsShowThePictureTheLogAndTheExecutorsButtons() {
        // staff02 is the receiver of 901, so the screen shows the executor's pair of buttons
        // checked below.
        EventDetailsActivity a = details("staff02", 901, 901);
        RecyclerView log = log(a);
        View created = row(log, 2, 0), assigned = row(log, 2, 1);
        assertEquals("上海浦东别克4S店/展厅", label(a, R.id.tv_event_details_point_location));
        // Only the presence of a time is checked, not its value.
        assertFalse(label(a, R.id.tv_event_details_time).isEmpty());
        assertEquals("赵敏", text(created, R.id.tv_event_log_name));
        assertEquals("创建", text(created, R.id.tv_event_log_status));
        assertEquals("刘洋", text(assigned, R.id.tv_event_log_recevierName));
        assertEquals("备注:展厅员工未着工装", text(assigned, R.id.tv_event_remark));
        assertEquals("申请验收", label(a, R.id.tv_event_details_left));
        assertEquals("转指派", label(a, R.id.tv_event_details_right));

        view(a, R.id.iv_event_details_player).performClick();                      // the camera at the picture's time
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen is told to play from a file rather than live, and gets the whole
        // BFile, whose id ties it to the event's picture.
        assertEquals("file", camera.getStringExtra("source"));
        assertEquals(901, ((BFile) camera.getSerializableExtra("file")).getFileId());
    }

    @Test
    public void buttonsRefuseWhatTheStateDoesNotAllow() {
        EventDetailsActivity applied = details("staff01", 903, 903);                // 申请验收, I am the executor
        // Reading the third log row first makes sure the event has loaded before its button is
        // tried.
        row(log(applied), 3, 2);
        view(applied, R.id.tv_event_details_left).performClick();
        waitForToast("本事件已经提交过审核，请不要重复提交！");
        // After refusing, the button is also made unclickable, so a second tap does nothing.
        assertFalse(view(applied, R.id.tv_event_details_left).isClickable());

        resetToast();
        // The same event 904 is opened by its executor here and by its creator below; only the
        // buttons differ.
        EventDetailsActivity done = details("manager01", 904, 904);                 // 验收通过, I was the executor
        row(log(done), 4, 3);
        view(done, R.id.tv_event_details_right).performClick();
        waitForToast("该事件已完成！");

        EventDetailsActivity creator = details("director01", 904, 904);             // 验收通过, I created it
        row(log(creator), 4, 3);
        assertEquals("验收通过", label(creator, R.id.tv_event_details_left));
        TextView pass = view(creator, R.id.tv_event_details_left);
        // The grey text colour marks the creator's pass button as inactive for an event that is
        // already finished.
        assertEquals(creator.getResources().getColor(R.color.deep_gary), pass.getCurrentTextColor());
        // Comparing the log table's size before and after both taps shows that neither button
        // added a step; the null check shows neither started a screen.
        int steps = server.table("actionLogs").size();
        pass.performClick();
        view(creator, R.id.tv_event_details_right).performClick();
        assertNull(shadowOf(creator).getNextStartedActivity());
        assertEquals(steps, server.table("actionLogs").size());

        resetToast();
        // An action id that does not exist, paired with a valid file id, ends in the not-found
        // toast.
        details("staff02", 999, 901);
        waitForToast("该事件不存在！");
    }

    @Test
    public void aPhotoInTheLogOpensTheViewerAndAVideoPlays() {
        // The director created 904 and sees the application step, with its remark and attachment,
        // as row 2 of four.
        EventDetailsActivity photo = details("director01", 904, 904);
        View applied = row(log(photo), 4, 2);
        assertEquals("已调整开门时间", text(applied, R.id.tv_add_apply));
        applied.findViewById(R.id.tv_event_details_image).performClick();
        Intent viewer = shadowOf(photo).getNextStartedActivity();
        assertEquals(EventPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is given the stored object path, not a full URL.
        assertEquals("smartcat-app/action/fix-904.jpg", viewer.getStringExtra("file"));

        EventDetailsActivity video = details("manager01", 903, 903);
        // For 903 the attachment is a video, so the tap hands an ACTION_VIEW intent to a video
        // player instead of opening the photo viewer.
        row(log(video), 3, 2).findViewById(R.id.tv_event_details_image).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Only the end of the path is fixed, because the host part comes from the test server's
        // address.
        assertEquals(true, play.getData().getPath().endsWith("fix-903.mp4"));
    }
}

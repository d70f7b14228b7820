/*
 * Walks an event through its life on EventDetailsActivity, with a different user logged in at each
 * step. A manager creates it from a camera screenshot, a staff member applies for acceptance with
 * a photo, and the creator accepts it; other tests cover reassigning, rejecting and an empty
 * application. Each user action is followed by a check on the stub server's actionLogs and actions
 * tables, and the screens are chained by handing one activity's started intent or result to the
 * next.
 */
package com.caltaren.smartkitty.intelligent.event;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static com.caltaren.smartkitty.intelligent.event.EventListTest.details;
import static com.caltaren.smartkitty.intelligent.event.EventListTest.log;
import static com.caltaren.smartkitty.intelligent.event.EventListTest.pickFor;
import static com.caltaren.smartkitty.video.VideoStoreTest.eventFromScreenshot;
import static com.caltaren.smartkitty.video.VideoStoreTest.sweet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.intelligent.event.eventcreate.EventCreateActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails.AddEventDetailsActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails.NotCheckActivity;
import com.caltaren.smartkitty.intelligent.event.eventlist.EventListActivity;
import com.caltaren.smartkitty.video.RecordingJAYNetPlay;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The event's work: applying for acceptance, reassigning, accepting and rejecting. */
@Config(shadows = RecordingJAYNetPlay.class)                                    // the camera's player, as in VideoStoreTest
public class EventFlowTest extends AppTest {

    /**
     * Logs in first, because the details screen is built for whoever is logged in, then creates
     * and resumes the activity for the given action and file ids.
     */
    private static ActivityController<EventDetailsActivity> open(String user, String actionId, String fileId) {
        login(user, "123456");
        return Robolectric.buildActivity(EventDetailsActivity.class, intent(EventDetailsActivity.class)
                .putExtra("actionId", actionId).putExtra("fileId", fileId)).setup();
    }

    /**
     * Returns the newest log row for the action, or null while none has been written yet, so
     * callers can poll on it.
     */
    private static JsonObject lastStep(int actionId) {
        List<JsonObject> steps = server.rows("actionLogs", "actionId", actionId);
        return steps.isEmpty() ? null : steps.get(steps.size() - 1);
    }

    /**
     * Reads a label from the details screen; the tests use this on the left and right buttons,
     * whose text changes with the user's role and the event's state.
     */
    private static String label(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void anEventFromACameraPictureIsAppliedForAndAccepted() throws Exception {
        // manager01 makes an event of a camera screenshot for 刘洋 (staff02)
        EventCreateActivity create = eventFromScreenshot();
        view(create, R.id.rb_staff_image).performClick();
        view(create, R.id.event_create_pepole).performClick();
        // The colleague picker is started by the create screen; its intent is reused both to start
        // the picker and to route the picker's result back.
        Intent ask = shadowOf(create).getNextStartedActivity();
        EmployeeSelectActivity people = start(EmployeeSelectActivity.class, ask);
        com.caltaren.smartkitty.common.PickersTest.chooseColleague(people, "刘洋");
        // Hands the picker's result code and data back to the create screen as its activity
        // result, which fills in the chosen executor.
        shadowOf(create).receiveResult(ask, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        ((EditText) view(create, R.id.event_create_edit)).setText("展厅地面有水渍");
        view(create, R.id.event_create_yes).performClick();
        sweet("创建成功！");
        // Takes the last row of the actions table as the event just created; its ids are used to
        // open the event again as other users.
        JsonObject action = server.table("actions").get(server.table("actions").size() - 1).getAsJsonObject();
        String actionId = action.get("actionId").getAsString(), fileId = action.get("fileId").getAsString();

        // 刘洋 finds it first among his pending events and applies for acceptance with a photo
        login("staff02", "123456");
        EventListActivity list = start(EventListActivity.class, intent(EventListActivity.class));
        // Opens the first of three pending events, which the test expects to be the new one; the
        // assertion below confirms this by its actionId.
        row(view(list, R.id.rv_pending_events_container), 3, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(actionId, opened.getStringExtra("actionId"));
        ActivityController<EventDetailsActivity> c = Robolectric.buildActivity(EventDetailsActivity.class, opened).setup();
        EventDetailsActivity d = c.get();
        // The second argument to row follows the log's growth through this test: 2 entries here, 3
        // after the application, and 4 after acceptance.
        row(log(d), 2, 1);
        assertEquals("上海浦东别克4S店/展厅", label(d, R.id.tv_event_details_point_location));
        view(d, R.id.tv_event_details_left).performClick();
        pickFor(c, AddEventDetailsActivity.class, add -> {
            EditText reply = view(add, R.id.et_reply);
            // The text ends in a surrogate pair, which the reply field refuses with a toast, so
            // the test then puts in plain text.
            reply.setText("已拖干\ud83d\ude00");
            waitForToast("不支持输入Emoji表情符号");
            reply.setText("已拖干地面");
            view(add, R.id.iv_photo).performClick();
            latestPopup().getContentView().findViewById(R.id.tv_photos).performClick();
            Intent camera = shadowOf(add).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The capture intent names its output file through EXTRA_OUTPUT. The test writes a
            // real 64x48 JPEG under that name in ConstantMgr.FILE_PATH, so a decodable file exists
            // when the result arrives.
            String name = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
            try (FileOutputStream out = new FileOutputStream(new File(ConstantMgr.FILE_PATH, name))) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The data is null because a capture sent with EXTRA_OUTPUT writes to that URI rather
            // than returning data; the screen then uploads the file it asked for.
            shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
            sweet("文件上传成功！");
            view(add, R.id.add_eventdetails_yes).performClick();
        });
        sweet("申请验收成功！");
        // The log step is written after the request completes, so the test polls until lastStep
        // stops returning null.
        waitFor(() -> lastStep(Integer.parseInt(actionId)) != null);
        JsonObject applied = lastStep(Integer.parseInt(actionId));
        assertEquals("申请验收", applied.get("status").getAsString());
        assertEquals("已拖干地面", applied.get("explanation").getAsString());
        String photo = applied.get("picUrl").getAsString();
        // The stored photo key must sit under the action folder and end in .jpg; the key is the
        // failure message so a mismatch shows it.
        assertTrue(photo, photo.startsWith("smartcat-app/action/") && photo.endsWith(".jpg"));

        // manager01, its creator, accepts it
        EventDetailsActivity check = open("manager01", actionId, fileId).get();
        // The creator sees the staff reply in the third log entry, and the left button now reads
        // as the accept action.
        assertEquals("已拖干地面", text(row(log(check), 3, 2), R.id.tv_add_apply));
        assertEquals("验收通过", label(check, R.id.tv_event_details_left));
        view(check, R.id.tv_event_details_left).performClick();
        sweet("该事件验收已通过！");
        // The application step already exists at this point, so lastStep is not null; the poll
        // waits for the newest step to change to the accepted status.
        waitFor(() -> "验收通过".equals(lastStep(Integer.parseInt(actionId)).get("status").getAsString()));
        row(log(check), 4, 3);
    }

    @Test
    public void anEmptyAcceptanceApplicationSendsNothing() {
        // Uses a seeded event, with the same value for actionId and fileId, in which staff02 is
        // the executor.
        ActivityController<EventDetailsActivity> c = open("staff02", "901", "901");
        row(log(c.get()), 2, 1);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        view(c.get(), R.id.tv_event_details_left).performClick();                  // 申请验收, then confirm with no text or photo
        pickFor(c, AddEventDetailsActivity.class, add -> view(add, R.id.add_eventdetails_yes).performClick());
        // An unchanged latest dialog means no progress dialog was shown, so no request was started
        // for the empty form.
        assertSame(before, ShadowDialog.getLatestDialog());                        // nothing is sent: no progress dialog
    }

    @Test
    public void theExecutorReassignsTheEventToAColleague() {
        ActivityController<EventDetailsActivity> c = open("staff02", "902", "902");
        row(log(c.get()), 2, 1);
        view(c.get(), R.id.tv_event_details_right).performClick();
        // The colleague picker is started with storeId 1, which limits the choice to that store's
        // staff.
        assertEquals("1", shadowOf(c.get()).peekNextStartedActivity().getStringExtra("storeId"));
        pickFor(c, EmployeeSelectActivity.class, p -> com.caltaren.smartkitty.common.PickersTest.chooseColleague(p, "黄磊"));
        // Confirming the success alert closes the details screen; the server rows are checked
        // after that.
        sweet("该事件已成功指派给黄磊").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(c.get().isFinishing());
        // The stored executorId must now be 16, and a reassignment step must be the newest log
        // entry.
        assertEquals(16, server.row("actions", "actionId", 902).get("executorId").getAsInt());
        assertEquals("转指派", lastStep(902).get("status").getAsString());
    }

    @Test
    public void theCreatorRejectsWithAReason() {
        ActivityController<EventDetailsActivity> c = open("manager01", "903", "903");
        // Three log entries are expected, and for the creator the right button offers rejection.
        row(log(c.get()), 3, 2);
        assertEquals("验收不通过", label(c.get(), R.id.tv_event_details_right));
        view(c.get(), R.id.tv_event_details_right).performClick();
        pickFor(c, NotCheckActivity.class, p -> {
            ((EditText) view(p, R.id.et_reply)).setText("桌面仍有杂物");
            view(p, R.id.add_eventdetails_yes).performClick();
        });
        sweet("该事件验收未通过！");
        // The rejection is recorded asynchronously; the test polls until it is the newest step and
        // then checks that the reason was stored with it.
        waitFor(() -> "验收不通过".equals(lastStep(903).get("status").getAsString()));
        assertEquals("桌面仍有杂物", lastStep(903).get("explanation").getAsString());

        // the executor may apply again
        EventDetailsActivity again = details("staff01", 903, 903);
        row(log(again), 4, 3);
        resetToast();
        view(again, R.id.tv_event_details_left).performClick();
        assertEquals(AddEventDetailsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

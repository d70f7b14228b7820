/*
 * Robolectric tests drive the training task list and the live certification screen against a
 * StubServer that is restarted before each test, so task status changes made by one test never
 * reach the next. The list test clicks each row's status label and checks which screen or toast
 * follows. task() reuses that click to obtain the BTraining a live test needs. The live tests sign
 * in to the app and to the live SDK first, then inject the teacher's messages with say() and idle
 * the main looper so the screen reacts before each assertion.
 */
package com.caltaren.smartkitty.intelligent.training;

import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.model.training.BTraining;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.caltaren.smartkitty.utils.PlayListActivity;
import com.caltaren.smartkitty.widget.WhiteConfirmDialog;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The student's certification tasks and the live session. */
public class TrainingTest extends AppTest {

    /** A fresh stand-in for each test: entering a task changes its status. */
    @Before
    public void freshServer() throws Exception {
        // The class-wide server is stopped before its replacement starts. Port 0 lets the system
        // pick a free port. The property points the app's requests at the new url, so it must be
        // set before any activity is started.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("smartkitty.server", server.url());
    }

    /**
     * Type 0 opens the current tasks. The history page is opened with type 1, as the first test
     * reads from the toolbar's intent.
     */
    static TrainingListActivity tasks(int type) {
        return start(TrainingListActivity.class, TrainingListActivity.startIntent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void currentAndHistoryTasksWithSearchAndWhatEachStatusDoes() {
        login("staff01", "123456");
        TrainingListActivity a = tasks(0);
        RecyclerView rv = view(a, R.id.rv_training_list);
        View first = row(rv, 3, 0);
        assertEquals("认证内容：展厅接待认证", text(first, R.id.tv_item_training_name));
        assertEquals("开始认证", text(first, R.id.tv_item_training_statue));
        assertEquals("学员：王芳", text(first, R.id.tv_item_training_nick));
        // status 0: the list is reloaded, then the teacher is not there yet
        row(rv, 3, 1).findViewById(R.id.tv_item_training_statue).performClick();
        waitForToast("老师未进入直播间，请稍后再试");
        // status 1 opens the live session with the task
        row(rv, 3, 0).findViewById(R.id.tv_item_training_statue).performClick();
        // getNextStartedActivity pops the intent the click recorded, so it can be read only once.
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(TrainingLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1", ((BTraining) live.getSerializableExtra("data")).getTaskId());

        ((EditText) view(a, R.id.et_training_list_search)).setText("试驾");
        view(a, R.id.tv_training_list_search).performClick();
        // The search runs a request, so the test waits until the adapter shrinks to the single
        // matching task before reading row 0.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("认证内容：试驾流程认证", text(row(rv, 1, 0), R.id.tv_item_training_name));

        // the toolbar's right text opens the history
        a.findViewById(R.id.tv_toolbar_right).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(1, his.getIntExtra("type", -1));
        TrainingListActivity history = start(TrainingListActivity.class, his);
        RecyclerView old = view(history, R.id.rv_training_list);
        assertEquals("资格取消", text(row(old, 2, 0), R.id.tv_item_training_statue));
        row(old, 2, 0).findViewById(R.id.tv_item_training_statue).performClick();
        // A cancelled task opens only a confirmation dialog, not another screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhiteConfirmDialog);
        // the replay plays the task's own camera videos
        assertEquals("录像回放", text(row(old, 2, 1), R.id.tv_item_training_statue));
        row(old, 2, 1).findViewById(R.id.tv_item_training_statue).performClick();
        // The replay intent is started asynchronously, so the test waits for it instead of popping
        // it at once.
        Intent play = waitForStart(history);
        assertEquals(PlayListActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Arrays.asList("smartcat-app/training/5_51.mp4", "smartcat-app/training/5_53.mp4"),
                (List<?>) play.getSerializableExtra("videoUrlList"));
        PlayListActivity player = start(PlayListActivity.class, play);
        // The player starts on the first of the two videos, shown as the one-based index over the
        // count.
        assertEquals("1/2", ((TextView) view(player, R.id.tv_play_list_index)).getText().toString());
    }

    /**
     * Opens the current list and clicks the status of the row whose name ends with the task's
     * name. Id "1" picks the reception task, and any other id, such as "3", picks the test-drive
     * task. The BTraining is read from the live intent that click started, so a test gets the same
     * object the list hands over.
     */
    private static BTraining task(String id) {
        TrainingListActivity a = tasks(0);
        RecyclerView rv = view(a, R.id.rv_training_list);
        for (int i = 0; i < 3; i++) {
            View r = row(rv, 3, i);
            if (text(r, R.id.tv_item_training_name).endsWith(id.equals("1") ? "展厅接待认证" : "试驾流程认证")) {
                r.findViewById(R.id.tv_item_training_statue).performClick();
            }
        }
        return (BTraining) shadowOf(a).getNextStartedActivity().getSerializableExtra("data");
    }

    /**
     * Delivers a group text from trainer01 straight to the app's MessageObservable without going
     * through the SDK. It then idles the main looper so the screen's handlers have run before the
     * caller asserts.
     */
    private static void say(String text) {
        MessageObservable.getInstance().onNewTextMsg(new ILVText(ILVText.ILVTextType.eGroupMsg, "13", text),
                "trainer01", new TIMUserProfile("trainer01"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveSessionJoinsTheRoomRunsModulesAndEnds() {
        login("staff01", "123456");
        // The live screen also needs an SDK user, so the student signs in there too before the
        // task is fetched.
        ILiveLoginManager.getInstance().iLiveLogin("staff01", "sig", null);
        BTraining training = task("1");
        TrainingLiveActivity a = start(TrainingLiveActivity.class, TrainingLiveActivity.startIntent(RuntimeEnvironment.getApplication(), training));
        // the teacher is in the room: the student enters it (status 2) and is recorded there
        waitFor(() -> server.row("trainingTasks", "taskId", "1").get("studentInRoom").getAsBoolean());
        assertEquals(2, server.row("trainingTasks", "taskId", "1").get("taskStatus").getAsInt());

        // A JSON action message from the teacher with userAction 2070 and actionParam 12 makes the
        // screen show that module's content and its step bar.
        say("{\"userAction\":\"2070\",\"actionParam\":\"12\"}");
        assertEquals("了解客户购车需求", ((TextView) view(a, R.id.tv_training_live_content)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.ll_training_live_step).getVisibility());
        // the module's 600 s count down
        assertTrue(((TextView) view(a, R.id.tv_training_live_count)).getText().toString().matches("00:(10:00|09:5\\d)"));
        view(a, R.id.tv_training_live_statue).performClick();
        assertEquals(View.GONE, view(a, R.id.tv_training_live_content).getVisibility());
        // The plain text command ends the module: the step bar hides and the counter resets to
        // zero.
        say("结束模块");
        assertEquals(View.GONE, view(a, R.id.ll_training_live_step).getVisibility());
        assertEquals("00:00:00", ((TextView) view(a, R.id.tv_training_live_count)).getText().toString());

        // the speed labels, measured each second while in the room (nothing was sent here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("上行速率：0 kb/s", ((TextView) view(a, R.id.tv_net_up)).getText().toString());
        assertEquals("当前网络质量：差", ((TextView) view(a, R.id.tv_net_quality)).getText().toString());

        say("退出直播");
        waitForToast("老师退出直播间，请退出直播间后再重新进入");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the page closes a second after leaving the room
        assertTrue(a.isFinishing());
    }

    @Test
    public void enteringTooLateIsRefusedWithItsMessage() {
        login("staff01", "123456");
        ILiveLoginManager.getInstance().iLiveLogin("staff01", "sig", null);
        BTraining late = task("3");
        // The screen is built through a controller so that it can be destroyed at the end, after
        // it has refused entry.
        ActivityController<TrainingLiveActivity> live = Robolectric.buildActivity(TrainingLiveActivity.class,
                TrainingLiveActivity.startIntent(RuntimeEnvironment.getApplication(), late)).setup();
        waitForToast("您已经超过允许认证的时间范围，无法进入认证");
        // The refused task keeps status 3 on the server instead of moving to 2, as the entered
        // task did.
        assertEquals(3, server.row("trainingTasks", "taskId", "3").get("taskStatus").getAsInt());
        live.destroy();
    }
}

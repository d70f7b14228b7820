/*
 * Robolectric tests drive the live tab from sign-in onward: the room list and its filters, the
 * form for planning a live, the host and viewer screens and the PC meeting rooms. All of them run
 * against the shared StubServer, whose lives table is reset before each test. Other participants
 * are Member objects that share the app's single live SDK in this process. Each SDK call borrows
 * the login and the message listener and then hands them back, and every received text or custom
 * command is recorded as one string for later checks. Helpers find list rows by adapter position,
 * read toasts, popups and dialogs, and idle the main looper so queued work has run before a check.
 */
package com.caltaren.smartkitty.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.PickersTest;
import com.caltaren.smartkitty.common.PurposeActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.caltaren.smartkitty.video.live.LiveWactherActivity;
import com.caltaren.smartkitty.video.live.MeetingLiveActivity;
import com.caltaren.smartkitty.video.live.TwoLiveActivity;
import com.caltaren.smartkitty.video.live.addplan.AddLiveActivity;
import com.caltaren.smartkitty.video.live.addplan.DurationActivity;
import com.caltaren.smartkitty.video.live.publisher.LiveVideoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The live tab: rooms, planning a live, hosting, watching, the PC rooms. */
public class LiveTest extends AppTest {

    /**
     * The lives table as seeded when the class starts, copied so it can be restored after a test
     * changes statuses or adds a plan.
     */
    private static JsonArray seededLives;

    @BeforeClass
    public static void keepSeededRooms() {
        seededLives = server.table("lives").deepCopy();
    }

    /** Each test starts from the seeded rooms and nobody signed in to the live SDK. */
    @Before
    public void freshRooms() throws Exception {
        // A fresh deep copy goes back each time, so no test ever edits the kept seed itself.
        server.db.add("lives", seededLives.deepCopy());
        // Logging out here means each test's first SDK login is made by the home screen, not
        // carried over from the previous test.
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }

    /** Another participant of a room in this process: signs in to the live SDK as id and records what reaches it. */
    static class Member implements ILVLiveConfig.ILVLiveMsgListener {
        final String id;
        /**
         * Each entry is "sender text message" or "sender cmd number param". An empty param leaves
         * a trailing space, which is why checks such as "manager01 cmd 1798 " end in one.
         */
        final List<String> got = new ArrayList<>();

        Member(String id) {
            this.id = id;
        }

        @Override
        public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
            got.add(senderId + " text " + text.getText());
        }

        @Override
        public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
            got.add(senderId + " cmd " + cmd.getCmd() + " " + cmd.getParam());
        }

        @Override
        public void onNewOtherMsg(TIMMessage message) {
        }

        /** Makes the SDK calls as this member, then hands the SDK back to the app's user. */
        void act(Runnable calls) {
            // The SDK holds one user and one message listener for the whole process. So the app's
            // user id is saved first, and the member signs in with sig- plus its id and listens
            // itself. Afterwards MessageObservable is set back as the listener and the app's user
            // is signed in again. Without that restore, the app's screens would stop receiving
            // messages.
            String app = ILiveLoginManager.getInstance().getMyUserId();
            ILiveLoginManager.getInstance().iLiveLogin(id, "sig-" + id, null);
            ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(this));
            calls.run();
            ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(MessageObservable.getInstance()));
            ILiveLoginManager.getInstance().iLiveLogin(app, "sig-" + app, null);
        }

        Member host(int room) {
            // Creates the SDK room with this member as host in the LiveMaster role. Tests pass
            // roomId*10+1, so room 2 is created as 21 and room 5 as 51.
            act(() -> ILVLiveManager.getInstance().createRoom(room, new ILVLiveRoomOption(id).controlRole("LiveMaster"), null));
            return this;
        }

        Member join(int room) {
            act(() -> ILVLiveManager.getInstance().joinRoom(room, new ILVLiveRoomOption("").controlRole("Guest"), null));
            return this;
        }

        void cmd(int cmd, String param, String dest) {
            act(() -> {
                ILVCustomCmd c = new ILVCustomCmd();
                c.setCmd(cmd);
                c.setParam(param);
                // A null dest sends the command to the whole group; any other value sends it only
                // to that user.
                c.setType(dest == null ? ILVText.ILVTextType.eGroupMsg : ILVText.ILVTextType.eC2CMsg);
                c.setDestId(dest);
                ILVLiveManager.getInstance().sendCustomCmd(c, null);
            });
            // Idles so the app's handlers have reacted before the caller checks the screen.
            idle();
        }

        void text(String text) {
            act(() -> ILVLiveManager.getInstance().sendText(new ILVText(ILVText.ILVTextType.eGroupMsg, null, text), null));
            idle();
        }

        boolean got(String message) {
            // Idles first so that messages still queued on the main looper are recorded before the
            // lookup.
            idle();
            return got.contains(message);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start: log in, open the live tab, wait for its rows. */
    static HomeActivity liveTab(String user, int rows) {
        HomeActivity home = VideoStoreTest.home(user);
        waitFor(() -> StorageMgr.get("sig") != null);                              // lives/getUserSig
        RadioGroup tabs = view(home, R.id.rg_home_tabs);
        // The tab is found by its label rather than its index, and every child whose text matches
        // is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("直播".equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        rows(home, rows);
        return home;
    }

    static RecyclerView rows(Activity a, int count) {
        waitFor(() -> {
            RecyclerView rv = view(a, R.id.rv_live_video);
            // Both the item count and at least one laid-out child are required, so a caller can
            // read rows at once. The view is looked up anew on each poll because the list may not
            // exist until its fragment is shown.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
        });
        return view(a, R.id.rv_live_video);
    }

    static String row(RecyclerView rv, int i, int id) {
        // Scrolls, then idles so the row gets laid out. Children are matched by adapter position
        // because a child's index and its adapter position differ once the list has scrolled. A
        // row that is not laid out fails with its position in the message.
        rv.scrollToPosition(i);
        idle();
        for (int c = 0; c < rv.getChildCount(); c++) {
            View v = rv.getChildAt(c);
            if (rv.getChildAdapterPosition(v) == i) return PickersTest.text(v, id);
        }
        throw new AssertionError("row " + i);
    }

    static void click(RecyclerView rv, int i) {
        // Works as row does, except that a position that isn't laid out is simply not clicked.
        rv.scrollToPosition(i);
        idle();
        for (int c = 0; c < rv.getChildCount(); c++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(c)) == i) rv.getChildAt(c).performClick();
        }
    }

    static JsonObject room(int id) {
        return server.row("lives", "roomId", id);
    }

    @Test
    public void liveTabSignsInListsRoomsByStatusSearchesReloadsAndOpensEachKind() throws Exception {
        HomeActivity home = liveTab("manager01", 5);
        // The stored signature must equal StubServer.md5 of "sig:0:" plus the user id, which is
        // what lives/getUserSig returned.
        assertEquals(StubServer.md5("sig:0:manager01"), StorageMgr.get("sig"));
        assertEquals("manager01", ILiveLoginManager.getInstance().getMyUserId());  // signed in with it
        RecyclerView rv = rows(home, 5);                                            // newest first, no PC room
        String[] labels = {"未开始", "已结束", "可回看", "直播中", "我的直播"};
        // Each of rows 0 to 4 carries a different label, so the five statuses appear in this
        // order, newest first.
        for (int i = 0; i < 5; i++) assertEquals(labels[i], row(rv, i, R.id.tv_live_list_statue));
        assertEquals("直播名称：上周复盘", row(rv, 2, R.id.tv_live_list_name));
        assertEquals("广州天河别克4S店", row(rv, 2, R.id.tv_live_list_store));

        EditText search = view(home, R.id.et_live_video);
        search.setText("复盘");
        assertEquals("直播名称：上周复盘", row(rows(home, 1), 0, R.id.tv_live_list_name));
        // Searching by the host's name matches two rooms.
        search.setText("李强");                                                    // the host's name
        rows(home, 2);
        search.setText("");
        room(6).addProperty("status", 2);                                          // room 6 went live meanwhile
        // The editor's search action reloads the list from the server, so room 6, the newest and
        // row 0, now shows the live label. autoRefresh below reloads the same way after status 3,
        // and the search action does again after status 0.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "直播中".equals(row(rv, 0, R.id.tv_live_list_statue)));
        room(6).addProperty("status", 3);
        ((SmartRefreshLayout) view(home, R.id.refresh_live_video_fragment)).autoRefresh();
        waitFor(() -> "已结束".equals(row(view(home, R.id.rv_live_video), 0, R.id.tv_live_list_statue)));
        room(6).addProperty("status", 0);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "未开始".equals(row(view(home, R.id.rv_live_video), 0, R.id.tv_live_list_statue)));

        RecyclerView list = view(home, R.id.rv_live_video);
        click(list, 0);                                                            // another's, not started
        waitForToast("直播尚未开始");
        // An unstarted room of another host starts no screen, only the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(list, 2);                                                            // ended with a recording
        Intent play = waitForStart(home);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().contains("smartKitty_3_director01.mp4"));
        // The viewer intent's url serves exactly the bytes the server stores for that recording.
        assertArrayEquals(server.object("smartcat-app/live/record/smartKitty_3_director01.mp4"), download(play.getDataString()));
        click(list, 3);                                                            // another's live
        Intent watch = waitForStart(home);
        assertEquals(LiveWactherActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("2", watch.getStringExtra("roomId"));
        assertEquals("sd01", watch.getStringExtra("hostName"));
        assertEquals("APP", watch.getStringExtra("createPlatform"));
        click(list, 4);                                                            // own, not started
        Intent host = waitForStart(home);
        assertEquals(LiveVideoActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("1", host.getStringExtra("roomId"));
        // The host screen gets the planned duration in seconds as a string, 1800, which it shows
        // as 00:30:00.
        assertEquals("1800", host.getStringExtra("duration"));
        waitFor(() -> room(1).has("groupType"));                                   // lives/setRoomLiveInfo
        assertEquals("AVChatRoom", room(1).get("groupType").getAsString());
    }

    /** Clicks confirm and waits for the form's complaint. */
    static void complains(AddLiveActivity a, String message) {
        // Hiding the current toast first lets waitForToast catch the next one, even when the same
        // complaint repeats, as it does for the duration.
        com.caltaren.smartkitty.widget.CustomToast.getInstance().hide();
        view(a, R.id.tv_add_live_confirm).performClick();
        waitForToast(message);
    }

    static File picture() throws Exception {
        // A 40 by 30 green JPEG in a temp file, returned as if it were chosen through the system
        // picker.
        File f = File.createTempFile("cover", ".jpg");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void planALiveChecksItsFormInOrderThenTheRoomIsListed() throws Exception {
        HomeActivity home = liveTab("manager01", 5);
        view(home, R.id.tv_live_video_add).performClick();
        AddLiveActivity a = start(AddLiveActivity.class, waitForStart(home));
        // Confirm checks the fields in a fixed order and names only the first one missing: name,
        // store, purpose, start time, duration, then watcher.
        complains(a, "直播名称不能为空");
        ((EditText) view(a, R.id.et_add_live_name)).setText("门店早会");
        complains(a, "请选择门店");
        resetToast();
        // The watcher picker depends on the store, so it refuses to open until a store is chosen.
        view(a, R.id.ll_add_live_watcher).performClick();
        waitForToast("请先选择门店");
        view(a, R.id.ll_add_live_store).performClick();
        assertEquals("mFlags", shadowOf(a).peekNextStartedActivity().getStringExtra("mFlags"));
        VideoStoreTest.pickFor(a, StoreSelectActivity.class, p -> {
            PickersTest.row(view(p, R.id.rv_store_select), 3, 0).performClick();
            view(p, R.id.tv_store_select_confirm).performClick();
        });
        assertEquals("上海浦东别克4S店", ((TextView) view(a, R.id.tv_add_live_store)).getText().toString());
        complains(a, "请选择用途");
        view(a, R.id.ll_add_live_use).performClick();
        VideoStoreTest.pickFor(a, PurposeActivity.class, p -> {
            view(p, R.id.rb_purpose_meeting).performClick();
            view(p, R.id.bt_purpose_yes).performClick();
        });
        complains(a, "请选择开始时间");
        view(a, R.id.ll_add_live_time).performClick();
        android.app.Dialog time = ShadowDialog.getLatestDialog();
        ((DatePicker) time.findViewById(R.id.dp_date_time_picker)).updateDate(2024, 5, 12);
        ((TimePicker) time.findViewById(R.id.tp_date_time_picker)).setHour(14);
        ((TimePicker) time.findViewById(R.id.tp_date_time_picker)).setMinute(30);
        time.findViewById(R.id.bt_date_time_picker_ok).performClick();
        // The DatePicker's month is zero-based, so month 5 appears as 6 both in this label and in
        // the stored startTime.
        assertEquals("6月12日14时30分", ((TextView) view(a, R.id.tv_add_live_time)).getText().toString());
        complains(a, "请选择预估时长");
        view(a, R.id.ll_add_live_duration).performClick();
        VideoStoreTest.pickFor(a, DurationActivity.class, p -> {                   // custom, left empty
            view(p, R.id.rb_duration_self).performClick();
            view(p, R.id.tv_duration_confirm).performClick();
        });
        complains(a, "请选择预估时长");
        view(a, R.id.ll_add_live_duration).performClick();
        VideoStoreTest.pickFor(a, DurationActivity.class, p -> {                   // more minutes than an int holds
            ((EditText) view(p, R.id.et_duration_self)).setText("99999999999");
            view(p, R.id.tv_duration_confirm).performClick();
        });
        // The overflowing value is refused with the same complaint as an empty one.
        complains(a, "请选择预估时长");
        view(a, R.id.ll_add_live_duration).performClick();
        VideoStoreTest.pickFor(a, DurationActivity.class, p -> {
            ((EditText) view(p, R.id.et_duration_self)).setText("15");
            view(p, R.id.tv_duration_confirm).performClick();
        });
        assertEquals("其他", ((TextView) view(a, R.id.tv_add_live_duration)).getText().toString());
        complains(a, "请选择观看者");
        view(a, R.id.ll_add_live_watcher).performClick();
        // The watcher picker is opened for the chosen store, whose id is 1.
        assertEquals("1", shadowOf(a).peekNextStartedActivity().getStringExtra("storeId"));
        VideoStoreTest.pickFor(a, EmployeeSelectActivity.class, p -> PickersTest.chooseColleague(p, "张伟"));
        assertEquals("张伟", ((TextView) view(a, R.id.tv_add_live_watcher)).getText().toString());

        view(a, R.id.iv_add_live_photo).performClick();                            // the cover, through the picker
        Intent asked = shadowOf(a).getNextStartedActivity();
        // The photo library's activity is started from the form's intent, and its request to the
        // system is answered with picture(). Its result is then handed to the form with
        // receiveResult, the way the form would receive it.
        me.iwf.photopicker.PhotoPickerActivity picker = start(me.iwf.photopicker.PhotoPickerActivity.class, asked);
        Intent system = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        shadowOf(a).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View cover = view(a, R.id.iv_add_live_file);
        waitFor(() -> cover.getVisibility() == View.VISIBLE);                      // uploaded

        view(a, R.id.tv_add_live_confirm).performClick();
        SweetAlertDialog done = VideoStoreTest.sweet("添加计划成功");
        JsonArray lives = server.table("lives");
        // The new plan is the last row of the lives table.
        JsonObject made = lives.get(lives.size() - 1).getAsJsonObject();
        assertEquals("门店早会", made.get("liveName").getAsString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-6-12 14:30:00", made.get("startTime").getAsString());
        // The custom 15 minutes is stored as 15 × 60 = 900 seconds.
        assertEquals("900", made.get("duration").getAsString());
        assertEquals("会议", made.get("application").getAsString());
        assertEquals("[1]", made.get("viewerIds").toString());
        assertEquals("[1]", made.get("storeIds").toString());
        assertTrue(made.get("firstPic").getAsString().startsWith("smartcat-app/live/"));
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
        ((EditText) view(home, R.id.et_live_video)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the reload the list has six rows. The new plan, being newest, is row 0 and is
        // labelled as the user's own.
        assertEquals("直播名称：门店早会", row(rows(home, 6), 0, R.id.tv_live_list_name));
        assertEquals("我的直播", row(rows(home, 6), 0, R.id.tv_live_list_statue));
    }
    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The barrage lines the screen shows. */
    static List<String> messages(Activity a) {
        RecyclerView rv = view(a, R.id.rv_live_message);
        // Idling before reading the children makes lines delivered just before this call appear as
        // laid-out rows.
        idle();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) lines.add(((TextView) rv.getChildAt(i)).getText().toString());
        return lines;
    }

    /** Sends a text through the screen's input dialog. */
    static void say(Activity a, String text) {
        // The message icon opens the input dialog, and the text goes out through its send button.
        view(a, R.id.iv_live_footer_message).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_send_text)).setText(text);
        input.findViewById(R.id.tv_send_text).performClick();
        idle();
    }

    static int popupRows() {
        // Lays out the latest popup's list and returns its adapter count, the number of entries it
        // holds.
        RecyclerView rv = (RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_popup_recycler);
        VideoStoreTest.layout(rv);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void hostStartsTalksAcceptsAtMostThreeLinksShootsAndEnds() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);                    // no Bluetooth on this device
        HomeActivity home = liveTab("manager01", 5);
        click(rows(home, 5), 4);
        // setup takes the screen through create, start and resume in one go.
        LiveVideoActivity a = Robolectric.buildActivity(LiveVideoActivity.class, waitForStart(home)).setup().get();
        assertEquals("00:30:00", text(a, R.id.tv_live_duration_time));
        waitFor(() -> "2".equals(text(a, R.id.tv_invite_viewer)));                // lives/getViewerList: 张伟, 王芳
        assertEquals("0", text(a, R.id.tv_live_watcher_number));
        view(a, R.id.tv_live_publisher_live).performClick();
        waitFor(() -> room(1).get("status").getAsInt() == 2);                      // lives/startLive
        idle();
        assertEquals("11", ILiveRoomManager.getInstance().getIMGroupId());         // the SDK room roomId*10+1
        assertEquals(View.GONE, view(a, R.id.tv_live_publisher_live).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String elapsed = text(a, R.id.chronometer_live_host_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // The chronometer reads hh:mm:ss. For example, if it shows 00:00:03 after 3 s, it shows
        // 00:01:05 62 s later, so the seconds grow by 62 - 60 = 2 and the minutes part reads 01.
        assertEquals(Integer.parseInt(elapsed.substring(6)) + 2, Integer.parseInt(text(a, R.id.chronometer_live_host_time).substring(6)));
        assertEquals("00:01:", text(a, R.id.chronometer_live_host_time).substring(0, 6));

        Member sa01 = new Member("sa01").join(11), staff01 = new Member("staff01").join(11);
        // The room's inRoom list on the server is edited by hand, the way the join's viewer-count
        // update would change it.
        room(1).getAsJsonArray("inRoom").add(1);                                   // as their lives/updateViewerCount 0
        // Command 1 from a member raises the host's viewer count to 1.
        sa01.cmd(1, "", null);
        waitFor(() -> "1".equals(text(a, R.id.tv_live_watcher_number)));
        sa01.text("张伟加入房间");
        waitFor(() -> messages(a).contains("张伟加入房间"));
        // The host's text is prefixed with its nickname and a colon, and it reaches every member
        // as sent by manager01.
        say(a, "大家好");
        assertTrue(sa01.got("manager01 text 赵敏:大家好"));
        assertTrue(staff01.got("manager01 text 赵敏:大家好"));
        assertTrue(messages(a).contains("赵敏:大家好"));

        // Command 2049 sent to the host applies for a link, with the applicant's description as
        // its param. Command 2 right after withdraws it, so accepting that popup sends staff01 no
        // 1798.
        staff01.cmd(2049, "南京河西别克4S店-员工-王芳", "manager01");
        staff01.cmd(2, "", null);                                                  // leaves before the answer
        latestPopup().getContentView().findViewById(R.id.canle_wheat).performClick();
        assertFalse(staff01.got("manager01 cmd 1798 "));
        staff01.cmd(2049, "南京河西别克4S店-员工-王芳", "manager01");
        sa01.cmd(2049, "上海浦东别克4S店-服务顾问-张伟", "manager01");
        // With two applications open, the popup shows the latest one. Accepting it answers only
        // that applicant with command 1798 and shows the first link's icon.
        View popup = latestPopup().getContentView();
        assertEquals("上海浦东别克4S店-服务顾问-张伟申请连麦中...", PickersTest.text(popup, R.id.tv_apply_watcher));
        popup.findViewById(R.id.canle_wheat).performClick();                       // 同意连麦: the one named
        assertTrue(sa01.got("manager01 cmd 1798 "));
        assertFalse(staff01.got("manager01 cmd 1798 "));
        assertEquals(View.VISIBLE, view(a, R.id.iv_dd_gd1).getVisibility());
        // The mic footer lists both open applications, and clicking row 1 accepts the other
        // applicant as the second link.
        view(a, R.id.iv_live_footer_mic).performClick();                           // the applicants: accept 王芳 too
        assertEquals(2, popupRows());
        RecyclerView applicants = (RecyclerView) latestPopup().getContentView();
        PickersTest.row(applicants, 2, 1).performClick();
        assertTrue(staff01.got("manager01 cmd 1798 "));
        Member tech01 = new Member("tech01").join(11), trainer01 = new Member("trainer01").join(11);
        tech01.cmd(2049, "周杰", "manager01");
        latestPopup().getContentView().findViewById(R.id.canle_wheat).performClick();
        assertTrue(tech01.got("manager01 cmd 1798 "));
        trainer01.cmd(2049, "孙丽", "manager01");
        resetToast();
        latestPopup().getContentView().findViewById(R.id.canle_wheat).performClick();
        // sa01, staff01 and tech01 already hold links, so a fourth acceptance is refused with a
        // toast and trainer01 gets no 1798.
        waitForToast("连麦数量最多为3个");
        assertFalse(trainer01.got("manager01 cmd 1798 "));
        view(a, R.id.iv_dd_gd1).performClick();                                    // cut the first link
        assertTrue(sa01.got("manager01 cmd 2057 "));

        int camera = ILiveRoomManager.getInstance().getActiveCameraId();
        view(a, R.id.iv_live_change_camera).performClick();
        // Switching toggles the camera id between 0 and 1, so the new id is 1 minus the old one.
        assertEquals(1 - camera, ILiveRoomManager.getInstance().getActiveCameraId());

        view(a, R.id.iv_live_footer_screen).performClick();                        // screenshot, consent given
        Intent consent = shadowOf(a).getNextStartedActivity();
        resetToast();
        // Granting consent uploads the shot as a files row of type 8 whose sourceId is the room's
        // id, 1.
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, new Intent());
        waitForToast("截图成功！");
        JsonArray files = server.table("files");
        JsonObject shot = files.get(files.size() - 1).getAsJsonObject();
        assertEquals("8", shot.get("type").getAsString());
        assertEquals("1", shot.get("sourceId").getAsString());
        assertTrue(shot.get("fileUrl").getAsString().startsWith("smartcat-app/action/"));
        view(a, R.id.iv_live_footer_screen).performClick();                        // consent refused
        consent = shadowOf(a).getNextStartedActivity();
        resetToast();
        // Refusing consent shows a toast and brings the footer back.
        shadowOf(a).receiveResult(consent, Activity.RESULT_CANCELED, null);
        waitForToast("你取消了授权，请您重新赋予权限后重试！");
        assertEquals(View.VISIBLE, view(a, R.id.iv_live_footer).getVisibility());

        view(a, R.id.iv_live_close).performClick();
        VideoStoreTest.sweet("确认退出直播？").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> room(1).get("status").getAsInt() == 1);                      // lives/updateViewerCount -1
        assertEquals("smartcat-app/live/record/smartKitty_1_manager01.mp4", room(1).get("filePath").getAsString());
        assertTrue(VideoStoreTest.fetch(room(1).get("filePath").getAsString()).length > 0);   // the recording is stored
        assertTrue(sa01.got("manager01 cmd 4 "));
        assertTrue(a.isFinishing());
        // Leaving clears the SDK's IM group.
        assertNull(ILiveRoomManager.getInstance().getIMGroupId());
    }

    @Test
    public void viewerJoinsTalksAppliesForALinkAndLeaves() {
        HomeActivity home = liveTab("manager01", 5);
        // sd01 hosts SDK room 21, the SDK id of room 2, which row 3 opens.
        Member host = new Member("sd01").host(21);
        click(rows(home, 5), 3);
        ActivityController<LiveWactherActivity> c = Robolectric.buildActivity(LiveWactherActivity.class, waitForStart(home)).setup();
        LiveWactherActivity a = c.get();
        // Joining sends a join text with the user's nickname, followed by command 1.
        waitFor(() -> host.got("manager01 text 赵敏加入房间"));
        assertTrue(host.got("manager01 cmd 1 "));
        waitFor(() -> "2".equals(text(a, R.id.tv_live_watcher_number)));          // 张伟 and now 赵敏 (lives/updateViewerCount 0)
        assertEquals("2", text(a, R.id.tv_invite_viewer));
        assertEquals("sd01", text(a, R.id.tv_live_host_name));
        view(a, R.id.ll).performClick();                                            // the viewers: 赵敏, 张伟
        RecyclerView names = (RecyclerView) latestPopup().getContentView();
        VideoStoreTest.layout(names);
        // The popup lists the current user first.
        assertEquals("赵敏", ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals(2, names.getChildCount());
        latestPopup().dismiss();

        host.text("李强:欢迎");
        waitFor(() -> messages(a).contains("李强:欢迎"));
        say(a, "收到");
        assertTrue(host.got("manager01 text 赵敏:收到"));

        view(a, R.id.iv_live_footer_mic).performClick();                           // apply: more than one store, the nickname
        // Applying from the viewer sends 2049 to the host with the nickname as its param. The
        // host's 1798 reply completes the link and shows the camera switch.
        assertTrue(host.got("manager01 cmd 2049 赵敏"));
        host.cmd(1798, "", "manager01");
        waitForToast("连麦成功！");
        assertEquals(View.VISIBLE, view(a, R.id.iv_live_change_camera).getVisibility());

        view(a, R.id.iv_live_close).performClick();
        assertTrue(host.got("manager01 text 赵敏退出房间"));
        assertTrue(host.got("manager01 cmd 2 "));
        assertTrue(a.isFinishing());
        // Only destroying the screen sends 2050, because the viewer was linked. The close click
        // alone sent the leave text and command 2.
        c.pause().stop().destroy();
        assertTrue(host.got("manager01 cmd 2050 "));                               // was linked
        waitFor(() -> room(2).getAsJsonArray("inRoom").toString().equals("[1]"));  // lives/updateViewerCount 1
    }

    @Test
    @Config(qualifiers = "de")                                                   // a decimal comma
    public void pcRoomsAreListedApartAndWatchedMeetingStyle() {
        VideoStoreTest.home("manager01");                                           // the live tab unopened:
        waitFor(() -> StorageMgr.get("sig") != null);                              // home signs in to the live SDK
        // director01 hosts SDK room 51, the room of PC room 5.
        Member host = new Member("director01").host(51);
        // TwoLiveActivity lists only the PC room, which the live tab leaves out.
        TwoLiveActivity t = start(TwoLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), TwoLiveActivity.class));
        RecyclerView rv = rows(t, 1);
        assertEquals("直播名称：区域周会", row(rv, 0, R.id.tv_live_list_name));
        assertEquals("直播中", row(rv, 0, R.id.tv_live_list_statue));
        click(rv, 0);
        Intent meeting = waitForStart(t);
        assertEquals(MeetingLiveActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("director01", meeting.getStringExtra("hostName"));
        ActivityController<MeetingLiveActivity> c = Robolectric.buildActivity(MeetingLiveActivity.class, meeting).setup();
        MeetingLiveActivity m = c.get();
        waitFor(() -> room(5).getAsJsonArray("inRoom").toString().equals("[4]"));  // lives/updateViewerCount 0
        // Entering a meeting sends the plain text 1 to the room, and hanging up sends 2.
        assertTrue(host.got("manager01 text 1"));
        com.tencent.ilivesdk.view.AVRootView video = view(m, R.id.av_root_view);
        assertEquals("director01", video.getViewByIndex(0).getIdentifier());        // the host's video
        // The mute control turns the microphone off. The host's text 4 followed by this user's id
        // turns it on again.
        view(m, R.id.mute_control).performClick();
        assertFalse(ILiveRoomManager.getInstance().isMicOn());
        host.text("4manager01");                                                    // the host unmutes this user
        assertTrue(ILiveRoomManager.getInstance().isMicOn());
        String elapsed = text(m, R.id.chronometer_live_host_time);
        // Two seconds of idling advance the chronometer's seconds by exactly 2, also under a
        // locale with a decimal comma.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Integer.parseInt(elapsed.substring(6)) + 2, Integer.parseInt(text(m, R.id.chronometer_live_host_time).substring(6)));
        view(m, R.id.hangup).performClick();
        assertTrue(m.isFinishing());
        c.pause().stop().destroy();
        assertTrue(host.got("manager01 text 2"));
        waitFor(() -> room(5).getAsJsonArray("inRoom").size() == 0);                // lives/updateViewerCount 1
    }
}

package com.caltaren.smartkitty.video;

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
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.PickersTest;
import com.caltaren.smartkitty.common.PurposeActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.network.NetWorkApi;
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
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The live tab: rooms, planning a live, hosting, watching, the PC rooms. */
public class LiveTest extends AppTest {

    private static JsonArray seededLives;

    @BeforeClass
    public static void keepSeededRooms() {
        seededLives = server.table("lives").deepCopy();
    }

    /** Each test starts from the seeded rooms, the object store of this class and nobody signed in to the live SDK. */
    @Before
    public void freshRooms() throws Exception {
        server.db.add("lives", seededLives.deepCopy());
        Field oss = OSSMgr.class.getDeclaredField("oss");
        oss.setAccessible(true);
        oss.set(OSSMgr.getInstance(), null);
        OSSMgr.getInstance().init(RuntimeEnvironment.getApplication(), SmartKittyApp.ossEndpoint(NetWorkApi.endPoint),
                OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }

    /** Another participant of a room in this process: signs in to the live SDK as id and records what reaches it. */
    static class Member implements ILVLiveConfig.ILVLiveMsgListener {
        final String id;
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
            String app = ILiveLoginManager.getInstance().getMyUserId();
            ILiveLoginManager.getInstance().iLiveLogin(id, "sig-" + id, null);
            ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(this));
            calls.run();
            ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(MessageObservable.getInstance()));
            ILiveLoginManager.getInstance().iLiveLogin(app, "sig-" + app, null);
        }

        Member host(int room) {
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
                c.setType(dest == null ? ILVText.ILVTextType.eGroupMsg : ILVText.ILVTextType.eC2CMsg);
                c.setDestId(dest);
                ILVLiveManager.getInstance().sendCustomCmd(c, null);
            });
            idle();
        }

        void text(String text) {
            act(() -> ILVLiveManager.getInstance().sendText(new ILVText(ILVText.ILVTextType.eGroupMsg, null, text), null));
            idle();
        }

        boolean got(String message) {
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
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("直播".equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        rows(home, rows);
        return home;
    }

    static RecyclerView rows(Activity a, int count) {
        waitFor(() -> {
            RecyclerView rv = view(a, R.id.rv_live_video);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
        });
        return view(a, R.id.rv_live_video);
    }

    static String row(RecyclerView rv, int i, int id) {
        rv.scrollToPosition(i);
        idle();
        for (int c = 0; c < rv.getChildCount(); c++) {
            View v = rv.getChildAt(c);
            if (rv.getChildAdapterPosition(v) == i) return PickersTest.text(v, id);
        }
        throw new AssertionError("row " + i);
    }

    static void click(RecyclerView rv, int i) {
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
    public void liveTabSignsInListsRoomsByStatusSearchesReloadsAndOpensEachKind() {
        HomeActivity home = liveTab("manager01", 5);
        assertEquals(StubServer.md5("sig:0:manager01"), StorageMgr.get("sig"));
        assertEquals("manager01", ILiveLoginManager.getInstance().getMyUserId());  // signed in with it
        RecyclerView rv = rows(home, 5);                                            // newest first, no PC room
        String[] labels = {"未开始", "已结束", "可回看", "直播中", "我的直播"};
        for (int i = 0; i < 5; i++) assertEquals(labels[i], row(rv, i, R.id.tv_live_list_statue));
        assertEquals("直播名称：上周复盘", row(rv, 2, R.id.tv_live_list_name));
        assertEquals("广州天河别克4S店", row(rv, 2, R.id.tv_live_list_store));

        EditText search = view(home, R.id.et_live_video);
        search.setText("复盘");
        assertEquals("直播名称：上周复盘", row(rows(home, 1), 0, R.id.tv_live_list_name));
        search.setText("李强");                                                    // the host's name
        rows(home, 2);
        search.setText("");
        room(6).addProperty("status", 2);                                          // room 6 went live meanwhile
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
        assertNull(shadowOf(home).getNextStartedActivity());
        click(list, 2);                                                            // ended with a recording
        Intent play = waitForStart(home);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().contains("smartKitty_3_director01.mp4"));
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
        assertEquals("1800", host.getStringExtra("duration"));
        waitFor(() -> room(1).has("groupType"));                                   // lives/setRoomLiveInfo
        assertEquals("AVChatRoom", room(1).get("groupType").getAsString());
    }

    /** Clicks confirm and waits for the form's complaint. */
    static void complains(AddLiveActivity a, String message) {
        com.caltaren.smartkitty.widget.CustomToast.getInstance().hide();
        view(a, R.id.tv_add_live_confirm).performClick();
        waitForToast(message);
    }

    static File picture() throws Exception {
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
        complains(a, "直播名称不能为空");
        ((EditText) view(a, R.id.et_add_live_name)).setText("门店早会");
        complains(a, "请选择门店");
        resetToast();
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
        assertEquals("6月12日14时30分", ((TextView) view(a, R.id.tv_add_live_time)).getText().toString());
        complains(a, "请选择预估时长");
        view(a, R.id.ll_add_live_duration).performClick();
        VideoStoreTest.pickFor(a, DurationActivity.class, p -> {                   // custom, left empty
            view(p, R.id.rb_duration_self).performClick();
            view(p, R.id.tv_duration_confirm).performClick();
        });
        complains(a, "请选择预估时长");
        view(a, R.id.ll_add_live_duration).performClick();
        VideoStoreTest.pickFor(a, DurationActivity.class, p -> {
            ((EditText) view(p, R.id.et_duration_self)).setText("15");
            view(p, R.id.tv_duration_confirm).performClick();
        });
        assertEquals("其他", ((TextView) view(a, R.id.tv_add_live_duration)).getText().toString());
        complains(a, "请选择观看者");
        view(a, R.id.ll_add_live_watcher).performClick();
        assertEquals("1", shadowOf(a).peekNextStartedActivity().getStringExtra("storeId"));
        VideoStoreTest.pickFor(a, EmployeeSelectActivity.class, p -> {
            ((EditText) view(p, R.id.search_et)).setText("张伟");
            idle();
            PickersTest.row(PickersTest.row(view(p, R.id.event_rv), 1, 0).findViewById(R.id.position_rv), 1, 0).performClick();
            view(p, R.id.event_detial_bt).performClick();
        });
        assertEquals("张伟", ((TextView) view(a, R.id.tv_add_live_watcher)).getText().toString());

        view(a, R.id.iv_add_live_photo).performClick();                            // the cover, through the picker
        Intent asked = shadowOf(a).getNextStartedActivity();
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
        JsonObject made = lives.get(lives.size() - 1).getAsJsonObject();
        assertEquals("门店早会", made.get("liveName").getAsString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-6-12 14:30:00", made.get("startTime").getAsString());
        assertEquals("900", made.get("duration").getAsString());
        assertEquals("会议", made.get("application").getAsString());
        assertEquals("[1]", made.get("viewerIds").toString());
        assertEquals("[1]", made.get("storeIds").toString());
        assertTrue(made.get("firstPic").getAsString().startsWith("smartcat-app/live/"));
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
        ((EditText) view(home, R.id.et_live_video)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("直播名称：门店早会", row(rows(home, 6), 0, R.id.tv_live_list_name));
        assertEquals("我的直播", row(rows(home, 6), 0, R.id.tv_live_list_statue));
    }
}

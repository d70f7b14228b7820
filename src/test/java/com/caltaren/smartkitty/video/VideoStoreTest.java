/*
 * Drives the video tab end to end under Robolectric against the server held by AppTest, from the
 * launcher through the store list to the camera, the four-screen grid, the photo viewers and event
 * creation. Helpers chain so that each test can start deep in a flow: home and videoTab feed
 * stores and storeRows, and cameraIntent feeds playing, screenshot and eventFromScreenshot. The
 * RecordingJAYNetPlay shadow collects player calls as strings in one static list, which tests
 * clear and then inspect with called or an exact toString. State is shared through the server's
 * tables, that list and the main looper, so a login must come before any activity that talks to
 * the server.
 */
package com.caltaren.smartkitty.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.WelcomeActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.video.store.StoreVideoActivity;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;
import com.caltaren.smartkitty.video.store.fourscreen.FourPlayActivity;
import com.caltaren.smartkitty.widget.UluSeekTimeBar;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smartkitty.common.timeselect.EventTimeActivity;
import com.caltaren.smartkitty.intelligent.event.eventcreate.EventCreateActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The video tab: brand tiles, store list, camera, four-screen grid, an event from a picture, photo viewers. */
@Config(shadows = RecordingJAYNetPlay.class)
public class VideoStoreTest extends AppTest {

    /** Each test counts its own player calls. */
    @Before
    public void clearCalls() {
        // The list is static and outlives each test, so without this a call made in an earlier
        // test could satisfy a later assertion.
        RecordingJAYNetPlay.calls.clear();
    }

    /** From the app's start: splash (caches the brands), log in, home screen. */
    static HomeActivity home(String name) {
        // The main/launcher intent aimed at WelcomeActivity makes the splash start as it would
        // from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.caltaren.smartkitty", WelcomeActivity.class.getName());
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher);
        // Drops the first intent the splash started during creation from the shadow's queue, so
        // the following waitForStart looks at what starts after the permission answer.
        shadowOf(welcome).getNextStartedActivity();
        // Answers the permission request with request code 1 and empty permission and result
        // arrays, which lets the splash carry on without a real dialog.
        welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
        waitForStart(welcome);
        // Every test user here logs in with the same password.
        return start(HomeActivity.class, login(name, "123456"));
    }

    /**
     * The tab is found by its visible label, not by an id; if no child is labelled 视频, nothing is
     * clicked and home is still returned.
     */
    static HomeActivity videoTab(HomeActivity home) {
        RadioGroup tabs = view(home, R.id.rg_home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("视频".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Runs the work the click posted to the main looper, so the tab's content exists when the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Lays out a detached view tree (a popup's content) and clicks the text view showing text. */
    public static void clickText(View root, String text) {
        // A RecyclerView creates its rows only when laid out, and a popup's content is never laid
        // out by a window here, so find would see no rows without this.
        layout(root);
        View found = find(root, text);
        assertNotNull(text, found);
        found.performClick();
    }

    static void layout(View root) {
        // Exact 600 by 1600 pixel specs give every child a fixed, non-zero size regardless of wrap
        // or match settings.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1600);
    }

    /**
     * Depth-first search in child order comparing the whole text exactly; returns the first match,
     * or null when no TextView shows that text.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The tile's click starts the store list; the intent it started is then launched as a
     * StoreVideoActivity with its extras.
     */
    static StoreVideoActivity stores(String user, int tile) {
        HomeActivity tab = videoTab(home(user));
        tab.findViewById(tile).performClick();
        return start(StoreVideoActivity.class, waitForStart(tab));
    }

    static RecyclerView storeRows(StoreVideoActivity a, int count) {
        RecyclerView rv = view(a, R.id.rv_store_video_store);
        // The row count must equal count exactly and rows must be attached, so a list still
        // showing the previous answer's rows is not mistaken for the new one while the loading
        // dialog is up.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());   // the answer, not an earlier one
        return rv;
    }

    /** Opens the label's popup and lists the texts of its rows. */
    static String popupTexts(Activity a, int label) {
        // The popup's content is a RecyclerView of TextViews; the result is List.toString, for
        // example "[广东省, 全部]", which lets callers compare a whole popup in one string.
        view(a, label).performClick();
        RecyclerView list = (RecyclerView) latestPopup().getContentView();
        layout(list);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        // Dismissed so the next latestPopup call does not return this popup again.
        latestPopup().dismiss();
        return texts.toString();
    }

    /**
     * Opens the label's popup, clicks the row with that text, then waits until the list reloads to
     * exactly count stores.
     */
    static void chooseInPopup(StoreVideoActivity a, int label, String row, int count) {
        view(a, label).performClick();
        clickText(latestPopup().getContentView(), row);
        storeRows(a, count);
    }

    @Test
    public void brandTilesShowStoreCountsAndOpenTheBrandsStores() {
        // Counts load asynchronously, so the Buick label is polled until it shows its count before
        // the other tiles are read.
        HomeActivity tab = videoTab(home("director01"));   // stores 3 (别克), 4 (雪佛兰), 5 (凯迪拉克)
        TextView buick = tab.findViewById(R.id.tv_buick);
        waitFor(() -> "别克(1)".equals(buick.getText().toString()));
        assertEquals("雪佛兰(1)", ((TextView) tab.findViewById(R.id.tv_xfl)).getText().toString());
        // The third tile shows a plain label with no store count.
        assertEquals("车工坊", ((TextView) tab.findViewById(R.id.tv_cgf)).getText().toString());
        tab.findViewById(R.id.rl_brand_video_two).performClick();
        Intent next = waitForStart(tab);
        assertEquals(StoreVideoActivity.class.getName(), next.getComponent().getClassName());
        // The second tile passes its brand as strings: id "2" and name 雪佛兰.
        assertEquals("2", next.getStringExtra("brandId"));
        assertEquals("雪佛兰", next.getStringExtra("brandName"));
    }

    @Test
    public void storeListFiltersExpandsCallsAndOpensCameraAndGrid() {
        StoreVideoActivity a = stores("manager01", R.id.rl_brand_video_one);   // stores 1, 2, 3
        // manager01 sees three stores under the first tile, and the first row's name carries the
        // store code before the name.
        RecyclerView rv = storeRows(a, 3);
        assertEquals("SH001上海浦东别克4S店", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_store_name)).getText().toString());
        // The site popup only opens once the sites have arrived, so the label is clicked again on
        // each poll until a popup is showing.
        waitFor(() -> { view(a, R.id.tv_store_video_site).performClick(); return latestPopup() != null && latestPopup().isShowing(); });   // the sites' answer
        chooseInPopup(a, R.id.tv_store_video_site, "别克华南区", 1);
        // After a choice the label shows the brand name followed by the site name.
        assertEquals("别克别克华南区", ((TextView) view(a, R.id.tv_store_video_site)).getText().toString());
        // The province popup is polled because its rows reload for the chosen site; it then lists
        // only that site's province plus 全部.
        waitFor(() -> "[广东省, 全部]".equals(popupTexts(a, R.id.tv_store_video_province)));   // provinces of that site
        chooseInPopup(a, R.id.tv_store_video_province, "广东省", 1);
        // Choosing 全部 for the site drops that filter and brings back all three stores.
        chooseInPopup(a, R.id.tv_store_video_site, "全部", 3);
        chooseInPopup(a, R.id.tv_store_video_point, "展厅区", 2);       // sent as dName=展厅
        chooseInPopup(a, R.id.tv_store_video_point, "全部", 3);
        EditText search = view(a, R.id.et_store_video_search);
        // The query is padded with spaces and submitted with the IME search action; the test
        // expects it to narrow the list to one store.
        search.setText(" 南京 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View row = storeRows(a, 1).getChildAt(0);
        // The row's device list is then opened and closed by the push arrow, each click toggling
        // between VISIBLE and GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rv_device_list).getVisibility());   // row 0 starts open
        row.findViewById(R.id.iv_item_store_push).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.rv_device_list).getVisibility());
        row.findViewById(R.id.iv_item_store_push).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rv_device_list).getVisibility());

        // The phone popup shows the store's sales number and 暂无 where no after-sales number is
        // given.
        row.findViewById(R.id.iv_item_store_phone).performClick();
        View phones = latestPopup().getContentView();
        assertEquals("025-80000001", ((TextView) phones.findViewById(R.id.tv_popup_phone_sale)).getText().toString());
        assertEquals("暂无", ((TextView) phones.findViewById(R.id.tv_popup_phone_after)).getText().toString());
        phones.findViewById(R.id.ll_popup_phone_close).performClick();

        RecyclerView devices = row.findViewById(R.id.rv_device_list);
        // Device rows arrive after the store row, so the test waits for the two cameras before
        // clicking the second.
        waitFor(() -> devices.getChildCount() == 2);
        devices.getChildAt(1).performClick();
        // The camera screen receives the device object, source "device" and the store's name as
        // extras.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("前台", ((BDevice) camera.getSerializableExtra("device")).getdName());
        assertEquals("device", camera.getStringExtra("source"));
        assertEquals("南京河西别克4S店", camera.getStringExtra("storeName"));
        row.findViewById(R.id.iv_item_store_four).performClick();
        // The four-screen button hands the whole store to the grid; its id is checked as the
        // string "2".
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(FourPlayActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("2", ((BStore) grid.getSerializableExtra("store")).getStoreId());
    }

    /** The extras the store list gives CameraActivity for a camera of the stand-in. */
    static Intent cameraIntent(int deviceId) {
        login("manager01", "123456");
        JsonObject cam = server.row("cameras", "deviceId", deviceId);
        JsonObject store = server.row("stores", "id", cam.get("storeId").getAsString());
        return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("device", new Gson().fromJson(cam, BDevice.class)).putExtra("source", "device")
                .putExtra("storeName", store.get("sName").getAsString()).putExtra("mStoreId", cam.get("storeId").getAsString());
    }

    /**
     * All events of one gesture share the down time, with the event time taken from the clock at
     * each call and meta state 0.
     */
    static void touch(View v, int action, float x, float y, long down) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * A horizontal drag: down at from, five moves spaced evenly, then up at to. From 100 to 300
     * the moves land at 140, 180, 220, 260 and 300, with y shifting from 10 to 12.
     */
    static void drag(View v, float from, float to) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, from, 10, down);
        for (int i = 1; i <= 5; i++) touch(v, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 12, down);
        touch(v, MotionEvent.ACTION_UP, to, 12, down);
    }

    /**
     * Advances the main looper's clock by that many seconds, running every delayed task that falls
     * due within that span.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void cameraPlaysLiveControlsThePlayerAndPlaysBackAChosenMoment() {
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class, cameraIntent(101)).setup();
        CameraActivity a = c.get();
        View loading = view(a, R.id.camera_play_loading);
        // The loading view hides once the player reports that it has started, after which the live
        // play call is checked.
        waitFor(() -> loading.getVisibility() == View.GONE);                       // 501 shown, 502 hidden
        assertTrue(RecordingJAYNetPlay.called("playLive:CAM-101/700"));

        // The phone button opens nothing until the store's phones have loaded, so it is clicked on
        // each poll until a popup shows.
        waitFor(() -> {                                                             // stores/getStorePhone
            view(a, R.id.iv_toolbar_right).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
        assertEquals("021-50000001", ((TextView) latestPopup().getContentView().findViewById(R.id.tv_popup_phone_sale)).getText().toString());
        latestPopup().dismiss();

        View zoomIn = view(a, R.id.iv_camera_play_in);
        // The zoom button stays unclickable while its request is in flight and becomes clickable
        // again once it returns.
        zoomIn.performClick();                                                      // ptzControl/ptzStart type 5
        assertFalse(zoomIn.isClickable());
        waitFor(zoomIn::isClickable);

        View video = view(a, R.id.camera_play_view);
        // A rightward drag on the video sends a pan command immediately.
        drag(video, 100, 300);
        assertTrue(RecordingJAYNetPlay.called("ptz3"));                             // pan left
        // Two seconds of looper time cover the delayed stop command.
        idleFor(2);
        assertTrue(RecordingJAYNetPlay.called("ptz7"));                             // stop one second later
        view(a, R.id.tb_camera_play_play).performClick();
        assertTrue(RecordingJAYNetPlay.called("pause"));
        // Cleared so the exact list check below sees only the resume and audio calls.
        RecordingJAYNetPlay.calls.clear();
        drag(video, 100, 300);
        // After pause the same drag must send no pan command at all.
        assertFalse(RecordingJAYNetPlay.called("ptz"));                             // no pan while paused
        view(a, R.id.tb_camera_play_play).performClick();
        view(a, R.id.tb_camera_play_voice).performClick();
        view(a, R.id.tb_camera_play_voice).performClick();
        // The play button resumes, and two taps on the voice button enable and then disable audio,
        // in that order.
        assertEquals("[resume:CAM-101/700, enableAudio:CAM-101/700, disableAudio:CAM-101/700]",
                RecordingJAYNetPlay.calls.toString());

        TextView rate = view(a, R.id.tv_rate);
        // Tapping the rate switches to 超清 and restarts live play, with the suffix of the call
        // going from 700 to 1000.
        rate.performClick();
        assertEquals("超清", rate.getText().toString());
        assertTrue(RecordingJAYNetPlay.called("playLive:CAM-101/1000"));

        RecyclerView dates = view(a, R.id.rv_camera_play_date);                     // yesterday from 08:00
        // Date chips are labelled MM-dd; 86400000 ms is one day, so this chip is yesterday's, and
        // choosing it seeks through the NVR rather than the camera.
        clickText(dates, new java.text.SimpleDateFormat("MM-dd").format(System.currentTimeMillis() - 86400000L));
        assertTrue(RecordingJAYNetPlay.called("seekTo:NVR-SH001/0"));                 // through the NVR
        waitFor(() -> loading.getVisibility() == View.GONE);
        View speed = view(a, R.id.iv_speed_play);
        // In playback the rate label reverts to 高清 and cannot be tapped, and the speed button
        // appears.
        assertEquals("高清", rate.getText().toString());                              // marked as playback
        assertFalse(rate.isClickable());
        assertEquals(View.VISIBLE, speed.getVisibility());

        view(a, R.id.tv_camera_play_flush).performClick();                          // back to live
        RecordingJAYNetPlay.calls.clear();
        // Dragging the time bar from 100 to 400 seeks back in time.
        drag(view(a, R.id.camera_play_seek), 100, 400);                            // drag the time bar back
        assertTrue(RecordingJAYNetPlay.called("seekTo"));
        waitFor(() -> loading.getVisibility() == View.GONE);
        // The file count is read before the shot, so the new row is the one at that index.
        int files = server.table("files").size();
        screenshot(a);                                                              // stamped at the moment dragged to
        String shot = server.table("files").get(files).getAsJsonObject().get("createTime").getAsString();
        // The screenshot's createTime must lie more than a minute before now, so it is stamped
        // with the playback moment, not the clock time.
        assertTrue(shot, DateUtils.convertoDate(shot) < System.currentTimeMillis() - 60000);
        assertEquals("高清", rate.getText().toString());
        assertFalse(rate.isClickable());
        assertEquals(View.VISIBLE, speed.getVisibility());
        speed.performClick();
        assertTrue(RecordingJAYNetPlay.called("userData"));                         // fast forward
        // Returning to live hides the speed button and makes the rate tappable again.
        view(a, R.id.tv_camera_play_flush).performClick();
        assertEquals(View.GONE, speed.getVisibility());
        assertTrue(rate.isClickable());

        // Full screen only requests landscape; the test switches the qualifiers and delivers the
        // configuration change itself, after which the toolbar must be hidden.
        view(a, R.id.iv_camera_play_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(a.getResources().getConfiguration());
        assertEquals(View.GONE, view(a, R.id.toolbar_camera_activity).getVisibility());
    }

    @Test
    public void cameraBeforeItsPhonesOrAPictureOpensNothingAndItsTimerEndsWhenClosed() throws Exception {
        Intent intent = cameraIntent(101);
        BDevice unknown = (BDevice) intent.getSerializableExtra("device");
        // Changing the device id keeps the rest of the device, so only the phone lookup differs.
        unknown.setDeviceId(199);                                                   // the server has no phones for it
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class, intent.putExtra("device", unknown)).setup();
        CameraActivity a = c.get();
        waitFor(() -> view(a, R.id.camera_play_loading).getVisibility() == View.GONE);
        view(a, R.id.iv_toolbar_right).performClick();
        // Without phones the phone button opens no popup.
        assertNull(latestPopup());
        view(a, R.id.iv_printscreen).performClick();                                // no picture uploaded yet
        assertNull(shadowOf(a).getNextStartedActivity());

        // Reads the private timer thread by reflection, because the test needs to check its state
        // after the activity is gone.
        java.lang.reflect.Field field = CameraActivity.class.getDeclaredField("mCountTimeThread");
        field.setAccessible(true);
        Thread timer = (Thread) field.get(a);
        // Runs the whole teardown, then waits at most three seconds for the timer to finish; it
        // must no longer be alive.
        c.pause().stop().destroy();
        timer.join(3000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void talkStoppedAsSoonAsItStartsEnds() throws Exception {
        // The callback ignores its code and data; only the thread's lifetime is checked.
        com.dramerio.play.record.RecordThread talk = new com.dramerio.play.record.RecordThread((code, data) -> { });
        talk.start();
        talk.stopThread();                                                            // before run has begun
        // Waits at most five seconds for the thread to end.
        talk.join(5000);
        // Aliveness is read before the second stopThread, so that call cannot change the result.
        boolean alive = talk.isAlive();
        talk.stopThread();
        assertFalse(alive);
    }

    @Test
    public void zoomOfACameraWithoutPanTiltShowsTheFailure() {
        // Camera 303 cannot zoom, so the request fails.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class, cameraIntent(303)).setup().get();   // no pan/tilt/zoom
        view(a, R.id.iv_camera_play_out).performClick();
        // The failure is shown as a toast, and the zoom button is clickable again afterwards.
        waitForToast("请求失败,请重试！");
        assertTrue(view(a, R.id.iv_camera_play_out).isClickable());
    }

    public static SweetAlertDialog sweet(String title) {
        // Waits until the latest dialog is a SweetAlertDialog whose title equals title exactly; an
        // earlier dialog with another title does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** GET of the signed URL OSSMgr gives for a key: what the object store holds. */
    public static byte[] fetch(String key) throws Exception {
        // Downloads through the signed URL, so the bytes come from the object store rather than
        // from a local copy.
        return download(OSSMgr.getInstance().getUrl(key));
    }

    static CameraActivity playing(int deviceId) {
        // Sets up the camera screen for that device and returns once the loading view is gone,
        // meaning play has started.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class, cameraIntent(deviceId)).setup().get();
        waitFor(() -> view(a, R.id.camera_play_loading).getVisibility() == View.GONE);
        return a;
    }

    /** Takes a screenshot; returns the "create an event?" dialog shown once it is uploaded. */
    static android.app.Dialog screenshot(CameraActivity a) {
        // The dialog only appears after the upload, so once it shows, the file row already exists.
        view(a, R.id.iv_camera_screenshot).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WhiteDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void screenshotAndRecordingAreUploadedAndAShortRecordingIsRefused() throws Exception {
        CameraActivity a = playing(102);
        // The count before the shot is the index of the new file row.
        int files = server.table("files").size();
        android.app.Dialog ask = screenshot(a);
        JsonObject shot = server.table("files").get(files).getAsJsonObject();
        String key = shot.get("fileUrl").getAsString();
        // The screenshot key lies under the user's picture path and ends in .jpg, and its row
        // records type "4" and the device name.
        assertTrue(key, key.startsWith("smartcat-app/user/pic/android/4/") && key.endsWith(".jpg"));
        assertEquals("4", shot.get("type").getAsString());
        assertEquals("展厅", shot.get("deviceName").getAsString());
        // 0xFF is the first byte of a JPEG's start-of-image marker, so the stored object really is
        // the encoded picture.
        assertEquals((byte) 0xFF, fetch(key)[0]);                                   // the JPEG comes back

        View tape = view(a, R.id.iv_camera_videotape);
        // Five seconds of recording is refused with the limit dialog, and no file is added; the
        // count stays at files + 1, the screenshot alone.
        tape.performClick();
        idleFor(5);
        tape.performClick();
        sweet(a.getString(R.string.device_record_limited));
        assertEquals(files + 1, server.table("files").size());
        // Nineteen seconds is accepted, and the recording becomes the next file row with type "5"
        // and a non-empty object.
        tape.performClick();
        idleFor(19);
        tape.performClick();
        sweet("录像成功");
        JsonObject video = server.table("files").get(files + 1).getAsJsonObject();
        assertEquals("5", video.get("type").getAsString());
        assertTrue(fetch(video.get("fileUrl").getAsString()).length > 0);

        // The dialog from the first screenshot is still usable after the recordings; confirming it
        // opens the event screen with that picture's URL, file id and store "1".
        ask.findViewById(R.id.confirm_white_dialog).performClick();                 // "create an event?"
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(EventCreateActivity.class.getName(), event.getComponent().getClassName());
        BFile picture = (BFile) event.getSerializableExtra("mList");
        assertEquals(key, picture.getFileUrl());
        assertEquals(shot.get("fileId").getAsInt(), picture.getFileId());
        assertEquals("1", picture.getStoreId());
        // The event icon opens the same screen and also passes the device, checked here by its id,
        // 102.
        view(a, R.id.iv_printscreen).performClick();                                // the event icon: the same
        event = shadowOf(a).getNextStartedActivity();
        assertEquals("1", ((BFile) event.getSerializableExtra("mList")).getStoreId());
        assertEquals(102, ((BDevice) event.getSerializableExtra("device")).getDeviceId());
    }

    /** The store (with its cameras) as the store list hands it to the grid. */
    static BStore storeOf(int id) {
        // Deep-copied so that adding fields never alters the server's own row.
        JsonObject store = server.row("stores", "id", id).deepCopy();
        store.addProperty("storeId", String.valueOf(id));
        com.google.gson.JsonArray cams = new com.google.gson.JsonArray();
        // Camera rows are matched on storeId as a string, the form the cameras table uses.
        for (JsonObject c : server.rows("cameras", "storeId", String.valueOf(id))) cams.add(c);
        store.add("dList", cams);
        return new Gson().fromJson(store, BStore.class);
    }

    @Test
    public void fourScreenGridPlaysEveryCameraInPagesOfFourAndOpensOne() {
        login("manager01", "123456");
        FourPlayActivity a = start(FourPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FourPlayActivity.class).putExtra("store", storeOf(3)));
        ViewPager pager = view(a, R.id.viewpager_four_play);
        // Five cameras make two pages: four on the first and one on the second.
        assertEquals(2, pager.getAdapter().getCount());                              // 4 + 1 of 5 cameras
        int[] loadings = {R.id.four_play_loading_one, R.id.four_play_loading_two, R.id.four_play_loading_three, R.id.four_play_loading_four};
        // Each of the four loading views on the first page must hide, meaning all four players
        // started.
        for (int id : loadings) {
            View loading = view(a, id);
            waitFor(() -> loading.getVisibility() == View.GONE);
        }
        pager.setCurrentItem(1);
        View lastLoading = view(a, R.id.one_play_loading_one);
        waitFor(() -> lastLoading.getVisibility() == View.GONE);
        // After both pages play, every camera CAM-301 to CAM-305 has had a live call.
        for (int i = 1; i <= 5; i++) assertTrue(RecordingJAYNetPlay.called("playLive:CAM-30" + i));
        // Tapping the single view on the second page opens that camera and finishes the grid.
        view(a, R.id.one_play_view_one).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("售后接待", ((BDevice) camera.getSerializableExtra("device")).getdName());
        assertEquals("广州天河别克4S店", camera.getStringExtra("storeName"));
        assertTrue(a.isFinishing());
    }

    /** Puts a JPEG into the stand-in's object store, as an earlier upload from the app would. */
    static String putPicture(String key) throws Exception {
        // A 40 by 30 blue bitmap is encoded as JPEG at quality 90 and PUT directly to the server
        // under the key.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (java.io.OutputStream out = put.getOutputStream()) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only a 200 answer counts as stored; the key is returned so callers can pass it on.
        assertEquals(200, put.getResponseCode());
        return key;
    }

    static PhotoView loadedPage(ViewGroup pager) {
        // A one-element array lets the lambda hand back the page it found, since a lambda cannot
        // assign a local.
        PhotoView[] page = new PhotoView[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));       // Picasso batches its results
            // A ViewPager keeps several pages attached; the last child that already has a drawable
            // is returned.
            for (int i = 0; i < pager.getChildCount(); i++)
                if (((PhotoView) pager.getChildAt(i)).getDrawable() != null) page[0] = (PhotoView) pager.getChildAt(i);
            return page[0] != null;
        });
        return page[0];
    }

    static BFile file(String url) {
        // The store and device names are fixed for every file built here; only the URL varies.
        BFile f = new BFile();
        f.setFileUrl(url);
        f.setStoreName("上海浦东别克4S店");
        f.setDeviceName("门头");
        return f;
    }

    @Test
    public void photoViewerCountsPagesAndCreatesEventsOnlyForStoreCameraPictures() throws Exception {
        login("manager01", "123456");
        String first = putPicture("smartcat-app/user/pic/android/4/2024/05/a.jpg");
        String last = putPicture("smartcat-app/user/pic/android/4/2024/05/c.jpg");
        // This URL lies outside the picture path and is not signed.
        String other = server.url() + "/other/b.jpg";
        // as the album builds it: day headers and pictures mixed, the URLs signed
        ArrayList<Object> mList = new ArrayList<>(Arrays.asList("2024-05-06", file(first), file(other), "2024-05-07", file(last)));
        // Only the pictures' URLs go in urls, three of them, while mList also holds the two date
        // headers.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(OSSMgr.getInstance().getUrl(first), other, OSSMgr.getInstance().getUrl(last)));
        PhotoViewActivity a = start(PhotoViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("dataBean", urls).putExtra("currentPosition", 4).putExtra("mList", mList));
        TextView count = view(a, R.id.tv_image_count);
        assertEquals("3/3", count.getText().toString());
        PhotoView picture = loadedPage(view(a, R.id.camera_wiewpager));           // served by the object store
        // Setting a scale of 2 without animation must take effect at once, showing the picture can
        // be zoomed.
        picture.setScale(2f, false);
        assertEquals(2f, picture.getScale(), 0.01f);

        ViewPager pager = view(a, R.id.camera_wiewpager);
        // Page 1 is the picture from outside the store camera path, which is refused with a toast
        // and opens nothing.
        pager.setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());
        view(a, R.id.btn_establish_envent).performClick();
        waitForToast("该图片非门店视频截图不支持创建事件！");
        assertNull(shadowOf(a).getNextStartedActivity());
        // Page 0 is a store camera screenshot, so the event screen opens with that file and flags
        // "photo".
        pager.setCurrentItem(0);
        view(a, R.id.btn_establish_envent).performClick();
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(EventCreateActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(first, ((BFile) event.getSerializableExtra("mList")).getFileUrl());
        assertEquals("photo", event.getStringExtra("flags"));
        picture = loadedPage(pager);                                                // page 0, the first picture
        // A photo tap, fired directly through the listener, closes the viewer.
        picture.getOnPhotoTapListener().onPhotoTap(picture, 0.5f, 0.5f);           // a tap closes the viewer
        assertTrue(a.isFinishing());
    }

    @Test
    public void eventPhotoIsShownSignedAndLongPressSavesItToTheAlbum() throws Exception {
        login("manager01", "123456");
        // Event pictures live under the action path rather than the user's picture path.
        String key = putPicture("smartcat-app/action/pic/android/4/2024/05/evt.jpg");
        EventPhotoActivity a = start(EventPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventPhotoActivity.class).putExtra("file", key));
        PhotoView picture = loadedPage(view(a, R.id.event_wiewpager));
        int files = server.table("files").size();
        // Down, one second of looper time, then up at the same point makes a long press that opens
        // the save popup.
        long down = SystemClock.uptimeMillis();                                    // a long press
        touch(picture, MotionEvent.ACTION_DOWN, 10, 10, down);
        idleFor(1);
        touch(picture, MotionEvent.ACTION_UP, 10, 10, down);
        latestPopup().getContentView().findViewById(R.id.tv_create_event).performClick();
        waitForToast("文件已保存至RMS相册！");
        // Saving adds a file row with the same key, the user id 4 and type "4", rather than
        // uploading a copy.
        JsonObject saved = server.table("files").get(files).getAsJsonObject();
        assertEquals(key, saved.get("fileUrl").getAsString());                     // in "my album" of the user
        assertEquals(4, saved.get("userId").getAsInt());
        assertEquals("4", saved.get("type").getAsString());
    }

    /** Camera screenshot, "create an event?" confirmed: the event screen it opens. */
    public static EventCreateActivity eventFromScreenshot() {
        // Camera 102 is played, its screenshot confirmed, and the intent the camera started is
        // launched as the event screen.
        CameraActivity camera = playing(102);
        screenshot(camera).findViewById(R.id.confirm_white_dialog).performClick();
        return start(EventCreateActivity.class, shadowOf(camera).getNextStartedActivity());
    }

    /** Starts the picker the event screen asked for, lets pick() choose, and hands its result back. */
    static <T extends Activity> void pickFor(Activity caller, Class<T> type, java.util.function.Consumer<T> pick) {
        // The caller must have just started the picker, because this takes the next started intent
        // and checks its class.
        Intent asked = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        T picker = start(type, asked);
        pick.accept(picker);
        // The picker's result code and intent are handed back to the caller as the result of that
        // request.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void eventFromAPictureChecksItsFormThenIsAdded() {
        EventCreateActivity a = eventFromScreenshot();
        // The location shows the store name and device name joined by a slash.
        assertEquals("上海浦东别克4S店/展厅", ((TextView) view(a, R.id.tv_event_create_point_location)).getText().toString());
        EditText remark = view(a, R.id.event_create_edit);
        // Text with an emoji is refused with a toast and the field is emptied.
        remark.setText("灯不亮\ud83d\ude00");
        waitForToast("不支持输入Emoji表情符号");
        assertEquals("", remark.getText().toString());
        resetToast();
        // Submitting with fields still empty shows the incomplete-data toast.
        view(a, R.id.event_create_yes).performClick();
        waitForToast("数据填写不完整！");

        view(a, R.id.rb_store_five).performClick();
        // Checking a button in the second group unchecks the first group, so one category is
        // chosen across both.
        view(a, R.id.rb_staff_image).performClick();                                // one category over both groups
        assertEquals(-1, ((RadioGroup) view(a, R.id.rg_event_create1)).getCheckedRadioButtonId());
        view(a, R.id.event_create_pepole).performClick();
        // The employee picker receives the picture's store id, "1".
        assertEquals("1", shadowOf(a).peekNextStartedActivity().getStringExtra("storeId"));
        pickFor(a, EmployeeSelectActivity.class, p -> com.caltaren.smartkitty.common.PickersTest.chooseColleague(p, "刘洋"));
        assertEquals("刘洋", ((TextView) view(a, R.id.event_create_pepole)).getText().toString());
        view(a, R.id.event_create_time).performClick();
        pickFor(a, EventTimeActivity.class, p -> {
            ((android.widget.RadioButton) view(p, R.id.pressing_im)).setChecked(true);
            view(p, R.id.time_submit).performClick();
        });
        assertEquals("1天", ((TextView) view(a, R.id.event_create_time)).getText().toString());
        remark.setText("门头灯不亮");
        view(a, R.id.event_create_yes).performClick();
        SweetAlertDialog done = sweet("创建成功！");
        // The newest action row carries the chosen executor, category "1", limit "1" and the
        // remark.
        JsonObject action = server.table("actions").get(server.table("actions").size() - 1).getAsJsonObject();
        assertEquals(15, action.get("executorId").getAsInt());
        assertEquals("1", action.get("sortId").getAsString());
        assertEquals("1", action.get("limitTime").getAsString());
        assertEquals("门头灯不亮", action.get("remark").getAsString());
        JsonArray files = server.table("files");                                    // the screenshot's file
        // The action's fileId must equal that of the newest file row, the screenshot this event
        // came from.
        assertEquals(files.get(files.size() - 1).getAsJsonObject().get("fileId").getAsInt(), action.get("fileId").getAsInt());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerButtonOpensTheCameraLiveOrAtThePicturesTime() {
        // Without flags the player button opens the device live, with source "device".
        EventCreateActivity a = eventFromScreenshot();                               // no "flags": the device, live
        view(a, R.id.iv_event_create_player).performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals("device", live.getStringExtra("source"));
        assertEquals(102, ((BDevice) live.getSerializableExtra("device")).getDeviceId());

        // from the album (photo viewer): the picture as the server lists it
        JsonObject row = server.table("files").get(server.table("files").size() - 1).getAsJsonObject();
        BFile picture = new Gson().fromJson(row, BFile.class);
        EventCreateActivity fromAlbum = start(EventCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EventCreateActivity.class).putExtra("mList", picture).putExtra("flags", "photo"));
        view(fromAlbum, R.id.iv_event_create_player).performClick();
        Intent playback = shadowOf(fromAlbum).getNextStartedActivity();
        // From the album the player opens with source "file".
        assertEquals("file", playback.getStringExtra("source"));
        RecordingJAYNetPlay.calls.clear();
        start(CameraActivity.class, playback);
        // Starting the camera with that intent seeks through the NVR and makes no live call.
        assertTrue(RecordingJAYNetPlay.called("seekTo:NVR-SH001/0"));                 // played back, not live
        assertFalse(RecordingJAYNetPlay.called("playLive"));
    }
}

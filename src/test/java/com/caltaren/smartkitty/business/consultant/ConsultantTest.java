/*
 * Robolectric tests for the service advisor's side, run against AppTest's stub server. They cover
 * the home tab's waiting and pending car lists, the pre-check form with its owner lookup, model
 * picker, media and voice note, then the summary, signature, added items, a pre-check's details
 * and the history. A snapshot of the server's tables is taken once per class and written back
 * before each test, so tests may change rows freely. Helpers fake the device: MediaRows records
 * where the camera should write, shoot writes a file there and returns the camera's result, record
 * holds the voice button, spin drags a WheelPicker and tap injects a touch to the window on top.
 * Dialog helpers wait for the newest WhiteDialog or SweetAlertDialog, and rowOf finds a list row
 * by its plate.
 */
package com.caltaren.smartkitty.business.consultant;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.autograph.AutographActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The service advisor's tab: waiting cars, cars waiting for delivery, the form, items, details, history. */
public class ConsultantTest extends AppTest {

    /**
     * Deep copy of the server's whole database, taken before the first test of the class and not
     * changed afterwards.
     */
    private static com.google.gson.JsonObject seeded;

    @org.junit.BeforeClass
    public static void keepSeed() {
        // deepCopy keeps later edits to server.db away from the snapshot.
        seeded = server.db.deepCopy();
    }

    /** The camera's output rows (NewAddNapeActivity names its file through the media store). */
    public static class MediaRows extends android.content.ContentProvider {
        /**
         * Static so shoot can read the path last inserted without holding the provider instance.
         */
        static String lastPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Keeps the file path the app asked the media store for, taken from the DATA column.
            lastPath = values.getAsString(MediaStore.Images.Media.DATA);
            // Answers with a row URI under the asked one, so the app gets a non-null result.
            return android.net.Uri.withAppendedPath(uri, "1");
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Each test starts from the seeded tables. ConstantMgr.FILE_PATH is fixed when the class first
     * loads (in an earlier test's storage), so external storage is pointed where it lies.
     */
    @Before
    public void freshTablesAndStorage() {
        // JsonObject.add replaces a member of the same name, so each seeded table is put back;
        // copying again keeps the snapshot safe from the coming test's edits.
        for (String table : seeded.keySet()) server.db.add(table, seeded.get(table).deepCopy());
        // A MediaRows registered under the "media" authority receives the app's inserts into the
        // media store.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaRows());
    }

    static HomeActivity home() {
        // Tab tests start as advisor sa01, with home opened from the login intent.
        return start(HomeActivity.class, login("sa01", "123456"));
    }

    static void idle() {
        // Runs everything queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog white() {
        // Waits until the newest dialog is a WhiteDialog and is showing, so its confirm button can
        // be clicked at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WhiteDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static SweetAlertDialog sweet(String title) {
        // The title check tells successive SweetAlertDialogs apart, such as an upload's success
        // and the form's final one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static String status(int id) {
        // Reads the status of pre-check row id from the server.
        return server.row("prechecks", "id", id).get("status").getAsString();
    }

    /** The row of the list showing the plate. */
    static View rowOf(RecyclerView list, int count, String plate, int plateId) {
        // Rows 0 to count - 1 are read through PickersTest.row with the expected count; the first
        // whose plate text equals plate is returned, otherwise the test fails naming the plate.
        for (int i = 0; i < count; i++) {
            View row = row(list, count, i);
            if (plate.equals(text(row, plateId))) return row;
        }
        throw new AssertionError(plate + " not listed");
    }

    @Test
    public void waitingCarsAreListedSortedSearchedIgnoredAndReceived() {
        HomeActivity home = home();
        view(home, R.id.iv_toolbar_left).performClick();                           // a home tab's arrow goes to its page
        // CustomBackToolbar skips finish when its context is HomeActivity, so home must still be
        // running.
        assertFalse(home.isFinishing());
        RecyclerView list = view(home, R.id.rv_wait_car);
        View first = row(list, 4, 0);                       // store 1's four waiting cars, the longest wait first
        assertEquals("沪C24680", text(first, R.id.tv_wait_car_number));
        assertEquals("孙先生", text(first, R.id.tv_wait_car_owner));
        // The first car's waiting-time text includes 50.
        assertTrue(text(first, R.id.tv_wait_car_minute).contains("50"));
        waitFor(() -> "待接车(4)".equals(((RadioButton) view(home, R.id.rb_wait_car)).getText().toString())
                && "待交车(3)".equals(((RadioButton) view(home, R.id.rb_pending_car)).getText().toString()));
        // the sort toggle: the latest arrival first
        TextView sort = view(home, R.id.tv_wait_car_sort);
        sort.performClick();
        assertEquals("按到店时间", sort.getText().toString());
        // The new order shows after a reload, hence the wait for the new first plate.
        waitFor(() -> "沪D13579".equals(text(row(list, 4, 0), R.id.tv_wait_car_number)));
        // plate search in lower case
        ((EditText) view(home, R.id.et_search_car)).setText("沪b");
        // The lower-case search matches the upper-case plate and leaves one row.
        assertEquals("沪B67890", text(row(list, 1, 0), R.id.tv_wait_car_number));
        ((EditText) view(home, R.id.et_search_car)).setText("");
        // a car another advisor holds
        rowOf(list, 4, "沪C24680", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        // The tap is refused by a toast, and the list keeps four rows.
        waitForToast("该车已接待！");
        // ignore, after its confirm
        rowOf(list, 4, "沪B67890", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_ignore).performClick();
        // Confirming the WhiteDialog sends the ignore; the success dialog is awaited before the
        // status is read, then three rows are expected.
        white().findViewById(R.id.confirm_white_dialog).performClick();
        sweet("请求成功！");
        assertEquals("ignored", status(102));
        row(list, 3, 0);
        // receive: locked for this advisor, the form opens with the car
        rowOf(list, 3, "沪A12345", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        Intent form = waitForStart(home);
        // The form opens with pre-check 101 as a string extra, and the server records lockedBy "1"
        // on that row.
        assertEquals(PreviewTableActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("101", form.getStringExtra("mHandPreCheckId"));
        assertEquals("1", server.row("prechecks", "id", 101).get("lockedBy").getAsString());
        // leaving the form without submitting unlocks the car
        org.robolectric.android.controller.ActivityController<PreviewTableActivity> c =
                org.robolectric.Robolectric.buildActivity(PreviewTableActivity.class, form).setup();
        // Destroying the form without submitting must lead the server to drop lockedBy; that
        // happens after a request, hence the wait.
        c.pause().stop().destroy();
        waitFor(() -> !server.row("prechecks", "id", 101).has("lockedBy"));
    }

    /** The form as the tab's "+" opens it. */
    static PreviewTableActivity newForm(HomeActivity home) {
        // The "+" button starts the form, and the test starts it again from that intent.
        view(home, R.id.ib_create_preview_table).performClick();
        PreviewTableActivity a = start(PreviewTableActivity.class, waitForStart(home));
        waitFor(() -> {                                   // the empty plate's lookup is answered before a plate is typed
            // BaseUseCase keeps its OkHttpClient in a private static field, read here by
            // reflection to reach its dispatcher.
            java.lang.reflect.Field client = com.caltaren.smartkitty.data.interactors.BaseUseCase.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        });
        // Idling then runs the answer's callbacks on the main thread.
        idle();
        return a;
    }

    /** Answers the camera the activity asked for: writes a picture (or a video) where it said, then returns. */
    static void shoot(Activity a, String action, int resultCode) {
        // The title awaited by default after an upload.
        shoot(a, action, resultCode, "文件上传成功！");
    }

    static void shoot(Activity a, String action, int resultCode, String done) {
        Intent asked = null;
        // Drains every started intent and keeps the last one whose action matches, so earlier
        // intents and other actions are skipped; fails when none matched.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (action.equals(i.getAction())) asked = i;
        assertNotNull(asked);
        android.net.Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A media-store URI says nothing about the file, so the path MediaRows recorded is used;
        // any other URI is taken to name a file in ConstantMgr.FILE_PATH by its last segment.
        java.io.File file = "media".equals(out.getAuthority()) ? new java.io.File(MediaRows.lastPath)
                : new java.io.File(com.caltaren.smartkitty.data.mgr.ConstantMgr.FILE_PATH, out.getLastPathSegment());
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(file)) {
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                // A picture is a real 40x30 JPEG at quality 90, so it can be decoded.
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, f);
            } else {
                // A video is a few bytes plus a ShadowMediaPlayer entry giving it 12400 ms, which
                // the grid shows as "00:12".
                f.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                        org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12400, 0));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The result carries no data for a picture and an empty Intent for a video.
        shadowOf(a).receiveResult(asked, resultCode, action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? null : new Intent());
        // Each upload ends with a SweetAlertDialog titled done, whose confirm button closes it.
        sweet(done).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Takes a picture or a video through the grid's footer tile and the popup's choice. */
    static void addMedia(PreviewTableActivity a, RecyclerView grid, int footer, int choice, String action) {
        int count = grid.getAdapter().getItemCount();
        // The footer tile is the adapter's last item.
        row(grid, count, count - 1).findViewById(footer).performClick();
        ((View) latestPopup().getContentView().findViewById(choice)).performClick();
        shoot(a, action, Activity.RESULT_OK);
        // The grid grows by one except at six: five items plus the footer become six items without
        // it, so the count stays 6 and the wait ends at once.
        waitFor(() -> grid.getAdapter().getItemCount() > count || count == 6);
    }

    /** Holds the record button for a second, with the recorder's file written meanwhile. */
    static void record(View button) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        // Touch-down starts recording, after which the AudioManager singleton knows the file it
        // records to.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        String path = com.caltaren.smartkitty.business.consultant.previewtable.voice.AudioManager
                .getInstance(com.caltaren.smartkitty.data.mgr.ConstantMgr.FILE_PATH).getCurrentFilePath();
        // Writes bytes to that path, so there is a file to upload.
        java.nio.file.Files.write(new java.io.File(path).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // Real time advances 1.1 s and the up event is stamped 1100 ms later, so the note lasts
        // one second and shows as "1''".
        Thread.sleep(1100);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        sweet("文件上传成功！").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Drags the wheel by steps items (negative = back). */
    static void spin(com.aigestudio.wheelpicker.WheelPicker wheel, int steps) {
        // The wheel must be laid out before its height can size the drag.
        waitFor(() -> wheel.getHeight() > 0);
        // One item is taken as a fifth of the height, and the drag starts at the middle; on a
        // 500-pixel wheel one step moves the finger from y 250 to y 150, bringing the next item
        // in.
        float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 5, y - steps * item, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, y - steps * item, 0));
    }

    @Test
    public void theFormLooksUpOwnersPicksAModelTakesMediaAndVoiceAndChecksBeforeGoingOn() throws Exception {
        HomeActivity home = home();
        PreviewTableActivity a = newForm(home);
        EditText plate = view(a, R.id.et_car_information);
        // A new form leaves the plate editable.
        assertTrue(plate.isFocusable());
        // submit checks
        view(a, R.id.rb_project_type).performClick();
        // Submitting from the item page checks the plate first: an empty one, then a malformed
        // one.
        view(a, R.id.btn_preview_table_submit).performClick();
        waitForToast("车牌号不能为空！");
        plate.setText("沪12");
        resetToast();
        view(a, R.id.btn_preview_table_submit).performClick();
        waitForToast("车牌号不合法，请重新输入！");
        // owners on file for the plate: two owners, the first with two phones
        plate.setText("沪a12345");
        waitFor(() -> "王先生".equals(((EditText) view(a, R.id.et_car_information_name)).getText().toString()));
        assertEquals("13900001111", ((EditText) view(a, R.id.et_car_information_mobile)).getText().toString());
        assertEquals("别克 君威", ((TextView) view(a, R.id.tv_motorcycle_type)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.tv_car_information_name).getVisibility());
        view(a, R.id.rb_car_information).performClick();
        view(a, R.id.tv_car_information_mobile).performClick();
        RecyclerView phones = latestPopup().getContentView().findViewById(R.id.rv_mobile_popuwindows);
        assertEquals("13900001112", ((TextView) row(phones, 2, 1).findViewById(R.id.rb_car_user_mobile)).getText().toString());
        // Deleting the second phone hides the phone toggle and leaves one owners row with that
        // name on the server.
        row(phones, 2, 1).findViewById(R.id.iv_mobile_delete).performClick();
        waitFor(() -> view(a, R.id.tv_car_information_mobile).getVisibility() == View.INVISIBLE);
        assertEquals(1, server.rows("owners", "ownerName", "王先生").size());
        view(a, R.id.tv_car_information_name).performClick();
        RecyclerView owners = latestPopup().getContentView().findViewById(R.id.rv_popuwindows);
        // Picking the second owner fills in that owner's name and phone.
        row(owners, 2, 1).findViewById(R.id.rb_car_user).performClick();
        assertEquals("王太太", ((EditText) view(a, R.id.et_car_information_name)).getText().toString());
        assertEquals("13900002222", ((EditText) view(a, R.id.et_car_information_mobile)).getText().toString());
        // the model from the picker
        view(a, R.id.tv_motorcycle_type).performClick();
        // The model picker is started for a result; the test starts it, picks row 1 of 6, confirms
        // and hands its result back to the form.
        Intent ask = shadowOf(a).getNextStartedActivity();
        com.caltaren.smartkitty.business.consultant.previewtable.carmodel.CarModelSelectActivity models =
                start(com.caltaren.smartkitty.business.consultant.previewtable.carmodel.CarModelSelectActivity.class, ask);
        RecyclerView types = view(models, R.id.rv_car_model_select);
        row(types, 6, 1).performClick();
        view(models, R.id.tv_rl_motorcycle_type_yes).performClick();
        shadowOf(a).receiveResult(ask, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        assertEquals("别克 君越", ((TextView) view(a, R.id.tv_motorcycle_type)).getText().toString());
        // six exterior pictures and videos; at six the add tile is gone
        view(a, R.id.rb_car_preview).performClick();
        RecyclerView surface = view(a, R.id.rv_surface);
        // One video first, then five pictures, filling all six places.
        addMedia(a, surface, R.id.iv_surface_footview, R.id.tv_video, MediaStore.ACTION_VIDEO_CAPTURE);
        for (int i = 0; i < 5; i++) addMedia(a, surface, R.id.iv_surface_footview, R.id.tv_photos, MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals("00:12", text(row(surface, 6, 0), R.id.tv_surface_duration));
        assertNull(row(surface, 6, 5).findViewById(R.id.iv_surface_footview));
        // The newest files row is the last upload, stored under the pre-check picture path.
        JsonObject registered = server.table("files").get(server.table("files").size() - 1).getAsJsonObject();
        assertTrue(registered.get("fileUrl").getAsString().startsWith("smartcat-app/precheck/pic/android/1/"));
        // long press a picture: delete it
        row(surface, 6, 2).findViewById(R.id.iv_surface_item).performLongClick();
        ((View) latestPopup().getContentView().findViewById(R.id.tv_surface1)).performClick();
        // With five items left, the footer is back at position 5.
        assertEquals(View.VISIBLE, row(surface, 6, 5).findViewById(R.id.iv_surface_footview).getVisibility());
        // an interior picture
        RecyclerView inward = view(a, R.id.rv_inward);
        // Interior pictures use their own grid, footer and popup choice.
        addMedia(a, inward, R.id.iv_inward_item_footview, R.id.tv_photos1, MediaStore.ACTION_IMAGE_CAPTURE);
        // the advisor's voice note: recorded, uploaded, shown with its length, deleted
        record(view(a, R.id.btn_voice1));
        assertEquals(View.VISIBLE, view(a, R.id.ll_sa_speech1).getVisibility());
        assertEquals(View.GONE, view(a, R.id.btn_voice1).getVisibility());
        // The one-second note shows as "1''", and its upload is the newest files row, under a
        // "/radio/" path.
        assertEquals("1''", ((TextView) view(a, R.id.tv_sa_time1)).getText().toString());
        assertTrue(server.table("files").get(server.table("files").size() - 1).getAsJsonObject()
                .get("fileUrl").getAsString().contains("/radio/"));
        view(a, R.id.tv_delete1).performClick();
        assertEquals(View.VISIBLE, view(a, R.id.btn_voice1).getVisibility());
        // valuables: three pictures at most
        view(a, R.id.rb_project_type).performClick();
        RecyclerView gallery = view(a, R.id.rv_gallery);
        for (int i = 0; i < 3; i++) {
            int n = gallery.getAdapter().getItemCount();
            row(gallery, n, n - 1).findViewById(R.id.iv_footview).performClick();
            shoot(a, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK);
            // Each picture adds one item before the footer, up to three.
            waitFor(() -> gallery.getAdapter().getItemCount() > n);
        }
        resetToast();
        // A fourth tap on the footer is refused by a toast.
        row(gallery, 4, 3).findViewById(R.id.iv_footview).performClick();
        waitForToast("最多只能拍摄3张照片！");
        // a delivery time before now snaps back to now, which goes on
        com.aigestudio.wheelpicker.WheelPicker[] wheels = {view(a, R.id.minute_time_picker), view(a, R.id.hour_time_picker), view(a, R.id.day_time_picker)};
        for (com.aigestudio.wheelpicker.WheelPicker w : wheels) {
            if (w.getCurrentItemPosition() > 0) {
                spin(w, -1);
                break;
            }
        }
        // The summary screen is expected to open even so, since the time snaps back to now.
        view(a, R.id.btn_preview_table_submit).performClick();
        assertEquals(com.caltaren.smartkitty.business.consultant.previewtable.submission.PreSubmissionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReceivedCarIsSummedUpSignedAndSentThenTheTabReloads() {
        // The controller is kept so home can be restarted at the end.
        org.robolectric.android.controller.ActivityController<HomeActivity> hc =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class, login("sa01", "123456")).setup();
        HomeActivity home = hc.get();
        RecyclerView pending = view(home, R.id.rv_pending_car);
        // The pending list holds the advisor's own two cars.
        row(pending, 2, 0);                                          // "mine": 沪E11223, 沪F44556
        RecyclerView waiting = view(home, R.id.rv_wait_car);
        rowOf(waiting, 4, "沪A12345", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        PreviewTableActivity a = start(PreviewTableActivity.class, waitForStart(home));
        EditText plate = view(a, R.id.et_car_information);
        assertEquals("沪A12345", plate.getText().toString());
        // A received car's plate comes from the list and cannot be edited.
        assertTrue(!plate.isFocusable());
        waitFor(() -> "王先生".equals(((EditText) view(a, R.id.et_car_information_name)).getText().toString()));
        view(a, R.id.rb_car_preview).performClick();
        addMedia(a, view(a, R.id.rv_surface), R.id.iv_surface_footview, R.id.tv_photos, MediaStore.ACTION_IMAGE_CAPTURE);
        ((EditText) view(a, R.id.kilometer)).setText("35200");
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((EditText) view(a, R.id.kilometer)).getInputType());   // no decimal point
        view(a, R.id.rb_project_type).performClick();
        view(a, R.id.cb_maintain).performClick();
        view(a, R.id.cb_xy).performClick();
        ((EditText) view(a, R.id.et_custom)).setText("更换雨刮");
        com.aigestudio.wheelpicker.WheelPicker year = view(a, R.id.year_time_picker);
        // One year on puts the predicted time after the check's time, which is checked below.
        spin(year, 1);                                               // next year
        view(a, R.id.btn_preview_table_submit).performClick();
        // Submitting starts the summary, which the test starts from that intent.
        Intent summaryIntent = shadowOf(a).getNextStartedActivity();
        com.caltaren.smartkitty.business.consultant.previewtable.submission.PreSubmissionActivity summary =
                start(com.caltaren.smartkitty.business.consultant.previewtable.submission.PreSubmissionActivity.class, summaryIntent);
        assertEquals("沪A12345", ((TextView) view(summary, R.id.plate_number)).getText().toString());
        assertEquals("35200公里", ((TextView) view(summary, R.id.tv_mileage)).getText().toString());
        assertEquals("更换雨刮", ((TextView) view(summary, R.id.tv_Project_Remark)).getText().toString());
        assertEquals(1, ((RecyclerView) view(summary, R.id.pre_surface)).getAdapter().getItemCount());
        view(summary, R.id.btn_next).performClick();
        com.caltaren.smartkitty.business.consultant.previewtable.autograph.AutographActivity sign =
                start(com.caltaren.smartkitty.business.consultant.previewtable.autograph.AutographActivity.class,
                        shadowOf(summary).getNextStartedActivity());
        view(sign, R.id.btn_autograph_next).performClick();
        sweet("预检单生成成功！").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(sign.isFinishing());
        JsonObject filed = server.row("prechecks", "id", 101);
        // The filed row records the choices: project types joined by a comma, the two flags as "0"
        // and "1", one facade picture, and a predictTime after the precheck time.
        assertEquals("pending", filed.get("status").getAsString());
        assertTrue(filed.get("autographUrl").getAsString().startsWith("smartcat-app/precheck/pic/android/1/"));
        assertEquals("保养,更换雨刮", filed.get("projectTypes").getAsString());
        assertEquals("0", filed.get("hasClear").getAsString());
        assertEquals("1", filed.get("hasVideo").getAsString());
        assertEquals(1, filed.get("facadeUrls").getAsString().split(",").length);
        assertTrue(filed.get("predictTime").getAsString().compareTo(filed.get("precheck").getAsString()) > 0);
        // back on the tab: the "sign" mark reloads both lists
        assertEquals("sign", com.caltaren.smartkitty.data.mgr.StorageMgr.get("sign"));
        // Restarting makes home see the mark and reload both lists: the received car leaves
        // waiting (three rows) and joins pending (three rows), and the mark is cleared.
        hc.pause().stop().restart().resume();
        row(waiting, 3, 0);
        assertEquals("沪A12345", text(rowOf(pending, 3, "沪A12345", R.id.tv_pending_car_number), R.id.tv_pending_car_number));
        assertNull(com.caltaren.smartkitty.data.mgr.StorageMgr.get("sign"));
    }

    /** A finger's tap at the middle of the view, to the topmost window there (a dialog over it takes it). */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The centre is the on-screen location plus half the size; ShadowUiAutomation sends it to
        // the topmost window, as a real finger would.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the click's posted work run before the next step.
        idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the JPEG's real pixels
    public void theSignatureIsStoredBlackOnWhiteAndTwoQuickTapsFileOneVisit() throws Exception {
        login("sa01", "123456");
        // The extras the screen reads are given directly: plate, dates, an empty pre-check id and
        // empty lists.
        AutographActivity sign = start(AutographActivity.class, intent(AutographActivity.class).putExtra("mPlateNumber", "沪A99999")
                .putExtra("mDate", "2024-05-01 10:00:00").putExtra("mTime", "2099/01/01 10:00").putExtra("mHandPreCheckId", "")
                .putStringArrayListExtra("stringList", new ArrayList<>()).putStringArrayListExtra("mStrList", new ArrayList<>())
                .putStringArrayListExtra("mData", new ArrayList<>()));
        View pad = ((ViewGroup) view(sign, R.id.ll_autograph)).getChildAt(0);      // as big as the display, stored as 620x780
        android.util.DisplayMetrics m = sign.getResources().getDisplayMetrics();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})   // a stroke across the middle
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 0 : m.widthPixels, m.heightPixels / 2f, 0));
        // The first tap must show a dialog at once.
        tap(view(sign, R.id.btn_autograph_next));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());                      // at once, so the second tap lands on it
        // The second tap lands on that dialog and must not file a second visit, which the single
        // row below confirms.
        tap(view(sign, R.id.btn_autograph_next));
        sweet("预检单生成成功！");
        List<JsonObject> filed = server.rows("prechecks", "plateNumber", "沪A99999");
        assertEquals(1, filed.size());
        byte[] jpeg = com.caltaren.smartkitty.video.VideoStoreTest.fetch(filed.get(0).get("autographUrl").getAsString());
        Bitmap signed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // (310, 100) lies well above the stroke, so it stays white; (310, 390) is the middle of
        // the stroke, 620/2 and 780/2.
        assertEquals(Color.WHITE, signed.getPixel(310, 100));                        // nothing drawn there
        assertTrue(Color.red(signed.getPixel(310, 390)) < 128);                      // the stroke
    }

    static int drawn(View v) {
        // Robolectric's shadow records which resource the background drawable came from, so icons
        // can be compared by id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void carsWaitingForDeliveryAreFilteredDeliveredAndTheirCheckVideoPlays() {
        HomeActivity home = home();
        RecyclerView list = view(home, R.id.rv_pending_car);
        View finished = rowOf(list, 2, "沪E11223", R.id.tv_pending_car_number);      // "mine" first
        // Progress icons are compared by drawable resource: the finished car's fifth step and the
        // other car's fourth step.
        assertEquals(R.drawable.gw_circle_6, drawn(finished.findViewById(R.id.iv_complete_five)));
        assertEquals(R.drawable.gw_circle_6_1, drawn(rowOf(list, 2, "沪F44556", R.id.tv_pending_car_number).findViewById(R.id.iv_task_four)));
        // The finished car is not overdue, so its overdue mark is hidden.
        assertEquals(View.GONE, finished.findViewById(R.id.tv_overdue).getVisibility());
        // the filter popup: all, then overdue
        TextView filter = view(home, R.id.tv_pending_all);
        filter.performClick();
        ((View) latestPopup().getContentView().findViewById(R.id.tv_popudow_pending_me)).performClick();
        assertEquals("全部", filter.getText().toString());
        View other = rowOf(list, 3, "沪D13579", R.id.tv_pending_car_number);
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_overdue).getVisibility());
        filter.performClick();
        ((View) latestPopup().getContentView().findViewById(R.id.tv_popudow_pending_overdue)).performClick();
        assertEquals("逾期", filter.getText().toString());
        assertEquals("沪D13579", text(row(list, 1, 0), R.id.tv_pending_car_number));
        filter.performClick();
        // After overdue is chosen, the popup's overdue slot carries another label, and choosing it
        // lists only the finished car.
        TextView complete = latestPopup().getContentView().findViewById(R.id.tv_popudow_pending_overdue);
        assertEquals("完工", complete.getText().toString());
        complete.performClick();
        waitFor(() -> "沪E11223".equals(text(row(list, 1, 0), R.id.tv_pending_car_number)));
        // the quality-check video
        row(list, 1, 0).findViewById(R.id.tv_video).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The check video opens through an ACTION_VIEW intent naming its file.
        assertTrue(play.getDataString().contains("check106.mp4"));
        // deliver, after its confirm
        row(list, 1, 0).findViewById(R.id.bt_pending_surrender_car).performClick();
        white().findViewById(R.id.confirm_white_dialog).performClick();
        sweet("请求成功！");
        // Delivering sets status "done" and removes the car from the list.
        assertEquals("done", status(106));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void addedItemsAreListedAndANewOneTakesAPictureAndALaterTime() {
        HomeActivity home = home();
        RecyclerView list = view(home, R.id.rv_pending_car);
        rowOf(list, 2, "沪E11223", R.id.tv_pending_car_number).findViewById(R.id.bt_pending_add_sum).performClick();
        AddNapeActivity items = start(AddNapeActivity.class, waitForStart(home));
        // The car has one added item so far.
        View item = row((RecyclerView) view(items, R.id.rv_add_nape), 1, 0);
        assertEquals("增项1", text(item, R.id.item_work_order));
        assertEquals(View.VISIBLE, view(items, R.id.iv_toolbar_right).getVisibility());
        view(items, R.id.iv_toolbar_right).performClick();
        NewAddNapeActivity add = start(NewAddNapeActivity.class, shadowOf(items).getNextStartedActivity());
        // Opening the new-item screen finishes the item list, which reopens after a submit.
        assertTrue(items.isFinishing());
        String before = server.row("prechecks", "id", 106).get("predictTime").getAsString();
        // The original time is predictTime with '-' turned to '/' and cut to 16 characters;
        // "2024-05-10 18:00:00" becomes "2024/05/10 18:00".
        assertEquals(before.replace('-', '/').substring(0, 16), ((TextView) view(add, R.id.original_car_time)).getText().toString());
        view(add, R.id.tv_new_nape_sure).performClick();
        // The unchanged time is refused first; after the year moves on, the empty picture list is
        // refused.
        waitForToast("预交时间不能为当前时间");
        spin(view(add, R.id.year_time_picker), 1);
        resetToast();
        view(add, R.id.tv_new_nape_sure).performClick();
        waitForToast(" 照片不能为空");
        RecyclerView photos = view(add, R.id.rv_add_picture);
        // The first cell of the picture grid is the add tile, and its upload ends with a "成功"
        // dialog.
        row(photos, 1, 0).performClick();
        shoot(add, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, "成功");
        // Two cells then: the picture and the add tile.
        row(photos, 2, 0);
        resetToast();
        view(add, R.id.tv_new_nape_sure).performClick();
        waitForToast("提交成功");
        // Submitting adds a second extras entry, pushes predictTime later and reopens the item
        // list, where the new item is the second row.
        Intent again = shadowOf(add).getNextStartedActivity();
        assertEquals(AddNapeActivity.class.getName(), again.getComponent().getClassName());
        JsonObject car = server.row("prechecks", "id", 106);
        assertEquals(2, car.getAsJsonArray("extras").size());
        assertTrue(car.get("predictTime").getAsString().compareTo(before) > 0);
        AddNapeActivity shown = start(AddNapeActivity.class, again);
        assertEquals("增项2", text(row((RecyclerView) view(shown, R.id.rv_add_nape), 2, 1), R.id.item_work_order));
    }

    @Test
    public void aPreCheckShowsAllThatWasRecorded() {
        HomeActivity home = home();
        rowOf(view(home, R.id.rv_pending_car), 2, "沪E11223", R.id.tv_pending_car_number)
                .findViewById(R.id.bt_pending_single_preview).performClick();
        PreCheckActivity a = start(PreCheckActivity.class, waitForStart(home));
        // Waits until the details have loaded.
        waitFor(() -> "沪E11223".equals(((TextView) view(a, R.id.plate_number)).getText().toString()));
        assertEquals("钱女士", ((TextView) view(a, R.id.car_owner_name)).getText().toString());
        assertEquals("别克 君越", ((TextView) view(a, R.id.car_type)).getText().toString());
        assertEquals("35000", ((TextView) view(a, R.id.tv_mileage)).getText().toString());
        assertEquals("左前门划痕", ((TextView) view(a, R.id.tv_saRemark)).getText().toString());
        assertEquals("无", ((TextView) view(a, R.id.tv_owner_remark)).getText().toString());
        assertEquals("8''", ((TextView) view(a, R.id.tv_sa_time)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.ll_sa_speech).getVisibility());
        assertEquals(View.GONE, view(a, R.id.ll_owner_speech).getVisibility());
        assertEquals("更换雨刮", ((TextView) view(a, R.id.tv_Project_Remark)).getText().toString());
        assertEquals(2, ((RecyclerView) view(a, R.id.rv_project_type)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) view(a, R.id.rl_fashcade)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(a, R.id.rl_maintain_video).getVisibility());
        assertEquals(View.GONE, view(a, R.id.rl_exhibition_old).getVisibility());
        // a picture opens the viewer, the valuables too
        row((RecyclerView) view(a, R.id.rl_fashcade), 2, 0).findViewById(R.id.iv_surface).performClick();
        // Tapping the first facade picture starts the viewer with that file.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("file").endsWith("f1.jpg"));
    }

    @Test
    public void historyIsSearchedCallsTheOwnerAndOpensThePreCheckAndItems() {
        HomeActivity home = home();
        // The right text of the home tab's toolbar opens the history.
        view(home, R.id.tv_toolbar_right).performClick();
        HistoryServiceActivity h = start(HistoryServiceActivity.class, waitForStart(home));
        RecyclerView list = view(h, R.id.rv_history_service);
        row(list, 4, 0);                                          // 105, 106, 107 and the delivered 108
        ((EditText) view(h, R.id.et_history_service_search)).setText("沪a");
        View done = row(list, 1, 0);
        assertEquals("13900001111", text(done, R.id.tv_phone_history));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_delivery).getVisibility());
        done.findViewById(R.id.tv_history_pre).performClick();
        // The pre-check button passes that car's id, 108.
        assertEquals("108", shadowOf(h).getNextStartedActivity().getStringExtra("preCheckId"));
        done.findViewById(R.id.tv_history_added).performClick();
        Intent added = shadowOf(h).getNextStartedActivity();
        AddNapeActivity view = start(AddNapeActivity.class, added);
        // The delivered car's item list is empty and offers no add button.
        waitFor(() -> view(view, R.id.rl_none_nape).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(view, R.id.iv_toolbar_right).getVisibility());
        // The call needs CALL_PHONE granted and then the WhiteDialog's confirm before ACTION_CALL
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        done.findViewById(R.id.tv_phone_history).performClick();
        white().findViewById(R.id.confirm_white_dialog).performClick();
        Intent call = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001111", call.getDataString());
    }

    @Test
    public void aCarNotYetDeliveredIsHandedOverFirstAndThePushRefreshesTheList() {
        HomeActivity home = home();
        RecyclerView list = view(home, R.id.rv_wait_car);
        // A car whose earlier visit is not yet delivered asks for delivery first; confirming
        // delivers pre-check 105.
        rowOf(list, 4, "沪D13579", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        Dialog ask = white();
        assertEquals("该车辆还未交车,请先交车后再次接车", ((TextView) ask.findViewById(R.id.title_white_dialog)).getText().toString());
        ask.findViewById(R.id.confirm_white_dialog).performClick();
        waitFor(() -> "done".equals(status(105)));
        // a car arrives: the "接车" push refreshes the waiting list
        JsonObject car = com.caltaren.smartkitty.stubserver.StubServer.obj("id", 120, "storeId", 1, "status", "wait",
                "plateNumber", "沪G77777", "ownerName", "冯先生", "enterTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        server.table("prechecks").add(car);
        // The "refreshCar" broadcast makes home reload the waiting list, which then holds five
        // rows including the new car.
        home.sendBroadcast(new Intent("refreshCar"));
        rowOf(list, 5, "沪G77777", R.id.tv_wait_car_number);
    }
}

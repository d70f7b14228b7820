/*
 * Drives the trainer screens through Robolectric against the `server` object inherited from
 * AppTest. It logs in, opens visit plans, lists and filters a plan's tasks, and runs the photo,
 * upload, live and required-photo tasks end to end. Helpers lay views out at a fixed size so
 * RecyclerView rows exist, collect visible texts, and poll conditions through waitFor. Started
 * intents are read back and launched directly, and camera, album and abort results are fed in with
 * receiveResult. Submissions are checked in the server's taskFiles table, which the @Before trims
 * to its seeded rows so every test starts from the same state.
 */
package com.caltaren.smartkitty.business.trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.trainer.task.AbortMssionActivity;
import com.caltaren.smartkitty.business.trainer.task.PhotoTaskActivity;
import com.caltaren.smartkitty.business.trainer.task.TaskPhotoActivity;
import com.caltaren.smartkitty.business.trainer.task.TaskVideoActivity;
import com.caltaren.smartkitty.business.trainer.task.TrainerPlanActivity;
import com.caltaren.smartkitty.business.trainer.task.UploadActivity;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.intelligent.complaints.VideoAlbumActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The trainer's tab: visit plans, a plan's tasks, and the photo, upload, live and required-photo tasks. */
public class TrainerTest extends AppTest {

    // ---- helpers ----

    static void layout(View root) {
        // Measuring with EXACTLY specs fixes the root at 600 by 1600 px whatever the content asks
        // for; without a measure and layout pass a RecyclerView has no child rows to read or
        // click.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Layout must follow measure, because it places children at the sizes measure computed.
        root.layout(0, 0, 600, 1600);
    }

    /**
     * Depth-first walk that appends the text of each visible TextView in child order, so button
     * and EditText labels count too. Only the view's own visibility is checked, not its parents'.
     * The task popup, for example, yields the close label, the description, each requirement, then
     * the two action labels, in the order asserted below.
     */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Returns the same view once its adapter reports exactly count items. It then lays out the
     * whole window so the new rows become children, e.g. rows(list, 2) after the first upload adds
     * a slot.
     */
    static RecyclerView rows(View rv, int count) {
        RecyclerView list = (RecyclerView) rv;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list.getRootView());
        return list;
    }

    /**
     * Reads only rows that are laid out as children, in display order, so the result reflects what
     * fits in the 1600 px window; all 8 tasks of plan 1 fit.
     */
    static List<String> taskNames(TrainerPlanActivity a) {
        RecyclerView list = view(a, R.id.rv_trainer_plan);
        layout(list.getRootView());
        List<String> names = new ArrayList<>();
        // Laying out first on each call picks up adapter changes made by the filter and sort
        // popups.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_trainer_task_name)).getText().toString());
        return names;
    }

    /** The intent TrainerPlanActivity gives a plan of trainer01 (plan 1 is at store 1). */
    static Intent plan(int id, String store) {
        // Every extra is a String, including planId, matching what the plan list sends (the enter
        // test checks "1" as a string). plan(1, "1") pairs plan 1 with store 1.
        return new Intent(RuntimeEnvironment.getApplication(), TrainerPlanActivity.class)
                .putExtra("planName", "plan").putExtra("storeId", store).putExtra("planId", String.valueOf(id))
                .putExtra("storeName", "store");
    }

    /** Opens the task named name in the plan's list, then "执行"; returns the intent that starts. */
    static Intent execute(TrainerPlanActivity a, String name) {
        // Waits until the task popup is showing, so the latest popup read next is the task's own
        // and not a filter popup.
        tapTask(a, name);
        View content = latestPopup().getContentView();
        content.findViewById(R.id.tv_trainer_task_enter).performClick();
        // Only reads the started intent; callers that need the screen start it themselves.
        return waitForStart(a);
    }

    static void tapTask(TrainerPlanActivity a, String name) {
        // Each poll re-lays the list out through taskNames, so rows that arrive after the request
        // are found.
        waitFor(() -> taskNames(a).contains(name));
        RecyclerView list = view(a, R.id.rv_trainer_plan);
        // The child index matches the name's index because taskNames reads children in the same
        // order.
        list.getChildAt(taskNames(a).indexOf(name)).performClick();
        // Requiring rv_task_content keeps an earlier popup, such as the filter or sort one, from
        // satisfying the wait.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.rv_task_content) != null);
    }

    /** The task's extras as TrainerPlanActivity builds them. */
    static Intent task(String name) {
        // The trainer logs in through HomeActivity so that every task screen, the live one
        // included, starts only after "sig" is stored.
        start(HomeActivity.class, login("trainer01", "123456"));
        waitFor(() -> StorageMgr.get("sig") != null);                         // the live SDK's signature
        // The plan screen is left open; the returned intent belongs to the task tapped in it.
        TrainerPlanActivity a = start(TrainerPlanActivity.class, plan(1, "1"));
        Intent next = execute(a, name);
        return next;
    }

    /** Plays the camera app: writes a picture where the capture intent asks and returns RESULT_OK without data. */
    static File capture(Activity a, String action) throws Exception {
        // The activity must already have launched the capture intent; its action is checked before
        // any result is sent back.
        Intent ask = waitForStart(a);
        assertEquals(action, ask.getAction());
        // The picture is written under FILE_PATH with the name taken from the last segment of
        // EXTRA_OUTPUT, so the activity finds it where it asked for it.
        File picture = write(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // The result carries null data, so the activity has to read the picture from the output
        // path it chose.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        return picture;
    }

    /** A small picture (or stand-in video bytes) under the app's file folder. */
    static File write(String name) throws Exception {
        // Produces an 8 by 8 ARGB bitmap compressed to JPEG at quality 80, which is enough for
        // upload and byte-for-byte download checks.
        File file = new File(ConstantMgr.FILE_PATH, name);
        // mkdirs lets the first write succeed on a fresh file folder.
        file.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, os);
        // The stream is closed before returning, so callers that read the file see all of its
        // bytes.
        os.close();
        return file;
    }

    /**
     * Matches on the exact title, so an older SweetAlertDialog with another title, still the
     * latest, does not end the wait.
     */
    static SweetAlertDialog sweet(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Keeps only rows whose taskId equals the given id, in table order; an empty list means
     * nothing was submitted.
     */
    static List<JsonObject> submitted(int taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.table("taskFiles"))
            if (e.getAsJsonObject().get("taskId").getAsInt() == taskId) out.add(e.getAsJsonObject());
        return out;
    }

    /** Each test starts from the seeded submissions (tasks 107 and 201 done). */
    @Before
    public void seededSubmissionsOnly() {
        // Drops rows from the end until two remain, which assumes the seeded rows sit first. With
        // five rows, for example, indexes 4, 3 and 2 go.
        JsonArray files = server.table("taskFiles");
        while (files.size() > 2) files.remove(files.size() - 1);
    }

    // ---- plans ----

    @Test
    public void plansShowCountsContentAndEnteringMarksThePlanRead() {
        // The first plan has tasks left and shows its flag; the second is all done and has no flag
        // background.
        HomeActivity home = start(HomeActivity.class, login("trainer01", "123456"));
        RecyclerView list = rows(view(home, R.id.rv_trainer_core), 2);
        View first = list.getChildAt(0);
        assertEquals("五月门店巡访", ((TextView) first.findViewById(R.id.tv_trainer_core_plan_name)).getText().toString());
        assertEquals("上海浦东别克4S店", ((TextView) first.findViewById(R.id.tv_trainer_core_store_name)).getText().toString());
        assertEquals("8", ((TextView) first.findViewById(R.id.tv_trainer_core_count)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_trainer_core_icount)).getText().toString());
        assertEquals("2030.05.31", ((TextView) first.findViewById(R.id.tv_trainer_core_time)).getText().toString());
        assertNotNull(first.findViewById(R.id.iv_trainer_core_flag).getBackground());           // tasks left
        assertNull(list.getChildAt(1).findViewById(R.id.iv_trainer_core_flag).getBackground()); // all done

        // The content link opens a popup holding the plan description, and its close icon
        // dismisses it.
        first.findViewById(R.id.tv_trainer_core_content).performClick();
        View popup = latestPopup().getContentView();
        layout(popup);
        assertTrue(texts(popup, new ArrayList<>()).toString().contains("检查门店形象与服务流程"));
        popup.findViewById(R.id.iv_trainer_content).performClick();
        assertFalse(latestPopup().isShowing());

        // The read flag starts at "0", and entering the plan sets it to "1". That is polled, since
        // the update can land after the new screen starts.
        assertEquals("0", server.row("visitPlans", "id", 1).get("read").getAsString());
        first.findViewById(R.id.bt_trainer_core_enter).performClick();
        Intent next = waitForStart(home);
        assertEquals(TrainerPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("storeId"));
        assertEquals("1", next.getStringExtra("planId"));
        assertEquals("五月门店巡访", next.getStringExtra("planName"));
        waitFor(() -> "1".equals(server.row("visitPlans", "id", 1).get("read").getAsString()));
    }

    // ---- a plan's tasks ----

    @Test
    public void tasksFilterSortShowContentAndOpenTheScreenTheirTypeCallsFor() {
        // Logs in without HomeActivity; the plan screen only needs the session.
        login("trainer01", "123456");
        TrainerPlanActivity a = start(TrainerPlanActivity.class, plan(2, "2"));
        // Waiting for the adapter first keeps the empty-list check from passing before any data
        // arrives.
        waitFor(() -> ((RecyclerView) view(a, R.id.rv_trainer_plan)).getAdapter() != null);
        assertTrue(taskNames(a).isEmpty());                                   // plan 2: all done
        // The status filter shows pending tasks by default, so plan 2 lists nothing until it is
        // switched to done ones.
        view(a, R.id.rl_trainer_plan_play).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_popup_trainer_one).performClick();   // 已完成
        assertEquals("已完成", ((TextView) view(a, R.id.tv_trainer_plan_play)).getText().toString());
        assertEquals("[培训照片]", taskNames(a).toString());
        a.findViewById(R.id.rv_trainer_plan);
        ((RecyclerView) view(a, R.id.rv_trainer_plan)).getChildAt(0).performClick();   // a done task opens nothing
        // Idling the main looper lets any posted work run, so a popup shown late would still fail
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(latestPopup().isShowing());

        TrainerPlanActivity p = start(TrainerPlanActivity.class, plan(1, "1"));
        waitFor(() -> taskNames(p).contains("展厅形象拍照"));
        view(p, R.id.rl_trainer_plan_play).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_popup_trainer_two).performClick();    // 全部
        // With all statuses shown, plan 1 lists 8 tasks.
        assertEquals(8, taskNames(p).size());
        // The long-first sort puts the 1800 s task at the top and the 60 s one at the bottom; the
        // short-first sort reverses that.
        view(p, R.id.rl_trainer_plan_time).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_popup_trainer_long).performClick();
        assertEquals("直播巡店", taskNames(p).get(0));                                           // 1800 s
        assertEquals("直播复查", taskNames(p).get(7));                                           // 60 s
        view(p, R.id.rl_trainer_plan_time).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_popup_trainer_short).performClick();
        assertEquals("直播复查", taskNames(p).get(0));

        // The popup lists the task description, then each requirement's name and detail, then the
        // execute and evaluate labels.
        tapTask(p, "展厅形象拍照");
        View content = latestPopup().getContentView();
        layout(content);
        assertEquals("[关闭, 拍摄展厅全景与前台。, 展厅, 全景一张，灯光全开, 前台, 正面一张, 执行, 评价]",
                texts(content, new ArrayList<>()).toString());
        // Evaluate is not implemented and only shows the toast.
        content.findViewById(R.id.tv_trainer_task_good).performClick();
        waitForToast("该功能暂未开放");

        // Photo tasks get the count rule as an expression plus a count, here "=" and "2", along
        // with task id 101 and 600 s of time.
        Intent photo = execute(p, "展厅形象拍照");
        assertEquals(PhotoTaskActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("=", photo.getStringExtra("mExpression"));
        assertEquals("2", photo.getStringExtra("taskFileCount"));
        assertEquals("101", photo.getStringExtra("taskId"));
        assertEquals("600", photo.getStringExtra("taskTime"));
        // The live task opens TaskVideoActivity and carries its own taskStoreId.
        Intent live = execute(p, "直播巡店");
        assertEquals(TaskVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1102", live.getStringExtra("taskStoreId"));
        // Upload tasks also pass a taskType and the plan's storeId.
        Intent upload = execute(p, "接待流程视频");
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("1", upload.getStringExtra("taskType"));
        assertEquals("<", upload.getStringExtra("mExpression"));
        assertEquals("3", upload.getStringExtra("taskFileCount"));
        assertEquals("1", upload.getStringExtra("storeId"));
    }

    // ---- on-site photo task, and the count rules ----

    @Test
    public void photoTaskUploadsEachPhotoAndSubmitsOnceMoreThanTheCount() throws Exception {
        // The count rule ">1" needs more than one photo. The list starts with a single add slot
        // and grows by one row after each upload: 1, 2, 3.
        PhotoTaskActivity a = start(PhotoTaskActivity.class, task("客休区拍照"));   // ">1"
        RecyclerView list = rows(view(a, R.id.rv_task_photo), 1);
        list.getChildAt(0).findViewById(R.id.iv_task_photo_get).performClick();
        byte[] photo = java.nio.file.Files.readAllBytes(capture(a, MediaStore.ACTION_IMAGE_CAPTURE).toPath());
        // Dismissing the success dialog clears it before the next step, so a later sweet call
        // matches a new dialog.
        sweet("上传文件成功！").dismiss();
        rows(list, 2);
        view(a, R.id.tv_task_photo_confirm).performClick();
        // One photo is refused with a toast; the second upload passes the rule.
        waitForToast("照片拍摄不能低于1张");
        list.getChildAt(1).findViewById(R.id.iv_task_photo_get).performClick();
        capture(a, MediaStore.ACTION_IMAGE_CAPTURE);
        sweet("上传文件成功！").dismiss();
        rows(list, 3);
        // Tapping a thumbnail opens EventPhotoActivity with the uploaded file's URL, and
        // downloading it gives back the captured bytes.
        list.getChildAt(0).findViewById(R.id.iv_task_photo_photo).performClick();   // view a photo
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity.class.getName(),
                viewer.getComponent().getClassName());
        assertArrayEquals(photo, download(viewer.getStringExtra("file")));
        view(a, R.id.tv_task_photo_confirm).performClick();
        sweet("任务提交成功");
        assertTrue(a.isFinishing());
        // Exactly one submission row is written, with hasOver "1" and one URL per photo.
        List<JsonObject> rows = submitted(106);
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).get("hasOver").getAsString());
        assertEquals(2, rows.get(0).getAsJsonArray("urls").size());
        String url = rows.get(0).getAsJsonArray("urls").get(0).getAsString();
        // Uploaded files are served under the server's /forensics/ path.
        assertTrue(url, url.startsWith(server.url() + "/forensics/"));
        assertArrayEquals(photo, download(url));

        // Once submitted, task 106 leaves the pending list while other tasks stay.
        TrainerPlanActivity p = start(TrainerPlanActivity.class, plan(1, "1"));   // left the pending list
        waitFor(() -> taskNames(p).contains("展厅形象拍照"));
        assertFalse(taskNames(p).contains("客休区拍照"));
    }

    @Test
    public void countRulesTellWhatIsMissingOrSubmitNothing() {
        // The rule "=2" with nothing taken names the 2 still missing.
        PhotoTaskActivity equal = start(PhotoTaskActivity.class, task("展厅形象拍照"));   // "=2"
        rows(view(equal, R.id.rv_task_photo), 1);
        view(equal, R.id.tv_task_photo_confirm).performClick();
        waitForToast("尚有2张图片或视频未拍摄");

        // The rule "<3" with nothing taken does nothing at all: no dialog, no finish, no
        // submission row.
        UploadActivity less = start(UploadActivity.class, task("接待流程视频"));          // "<3"
        rows(view(less, R.id.rv_task_photo), 1);
        view(less, R.id.tv_task_photo_confirm).performClick();               // none taken: nothing happens
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(less.isFinishing());
        assertTrue(submitted(104).isEmpty());
    }

    // ---- upload task ----

    static View sources(UploadActivity a) {
        // Clicks the get icon on the last row, which is the add slot, and returns the laid-out
        // source popup.
        RecyclerView list = view(a, R.id.rv_task_photo);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_task_photo_get).performClick();
        View popup = latestPopup().getContentView();
        layout(popup);
        return popup;
    }

    @Test
    public void uploadTaskTakesFromEachSourceItsTypeAllowsAndSubmits() throws Exception {
        // A video-only task hides the photo options.
        UploadActivity videos = start(UploadActivity.class, task("接待流程视频"));          // videos only
        rows(view(videos, R.id.rv_task_photo), 1);
        View popup = sources(videos);
        assertEquals(View.GONE, popup.findViewById(R.id.tv_photograph).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.photo1).getVisibility());
        // "<3" allows fewer than 3 files. With none taken yet the smart camera is asked for at
        // most 2, passed as mPhotoCount.
        popup.findViewById(R.id.tv_smart_camera).performClick();                     // "<3": at most 2 files
        assertEquals(2, waitForStart(videos).getIntExtra("mPhotoCount", -1));

        // A photo-only task hides the video options.
        UploadActivity photos = start(UploadActivity.class, task("培训签到表"));            // photos only, ">1"
        RecyclerView list = rows(view(photos, R.id.rv_task_photo), 1);
        popup = sources(photos);
        assertEquals(View.GONE, popup.findViewById(R.id.tv_shoot_video).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.video1).getVisibility());
        // The phone album is answered with a data Uri pointing at a local picture.
        popup.findViewById(R.id.tv_phone_camera).performClick();                     // phone album
        Intent ask = waitForStart(photos);
        File picked = write("album.jpg");
        shadowOf(photos).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        sweet("上传文件成功！").dismiss();
        rows(list, 2);
        // The thumbnail's link downloads to the picked file's bytes, the same link that is later
        // submitted.
        list.getChildAt(0).findViewById(R.id.iv_task_photo_photo).performClick();  // the link it shows and submits
        assertArrayEquals(java.nio.file.Files.readAllBytes(picked.toPath()),
                download(shadowOf(photos).getNextStartedActivity().getStringExtra("file")));
        // The smart album opens VideoAlbumActivity with taskType "0".
        sources(photos).findViewById(R.id.tv_smart_camera).performClick();           // smart album
        Intent album = waitForStart(photos);
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("0", album.getStringExtra("taskType"));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("http://cms.example/appeal/pic/android/6/2030/05/shop.jpg");
        // The album answers with result code 88 and an imageList of one URL, which adds a row
        // without an upload dialog. The list goes to 3 rows, and two URLs are submitted.
        shadowOf(photos).receiveResult(album, 88, new Intent().putExtra("imageList", chosen));
        rows(list, 3);
        view(photos, R.id.tv_task_photo_confirm).performClick();
        sweet("任务提交成功");
        assertEquals(2, submitted(103).get(0).getAsJsonArray("urls").size());

        // This task accepts any kind of file under the rule "=1".
        UploadActivity both = start(UploadActivity.class, task("车间5S记录"));               // any kind, "=1"
        list = rows(view(both, R.id.rv_task_photo), 1);
        // Shooting video launches the VIDEO_CAPTURE action. The file is written at its output
        // path, and the result carries an empty Intent.
        sources(both).findViewById(R.id.tv_shoot_video).performClick();
        Intent shoot = waitForStart(both);
        assertEquals("android.media.action.VIDEO_CAPTURE", shoot.getAction());
        write(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        shadowOf(both).receiveResult(shoot, Activity.RESULT_OK, new Intent());           // through the compressor
        sweet("上传文件成功！").dismiss();
        // With the single file taken the count is met, so the list keeps one row and drops the add
        // slot.
        rows(list, 1);                                                                  // the count is met: no footer
        assertNull(list.getChildAt(0).findViewById(R.id.iv_task_photo_get));
        view(both, R.id.tv_task_photo_confirm).performClick();
        sweet("任务提交成功");
        // The recorded video is submitted with an .mp4 URL.
        assertTrue(submitted(105).get(0).getAsJsonArray("urls").get(0).getAsString().contains(".mp4"));
    }

    // ---- live video task ----

    static TaskVideoActivity live(String name) {
        // Starts the live task and begins publishing, then waits until the stop button shows,
        // which marks the stream as started.
        TaskVideoActivity a = start(TaskVideoActivity.class, task(name));
        view(a, R.id.tv_trainer_publisher_live).performClick();
        waitFor(() -> view(a, R.id.tv_trainer_stop_live).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void liveTaskCountsDownSwitchesCameraAndEndsBySubmittingTheRecording() {
        TaskVideoActivity a = live("直播巡店");                                        // 1800 s
        assertEquals(View.GONE, view(a, R.id.tv_trainer_publisher_live).getVisibility());
        assertFalse(texts(a.getWindow().getDecorView(), new ArrayList<>()).contains("切换镜头"));   // went with its button
        // The server records videoStartTime for the task once the stream starts.
        waitFor(() -> server.row("visitTasks", "id", 102).has("videoStartTime"));
        // The chronometer counts down from the task time: 1800 s minus 3 s is 1797 s, shown as
        // 00:29:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((TextView) view(a, R.id.chronometer_trainer_time)).getText().toString().startsWith("00:29:5"));
        // Camera ids toggle between 0 and 1, so after one switch the active id is 1 minus the old
        // one.
        int camera = com.tencent.ilivesdk.core.ILiveRoomManager.getInstance().getActiveCameraId();
        view(a, R.id.iv_trainer_change_camera).performClick();
        assertEquals(1 - camera, com.tencent.ilivesdk.core.ILiveRoomManager.getInstance().getActiveCameraId());
        // Stopping before time runs out submits the recording with hasOver "1" and closes the
        // screen.
        view(a, R.id.tv_trainer_stop_live).performClick();
        waitForToast("任务提交成功");
        assertTrue(a.isFinishing());
        JsonObject row = submitted(102).get(0);
        assertEquals("1", row.get("hasOver").getAsString());                          // before the end
        assertTrue(row.getAsJsonArray("urls").get(0).getAsString().startsWith("smartKitty_1_102_"));
    }

    @Test
    public void liveTaskQuitAfterTheTimeRanOutThroughTheAbortReasons() {
        // After idling 61 s the 60 s countdown reads 00:00:00.
        TaskVideoActivity a = live("直播复查");                                        // 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00:00", ((TextView) view(a, R.id.chronometer_trainer_time)).getText().toString());
        // Closing asks for confirmation, then starts AbortMssionActivity, which the test launches
        // from the captured intent.
        view(a, R.id.iv_trainer_live_close).performClick();
        sweet("是否确认退出？").findViewById(R.id.confirm_button).performClick();
        Intent ask = waitForStart(a);
        AbortMssionActivity abort = start(AbortMssionActivity.class, ask);
        RadioGroup reasons = view(abort, R.id.rg_abort_mission);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        ((EditText) view(abort, R.id.et_abort_mission)).setText("门店停电");
        // Typing a reason unchecks the radio choice, so getCheckedRadioButtonId returns -1.
        assertEquals(-1, reasons.getCheckedRadioButtonId());                          // typing clears the choice
        // Confirming finishes the abort screen with a result.
        view(abort, R.id.tv_abort_mission_confirm).performClick();
        assertTrue(abort.isFinishing());
        // Its result code and intent are handed back to the live screen by hand, in place of a
        // real activity return.
        shadowOf(a).receiveResult(ask, shadowOf(abort).getResultCode(), shadowOf(abort).getResultIntent());
        waitForToast("任务提交成功");
        // Quitting after time ran out submits with hasOver "0".
        assertEquals("0", submitted(108).get(0).get("hasOver").getAsString());        // the time ran out
    }

    // ---- required-photo task ----

    @Test
    public void requiredPhotoTaskTakesOnePhotoPerSlotThenSubmits() throws Exception {
        // The intent is built by hand with a count of 2, so the list has exactly 2 slots and no
        // add row.
        login("trainer01", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskPhotoActivity.class)
                .putExtra("taskId", "101").putExtra("taskFileCount", "2").putExtra("taskTime", "600").putExtra("storeId", "1");
        TaskPhotoActivity a = start(TaskPhotoActivity.class, intent);
        RecyclerView list = rows(view(a, R.id.rv_task_photo), 2);
        // Each slot's image is shown once its capture is processed; the layout runs inside the
        // poll to refresh the children.
        list.getChildAt(0).findViewById(R.id.iv_task_photo_get).performClick();
        capture(a, MediaStore.ACTION_IMAGE_CAPTURE);
        waitFor(() -> {
            layout(list);
            return list.getChildAt(0).findViewById(R.id.iv_task_photo_photo).getVisibility() == View.VISIBLE;
        });
        // The first drawable is kept by identity so a retake of the same slot can be detected.
        Object first = ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.iv_task_photo_photo)).getDrawable();
        // Retaking slot 0 replaces its picture and adds nothing, so one slot is still empty and
        // the toast reports 1 missing.
        list.getChildAt(0).findViewById(R.id.iv_task_photo_get).performClick();          // the same slot again
        capture(a, MediaStore.ACTION_IMAGE_CAPTURE);
        waitFor(() -> {
            layout(list);
            return ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.iv_task_photo_photo)).getDrawable() != first;
        });
        view(a, R.id.tv_task_photo_confirm).performClick();
        waitForToast("尚有1张图片未拍摄");
        // Filling slot 1 meets the count, and the submit goes through.
        list.getChildAt(1).findViewById(R.id.iv_task_photo_get).performClick();
        capture(a, MediaStore.ACTION_IMAGE_CAPTURE);
        waitFor(() -> {
            layout(list);
            return list.getChildAt(1).findViewById(R.id.iv_task_photo_photo).getVisibility() == View.VISIBLE;
        });
        view(a, R.id.tv_task_photo_confirm).performClick();
        sweet("任务提交成功");
        assertTrue(a.isFinishing());
        // The submission holds one URL per slot, so the retake did not add a third.
        assertEquals(2, submitted(101).get(0).getAsJsonArray("urls").size());
        // The URL's last path segment names the local file, and downloading it returns that file's
        // bytes unchanged.
        String url = submitted(101).get(0).getAsJsonArray("urls").get(1).getAsString();   // served as uploaded
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(ConstantMgr.FILE_PATH, url.substring(url.lastIndexOf('/') + 1)).toPath()),
                download(url));
    }
}

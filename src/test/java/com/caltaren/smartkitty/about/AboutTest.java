/*
 * Robolectric tests for the user's own screens, run against AppTest's stub server through its
 * login, start, view and waitFor helpers. Each test logs in as a seeded user, drives the screen's
 * views, then checks toasts, started intents and the server's tables. Helpers read a view's text,
 * wait for a toast after a click, fill the password form, and find a pager page's RecyclerView
 * once its adapter holds an expected item count. The message test removes the rows it adds and
 * restores the thread's exception handler in a finally block.
 */
package com.caltaren.smartkitty.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.TokenMgr;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The "me" tab: profile and password, feedback, album and videos, contacts. */
public class AboutTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass such as
     * EditText; an id absent from root throws a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Resetting first keeps a toast left by an earlier step from satisfying the wait; the click
     * runs on the test thread before the wait starts.
     */
    private void toastAfter(Runnable click, String toast) {
        resetToast();
        click.run();
        waitForToast(toast);
    }

    /**
     * Starts a fresh password screen for every attempt, fills old, new and repeated password,
     * submits and waits for the given toast; the activity is returned so the caller can check
     * whether it finished.
     */
    private RevisepassActivity revise(String oldPass, String newPass, String repeat, String toast) {
        RevisepassActivity a = start(RevisepassActivity.class, null);
        ((EditText) view(a, R.id.original_pass_et)).setText(oldPass);
        ((EditText) view(a, R.id.new_pass_et)).setText(newPass);
        ((EditText) view(a, R.id.write_newpass_et)).setText(repeat);
        toastAfter(() -> view(a, R.id.revise_pass_tv).performClick(), toast);
        return a;
    }

    @Test
    public void profileShowsTheUserAndPasswordChangeIsCheckedThenTheNewOneCounts() {
        login("sa02", "123456");
        PersonalDataActivity profile = start(PersonalDataActivity.class, null);
        // Name and phone are the seeded values of the logged-in user, read from the activity's
        // decor view.
        assertEquals("陈晨", text(profile.getWindow().getDecorView(), R.id.name_et));
        assertEquals("13800000014", text(profile.getWindow().getDecorView(), R.id.phone_rt));
        view(profile, R.id.revise_pass).performClick();
        // The button only starts RevisepassActivity; the attempts below start that screen
        // themselves through revise.
        assertEquals(RevisepassActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Each failing case breaks one rule: empty old password, wrong old password, empty new
        // password, and a repeat that differs from the new one.
        revise("", "", "", "请输入旧密码");
        revise("654321", "abc", "abc", "旧密码错误");
        revise("123456", "", "", "新密码不能为空");
        revise("123456", "abc123", "abc124", "两次输入的新密码不一致");
        // On success the screen finishes and the server row holds the new password hashed the way
        // StubServer.md5 hashes it.
        RevisepassActivity done = revise("123456", "abc123", "abc123", "修改密码成功");
        assertTrue(done.isFinishing());
        assertEquals(StubServer.md5("abc123"), server.row("users", "loginName", "sa02").get("password").getAsString());

        revise("123456", "x", "x", "旧密码错误");                  // the screen checks the new one now
        // login returns the intent of the screen a successful login opens, so a HomeActivity
        // component proves the new password is accepted.
        assertEquals(HomeActivity.class.getName(), login("sa02", "abc123").getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTextAndIsStored() {
        login("staff01", "123456");
        SuggestActivity a = start(SuggestActivity.class, null);
        // An empty content field is refused with a toast before any text is entered.
        toastAfter(() -> view(a, R.id.suggest_tv).performClick(), "请输入反馈内容");
        ((EditText) view(a, R.id.content_et)).setText("希望增加夜间模式");
        toastAfter(() -> view(a, R.id.suggest_tv).performClick(), "提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        // The stored row is looked up by userId 3, the id the seeded data gives staff01.
        JsonObject stored = server.rows("feedbacks", "userId", 3).get(0);
        assertEquals("希望增加夜间模式", stored.get("content").getAsString());
    }

    /** The visible rows of a list: a header's text or a picture's store name (prefixed with "*"). */
    private static List<String> rows(RecyclerView rv) {
        // Only rows currently attached to the RecyclerView are read, so the result covers what is
        // laid out, not the whole adapter.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A row with a time_tv view counts as a day header; any other row is a picture read
            // from store_shorter, and the "*" prefix tells the two kinds apart in one string.
            out.add(row.findViewById(R.id.time_tv) != null ? text(row, R.id.time_tv) : "*" + text(row, R.id.store_shorter));
        }
        return out;
    }

    private static boolean inAlbum(String path) {
        // Album files are stored with fileUrl prefixed by "smartcat-app/user/", so a deleted
        // picture is one whose row is gone from the files table.
        JsonObject f = server.row("files", "fileUrl", "smartcat-app/user/" + path);
        return f != null;
    }

    private static RecyclerView list(android.support.v4.app.FragmentActivity a, int page, int count) {
        // The one-element array lets the lambda given to waitFor hand back the view, since
        // captured locals must be effectively final.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // Cleared on every poll so a page whose view has gone is not returned from an earlier
            // attempt.
            rv[0] = null;
            // Pager fragments are matched by a tag that ends in ":" followed by their page
            // position.
            for (Fragment f : a.getSupportFragmentManager().getFragments())     // the pager's page
                if (f.getTag().endsWith(":" + page) && f.getView() != null) rv[0] = f.getView().findViewById(R.id.message_rv);
            // Waits until the adapter holds exactly count items and, unless count is 0, at least
            // one row is laid out, so callers can read children at once; list(a, 0, 5) returns
            // once two day headers and three pictures are bound.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == count
                    && (count == 0 || rv[0].getChildCount() > 0);
        });
        return rv[0];
    }

    @Test
    public void albumListsByDayOpensPicturesAndVideosAndDeletesSomeOrAll() throws Exception {
        login("sd01", "123456");
        VideoActivity a = start(VideoActivity.class, null);
        RecyclerView pictures = list(a, 0, 5);
        // Newest day first: 2024-05-07 with one picture, then 2024-05-06 with two.
        assertEquals("[2024-05-07, *南京河西别克4S店, 2024-05-06, *上海浦东别克4S店, *上海浦东别克4S店]", rows(pictures).toString());

        // Child 3 is the first picture under the 2024-05-06 header; tapping its cell starts
        // PhotoViewActivity with a position and the picture URLs.
        pictures.getChildAt(3).findViewById(R.id.fl_delete).performClick();           // the viewer, signed URLs
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getIntExtra("currentPosition", -1));
        List<?> urls = (List<?>) viewer.getSerializableExtra("dataBean");
        // The URL list holds the three pictures without headers; downloading the second one
        // returns exactly the bytes the stub server keeps for that object path.
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).toString(), urls.get(1).toString().contains("/smartcat-app/user/pic/android/2/2024/05/0602.jpg?"));
        assertArrayEquals(server.object("smartcat-app/user/pic/android/2/2024/05/0602.jpg"), download(urls.get(1).toString()));

        a.findViewById(R.id.video_rb).performClick();                                 // a video plays
        // The video list is pager page 1 and holds four items.
        RecyclerView videos = list(a, 1, 4);
        videos.getChildAt(1).findViewById(R.id.fl_delete).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().contains("/user/video/android/2/2024/05/0702.mp4?"));
        // Switches back to the picture page, whose list is reused by the delete steps below.
        a.findViewById(R.id.album_rb).performClick();

        View bar = a.findViewById(R.id.rl_bottom);                                    // select one, delete it
        TextView selectAll = ((CustomBackToolbar) view(a, R.id.message_toolbar)).getmRightTv();
        // A long press enters selection mode with that picture selected, showing the bottom bar
        // and the toolbar's right text.
        pictures.getChildAt(1).findViewById(R.id.fl_delete).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        assertEquals("全选", selectAll.getText().toString());
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "成功删除1张图片");
        // Child 1 was the only 2024-05-07 picture, so its files row must be gone.
        assertFalse(inAlbum("pic/android/2/2024/05/0701.jpg"));
        // The list reloads with three items, the 2024-05-06 header and its two pictures, and
        // selection mode ends, hiding the bar.
        pictures = list(a, 0, 3);
        assertEquals(View.GONE, bar.getVisibility());

        // The long press selects the cell and the tap after it unselects it again, so confirming
        // finds no selection.
        View cell = pictures.getChildAt(1).findViewById(R.id.fl_delete);
        cell.performLongClick();
        cell.performClick();                                                          // unselected again
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "你尚未选中图片！");
        selectAll.performClick();                                                     // select all, delete all
        // The right text flips between its select-all and clear-all labels.
        assertEquals("取消全选", selectAll.getText().toString());
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "成功删除2张图片");
        // Waits until the picture page is empty after both pictures were deleted.
        list(a, 0, 0);
        assertFalse(inAlbum("pic/android/2/2024/05/0601.jpg"));
        assertTrue(inAlbum("video/android/2/2024/05/0601.mp4"));                     // videos stay
    }

    @Test
    public void deselectingAllLeavesNothingToDelete() {
        login("sd01", "123456");
        VideoActivity a = start(VideoActivity.class, null);
        // The right text toggles: the first click selects every picture, and the second clears
        // every selection, including the one the long press made.
        TextView selectAll = ((CustomBackToolbar) view(a, R.id.message_toolbar)).getmRightTv();
        list(a, 0, 5).getChildAt(1).findViewById(R.id.fl_delete).performLongClick();  // one, all, then none
        selectAll.performClick();
        selectAll.performClick();
        toastAfter(() -> view(a, R.id.tv_confirm).performClick(), "你尚未选中图片！");
    }

    @Test
    public void albumPagesKeepOneHeaderPerDay() {
        // Adds 23 pictures for userId 7: one on 2024-05-08 and 22 on 2024-05-09 at minutes 01 to
        // 22, so one day spans a page boundary.
        for (int i = 0; i < 23; i++) {
            JsonObject f = new JsonObject();
            // The new fileId is one more than the table's current size.
            f.addProperty("fileId", server.table("files").size() + 1);
            f.addProperty("userId", 7);
            f.addProperty("type", "4");
            f.addProperty("fileUrl", "http://127.0.0.1/p" + i + ".jpg");
            f.addProperty("storeName", "店" + i);
            f.addProperty("createTime", i == 0 ? "2024-05-08 10:00:00" : String.format("2024-05-09 10:%02d:00", i));
            server.table("files").add(f);
        }
        login("tech01", "123456");
        VideoActivity a = start(VideoActivity.class, null);
        // The first page shows 22 items: one 2024-05-09 header and 21 of its pictures.
        RecyclerView pictures = list(a, 0, 22);                                        // 21 of one day
        ((SmartRefreshLayout) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.smartrefresh)).autoLoadmore();
        // 25 items after the second page: the last 2024-05-09 picture joins its day without a
        // second header, then the 2024-05-08 header and its picture follow.
        waitFor(() -> pictures.getAdapter().getItemCount() == 25);
        RecyclerView.Adapter<?> adapter = pictures.getAdapter();
        List<Integer> headers = new ArrayList<>();
        // View type 0 marks a header row.
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItemViewType(i) == 0) headers.add(i);
        assertEquals("[0, 23]", headers.toString());                                  // 22 of 05-09, then 05-08
        pictures.getChildAt(1).findViewById(R.id.fl_delete).performLongClick();      // a delete reloads from the first page
        toastAfter(() -> view(a, R.id.tv_confirm).performClick(), "成功删除1张图片");
        // After one delete, 21 pictures of 2024-05-09 and one of 2024-05-08 remain, so the
        // reloaded first page again holds 22 items: a header and 21 pictures.
        list(a, 0, 22).getChildAt(1).findViewById(R.id.fl_delete).performLongClick();   // all of the first page
        ((CustomBackToolbar) view(a, R.id.message_toolbar)).getmRightTv().performClick();
        // Select all covers only the loaded items, so 21 are deleted and the 2024-05-08 picture on
        // the unloaded next page stays.
        toastAfter(() -> view(a, R.id.tv_confirm).performClick(), "成功删除21张图片");
        assertEquals(1, server.rows("files", "userId", 7).size());                    // the next page's stays
    }

    @Test
    public void contactsAreTheColleaguesOfTheUsersStoresByRole() {
        login("manager01", "123456");
        ContactActivity a = start(ContactActivity.class, null);
        RecyclerView rv = view(a, R.id.contact_rv);
        // Waits for nine contacts and more than three laid-out rows so the first three children
        // can be read.
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && rv.getChildCount() > 3);
        View first = rv.getChildAt(0), second = rv.getChildAt(1), third = rv.getChildAt(2);
        assertEquals("服务顾问", text(first, R.id.contact_role_tv));
        assertEquals("张伟", text(first, R.id.contact_name_tv));
        // The role label appears only on a role's first contact: the second row shares the first
        // row's role and hides it, the third starts a new role.
        assertEquals(View.GONE, second.findViewById(R.id.contact_role_tv).getVisibility());
        assertEquals("陈晨", text(second, R.id.contact_name_tv));
        assertEquals(View.VISIBLE, third.findViewById(R.id.contact_role_tv).getVisibility());
        assertEquals("车间主任", text(third, R.id.contact_role_tv));
    }

    private static HomeActivity meTab(ActivityController<HomeActivity> c) {
        // setup runs the activity through create, start and resume before the tabs are read.
        HomeActivity home = c.setup().get();
        RadioGroup tabs = view(home, R.id.rg_home_tabs);
        // The last button of the tab group is taken as the "me" tab, and its label is checked
        // before it is clicked.
        RadioButton me = (RadioButton) tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("我的", me.getText().toString());
        me.performClick();
        // Idling the main looper runs the tab switch's queued work, so the page's views exist on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void meTabShowsTheUserTheCacheAndTheUnreadCountAndClearsTheCache() throws Exception {
        File folder = new File(ConstantMgr.FILE_PATH), shot = new File(folder, "shot.jpg");
        folder.mkdirs();
        for (File old : folder.listFiles()) old.delete();                            // left by earlier tests
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // 3 * 1024 * 1024 / 2 = 1,572,864 bytes, exactly 1.5 MB, which the tab shows as "
            // 1.50MB" with two leading spaces.
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        // The activity is built from the intent login returns, as it would start after a real
        // login.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login("director01", "123456"));
        HomeActivity home = meTab(c);
        View me = home.getWindow().getDecorView();
        assertEquals("区域经理", text(me, R.id.post_tv));
        assertEquals("钱磊", text(me, R.id.nickName_tv));
        assertEquals("  1.50MB", text(me, R.id.cache_tv));
        TextView unread = view(home, R.id.message_tv), badge = view(home, R.id.tv_home_badge);
        // The unread label and the home badge are filled asynchronously, hence the wait; the
        // seeded unread messages show as "99+".
        waitFor(() -> unread.getVisibility() == View.VISIBLE && "99+".equals(unread.getText().toString())
                && badge.getVisibility() == View.VISIBLE);
        // Clearing the cache deletes the files under ConstantMgr.FILE_PATH and resets the label to
        // "  0MB".
        toastAfter(() -> view(home, R.id.cache_ll).performClick(), "清除成功");
        assertEquals("  0MB", text(me, R.id.cache_tv));
        assertFalse(shot.exists());

        // Status "0" counts as read, as the message-centre test also shows when a message is
        // opened.
        for (JsonObject m : server.rows("messages", "userId", 5)) m.addProperty("status", "0");   // read elsewhere
        // Pausing and resuming refetches the unread count; with none left, the label and the badge
        // both become INVISIBLE.
        c.pause().resume();
        waitFor(() -> unread.getVisibility() == View.INVISIBLE && badge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void quitReportsLogsOutAndClearsTheTokenEvenWhenTheReportFails() {
        HomeActivity home = meTab(Robolectric.buildActivity(HomeActivity.class, login("sd01", "123456")));
        // Logs the ILive SDK in so that the quit's logout can be observed.
        ILiveLoginManager.getInstance().iLiveLogin("2", "sig", null);
        view(home, R.id.quit_ll).performClick();
        // Quitting starts LoginActiviy, finishes home and logs the SDK out at once, while the
        // token is cleared asynchronously, hence the wait.
        assertEquals(LoginActiviy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(ILiveLoginManager.getInstance().isLogin());
        waitFor(() -> TokenMgr.getUserToken() == null);
        // The newest appStatus row is the quit report; only its statusTime prefix is checked.
        JsonObject report = server.table("appStatus").get(server.table("appStatus").size() - 1).getAsJsonObject();
        assertTrue(report.get("statusTime").getAsString().startsWith("3-"));

        home = meTab(Robolectric.buildActivity(HomeActivity.class, login("sd01", "123456")));
        TokenMgr.setUserToken("stale");                                               // the report fails
        view(home, R.id.quit_ll).performClick();
        // Even with the report refused, the token still ends up null.
        waitFor(() -> TokenMgr.getUserToken() == null);
    }

    private static List<String> messages(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Each message row's text is read from detial_tv.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.detial_tv));
        return out;
    }

    @Test
    public void messageCentreCountsMarksReadAndOpensWhatEachMessageNames() throws Exception {
        HomeActivity home = meTab(Robolectric.buildActivity(HomeActivity.class, login("manager01", "123456")));
        view(home, R.id.message_ll).performClick();
        // The controller is kept so the test can pause and resume the message centre later.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MessageActivity a = c.get();
        RadioButton warn = view(a, R.id.warn_rb), event = view(a, R.id.event_rb);
        // Tab labels carry unread counts in parentheses: two unread warnings and one unread event.
        waitFor(() -> "警告(2)".equals(warn.getText().toString()) && "事件(1)".equals(event.getText().toString()));
        RecyclerView warnings = list(a, 0, 4);                                         // newest first
        assertEquals("[南京河西别克4S店巡店发现2项问题, 今晚值班人员尚未签到, 夜间守卫计划已更新, SH001巡店计划已被创建人删除]",
                messages(warnings).toString());

        warnings.getChildAt(0).performClick();                                        // unread: marked read
        // A read message's look_tv turns to the forty_alpha_white colour at once, before the
        // server is updated.
        assertEquals(a.getResources().getColor(R.color.forty_alpha_white),
                ((TextView) warnings.getChildAt(0).findViewById(R.id.look_tv)).getCurrentTextColor());
        // The inspection warning opens InspectionDetailsActivity with plan 2, and message 3 then
        // turns to status "0" on the server.
        Intent plan = waitForStart(a);
        assertEquals("com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.InspectionDetailsActivity",
                plan.getComponent().getClassName());
        assertEquals(2, ((com.caltaren.smartkitty.data.model.inspection.BInspectionList) plan.getSerializableExtra("mBInspectionList")).getPlanId());
        waitFor(() -> "0".equals(server.row("messages", "id", 3).get("status").getAsString()));
        // The list is looked up again, waiting for its four items before the next row is tapped.
        list(a, 0, 4).getChildAt(1).performClick();
        assertEquals("com.caltaren.smartkitty.intelligent.duty.dutydetails.DutyDetailsActivity", waitForStart(a).getComponent().getClassName());
        list(a, 0, 4).getChildAt(2).performClick();
        assertEquals("com.caltaren.smartkitty.intelligent.guard.guarddetails.GuardDetailsActivity", waitForStart(a).getComponent().getClassName());
        // The fourth warning names a deleted plan, so a toast appears instead of a new screen, and
        // message 2 is still marked read.
        toastAfter(() -> list(a, 0, 4).getChildAt(3).performClick(), "该计划已删除！");
        waitFor(() -> "0".equals(server.row("messages", "id", 2).get("status").getAsString()));
        c.pause().resume();                                                           // back on the screen
        // After resuming, the counts are reloaded; with both unread warnings read, the label
        // carries no count.
        waitFor(() -> "警告".equals(warn.getText().toString()));

        event.performClick();
        // The event list is pager page 1 with three events.
        RecyclerView events = list(a, 1, 3);
        assertEquals("[保养流程培训正在直播，点击观看, 上周复盘直播已结束，可观看回放, 广州天河别克4S店上报一起客户投诉]", messages(events).toString());
        events.getChildAt(2).performClick();
        Intent details = waitForStart(a);
        assertEquals("com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity", details.getComponent().getClassName());
        // The complaint event passes the same value as actionId and fileId.
        assertEquals("901", details.getStringExtra("actionId"));
        assertEquals("901", details.getStringExtra("fileId"));
        waitFor(() -> "0".equals(server.row("messages", "id", 4).get("status").getAsString()));
        c.pause().resume();                                                           // back from the details
        waitFor(() -> "事件".equals(event.getText().toString()));
        list(a, 1, 3).getChildAt(0).performClick();                                    // a live room
        Intent live = waitForStart(a);
        assertEquals("com.caltaren.smartkitty.video.live.LiveWactherActivity", live.getComponent().getClassName());
        // The live event opens the watcher screen with room "2" and host sd01.
        assertEquals("2", live.getStringExtra("roomId"));
        assertEquals("sd01", live.getStringExtra("hostName"));
        // A finished live opens its recording through an ACTION_VIEW intent on a URL with a query
        // string.
        list(a, 1, 3).getChildAt(1).performClick();                                    // its recording
        Intent recording = waitForStart(a);
        assertEquals(Intent.ACTION_VIEW, recording.getAction());
        assertTrue(recording.getDataString().contains("/live/record/smartKitty_3_director01.mp4?"));

        view(a, R.id.system_rb).performClick();
        // System messages are pager page 2.
        assertEquals("[系统将于今晚22:00升级维护，请提前保存工作, 新版本已发布，欢迎更新体验]", messages(list(a, 2, 2)).toString());
    }

    @Test
    public void messagesWithoutAStatusCountAsReadAndAnswersAfterTheCentreClosesAreDropped() {
        login("manager01", "123456");
        // Copies of the first seeded warning and event are used, so the originals stay unchanged;
        // each copy loses its status and gets userId 4.
        JsonObject warning = server.rows("messages", "type", "0").get(0).deepCopy(), event = server.rows("messages", "type", "1").get(0).deepCopy();
        for (JsonObject message : new JsonObject[] {warning, event}) {
            message.remove("status");
            message.addProperty("userId", 4);                                          // manager01's
        }
        server.table("messages").add(warning);
        server.table("messages").add(event);
        // The one-element array collects an exception from the handler lambda.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);  // where a callback's crash goes
        try {
            ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
            // Four events (three seeded plus the copy) and five warnings (four plus the copy) show
            // that rows without a status are listed.
            list(c.get(), 1, 4);
            RecyclerView warnings = list(c.get(), 0, 5);
            synchronized (server) {                                                   // answers come after the centre closed
                // The tap on the first warning and the destruction of the centre both happen while
                // the block holds the server's monitor.
                warnings.getChildAt(0).performClick();
                c.pause().stop().destroy();
            }
            // Lets one second pass through waitFor, so late callbacks get to run before the
            // handler is checked.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            // No exception reached the handler, so no late answer failed on the destroyed screen.
            assertEquals(null, crash[0]);
        } finally {
            // Restores the thread's handler and removes both copies, so later tests see only the
            // seeded messages.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            server.table("messages").remove(warning);
            server.table("messages").remove(event);
        }
    }
}

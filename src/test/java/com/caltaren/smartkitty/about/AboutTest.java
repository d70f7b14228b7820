package com.caltaren.smartkitty.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.network.NetWorkApi;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The "me" tab: profile and password, feedback, album and videos, contacts. */
public class AboutTest extends AppTest {

    /** OSSMgr is initialised once per class loader; point it at this class's stand-in. */
    @Before
    public void pointObjectStoreHere() throws Exception {
        Field oss = OSSMgr.class.getDeclaredField("oss");
        oss.setAccessible(true);
        oss.set(OSSMgr.getInstance(), null);
        OSSMgr.getInstance().init(RuntimeEnvironment.getApplication(), SmartKittyApp.ossEndpoint(NetWorkApi.endPoint),
                OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void toastAfter(Runnable click, String toast) {
        resetToast();
        click.run();
        waitForToast(toast);
    }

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
        assertEquals("陈晨", text(profile.getWindow().getDecorView(), R.id.name_et));
        assertEquals("13800000014", text(profile.getWindow().getDecorView(), R.id.phone_rt));
        view(profile, R.id.revise_pass).performClick();
        assertEquals(RevisepassActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        revise("", "", "", "请输入旧密码");
        revise("654321", "abc", "abc", "旧密码错误");
        revise("123456", "", "", "新密码不能为空");
        revise("123456", "abc123", "abc124", "两次输入的新密码不一致");
        RevisepassActivity done = revise("123456", "abc123", "abc123", "修改密码成功");
        assertTrue(done.isFinishing());
        assertEquals(StubServer.md5("abc123"), server.row("users", "loginName", "sa02").get("password").getAsString());

        revise("123456", "x", "x", "旧密码错误");                  // the screen checks the new one now
        assertEquals(HomeActivity.class.getName(), login("sa02", "abc123").getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTextAndIsStored() {
        login("staff01", "123456");
        SuggestActivity a = start(SuggestActivity.class, null);
        toastAfter(() -> view(a, R.id.suggest_tv).performClick(), "请输入反馈内容");
        ((EditText) view(a, R.id.content_et)).setText("希望增加夜间模式");
        toastAfter(() -> view(a, R.id.suggest_tv).performClick(), "提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        JsonObject stored = server.rows("feedbacks", "userId", 3).get(0);
        assertEquals("希望增加夜间模式", stored.get("content").getAsString());
    }

    /** The visible rows of a list: a header's text or a picture's store name (prefixed with "*"). */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(row.findViewById(R.id.time_tv) != null ? text(row, R.id.time_tv) : "*" + text(row, R.id.store_shorter));
        }
        return out;
    }

    private static boolean inAlbum(String path) {
        JsonObject f = server.row("files", "fileUrl", "smartcat-app/user/" + path);
        return f != null;
    }

    private static RecyclerView list(VideoActivity a, int page, int count) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(page);
        RecyclerView rv = f.getView().findViewById(R.id.message_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && (count == 0 || rv.getChildCount() > 0));
        return rv;
    }

    @Test
    public void albumListsByDayOpensPicturesAndVideosAndDeletesSomeOrAll() {
        login("manager01", "123456");
        VideoActivity a = start(VideoActivity.class, null);
        RecyclerView pictures = list(a, 0, 5);
        assertEquals("[2024-05-07, *南京河西别克4S店, 2024-05-06, *上海浦东别克4S店, *上海浦东别克4S店]", rows(pictures).toString());

        pictures.getChildAt(3).findViewById(R.id.fl_delete).performClick();           // the viewer, signed URLs
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getIntExtra("currentPosition", -1));
        List<?> urls = (List<?>) viewer.getSerializableExtra("dataBean");
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).toString(), urls.get(1).toString().contains("/smartcat-app/user/pic/android/4/2024/05/0602.jpg?"));

        a.findViewById(R.id.video_rb).performClick();                                 // a video plays
        RecyclerView videos = list(a, 1, 4);
        videos.getChildAt(1).findViewById(R.id.fl_delete).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().contains("/user/video/android/4/2024/05/0702.mp4?"));
        a.findViewById(R.id.album_rb).performClick();

        View bar = a.findViewById(R.id.rl_bottom);                                    // select one, delete it
        TextView selectAll = ((CustomBackToolbar) view(a, R.id.message_toolbar)).getmRightTv();
        pictures.getChildAt(1).findViewById(R.id.fl_delete).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        assertEquals("全选", selectAll.getText().toString());
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "成功删除1张图片");
        assertFalse(inAlbum("pic/android/4/2024/05/0701.jpg"));
        pictures = list(a, 0, 3);
        assertEquals(View.GONE, bar.getVisibility());

        View cell = pictures.getChildAt(1).findViewById(R.id.fl_delete);
        cell.performLongClick();
        cell.performClick();                                                          // unselected again
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "你尚未选中图片！");
        selectAll.performClick();                                                     // select all, delete all
        assertEquals("取消全选", selectAll.getText().toString());
        toastAfter(() -> bar.findViewById(R.id.tv_confirm).performClick(), "成功删除所有图片");
        list(a, 0, 0);
        assertFalse(inAlbum("pic/android/4/2024/05/0601.jpg"));
        assertTrue(inAlbum("video/android/4/2024/05/0601.mp4"));                     // videos stay
    }

    @Test
    public void albumPagesKeepOneHeaderPerDay() {
        for (int i = 0; i < 23; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("fileId", server.table("files").size() + 1);
            f.addProperty("userId", 5);
            f.addProperty("type", "4");
            f.addProperty("fileUrl", "http://127.0.0.1/p" + i + ".jpg");
            f.addProperty("storeName", "店" + i);
            f.addProperty("createTime", i == 0 ? "2024-05-08 10:00:00" : String.format("2024-05-09 10:%02d:00", i));
            server.table("files").add(f);
        }
        login("director01", "123456");
        VideoActivity a = start(VideoActivity.class, null);
        RecyclerView pictures = list(a, 0, 22);                                        // 21 of one day
        ((SmartRefreshLayout) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.smartrefresh)).autoLoadmore();
        waitFor(() -> pictures.getAdapter().getItemCount() == 25);
        RecyclerView.Adapter<?> adapter = pictures.getAdapter();
        List<Integer> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItemViewType(i) == 0) headers.add(i);
        assertEquals("[0, 23]", headers.toString());                                  // 22 of 05-09, then 05-08
    }

    @Test
    public void contactsAreTheColleaguesOfTheUsersStoresByRole() {
        login("manager01", "123456");
        ContactActivity a = start(ContactActivity.class, null);
        RecyclerView rv = view(a, R.id.contact_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && rv.getChildCount() > 3);
        View first = rv.getChildAt(0), second = rv.getChildAt(1), third = rv.getChildAt(2);
        assertEquals("服务顾问", text(first, R.id.contact_role_tv));
        assertEquals("张伟", text(first, R.id.contact_name_tv));
        assertEquals(View.GONE, second.findViewById(R.id.contact_role_tv).getVisibility());
        assertEquals("陈晨", text(second, R.id.contact_name_tv));
        assertEquals(View.VISIBLE, third.findViewById(R.id.contact_role_tv).getVisibility());
        assertEquals("车间主任", text(third, R.id.contact_role_tv));
    }
}

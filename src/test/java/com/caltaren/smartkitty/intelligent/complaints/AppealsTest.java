/*
 * Follows an appeal across two roles: the dealer (manager01) lists appeal projects, opens lost
 * points, submits, withdraws or views appeals, and the regional reviewer (director01) audits them,
 * each switch done by logging in again. Every test gets a newly started server in the @Before
 * method because submissions and reviews change the same miss items, which item(id) reads back by
 * missStoreId. Views are reached through row and missRows for the nested lists, page and tab for
 * the ViewPager fragments, and clickText for popup menus.
 */
package com.caltaren.smartkitty.intelligent.complaints;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.losescoredetails.LoseScoreDetailsActivity;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.revisecomplain.ReviseComlainActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.AreaLoseActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit.OneAuditActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.audit.TwoAuditActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The dealer's appeal projects, lost points, submitting/modifying an appeal, the regional review. */
public class AppealsTest extends AppTest {

    /** The inner list of miss items of the quota block at index. */
    static RecyclerView missRows(RecyclerView quotas, int count, int block) {
        // Each quota block row nests its own list of miss items; count is the number of blocks
        // awaited first.
        return row(quotas, count, block).findViewById(R.id.rv_represent_list);
    }

    /** The page's fragment view (the tab is chosen by its radio button before). */
    public static View page(Activity a, int pager, int page) {
        // Takes the fragment from the pager's BasePagerAdapter and polls until it has created its
        // view.
        Fragment f = ((BasePagerAdapter) ((ViewPager) view(a, pager)).getAdapter()).getItem(page);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    static RecyclerView tab(LoseScoreActivity a, int page) {
        // rv_represent is the list of quota blocks inside that page.
        return page(a, R.id.viewpager, page).findViewById(R.id.rv_represent);
    }

    /** A fresh stand-in for each test: the jobs change the same appeals. */
    @Before
    public void freshServer() throws Exception {
        // Stopping the shared server and starting a new one, then pointing the smartkitty.server
        // property at its url, gives every test the initial appeal data.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("smartkitty.server", server.url());
        // a voice file's duration is read through MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** Lays out a popup's content and clicks the text view showing text. */
    static void clickText(View root, String text) {
        // Measures the content 600 px wide exactly and at most 1600 px high, then lays it out at
        // the measured height, giving its views sizes before the click.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 600, root.getMeasuredHeight());
        View found = find(root, text);
        // The text doubles as the failure message, so a missing entry names itself.
        assertTrue(text, found != null);
        found.performClick();
    }

    static View find(View v, String text) {
        // Depth-first in child order, returning the first TextView whose text equals text, or
        // null; the instanceof test in the loop condition makes a non-group view skip the loop.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static JsonObject item(int id) {
        // Miss items are keyed by missStoreId, e.g. 101 for the first pending item of project 1 in
        // store 3.
        return server.row("missItems", "missStoreId", id);
    }

    private static ProjectList openProject(int index) {
        // Opens the dealer list and taps the lost-points button of the project at index; the
        // ProjectList it passes to LoseScoreActivity is returned so a test can start that screen
        // itself.
        DealerItemListActivity list = start(DealerItemListActivity.class, intent(DealerItemListActivity.class));
        row(view(list, R.id.rv_dealer), 3, index).findViewById(R.id.bt_loss_item).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoseScoreActivity.class.getName(), next.getComponent().getClassName());
        // The project travels as the serializable extra projectList.
        return (ProjectList) next.getSerializableExtra("projectList");
    }

    @Test
    public void dealerProjectsOfTheUsersStoresWithSearchAndOpen() {
        login("manager01", "123456");
        DealerItemListActivity a = start(DealerItemListActivity.class, intent(DealerItemListActivity.class));
        RecyclerView rv = view(a, R.id.rv_dealer);
        // projects 1 (stores 1 and 3) and 2 (store 3); project 3 is store 4's, not the user's
        View first = row(rv, 3, 0);
        assertEquals("别克服务质量暗访", text(first, R.id.tv_appraisal_name));
        // The cycle reads as two dates written with year, month and day markers, joined by a dash.
        assertTrue(text(first, R.id.tv_appeal_cycle).matches("\\d{4}年\\d\\d月\\d\\d日-\\d{4}年\\d\\d月\\d\\d日"));
        EditText search = view(a, R.id.et_project_list);
        search.setText("销售");
        // The search leaves one project, the one of period 2.
        View only = row(rv, 1, 0);
        assertEquals("2024年第2期", text(only, R.id.tv_periods));
        // Appending an emoji, a surrogate pair, is refused with a toast and the text goes back to
        // what it was.
        search.append("\uD83D\uDE00");
        waitForToast("不支持输入Emoji表情符号");
        assertEquals("销售", search.getText().toString());
        only.findViewById(R.id.bt_loss_item).performClick();
        // The project carries its store name and status to the lost-points screen.
        ProjectList project = (ProjectList) shadowOf(a).getNextStartedActivity().getSerializableExtra("projectList");
        assertEquals("广州天河别克4S店", project.getStoreName());
        assertEquals("申诉已结束", project.getProjectStatus());
    }

    @Test
    public void lostPointsTabsFilterResultsAndSaveToAlbum() throws Exception {
        login("manager01", "123456");
        ProjectList project = openProject(1);   // project 1, store 3
        LoseScoreActivity a = start(LoseScoreActivity.class, intent(LoseScoreActivity.class).putExtra("projectList", project));
        assertEquals("待申诉", ((TextView) view(a, R.id.rb_pending_appeal)).getText().toString());
        RecyclerView pending = tab(a, 0);
        // One quota block with two miss items: a video first, then an item with two photos.
        RecyclerView missed = missRows(pending, 1, 0);
        View video = row(missed, 2, 0);
        // The pending page counts four lost points.
        assertEquals("4条", text(page(a, R.id.viewpager, 0), R.id.lose_point));
        assertEquals("失分点1: 顾客进店30秒内无人接待", text(video, R.id.tv_lose_score));
        assertEquals("去申诉", text(video, R.id.bt_lose));
        // two photos: the second opens its own file
        row(missed, 2, 1).findViewById(R.id.iv_miss_photo_two).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(EventPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.url() + "/smartcat-app/appeal/102b.jpg", photo.getStringExtra("file"));   // served as it is
        // Downloading the link returns exactly the bytes the server holds for that path.
        assertArrayEquals(server.object("smartcat-app/appeal/102b.jpg"), download(photo.getStringExtra("file")));
        // long-press the video: saved to the user's album as a video
        video.findViewById(R.id.iv_lose_image).performLongClick();
        clickText(latestPopup().getContentView(), "保存至RMS相册");
        waitForToast("文件已保存至RMS相册！");
        // Saving records a files row for the video's path with type 5.
        assertEquals("5", server.row("files", "fileUrl", "smartcat-app/appeal/101.mp4").get("type").getAsString());

        // the appealed tab: one under review, one rejected; the filter keeps the rejected one
        view(a, R.id.rb_complaints_made).performClick();
        RecyclerView made = tab(a, 1);
        missRows(made, 1, 0);
        // The toolbar text acts as the result filter on this tab and is visible here.
        View rightText = a.findViewById(R.id.tv_toolbar_right);
        assertEquals(View.VISIBLE, rightText.getVisibility());
        rightText.performClick();
        clickText(latestPopup().getContentView(), "申诉驳回");
        assertEquals("申诉驳回", ((TextView) rightText).getText().toString());
        // Filtering reloads both levels, so the wait needs one block holding one row.
        waitFor(() -> made.getAdapter().getItemCount() == 1 && missRows(made, 1, 0).getAdapter().getItemCount() == 1);
        View rejected = row(missRows(made, 1, 0), 1, 0);
        assertEquals("申诉驳回", text(rejected, R.id.bt_lose));
        // The arrow opens a dialog with the review's reason.
        rejected.findViewById(R.id.iv_arrow).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("证据不足", ((TextView) dialog.findViewById(R.id.tv_first_content)).getText().toString());
    }

    private static void putFile(String name) throws Exception {
        // Writes the three bytes {1, 2, 3} under name in ConstantMgr.FILE_PATH; the reviewer later
        // downloads exactly these bytes.
        File dir = new File(ConstantMgr.FILE_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @Test
    public void submittedAppealIsReviewedAndTheDealerSeesTheResult() throws Exception {
        login("manager01", "123456");
        ProjectList project = openProject(1);
        LoseScoreActivity list = start(LoseScoreActivity.class, intent(LoseScoreActivity.class).putExtra("projectList", project));
        // The first pending item's appeal button opens its details screen.
        row(missRows(tab(list, 0), 1, 0), 2, 0).findViewById(R.id.bt_lose).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        LoseScoreDetailsActivity a = start(LoseScoreDetailsActivity.class, open);
        RecyclerView grid = view(a, R.id.score_rv);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("顾客进店后等待约2分钟", ((TextView) view(a, R.id.tv_lose_score_remark)).getText().toString());
        view(a, R.id.submit_bottom).performClick();
        // A submit with neither a reason nor a file is refused.
        waitForToast("请输入申诉理由或拍摄文件后进行提交！");

        // two picks from the smart album, then delete the first
        row(grid, 1, 0).findViewById(R.id.iv_lose_image).performClick();
        clickText(latestPopup().getContentView(), "智能相册");
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // Two files may be added; returning two paths under code 88 fills two cells with no add
        // cell, and deleting one leaves one file plus the add cell, still two.
        assertEquals(2, album.getIntExtra("mPhotoCount", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add("smartcat-app/album/a.jpg");
        picked.add("smartcat-app/album/b.mp4");
        shadowOf(a).receiveResult(album, 88, new Intent().putExtra("imageList", picked));
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 2, 0).findViewById(R.id.iv_image).performLongClick();
        clickText(latestPopup().getContentView(), "删除");
        assertEquals(2, grid.getAdapter().getItemCount());   // one file and the add cell
        // a retake given up at the camera leaves the next file to be added
        row(grid, 2, 0).findViewById(R.id.iv_image).performLongClick();
        clickText(latestPopup().getContentView(), "重拍");
        // Cancelling the camera leaves the grid unchanged.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // a photo taken with the camera is uploaded and added
        row(grid, 2, 1).findViewById(R.id.iv_lose_image).performClick();
        clickText(latestPopup().getContentView(), "拍照");
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The shot's file name comes from the camera intent's EXTRA_OUTPUT uri, and putFile writes
        // it before the OK result is delivered.
        String name = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).getName();
        putFile(name);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Cell 1 taking the same view type as cell 0 means the uploaded photo has replaced the add
        // cell.
        waitFor(() -> grid.getAdapter().getItemViewType(1) == grid.getAdapter().getItemViewType(0));
        ((EditText) view(a, R.id.two)).setText("顾客在等候区休息");
        resetToast();
        view(a, R.id.submit_bottom).performClick();
        waitForToast("提交成功!");
        JsonObject item = item(101);
        assertEquals("已申诉", item.get("appealStatus").getAsString());
        assertEquals("顾客在等候区休息", item.get("appealReason").getAsString());
        // Paths follow grid order: the remaining album video, then the uploaded photo under
        // /appeal/, joined by a comma.
        assertEquals(server.url() + "/smartcat-app/album/b.mp4," + server.url() + "/appeal/" + name,
                item.get("appealFilePaths").getAsString());

        // the regional manager reviews it: project 1, store 3, first audit
        login("director01", "123456");
        RegionalIteListActivity regional = start(RegionalIteListActivity.class, intent(RegionalIteListActivity.class));
        // The reviewer sees project 1 first, its button offering to view the appeals.
        View p1 = row(view(regional, R.id.rv_region), 3, 0);
        assertEquals("查看申诉项", text(p1, R.id.bt_loss_item));
        p1.findViewById(R.id.bt_loss_item).performClick();
        Intent stores = shadowOf(regional).getNextStartedActivity();
        AreaProjectList areaProject = (AreaProjectList) stores.getSerializableExtra("projectList");
        assertEquals(1, areaProject.getProjectId());
        AreaLoseListActivity storeList = start(AreaLoseListActivity.class, stores);
        // The store list appears once loaded, so it is awaited by id.
        RecyclerView pendingStores = waitForList(storeList, R.id.rv_area);
        View store = row(pendingStores, 1, 0);
        assertEquals("广州天河别克4S店", text(store, R.id.area_store_name));
        assertEquals("2/3", text(store, R.id.tv_number));
        store.performClick();
        Intent itemsIntent = shadowOf(storeList).getNextStartedActivity();
        // Tapping the store opens its items with pending set to the untreated state.
        assertEquals("未处理", itemsIntent.getStringExtra("pending"));
        AreaLoseActivity items = start(AreaLoseActivity.class, itemsIntent);
        RecyclerView blocks = view(items, R.id.rv_represent);
        View appealed = row(missRows(blocks, 2, 0), 1, 0);   // 接待迎宾, then 环境卫生
        assertEquals("待处理", text(appealed, R.id.bt_lose));
        appealed.findViewById(R.id.bt_lose).performClick();
        Intent audit = shadowOf(items).getNextStartedActivity();
        // An item awaiting its first audit opens OneAuditActivity.
        OneAuditActivity one = start(OneAuditActivity.class, audit);
        view(one, R.id.submit_bottom).performClick();     // before the answer: nothing happens
        waitFor(() -> "顾客在等候区休息".equals(((TextView) view(one, R.id.one_audit)).getText().toString()));
        // image2 shows the second file, the camera photo.
        assertEquals(View.VISIBLE, view(one, R.id.image2).getVisibility());
        view(one, R.id.image2).performClick();                                       // the new photo, as uploaded
        // The download equals the bytes putFile wrote.
        assertArrayEquals(new byte[]{1, 2, 3}, download(shadowOf(one).getNextStartedActivity().getStringExtra("file")));
        ((EditText) view(one, R.id.two)).setText("情况属实");
        resetToast();
        view(one, R.id.submit_bottom).performClick();
        waitForToast("已通过");
        // Approving sets the item's reviewRead to yes.
        assertEquals("是", item(101).get("reviewRead").getAsString());

        // the dealer sees the result on the appealed tab
        login("manager01", "123456");
        // The same project is reopened as the dealer to read the review result.
        LoseScoreActivity again = start(LoseScoreActivity.class, intent(LoseScoreActivity.class).putExtra("projectList", project));
        view(again, R.id.rb_complaints_made).performClick();
        RecyclerView made = tab(again, 1);
        // The appealed tab now has two blocks; the approved item is the first row of block 0, and
        // the success count is one.
        waitFor(() -> made.getAdapter() != null && made.getAdapter().getItemCount() == 2);
        View passed = row(missRows(made, 2, 0), 1, 0);
        assertEquals("申诉通过", text(passed, R.id.bt_lose));
        assertEquals("1条", text(page(again, R.id.viewpager, 1), R.id.tv_success_cnt));
    }

    static RecyclerView waitForList(Activity a, int id) {
        // Polls until the view with id exists, for lists that appear only after loading.
        waitFor(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    @Test
    public void modifyOrWithdrawAnAppealUntilThePeriodEnds() {
        login("manager01", "123456");
        ProjectList open = openProject(1);
        LoseScoreActivity list = start(LoseScoreActivity.class, intent(LoseScoreActivity.class).putExtra("projectList", open));
        view(list, R.id.rb_complaints_made).performClick();
        // The first of the two appealed rows is still under review; it is item 103.
        View underReview = row(missRows(tab(list, 1), 1, 0), 2, 0);
        underReview.findViewById(R.id.bt_lose).performClick();
        Intent revise = shadowOf(list).getNextStartedActivity();
        // The project's appeal end time is passed on as cycle.
        assertEquals(open.getAppealEndTime(), revise.getStringExtra("cycle"));
        ReviseComlainActivity a = start(ReviseComlainActivity.class, revise);
        // The saved reason is awaited before withdrawing.
        waitFor(() -> "当时正在清洁".equals(((EditText) view(a, R.id.two)).getText().toString()));
        view(a, R.id.chexiao).performClick();
        waitForToast("撤销成功!");
        // Withdrawing returns item 103 to pending and removes its reviews.
        assertEquals("待申诉", item(103).get("appealStatus").getAsString());
        assertEquals(0, item(103).getAsJsonArray("reviews").size());

        // project 2's period is over: nothing can be changed
        ProjectList closed = openProject(2);
        LoseScoreActivity old = start(LoseScoreActivity.class, intent(LoseScoreActivity.class).putExtra("projectList", closed));
        // With the period over, the pending tab is renamed.
        assertEquals("超期未申诉", ((TextView) view(old, R.id.rb_pending_appeal)).getText().toString());
        view(old, R.id.rb_complaints_made).performClick();
        row(missRows(tab(old, 1), 1, 0), 1, 0).findViewById(R.id.bt_lose).performClick();
        ReviseComlainActivity locked = start(ReviseComlainActivity.class, shadowOf(old).getNextStartedActivity());
        // Submit, withdraw and the reason field are all disabled and the file grid is hidden.
        assertFalse(view(locked, R.id.submit_bottom).isClickable());
        assertFalse(view(locked, R.id.chexiao).isClickable());
        assertFalse(view(locked, R.id.two).isEnabled());
        assertEquals(View.GONE, view(locked, R.id.score_rv).getVisibility());
    }

    @Test
    public void secondAuditShowsTheFirstResultAndLocksAfterTheReviewPeriod() {
        login("director01", "123456");
        RegionalIteListActivity regional = start(RegionalIteListActivity.class, intent(RegionalIteListActivity.class));
        RecyclerView projects = view(regional, R.id.rv_region);
        row(projects, 3, 2).findViewById(R.id.bt_loss_item).performClick();   // project 3, store 4
        AreaLoseListActivity stores = start(AreaLoseListActivity.class, shadowOf(regional).getNextStartedActivity());
        row(waitForList(stores, R.id.rv_area), 1, 0).performClick();
        AreaLoseActivity items = start(AreaLoseActivity.class, shadowOf(stores).getNextStartedActivity());
        RecyclerView rows = missRows(view(items, R.id.rv_represent), 1, 0);
        // Row 1 of the two is the item awaiting its second audit.
        View pending = row(rows, 2, 1);
        // the white name reads on the row, the 待处理 button's words on the button
        assertTrue(ColorUtils.calculateContrast(((TextView) pending.findViewById(R.id.tv_lose_score)).getCurrentTextColor(), ((ColorDrawable) pending.getBackground()).getColor()) > 3);
        Button button = pending.findViewById(R.id.bt_lose);
        assertEquals("待处理", button.getText().toString());
        // The button's background bitmap is sampled at pixel (10, 10), and ColorUtils' contrast
        // ratio with the text colour must exceed 3.
        assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(10, 10)) > 3);
        button.performClick();
        Intent two = shadowOf(items).getNextStartedActivity();
        // An item already through the first audit opens TwoAuditActivity.
        assertEquals(TwoAuditActivity.class.getName(), two.getComponent().getClassName());
        TwoAuditActivity a = start(TwoAuditActivity.class, two);
        // The first audit's note is awaited before rejecting.
        waitFor(() -> "请补充照片".equals(((TextView) view(a, R.id.one_audit)).getText().toString()));
        view(a, R.id.not_submit_bottom).performClick();
        waitForToast("不通过");
        // reviews[1] is the second review, where the rejection is stored.
        assertEquals("驳回", item(302).getAsJsonArray("reviews").get(1).getAsJsonObject().get("compositeResult").getAsString());

        // project 2's review period has ended
        row(projects, 3, 1).findViewById(R.id.bt_loss_item).performClick();
        // Project 2 is the second row of the reviewer's list.
        AreaLoseListActivity oldStores = start(AreaLoseListActivity.class, shadowOf(regional).getNextStartedActivity());
        row(waitForList(oldStores, R.id.rv_area), 1, 0).performClick();
        AreaLoseActivity oldItems = start(AreaLoseActivity.class, shadowOf(oldStores).getNextStartedActivity());
        View overdue = row(missRows(view(oldItems, R.id.rv_represent), 1, 0), 1, 0);
        // The button is not clickable, yet performClick still runs its listener, which starts the
        // audit screen so its locked state can be checked.
        assertFalse(overdue.findViewById(R.id.bt_lose).isClickable());
        overdue.findViewById(R.id.bt_lose).performClick();
        TwoAuditActivity locked = start(TwoAuditActivity.class, shadowOf(oldItems).getNextStartedActivity());
        assertFalse(view(locked, R.id.submit_bottom).isClickable());
        assertFalse(view(locked, R.id.not_submit_bottom).isClickable());
    }
}

/*
 * Drives the report screen's two tabs, single store and area, along with the PDF viewer that the
 * reports open. Each tab is a fragment holding a list, a search box and a selection mode. page()
 * reaches the fragments by their index in the fragment manager, so page 0 is the single-store tab
 * and page 1 the area tab, and the toolbar's right text switches the lists into selection mode.
 * The server's tables show the side effects: reportReads gets a row when a report is opened, and
 * reportEmails gets one when reports are mailed.
 */
package com.caltaren.smartkitty.intelligent.report;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.intelligent.report.lookpdf.PDFMainActivity;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Reports: the single-store and area tabs, search, e-mail, the PDF viewer. */
public class ReportsTest extends AppTest {

    private static ReportActivity reports(String user) {
        login(user, "123456");
        ReportActivity a = start(ReportActivity.class, intent(ReportActivity.class));
        return a;
    }

    private static TextView toolbarRight(ReportActivity a) {
        // The right-hand label sits inside the custom toolbar and is read through that toolbar's
        // own getter.
        return ((CustomBackToolbar) view(a, R.id.re_toobar)).getmRightTv();
    }

    private static View page(ReportActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void singleStoreReportsAreSearchedAndOpenedAsPdf() {
        ReportActivity a = reports("sd01");                                          // stores 1 and 2
        RecyclerView list = page(a, 0).findViewById(R.id.recycler1);
        assertEquals("上海浦东别克4S店2024年5月点检报告", text(row(list, 4, 0), R.id.tv_reportname));
        View xlsx = row(list, 4, 3);
        // Spreadsheets have no viewer, so their search icon is hidden. The mail icon must still
        // sit to the right of the name instead of moving into the gap.
        assertEquals(View.GONE, xlsx.findViewById(R.id.iv_search).getVisibility());   // no viewer, and the mail icon stays at the right
        assertTrue(xlsx.findViewById(R.id.iv_check).getLeft() >= xlsx.findViewById(R.id.tv_reportname).getRight());
        // The select action is shown only after the list has loaded.
        waitFor(() -> toolbarRight(a).getVisibility() == View.VISIBLE);
        assertEquals("选择", toolbarRight(a).getText().toString());

        ((EditText) page(a, 0).findViewById(R.id.et_single_store)).setText("南京");
        // Typing into the search box narrows the list at once to two rows.
        View nanjing = row(list, 2, 0);
        assertEquals("南京河西别克4S店2024年6月点检报告", text(nanjing, R.id.tv_reportname));
        nanjing.findViewById(R.id.iv_search).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFMainActivity.class.getName(), open.getComponent().getClassName());
        // Opening a report marks it read, so a row with key "2-3" appears in reportReads.
        waitFor(() -> !server.rows("reportReads", "key", "2-3").isEmpty());         // marked read

        PDFMainActivity pdf = start(PDFMainActivity.class, open);
        waitForToast("加载成功!");
        RelativeLayout root = view(pdf, R.id.remote_pdf_root);
        // Once loaded, the progress bar is replaced, leaving only the pager in the root with one
        // page for this PDF.
        assertEquals(1, root.getChildCount());                                       // the pages in place of the progress bar
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void pdfViewerShowsEveryPageAndTellsAFailedDownload() {
        login("director01", "123456");
        String dir = server.url() + "/smartcat-app/reports/";
        // Both viewers use the same URL, so the outcome depends only on fileName: a known name
        // loads three pages and an unknown one fails.
        PDFMainActivity pdf = start(PDFMainActivity.class, intent(PDFMainActivity.class)
                .putExtra("pdfUrl", dir + "x.pdf").putExtra("fileName", "华东区2024年6月点检汇总"));
        waitForToast("加载成功!");
        ViewPager pages = (ViewPager) ((RelativeLayout) view(pdf, R.id.remote_pdf_root)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        resetToast();
        PDFMainActivity missing = start(PDFMainActivity.class, intent(PDFMainActivity.class)
                .putExtra("pdfUrl", dir + "x.pdf").putExtra("fileName", "不存在的报告"));
        waitForToast("数据加载错误!");
        // On failure the progress bar is hidden rather than left showing.
        assertEquals(View.GONE, view(missing, R.id.pb_bar).getVisibility());
    }

    @Test
    public void areaTabIsRefusedToStaffAndManagers() {
        ReportActivity a = reports("manager01");                                     // role 9
        view(a, R.id.rb_area).performClick();
        waitForToast(a.getString(R.string.permission_denied));
        // The refused tab leaves the pager on page 0 with the single-store button still checked.
        assertEquals(0, ((ViewPager) view(a, R.id.report_viewpager)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) view(a, R.id.rb_single_store)).isChecked());
    }

    @Test
    public void areaReportsAreSearchedSelectedAndEmailed() {
        ReportActivity a = reports("sd01");
        RecyclerView singles = page(a, 0).findViewById(R.id.recycler1);
        // The single-store list is loaded first; the area tab is opened after it.
        row(singles, 4, 0);
        view(a, R.id.rb_area).performClick();
        assertEquals(1, ((ViewPager) view(a, R.id.report_viewpager)).getCurrentItem());
        RecyclerView list = page(a, 1).findViewById(R.id.recycler1);
        // There are two area reports before the search and one after it.
        row(list, 2, 1);
        ((EditText) page(a, 1).findViewById(R.id.et_single_area)).setText("华南");
        View south = row(list, 1, 0);

        toolbarRight(a).performClick();                                             // 选择: selection mode
        assertEquals("全选", toolbarRight(a).getText().toString());
        page(a, 1).findViewById(R.id.tv_confirm).performClick();
        // Confirming with nothing selected is refused.
        waitForToast("请选择文件！");
        south.findViewById(R.id.ll_width).performClick();                            // the row shown, not the first stored
        page(a, 1).findViewById(R.id.tv_confirm).performClick();
        PopupWindow mail = latestPopup();
        resetToast();
        mail.getContentView().findViewById(R.id.btn_email).performClick();
        // The mail popup refuses to send without an address.
        waitForToast("请输入收件人邮箱！");
        ((EditText) mail.getContentView().findViewById(R.id.et_email)).setText("boss@example.com");
        mail.getContentView().findViewById(R.id.btn_email).performClick();
        // Exactly one e-mail row is written, listing only the selected report's file name with
        // .pdf added.
        waitFor(() -> server.table("reportEmails").size() == 1);
        JsonObject sent = server.table("reportEmails").get(0).getAsJsonObject();
        assertEquals("boss@example.com", sent.get("emailAddress").getAsString());
        JsonArray files = sent.getAsJsonArray("files");
        assertEquals(1, files.size());
        assertEquals("华南区2024年6月点检汇总.pdf", files.get(0).getAsString());

        // The viewer is given the report name without its extension, and a URL that ends in the
        // reports path with .pdf.
        row(list, 1, 0).findViewById(R.id.iv_search).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("华南区2024年6月点检汇总", open.getStringExtra("fileName"));
        assertTrue(open.getStringExtra("pdfUrl").endsWith("/reports/华南区2024年6月点检汇总.pdf"));
    }
}

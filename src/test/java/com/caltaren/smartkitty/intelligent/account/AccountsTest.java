/*
 * Drives account management from both entries: the manager's with flags "0", and the technician
 * picker's toolbar button, which opens it in a restricted technician mode. Each form submit goes
 * through confirm, which clears earlier toasts so only the toast caused by that click is matched,
 * and created or changed accounts are then read straight from the server's users table. The
 * opened-accounts tests share openedAccounts, which also keeps the activity in opened so the edit
 * test can take the intent its row started.
 */
package com.caltaren.smartkitty.intelligent.account;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.artificer.ArtificerSelectActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.intelligent.account.accountfragment.accountdetails.AccountDetailsActivity;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Opening accounts (both entries), the opened-accounts list with search and swipe-delete, editing. */
public class AccountsTest extends AppTest {

    /**
     * Waits for both the submit button and the account list to be in the view tree; every test
     * goes through this before touching the form.
     */
    private static AccountManagementActivity management(Intent intent) {
        AccountManagementActivity a = start(AccountManagementActivity.class, intent);
        waitFor(() -> view(a, R.id.btn_account_yes) != null && view(a, R.id.rv_account_list_container) != null);
        return a;
    }

    private static void fill(AccountManagementActivity a, String name, String mobile, String pwd) {
        ((EditText) view(a, R.id.et_account_name)).setText(name);
        ((EditText) view(a, R.id.et_account_mobile)).setText(mobile);
        ((EditText) view(a, R.id.et_account_pwd)).setText(pwd);
    }

    /**
     * Without resetToast an earlier toast of the same text could satisfy the wait.
     */
    private void confirm(android.app.Activity a, int button, String toast) {
        resetToast();
        view(a, button).performClick();
        waitForToast(toast);
    }

    /**
     * The account is created asynchronously, so the users table is checked until a row with that
     * mobile appears.
     */
    private static JsonObject waitForUser(String mobile) {
        waitFor(() -> server.row("users", "mobile", mobile) != null);
        return server.row("users", "mobile", mobile);
    }

    @Test
    public void openingAnAccountChecksEachFieldThenTheAccountLogsIn() {
        login("manager01", "123456");
        AccountManagementActivity a = management(intent(AccountManagementActivity.class).putExtra("flags", "0"));
        // In the manager's entry the technician role option is shown.
        assertEquals(View.VISIBLE, view(a, R.id.rb_account_js).getVisibility());
        // Each row is name, mobile, password and expected toast, in the order the form checks
        // them, each row fixing one more field. In row two only mobile holds "1", so the
        // nothing-entered check passes and the empty name is reported.
        String[][] steps = {{"", "", "", "您未进行输入，请填写相关信息！"}, {"", "1", "", "姓名不能为空！"},
                {"张#", "", "", "姓名格式输入不正确！"}, {"测试员", "", "", "手机号不能为空！"},
                {"测试员", "12345", "", "手机号格式输入不正确！"}, {"测试员", "13900000099", "", "密码不能为空！"},
                {"测试员", "13900000099", "12", "密码格式输入不正确！"}, {"测试员", "13900000099", "abc123", "门店不能为空！"}};
        for (String[] step : steps) {
            fill(a, step[0], step[1], step[2]);
            confirm(a, R.id.btn_account_yes, step[3]);
        }
        // the store comes from the single-choice store picker
        view(a, R.id.tv_account_store).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        // maxChoice "1" makes the store picker single-choice: tapping rows 0 and then 1 keeps only
        // row 1, whose store is saved as storeIds [2].
        assertEquals("1", ask.intent.getStringExtra("maxChoice"));
        StoreSelectActivity picker = start(StoreSelectActivity.class, ask.intent);
        RecyclerView stores = view(picker, R.id.rv_store_select);
        row(stores, 3, 0).performClick();
        row(stores, 3, 1).performClick();
        view(picker, R.id.tv_store_select_confirm).performClick();
        // The picker's code and intent are handed back by hand, since the two activities are
        // started separately in the test.
        shadowOf(a).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("南京河西别克4S店", ((TextView) view(a, R.id.tv_account_store)).getText().toString());
        // With name, mobile, password and store valid, the missing position is reported last.
        confirm(a, R.id.btn_account_yes, "请选择职位！");
        view(a, R.id.rb_account_manager).performClick();
        view(a, R.id.btn_account_yes).performClick();
        // The manager option is stored as roleId 9 with sysType 1.
        JsonObject user = waitForUser("13900000099");
        assertEquals("9", user.get("roleId").getAsString());
        assertEquals("[2]", user.get("storeIds").toString());
        assertEquals("1", user.get("sysType").getAsString());
        // The new mobile and password log in and reach HomeActivity.
        Intent home = login("13900000099", "abc123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theTechnicianPickerOpensATechnicianAccountInTheUsersStore() {
        login("sd01", "123456");
        ArtificerSelectActivity picker = start(ArtificerSelectActivity.class, intent(ArtificerSelectActivity.class));
        view(picker, R.id.tv_toolbar_right).performClick();
        AccountManagementActivity a = management(shadowOf(picker).getNextStartedActivity());
        // Started with flags "1", the opened-accounts tab cannot be clicked, the password field is
        // hidden and the store is filled with the user's own store.
        assertFalse(view(a, R.id.rb_already_open_account).isClickable());
        assertEquals(View.GONE, view(a, R.id.et_account_pwd).getVisibility());
        assertEquals("上海浦东别克4S店", ((TextView) view(a, R.id.tv_account_store)).getText().toString());
        fill(a, "钱七", "13900000098", "");
        view(a, R.id.rb_account_js1).performClick();
        // Though no password was typed, the account is saved with the hash of "a123456".
        view(a, R.id.btn_account_yes).performClick();
        JsonObject user = waitForUser("13900000098");
        // rb_account_js1 is stored as roleId 12 with sysType -2.
        assertEquals("12", user.get("roleId").getAsString());
        assertEquals("-2", user.get("sysType").getAsString());
        assertEquals(StubServer.md5("a123456"), user.get("password").getAsString());
        ArtificerSelectActivity again = start(ArtificerSelectActivity.class, intent(ArtificerSelectActivity.class));
        // The new technician appears as the fourth row of the picker.
        assertEquals("钱七", text(row((RecyclerView) view(again, R.id.rv_artificer_select), 4, 3), R.id.tv_item_artificer_name));
    }

    /**
     * Set by openedAccounts so the edit test can read what the list row started.
     */
    private AccountManagementActivity opened;

    /** Logs in as manager01 and shows the opened-accounts tab filtered by key (one row left). */
    private RecyclerView openedAccounts(String key) {
        login("manager01", "123456");
        AccountManagementActivity a = opened = management(intent(AccountManagementActivity.class).putExtra("flags", "0"));
        RecyclerView list = view(a, R.id.rv_account_list_container);
        waitFor(() -> list.getAdapter() != null);
        // the tab becoming visible loads the list again
        RecyclerView.Adapter<?> first = list.getAdapter();
        view(a, R.id.rb_already_open_account).performClick();
        waitFor(() -> list.getAdapter() != first);
        ((EditText) view(a, R.id.et_account_serach)).setText(key);
        // The key must leave exactly one row, whose nickname equals it.
        assertEquals(key, text(row(list, 1, 0), R.id.tv_accountlist_nickname));
        return list;
    }

    @Test
    public void anOpenedAccountIsFoundAndSwipedAway() {
        RecyclerView list = openedAccounts("黄磊");
        View item = row(list, 1, 0);
        // Swipes the row open and taps its delete button; the user with login sell01 is then gone
        // from the server.
        swipeDelete(list, item, R.id.tv_accountlist_delete);
        waitForToast("删除成功！");
        assertNull(server.row("users", "loginName", "sell01"));
        // After the reload more than one row is listed; only the bound child rows are checked for
        // the deleted name.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse("黄磊".equals(text(list.getChildAt(i), R.id.tv_accountlist_nickname)));
        }
    }

    @Test
    public void editingAnAccountNeedsAChangeAndTheSameFieldChecks() {
        RecyclerView list = openedAccounts("陈晨");
        row(list, 1, 0).findViewById(R.id.layout_account_edit).performClick();
        Intent edit = shadowOf(opened).getNextStartedActivity();
        // The row's edit control starts AccountDetailsActivity with the user's id "14".
        assertEquals("14", edit.getStringExtra("id"));
        AccountDetailsActivity a = start(AccountDetailsActivity.class, edit);
        EditText name = view(a, R.id.et_account_details_name), mobile = view(a, R.id.et_account_details_mobile);
        // The form is filled from the server, so the name is awaited before the unchanged submit.
        waitFor(() -> "陈晨".equals(name.getText().toString()));
        // Both of the account's stores show, joined with a comma.
        assertEquals("上海浦东别克4S店,南京河西别克4S店", ((TextView) view(a, R.id.tv_account_details_store)).getText().toString());
        confirm(a, R.id.btn_account_details_yes, "您未进行修改！");
        mobile.setText("123");
        confirm(a, R.id.btn_account_details_yes, "手机号格式输入不正确！");
        mobile.setText("13800000114");
        name.setText("陈晨晨");
        // Toggling the switch is stored as sysType -2.
        view(a, R.id.account_on_off).performClick();
        confirm(a, R.id.btn_account_details_yes, "账号修改成功！");
        assertTrue(a.isFinishing());
        JsonObject user = server.row("users", "id", 14);
        assertEquals("陈晨晨", user.get("nickname").getAsString());
        assertEquals("-2", user.get("sysType").getAsString());
        // The edit leaves the stored password hash as it was.
        assertEquals(StubServer.md5("123456"), user.get("password").getAsString());
    }
}

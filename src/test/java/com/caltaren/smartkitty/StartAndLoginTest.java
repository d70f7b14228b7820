/*
 * Drives the app's start chain as a user would. launch starts WelcomeActivity from the manifest's
 * launcher entry and answers its permission request. The tests cover splash to login to home,
 * automatic login from a stored token, the dialog shown when no server answers, login checks, the
 * history popup, and resetting a forgotten password with the code the stub server kept.
 */
package com.caltaren.smartkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.caltaren.smartkitty.about.ForgetPassActivity;
import com.caltaren.smartkitty.about.WelcomeActivity;
import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.mgr.TokenMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start chain: splash, login (with its history), forgotten password. */
public class StartAndLoginTest extends AppTest {

    private static WelcomeActivity launch() {
        // Resolving MAIN/LAUNCHER through the package manager proves the manifest makes
        // WelcomeActivity the launcher; the resolved component then goes into the intent the
        // activity is started with.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.caltaren.smartkitty");
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo;
        assertEquals(WelcomeActivity.class.getName(), info.name);
        launcher.setClassName(info.packageName, info.name);
        WelcomeActivity activity = start(WelcomeActivity.class, launcher);
        // the system asks for the permissions; the user answers
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Request code 1 is answered with empty arrays, after which WelcomeActivity goes on;
        // callers then wait for the screen it starts.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        return activity;
    }

    @Test
    public void startGoesToLoginThenHomeAndAutoLoginsOnNextStart() {
        Intent next = waitForStart(launch());
        assertEquals(LoginActiviy.class.getName(), next.getComponent().getClassName());
        // The splash has stored the brand setting before moving on to login.
        assertNotNull(StorageMgr.get("brand", Object.class));

        assertEquals(HomeActivity.class.getName(), login("sa01", "123456").getComponent().getClassName());
        assertNotNull(TokenMgr.getUserToken());

        // started again with the stored token: straight to the home screen
        SmartKittyApp.getInstance().setUser(null);
        // The in-memory user was cleared just before, so this launch must rebuild it from the
        // stored token. The asserts check that the login name and store list came back.
        next = waitForStart(launch());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sa01", SmartKittyApp.getInstance().getUser_2().getLoginName());
        assertFalse(SmartKittyApp.getInstance().getStoreList().isEmpty());
    }

    @Test
    public void splashWithoutServerSaysWhy() {
        System.setProperty("smartkitty.server", "http://127.0.0.1:1");
        try {
            launch();
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertEquals("网络连接失败", ((cn.pedant.SweetAlert.SweetAlertDialog)
                    org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitleText());
        } finally {
            System.setProperty("smartkitty.server", server.url());
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActiviy activity = start(LoginActiviy.class, null);
        // With both fields empty, the click toasts user_pass_null.
        view(activity, R.id.log_bt).performClick();
        waitForToast(activity.getString(R.string.user_pass_null));

        resetToast();
        ((EditText) view(activity, R.id.log_name)).setText("sa01");
        ((EditText) view(activity, R.id.log_password)).setText("wrong1");
        view(activity, R.id.log_bt).performClick();
        // Any other toast text is accepted, so the test does not depend on the wrong-password
        // wording. It then checks that no screen opened and no token was stored.
        waitFor(() -> lastToast() != null && !lastToast().equals(activity.getString(R.string.user_pass_null)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNull(TokenMgr.getUserToken());
    }

    @Test
    public void historyRemembersPasswordAndEntriesCanBePickedAndCleared() {
        // Remember-password is on for sd01 and off for staff01, giving one history entry with a
        // password and one without.
        LoginActiviy first = start(LoginActiviy.class, null);
        ((CheckBox) view(first, R.id.pass_cb)).setChecked(true);
        ((EditText) view(first, R.id.log_name)).setText("sd01");
        ((EditText) view(first, R.id.log_password)).setText("123456");
        view(first, R.id.log_bt).performClick();
        waitForStart(first);
        LoginActiviy second = start(LoginActiviy.class, null);
        ((CheckBox) view(second, R.id.pass_cb)).setChecked(false);
        ((EditText) view(second, R.id.log_name)).setText("staff01");
        ((EditText) view(second, R.id.log_password)).setText("123456");
        view(second, R.id.log_bt).performClick();
        waitForStart(second);

        LoginActiviy activity = start(LoginActiviy.class, null);
        // A new login screen pre-fills the last user, staff01, with an empty password, since that
        // password was not remembered.
        assertEquals("staff01", ((EditText) view(activity, R.id.log_name)).getText().toString());
        assertEquals("", ((EditText) view(activity, R.id.log_password)).getText().toString());

        view(activity, R.id.drop_im).performClick();
        PopupWindow popup = latestPopup();
        RecyclerView list = popup.getContentView().findViewById(R.id.popurecycle_view);
        // Measure and layout are forced so the rows exist as child views. getChildAt(1) is then
        // the second entry, sd01, and tapping its name fills both fields.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.zhanghao).performClick();
        assertEquals("sd01", ((EditText) view(activity, R.id.log_name)).getText().toString());
        assertEquals("123456", ((EditText) view(activity, R.id.log_password)).getText().toString());

        view(activity, R.id.drop_im).performClick();
        popup = latestPopup();
        list = popup.getContentView().findViewById(R.id.popurecycle_view);
        // This time the width is exactly the popup's, so the clear button's right edge can be
        // checked against it.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(popup.getWidth(), android.view.View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, popup.getWidth(), 1000);
        android.view.View clear = list.getChildAt(1).findViewById(R.id.clear);
        assertTrue(clear.getRight() <= popup.getWidth());                          // inside the popup
        // Clearing sd01, the entry now in the fields, also empties the name field.
        clear.performClick();
        assertEquals("", ((EditText) view(activity, R.id.log_name)).getText().toString());

        // the cleared entry stays gone on the next start
        LoginActiviy again = start(LoginActiviy.class, null);
        view(again, R.id.drop_im).performClick();
        // One entry is left, staff01's, which shows the removal was saved.
        assertEquals(1, ((RecyclerView) latestPopup()
                .getContentView().findViewById(R.id.popurecycle_view)).getAdapter().getItemCount());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        LoginActiviy login = start(LoginActiviy.class, null);
        view(login, R.id.forgetpass_tv).performClick();
        // The link's intent is only recorded, so the screen is then started directly.
        assertEquals(ForgetPassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ForgetPassActivity activity = start(ForgetPassActivity.class, null);
        EditText phone = view(activity, R.id.phone_et);
        EditText name = view(activity, R.id.username_et);
        // Checks run in order: "123" fails the phone format; then a valid number with an empty
        // account fails the name check.
        phone.setText("123");
        view(activity, R.id.getcode_bt).performClick();
        waitForToast("手机号不正确");

        resetToast();
        // tech01's mobile, taken from the server's users table, passes the phone check.
        phone.setText(server.row("users", "loginName", "tech01").get("mobile").getAsString());
        view(activity, R.id.getcode_bt).performClick();
        waitForToast("账号不能为空");

        resetToast();
        name.setText("tech01");
        view(activity, R.id.getcode_bt).performClick();
        waitForToast("请求成功");
        // Two seconds of main-looper time let the countdown tick, so the button shows its retry
        // label with the seconds left.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(((android.widget.Button) view(activity, R.id.getcode_bt)).getText().toString().startsWith("重新获取("));

        resetToast();
        ((EditText) view(activity, R.id.putcode_et)).setText("000000x");
        ((EditText) view(activity, R.id.new_pass)).setText("654321");
        // A code the server never sent makes the submit show code_phone_error.
        view(activity, R.id.forget_bt).performClick();
        waitForToast(activity.getString(R.string.code_phone_error));

        resetToast();
        // The newest sms row holds the code the server last issued for this account.
        com.google.gson.JsonArray sms = server.table("sms");
        ((EditText) view(activity, R.id.putcode_et)).setText(sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString());
        view(activity, R.id.forget_bt).performClick();
        waitForToast(activity.getString(R.string.modify_password_success));
        // On success the screen closes, and logging in with 654321 shows the new password was
        // stored.
        assertTrue(activity.isFinishing());

        assertEquals(HomeActivity.class.getName(), login("tech01", "654321").getComponent().getClassName());
    }
}

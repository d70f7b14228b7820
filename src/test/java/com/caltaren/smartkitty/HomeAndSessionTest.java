/*
 * Tests of HomeActivity for a signed-in session. Each test logs in through AppTest.login, starts
 * the home screen with the intent login produced, and checks the stub server's tables. Covered:
 * the unread badge, app-status reports, the token-error popup, push relaying and the boot
 * receiver.
 */
package com.caltaren.smartkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.about.WelcomeActivity;
import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.mgr.TokenMgr;
import com.caltaren.smartkitty.jpush.BootReceiver;
import com.caltaren.smartkitty.jpush.Receiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Home screen badge, token error, status reports, push relay and boot. */
public class HomeAndSessionTest extends AppTest {

    private static TextView badgeAfterLogin(String name, String text) {
        // Starting HomeActivity with login's intent gives it what a real login hands over. The
        // wait needs the badge both visible and showing exactly text.
        HomeActivity activity = start(HomeActivity.class, login(name, "123456"));
        TextView badge = view(activity, R.id.tv_home_badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && text.equals(badge.getText().toString()));
        return badge;
    }

    @Test
    public void homeShowsTheUnreadBadge() {
        // director01 expects the capped label 99+ and manager01 the exact count 3, following the
        // messages the stub server holds for each.
        badgeAfterLogin("director01", "99+");
        TextView badge = badgeAfterLogin("manager01", "3");
        // the messages are read elsewhere; the next refresh hides the badge
        for (com.google.gson.JsonElement m : server.table("messages")) {
            // A status of "0" on every row of the server's messages table marks them all read.
            m.getAsJsonObject().addProperty("status", "0");
        }
        ((HomeActivity) badge.getContext()).getNumber();
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
    }

    @Test
    public void foregroundReportIsSentOnceThenBackgroundReportOnStop() {
        Intent home = login("sd01", "123456");
        // Rows already present are counted first, so this test's two reports can be found by
        // index.
        int before = server.table("appStatus").size();
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The stored marker reads "BOOLEAN" once the foreground report is sent, and its first
        // row's statusTime starts with "2-".
        waitFor(() -> "BOOLEAN".equals(StorageMgr.get("")));
        assertTrue(server.table("appStatus").get(before).getAsJsonObject().get("statusTime").getAsString().startsWith("2-"));
        controller.pause().stop();                        // another screen of the app covers it: no report
        assertEquals("BOOLEAN", StorageMgr.get(""));
        controller.restart();
        // the app leaves the foreground: its process is no longer a foreground one
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        // Robolectric now reports only this app's process, as IMPORTANCE_CACHED, so the app's
        // foreground check sees it in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.stop();
        // before + 2 counts the foreground row plus the new background one, whose statusTime
        // starts with "3-"; the marker is then emptied.
        waitFor(() -> server.table("appStatus").size() == before + 2);
        assertTrue(server.table("appStatus").get(before + 1).getAsJsonObject().get("statusTime").getAsString().startsWith("3-"));
        assertEquals("", StorageMgr.get(""));
    }

    @Test
    public void staleTokenShowsThePopupWhoseConfirmReturnsToLogin() {
        Intent home = login("sd01", "123456");                                      // registers its device
        // The device row appears only after the app registers it, so the test waits for it. Its
        // alias "2" matches userId 2.
        waitFor(() -> server.row("devices", "userId", 2) != null);
        com.google.gson.JsonObject device = server.row("devices", "userId", 2);
        assertEquals("2", device.get("alias").getAsString());
        // A token the server rejects makes the home screen's first request fail.
        TokenMgr.setUserToken("stale");
        HomeActivity activity = start(HomeActivity.class, home);
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        // device is the row object the server holds, so this wait sees the alias and tags cleared
        // on the token error.
        waitFor(() -> device.get("alias").getAsString().isEmpty() && device.getAsJsonArray("tags").size() == 0);
        latestPopup().getContentView().findViewById(R.id.confirm_token_error).performClick();
        assertNull(TokenMgr.getUserToken());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActiviy.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushMessagesBecomeRefreshBroadcastsAndBootStartsTheApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Three push texts go straight to Receiver.onReceive. The first maps to refreshCar with
        // the text as MESSAGE and the second to refreshWork; the third sends nothing, hence size
        // 2.
        for (String text : new String[]{"接车", "派工", "其他"}) {
            Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
            Bundle extras = new Bundle();
            extras.putString("cn.jpush.android.MESSAGE", text);
            push.putExtras(extras);
            new Receiver().onReceive(app, push);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("refreshCar", sent.get(0).getAction());
        assertEquals("接车", sent.get(0).getStringExtra("MESSAGE"));
        assertEquals("refreshWork", sent.get(1).getAction());

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when a receiver, not an activity, starts an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

/*
 * Abstract Robolectric base for the app's screen tests. @BeforeClass starts a StubServer and
 * publishes its url in the smartkitty.server property; @AfterClass removes it. Before each test,
 * the custom toast is hidden and OSSMgr and external storage are pointed at the current server and
 * folder. Helpers drive screens as a user would and poll with waitFor, which keeps idling the main
 * looper so that results posted by network threads run.
 */
package com.caltaren.smartkitty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.network.NetWorkApi;
import com.caltaren.smartkitty.stubserver.StubServer;
import com.caltaren.smartkitty.widget.CustomToast;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: one stand-in server for the class, the app pointed at it, and helpers
 * that wait for the main looper to show an answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test of one class; tests read its tables through server.table and server.row
     * to see what the app wrote.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("smartkitty.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("smartkitty.server");
    }

    @Before
    public void resetToast() {
        // Also called mid-test, before a new message is expected, so a toast left by an earlier
        // step is dismissed.
        CustomToast.getInstance().hide();
    }

    /**
     * OSSMgr is initialised and ConstantMgr.FILE_PATH fixed once per class loader, while each class
     * has its own server and each test its own storage: point both at this test's.
     */
    @Before
    public void objectStoreAndFilesHere() throws Exception {
        // The private oss field is cleared by reflection so that init builds a client for the
        // current endpoint instead of keeping the first class's.
        java.lang.reflect.Field oss = OSSMgr.class.getDeclaredField("oss");
        oss.setAccessible(true);
        oss.set(OSSMgr.getInstance(), null);
        OSSMgr.getInstance().init(RuntimeEnvironment.getApplication(), SmartKittyApp.ossEndpoint(NetWorkApi.endPoint),
                OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
        java.io.File files = new java.io.File(ConstantMgr.FILE_PATH);
        files.mkdirs();
        // External storage becomes FILE_PATH's parent, so the app's files land under this test's
        // folder; mkdirs first makes sure that folder exists.
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().toPath());
    }

    /** Swipes the row left until its delete button shows, then taps it. */
    protected static void swipeDelete(android.support.v7.widget.RecyclerView list, View item, int deleteId) {
        View delete = item.findViewById(deleteId);
        float y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // All events share timestamp t. The press starts 20 px inside the right edge and moves
        // left in 40 px steps while x stays above 0: a 400 px list gets moves at 360, 320 and so
        // on down to 40, then lifts at x 10.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
        for (int x = list.getWidth() - 40; x > 0; x -= 40) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        // Before the tap, the button's parent must have scrolled by exactly the button's width,
        // which means the button is fully shown.
        org.junit.Assert.assertEquals(delete.getWidth(), ((View) delete.getParent()).getScrollX());
        delete.performClick();
    }

    /** A GET of a link a screen holds: asserts it answers 200 and returns its bytes. */
    protected static byte[] download(String url) throws java.io.IOException {
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        org.junit.Assert.assertEquals(url, 200, get.getResponseCode());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = get.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) out.write(b);
        }
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds (30 s at most: a loaded machine is slow). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Runs every main-looper task that is due, then sleeps 20 ms so background threads
                // can post their results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the condition, becomes an AssertionError. The
            // timeout from assertTrue is already an Error and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent waitForStart(final Activity activity) {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent, which getNextStartedActivity
        // removes from Robolectric's list when it returns it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the text comes from R.id.title inside the
        // toast's custom view, not from the toast itself.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.title)).getText().toString();
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    protected static android.widget.PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Logs in on the login screen as a user would; returns the intent of the screen it opens. */
    protected static Intent login(String name, String password) {
        LoginActiviy activity = start(LoginActiviy.class, null);
        ((EditText) view(activity, R.id.log_name)).setText(name);
        ((EditText) view(activity, R.id.log_password)).setText(password);
        view(activity, R.id.log_bt).performClick();
        return waitForStart(activity);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

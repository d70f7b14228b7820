/*
 * Drives the app from its launcher entry through up to ten activities against a StubServer whose
 * URL is placed in the smartkitty.server system property before any activity is built. Each
 * activity is built with Robolectric from the intent the previous one started. For every screen,
 * show prints the visible text gathered by collect and renders the decor view into a PNG named by
 * step number and activity class. When a screen starts nothing and has a login button, the -Dlogin
 * credentials are typed in and clicked once, and the screen is shown again under the same step
 * number. The server is stopped in finally even if a step throws.
 */
package com.caltaren.smartkitty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Host example, not a test: starts the stand-in server, points the app at it, launches the
 * launcher activity and follows every activity the app starts, printing each screen's text and
 * writing a PNG of it to target/screens/. With -Dlogin=name:password it logs in on the login
 * screen. Run: mvn -B test -Dtest=StartApp [-Dlogin=sa01:123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("smartkitty.server", server.url());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolves the launcher activity of the app's own package, then writes its class name
            // into the intent so the loop can load it with Class.forName.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
            String login = System.getProperty("login", "");
            File dir = new File("target/screens");
            dir.mkdirs();
            // The walk ends after ten screens, or as soon as a screen has started no further
            // activity to follow.
            for (int n = 1; intent != null && n <= 10; n++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
                // Polls up to 100 times, 50 ms apart (about five seconds in all), running queued
                // main-looper work until the activity starts another one.
                for (int i = 0; i < 100 && intent == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    // A started intent with no component is not followed. Instead the activity's
                    // onRequestPermissionsResult is called with code 1 and empty arrays, and
                    // polling goes on.
                    if (next != null && next.getComponent() == null) {
                        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
                    } else {
                        intent = next;
                    }
                    Thread.sleep(50);
                }
                show(n, activity, dir);
                // Login is tried only on a screen that started nothing and has R.id.log_bt.
                // Clearing login afterwards makes it happen at most once per run.
                if (intent == null && !login.isEmpty() && activity.findViewById(R.id.log_bt) != null) {
                    ((EditText) activity.findViewById(R.id.log_name)).setText(login.split(":")[0]);
                    ((EditText) activity.findViewById(R.id.log_password)).setText(login.split(":")[1]);
                    activity.findViewById(R.id.log_bt).performClick();
                    login = "";
                    // Unlike the first poll, any started intent becomes the next one, whether or
                    // not it has a component.
                    for (int i = 0; i < 100 && intent == null; i++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        intent = shadowOf(activity).getNextStartedActivity();
                        Thread.sleep(50);
                    }
                    show(n, activity, dir);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line of the form "== n Name: [text]..." and saves n-Name.png. Width and height
     * are clamped to at least 1 because Bitmap.createBitmap rejects a zero size, which a view that
     * was never laid out reports.
     */
    private static void show(int n, Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + n + " " + name + ":" + text);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that appends each non-empty TextView's text in brackets. EditText and
     * Button are TextViews too, so field contents and button labels appear. A view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

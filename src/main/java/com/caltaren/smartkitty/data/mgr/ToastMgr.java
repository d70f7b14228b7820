/*
 * Shows a Toast with a caller-supplied view, gravity and offset, and tracks its visibility in
 * show. Each show() builds a fresh Toast and schedules hideTask on the main thread after duration
 * seconds. hide() cancels the pending task and the toast and clears the flag. Call the setters
 * before show().
 */
package com.caltaren.smartkitty.data.mgr;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.caltaren.smartkitty.SmartKittyApp;

/**
 * <b>功能描述：</b>自定义视图的提示 <br>
 * <b>使用说明：</b>duration以秒计，显示期间isShow()为true <br>
 */
public class ToastMgr {

    /**
     * Bound to the main looper, so hideTask runs on the UI thread whichever thread called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private Toast toast;
    private WindowManager wdm;
    private View view;
    private int gravity;
    private int x;
    private int y;
    private int animations;
    private int duration;
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setWdm(WindowManager wdm) {
        this.wdm = wdm;
    }

    public void setGravity(int gravity, int x, int y) {
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void show() {
        toast = new Toast(SmartKittyApp.getInstance());
        toast.setView(view);
        toast.setGravity(gravity, x, y);
        // Toast offers only two lengths: a duration of 3 or more picks LONG, and 0 to 2 picks
        // SHORT. The actual hiding time comes from hideTask.
        toast.setDuration(duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        show = true;
        // Removing the pending task first makes a second show() restart the timer. With a duration
        // of 3, showing at 0 s and again at 2 s hides at 5 s, not 3 s.
        handler.removeCallbacks(hideTask);
        // A duration of 0 posts with no delay, so hide runs on the next pass of the main loop.
        handler.postDelayed(hideTask, duration * 1000L);
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        if (toast != null) {
            toast.cancel();
        }
        show = false;
    }
}

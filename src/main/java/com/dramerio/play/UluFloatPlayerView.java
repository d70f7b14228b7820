/*
 * Shows one player view as a draggable overlay window above other apps, and refreshes a state
 * listener once per second while it is shown. show estimates the status bar height, closes any
 * earlier window, builds a SmallPlayerView, places it at the right edge through the WindowManager
 * and starts a Timer whose ticks are posted to a Handler that calls the listener's update. Touch
 * events move the window by rewriting its layout params. close cancels the timer and removes the
 * view. The instance is a shared singleton, so all callers share one window, one set of params and
 * one timer.
 */
package com.dramerio.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import com.dramerio.play.support.DPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UluFloatPlayerView {
    private SmallPlayerView mSurface;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    /**
     * Size in dp, halved before conversion in createFloatView, so the window is 124 by 70 dp.
     */
    private static final int mWidth = 248;
    private static final int mHeight = 140;

    private static final UluFloatPlayerView single = new UluFloatPlayerView();
    private OnFloatPlayerStateListener mPlayStateListener;
    /**
     * Set in show and subtracted from the raw touch y in the drag handler, so window y is measured
     * below the status bar.
     */
    private int mStatusBarHeight;
    private Timer mTimer;
    /**
     * The Timer fires on its own thread, so each tick is posted here and update runs on the thread
     * whose looper this Handler was bound to when it was created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPlayStateListener != null) {
                mPlayStateListener.update();
            }
        }
    };

    public static UluFloatPlayerView getInstance() {
        return single;
    }

    private UluFloatPlayerView() {
    }

    /**
     * @param context          上下文环境
     * @param defaultSnap      默认快照
     * @param playListener     视频变化回调
     * @param closeListener    关闭回调
     * @param mPlayStateListener 视频状态回调
     */
    public void show(Context context, Bitmap defaultSnap,
                     SmallPlayerView.FloatPlayListener playListener,
                     View.OnClickListener closeListener,
                     OnFloatPlayerStateListener mPlayStateListener) {
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        // Status bar height is estimated as 25 dp rounded up; for example, density 2.75 gives
        // ceil(68.75) = 69 px.
        mStatusBarHeight = (int) Math.ceil(dm1.density * 25);
        // Closing first means a repeated show removes the previous window and cancels the previous
        // timer instead of stacking them.
        close();
        createFloatView(context, defaultSnap);
        mSurface.setSurfaceListener(playListener);
        mSurface.getClose().setOnClickListener(closeListener);
        this.mPlayStateListener = mPlayStateListener;
        // A cancelled Timer cannot be scheduled again, so each show creates a new one; the first
        // tick comes after 50 ms and then every 1000 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 50, 1000);
    }

    public void close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Both must be set to remove anything; nulling them afterwards makes a second close a
        // no-op.
        if (wm != null && mSurface != null) {
            mSurface.setOnTouchListener(null);
            wm.removeView(mSurface);
            mSurface = null;
            wm = null;
        }
    }

    public void updateDefaultSnap(int visibility) {
        updateDefaultSnap(visibility, null);
    }

    /**
     * A null bitmap changes visibility only and keeps the current image; nothing happens if no
     * view is shown or it has no snapshot view.
     */
    public void updateDefaultSnap(int visibility, Bitmap bitmap) {
        if (null != mSurface) {
            ImageView sap = mSurface.getSnapImageView();
            if (null != sap) {
                sap.setVisibility(visibility);
                if (null != bitmap) sap.setImageBitmap(bitmap);
            }
        }
    }

    private void createFloatView(Context context, Bitmap defaultSnap) {
        mSurface = new SmallPlayerView(context.getApplicationContext());
        mSurface.updateBackground(defaultSnap);

        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is not focusable and not touch-modal, so key input stays with other windows
        // and touches outside it reach the windows below.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = 1;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = DPUtils.dip2px(context, mWidth / 2);
        wmParams.height = DPUtils.dip2px(context, mHeight / 2);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // x pins the window to the right edge; y uses integer division, so a 1920 px tall screen
        // gives 1920 / 5 = 384, times 3 = 1152.
        wmParams.x = metrics.widthPixels - wmParams.width;
        wmParams.y = metrics.heightPixels / 5 * 3;

        // The touch listener is attached before addView, so drags work from the first touch on the
        // shown window.
        setListener();

        wm.addView(mSurface, wmParams);
    }

    private void setListener() {
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            float mTouchStartX, x;
            float mTouchStartY, y;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates are stored on every event, and updateViewPosition reads
                // these fields rather than its parameters.
                x = event.getRawX();
                y = event.getRawY() - mStatusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger's offset inside the view at press time keeps the grabbed
                        // point under the finger during the drag.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition(event.getX(), event.getY());
                        break;
                }
                // Returning true consumes every event, so this listener receives the whole gesture
                // through ACTION_UP.
                return true;
            }

            // 按下时记录的触点偏移决定窗口位置，传入的坐标不参与计算
            private void updateViewPosition(float touchX, float touchY) {
                // Example: press at (20, 10) inside the view, then move to raw (500, 800) with a
                // 75 px status bar; y = 725, so the window moves to (480, 715).
                wmParams.x = (int) (x - mTouchStartX);
                wmParams.y = (int) (y - mTouchStartY);
                wm.updateViewLayout(mSurface, wmParams);
            }
        });
    }

}

/*
 * Shows custom toast views through one shared, lazily created ToastMgr. Text toasts inflate a
 * title/message layout and are dropped entirely while the manager reports that a toast is already
 * showing, so a second call during a visible toast does nothing. Image toasts skip that check and
 * size their view to 60% of the screen in each direction. Every call reconfigures the same manager
 * with gravity, animation, duration and view before showing.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.mgr.ToastMgr;
import com.caltaren.smartkitty.utils.IsEmpty;

public class CustomToast {

    /**
     * A single shared manager; every toast call reuses and reconfigures it.
     */
    private static ToastMgr toast;
    /**
     * Replaced by each text toast's newly inflated views.
     */
    private static TextView mTitle;
    private static TextView mMessage;

    public static ToastMgr getInstance() {
        if (null == toast) {
            toast = new ToastMgr();
        }
        return toast;
    }

    public static void showToast(Context context, String title) {
        // Overloads without a duration pass 2, and overloads without a message pass null, which
        // hides the message line.
        showToast(context, title, null, 2);
    }

    public static void showToast(Context context, String title, int duration) {
        showToast(context, title, null, duration);
    }

    public static void showToast(Context context, String title, String message) {
        showToast(context, title, message, 2);
    }

    public static void showToast(Context context, String title, String message, int duration) {
        if (!getInstance().isShow()) {
            showToastCommon(context, title, message, duration);
        }
    }

    private static void showToastCommon(Context context, String title, String message, int duration) {
        View mToastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        // 标题
        mTitle = (TextView) mToastView.findViewById(R.id.title);
        // 文本
        mMessage = (TextView) mToastView.findViewById(R.id.message);
        // 标题
        mTitle.setText(title);
        // A null or empty message hides the message view so only the title shows.
        if (!IsEmpty.string(message)) {
            mMessage.setText(message);
        } else {
            mMessage.setVisibility(View.GONE);
        }
        // The window manager is taken from the caller's context on each text toast.
        getInstance().setWdm((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        getInstance().setGravity(Gravity.CENTER, 0, 0);// 0,0为相对于中心位置的X,Y轴偏移量
        getInstance().setAnimations(R.style.anim_view);
        getInstance().setDuration(duration);
        getInstance().setView(mToastView);
        getInstance().show();
    }

    public static void showImageToast(Context context, Bitmap bitmap) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_toast_layout, null);
        ImageView mToast = (ImageView) view.findViewById(R.id.iv_toast);
        mToast.setImageBitmap(bitmap);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heitht = dm.heightPixels;
        // On a 1080×1920 screen this gives a 648×1152 view.
        view.setLayoutParams(new LinearLayout.LayoutParams(width * 6 / 10, heitht * 6 / 10));
        getInstance().setGravity(Gravity.CENTER, 0, 0);// 0,0为相对于中心位置的X,Y轴偏移量
        getInstance().setAnimations(R.style.anim_view);
        // Image toasts always use duration 1, whatever the caller wants.
        getInstance().setDuration(1);
        getInstance().setView(view);
        getInstance().show();
    }
}

/*
 * Watches the decor view's global layouts and compares the visible window height with the last
 * stable height to report the keyboard showing and hiding. setListener builds an instance that is
 * kept alive by its layout listener on the decor view.
 */
package com.caltaren.smartkitty.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：比较窗口可见高度的变化
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline height.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // 高度变化超过200像素才算键盘弹出或收起
                if (visibleHeight - height > 200) {
                    if (listener != null) {
                        // Reports how much the frame shrank and moves the baseline, e.g. 1800 to
                        // 1000 reports 800. Changes of 200 px or less keep the old baseline.
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) {
                        // Growing back from 1000 to 1800 reports 800 and restores the baseline.
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }
}

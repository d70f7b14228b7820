/*
 * Shows a full-screen, centered hint popup with two buttons, either of which closes it. mWindow
 * builds and shows the window, and onClick only dismisses it, so mWindow must run before any click
 * is handled.
 */
package com.caltaren.smartkitty.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

/**
 * 视频监控功能提示
 */
public class AVHintWindow implements View.OnClickListener {

    private Context mContext;

    private PopupWindow mHintWindow;

    private TextView mTextConfirm;
    private TextView mTextCanle;

    public AVHintWindow(Context context) {
        this.mContext = context;
    }

    public void mWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.av_hintwindow, null);
        // Full-screen window anchored to the activity's decor view.
        mHintWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        mTextConfirm = view.findViewById(R.id.av_hint_confirm);
        mTextCanle = view.findViewById(R.id.av_hint_canle);
        mTextConfirm.setOnClickListener(this);
        mTextCanle.setOnClickListener(this);
        // The window is built focusable and then set non-focusable before it is shown.
        mHintWindow.setFocusable(false);
        // The constructor's context must be an Activity, because its window's decor view is the
        // anchor.
        mHintWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and behave the same.
        mHintWindow.dismiss();
    }
}

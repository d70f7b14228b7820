/*
 * Shows a full-screen popup centred over an Activity's decor view, with confirm and cancel
 * buttons; either click dismisses it. mWindow must run before setVisibility or onClick, because
 * both use objects it creates, and the context must be an Activity for the cast.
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
 * 直播功能提示
 */
public class HintWindow implements View.OnClickListener {

    private Context mContext;

    private PopupWindow mHintWindow;

    private TextView mTextCanle;

    public HintWindow(Context context) {
        this.mContext = context;
    }

    public void mWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_hintwindow, null);
        // Each call creates a new popup, and this field keeps only the latest one.
        mHintWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.live_hint_confirm).setOnClickListener(this);
        mTextCanle = view.findViewById(R.id.live_hint_canle);
        mTextCanle.setOnClickListener(this);
        // Set after construction, so the popup is shown non-focusable.
        mHintWindow.setFocusable(false);
        mHintWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 只留“知道了”，不显示取消
     */
    public void setVisibility() {
        mTextCanle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        mHintWindow.dismiss();
    }
}

/*
 * A full-screen popup shown when the login token is rejected. Its one button finishes every
 * activity tracked by AppManager, clears the stored token and opens the login screen in a new
 * task.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.AppManager;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.mgr.TokenMgr;

public class TokenErrorPopup extends PopupWindow implements View.OnClickListener {


    private Context context;

    private TextView okButton;

    public TokenErrorPopup(Context context) {

        // The context is kept for inflating the layout and later for starting the login activity.
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View localView = inflater.inflate(R.layout.dialog_token_error, null);
        okButton = (TextView) localView.findViewById(R.id.confirm_token_error);
        okButton.setOnClickListener(this);

        setContentView(localView);
        // Width and height are taken in pixels from the display metrics, so the popup covers the
        // whole screen.
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        setHeight(h);
        setWidth(w);
        // 设置弹出窗体外部不可触摸
        setOutsideTouchable(false);
        // 设置弹出窗体不可聚焦
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // Activities are finished and the token cleared before login starts, so no earlier screen
        // stays behind it; the receiver's context may be the application, hence a new task.
        AppManager.getAppManager().finishAllActivity();
        TokenMgr.clear();
        Intent intent = new Intent(context, LoginActiviy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Base class for activities that skip the login-data check. onCreate fixes portrait orientation,
 * removes the title bar and colors the status bar, then calls initComponent and loadData in that
 * order.
 */
package com.caltaren.smartkitty.data.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;

/**
 * 不检查登录数据的Activity基类（启动页、登录页）
 */
public abstract class BaseNoCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before content is set, which happens in initComponent,
        // so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        compat();
        // initComponent runs before loadData so that the views loadData fills already exist.
        initComponent();
        loadData(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        // API 21 and up colors the status bar directly, API 19 and 20 use a tinted view, and below
        // 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }

    protected abstract void initComponent();

    protected abstract void loadData(Bundle savedInstanceState);
}

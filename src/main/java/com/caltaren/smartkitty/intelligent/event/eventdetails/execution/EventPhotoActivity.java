/*
 * Shows one image or file full screen in a CameraViewPager, taken from the "file" intent extra. A
 * path beginning with "smartcat-app" is first turned into a URL through OSSMgr. A tap on the page
 * closes the screen. A long press opens a bottom popup whose create button uploads the same file
 * string through UpLoadFileCase and reports the result in a toast, while its cancel button and
 * cover only dismiss the popup. compat runs before setContentView to colour the status bar black.
 */
package com.caltaren.smartkitty.intelligent.event.eventdetails.execution;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.fragment.preview.CameraAdapter;
import com.caltaren.smartkitty.about.fragment.preview.CameraViewPager;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class EventPhotoActivity extends AppCompatActivity implements ItemClickListener, OnItemLongClickListener, View.OnClickListener{

    private CameraViewPager mViewPager;
    /**
     * Always holds exactly one entry, the resolved file, because the pager adapter takes a list.
     */
    private List<String> Urls = new ArrayList<>();
    private CameraAdapter adapter;
    private String file;
    private PopupWindow mWindow;
    private View contentView;
    private TextView mCreateTextView, mCanleTextView;
    private LinearLayout mCover;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compat();
        setContentView(R.layout.activity_event_execution);
        mViewPager = (CameraViewPager) findViewById(R.id.event_wiewpager);

        file = getIntent().getStringExtra("file");

        // Only paths with this prefix are resolved to URLs. Any other value is used as given. The
        // resolved value also replaces file, so a later upload sends the URL rather than the
        // original path.
        if (file.startsWith("smartcat-app")){
            file = OSSMgr.getInstance().getUrl(file);
        }
        Urls.add(file);

        adapter = new CameraAdapter(Urls, this);
        adapter.setItemClickListener(this);
        adapter.setLongClickListener(this);
        mViewPager.setAdapter(adapter);
    }

    /**
     * 此方法用于适配 状态栏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        // On Lollipop and later the window's status bar colour is set directly to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On KitKat the translucent flag is cleared first. The tint manager then paints the
            // status bar black. Older versions are left unchanged.
            setTranslucentStatus(false);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }


    }

    //@TargetApi()这里的意思是说该方法要在19才能用
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent-status bit is set or cleared on the window's current attributes, so all
        // other flags keep their values; setAttributes then applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Any tap on the page acts like the back button, whichever position it reports.
        onBackPressed();
    }

    @Override
    public void OnItemLongClick(View view, int position) {
       // A long press on any page opens the save popup.
       mShowpopuwindow();
    }

    //文件上传
    private void upLoad(String file){
        // The current user's id and the fixed arguments are passed through unchanged. The outcome
        // only shows a toast: a success or a failure message.
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "4", "", "0", "0",file)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        CustomToast.showToast(EventPhotoActivity.this,"文件已保存至RMS相册！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CustomToast.showToast(EventPhotoActivity.this,"文件保存失败！");
                    }
                });
    }

    private void mShowpopuwindow() {
        // Each long press inflates a fresh popup and replaces mWindow. The click handlers are
        // attached to the new views.
        contentView = LayoutInflater.from(this).inflate(R.layout.bottom_create_event, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewPager.measure(widthMeasureSpec, 0);
        // The popup's width follows the pager's current laid-out width. Its height fills the
        // parent.
        int width = mViewPager.getWidth();
        mWindow.setWidth(width);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mCreateTextView = (TextView) contentView.findViewById(R.id.tv_create_event);
        mCreateTextView.setOnClickListener(this);
        mCanleTextView = (TextView) contentView.findViewById(R.id.tv_event_canle);
        mCanleTextView.setOnClickListener(this);
        mCover = (LinearLayout) contentView.findViewById(R.id.ll_cover);
        mCover.setOnClickListener(this);
        // A background drawable is set alongside outside-touchable and focusable, so touches
        // outside the popup can dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every handled view dismisses the popup. Only the create button starts an upload first.
        switch (v.getId()) {
            case R.id.tv_create_event:
                upLoad(file);
                mWindow.dismiss();
                break;
            case R.id.tv_event_canle:
                mWindow.dismiss();
                break;
            case R.id.ll_cover:
                mWindow.dismiss();
                break;
        }
    }
}

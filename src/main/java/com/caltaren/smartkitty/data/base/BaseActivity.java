/*
 * Base for the app's AppCompat screens. onCreate locks portrait, drops the title bar, tints the
 * status bar and refills missing user, city and store data in SmartKittyApp. It then runs
 * initComponent, loadData and createEventHandlers in that order and registers with AppManager.
 * While the screen is resumed, a "tokenError" receiver re-registers the push device, shows
 * TokenErrorPopup and saves a time under "time". Leaving the foreground clears the flag under the
 * empty key and sends "3-" plus a time, saving that time on failure. The next onResume sends "2-"
 * plus a time, appending any saved "3-" time.
 */
package com.caltaren.smartkitty.data.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.caltaren.smartkitty.AppManager;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.about.usecase.SavAppStatusCase;
import com.caltaren.smartkitty.data.interactors.common.usecase.RegisterDeviceCase;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.model.login.BUserInfo;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.FileUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.TokenErrorPopup;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the latest DateUtil.getNetTime result. Several worker threads write it, so a later
     * write replaces the value that an earlier callback reads.
     */
    private String mFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before initComponent because Android accepts window
        // features only before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before initComponent so that subclass setup sees the restored user, city and store
        // data.
        checkApplication();
        compat();
        initComponent();
        loadData(savedInstanceState);
        createEventHandlers();
        AppManager.getAppManager().addActivity(BaseActivity.this);
    }

    /***
     * 判断SmartKittyApp的Store,City,User是否为空，如果为空就给赋值
     */
    private void checkApplication() {
        // Each value is loaded only while it is null, so the repeat call from onResume leaves data
        // that is already present untouched.
        if (SmartKittyApp.getInstance().getUser_2() == null) {
            SmartKittyApp.getInstance().setUser(StorageMgr.get("LoginUser", BUserInfo.class));
        }
        if (SmartKittyApp.getInstance().getCityList() == null) {
            SmartKittyApp.getInstance().setCityList(FileUtil.getCity("city.json"));
        }
        if (SmartKittyApp.getInstance().getStoreList() == null) {
            // The anonymous TypeToken subclass carries the generic List<BBelongStore> type for
            // Gson, which a plain Class object cannot express.
            SmartKittyApp.getInstance().setStoreList(StorageMgr.get("store", new TypeToken<List<BBelongStore>>() {
            }.getType()));
        }
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the window's other flags.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Subclasses set their content view and look up their views here; onCreate calls it before
     * loadData.
     */
    protected abstract void initComponent();

    protected abstract void loadData(Bundle savedInstanceState);

    /**
     * Optional hook that runs last in onCreate; it does nothing by default.
     */
    protected void createEventHandlers() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkApplication();
        // A new receiver is registered on each resume and dropped in onPause, so only the visible
        // screen reacts to "tokenError".
        IntentFilter intentFilter = new IntentFilter("tokenError");
        receiver = new ForceOfflineReceiver();
        registerReceiver(receiver, intentFilter);
        // report the foreground time ("2-"), plus a stored background time ("3-") if one is pending
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onStop clears the flag under the empty key, and a successful report sets it to
                // "BOOLEAN". This report therefore runs once per return to the foreground, and a
                // failed report leaves the flag empty so the next resume retries.
                if (IsEmpty.string(StorageMgr.get(""))) {
                    mFormat = DateUtil.getNetTime();
                    if (IsEmpty.string(StorageMgr.get("time"))) {
                        new SavAppStatusCase("2-" + mFormat).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StorageMgr.set("", "BOOLEAN");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                            }
                        });
                    } else {
                        // Example: with mFormat "T1" and a saved time "T0", the value sent is
                        // "2-T1,3-T0".
                        String value = "2-" + mFormat + ",3-" + StorageMgr.get("time");
                        new SavAppStatusCase(value).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The saved background time is cleared only after the
                                        // report succeeds, so a failure keeps it for the next
                                        // attempt.
                                        StorageMgr.set("time", "");
                                        StorageMgr.set("", "BOOLEAN");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                            }
                        });

                    }

                }

            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is nulled after unregistering, so a second onPause cannot unregister the same
        // receiver twice, which Android rejects with an exception.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class ForceOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Registers the JPush registration ID again, with the other three arguments null; the
            // result is ignored.
            new RegisterDeviceCase(JPushInterface.getRegistrationID(getApplicationContext()), null, null, null).execute(new ParseSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
            final TokenErrorPopup error = new TokenErrorPopup(context);
            // Posting to the decor view runs the popup through that view's message queue on the UI
            // thread.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    error.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            // The saved time becomes the "3-" part of the next onResume report that finds the flag
            // empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mFormat = DateUtil.getNetTime();
                    StorageMgr.set("time", mFormat);
                }
            }).start();

        }
    }


    private ForceOfflineReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a CustomToast that is still showing so it does not stay up after this screen is
        // gone.
        if (CustomToast.getInstance().isShow()) {
            CustomToast.getInstance().hide();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * API 21 and up colour the status bar directly. API 19 and 20 clear the translucent flag and
     * tint through SystemBarTintManager. Older versions keep the default bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(false);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Reports only when ConstantMgr.isForeground returns false for this activity. Clearing the
        // flag lets the next onResume report again.
        if (!ConstantMgr.isForeground(BaseActivity.this)) {
            StorageMgr.set("", "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mFormat = DateUtil.getNetTime();
                    new SavAppStatusCase("3-" + mFormat).execute(new ParseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // A failed report keeps its time under "time", so the next onResume
                            // sends it appended as "3-".
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    StorageMgr.set("time", mFormat);
                                }
                            }).start();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    protected boolean isValid() {
        return true;
    }
}

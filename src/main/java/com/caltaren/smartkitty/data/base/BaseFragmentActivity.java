/*
 * FragmentActivity counterpart of BaseActivity with the same lifecycle work, except that it
 * requests no title-less window. onCreate refills missing user, city and store data in
 * SmartKittyApp, locks portrait and tints the status bar. It then runs initComponent, loadData and
 * createEventHandlers in that order and registers with AppManager. While the screen is resumed, a
 * "tokenError" receiver re-registers the push device, shows TokenErrorPopup and saves a time under
 * "time". Leaving the foreground clears the flag under the empty key and sends a "3-" report,
 * saving its time on failure. The next onResume sends a "2-" report with any saved "3-" time
 * appended.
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
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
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

public abstract class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so that initComponent and loadData find the restored shared data in
        // SmartKittyApp.
        checkApplication();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        compat();
        initComponent();
        loadData(savedInstanceState);
        createEventHandlers();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the window's other flags as they
     * were.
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

    /***
     * 判断SmartKittyApp的Store,City,User是否为空，如果为空就给赋值
     */
    private void checkApplication() {
        // Each value is loaded only while it is null: the user from StorageMgr "LoginUser", the
        // cities from "city.json", and the stores from StorageMgr "store". Values already present
        // are left alone on the repeat call in onResume.
        if (SmartKittyApp.getInstance().getUser_2() == null) {
            SmartKittyApp.getInstance().setUser(StorageMgr.get("LoginUser", BUserInfo.class));
        }
        if (SmartKittyApp.getInstance().getCityList() == null) {
            SmartKittyApp.getInstance().setCityList(FileUtil.getCity("city.json"));
        }
        if (SmartKittyApp.getInstance().getStoreList() == null) {
            // The anonymous TypeToken subclass keeps the List<BBelongStore> element type that Gson
            // needs, which a plain Class object cannot express.
            SmartKittyApp.getInstance().setStoreList(StorageMgr.get("store", new TypeToken<List<BBelongStore>>() {
            }.getType()));
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        checkApplication();
        // Each resume creates and registers a fresh receiver, and onPause removes it, so the popup
        // appears only on the screen in front.
        IntentFilter intentFilter = new IntentFilter("tokenError");
        receiver = new ForceOfflineReceiver();
        registerReceiver(receiver, intentFilter);
        // report the foreground time ("2-"), plus a stored background time ("3-") if one is pending
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A non-empty flag means this foreground return was already reported. Success sets
                // the flag to "BOOLEAN", while failure leaves it empty so the next resume tries
                // again.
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
                        // Example: current time "T1" and saved time "T0" produce "2-T1,3-T0", so
                        // one request covers both events.
                        String value = "2-" + mFormat + ",3-" + StorageMgr.get("time");
                        new SavAppStatusCase(value).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pending background time is dropped only after a
                                        // successful send.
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
        // Clearing the field after unregistering stops a repeated onPause from unregistering the
        // same receiver again, which Android answers with an exception.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CustomToast.getInstance().isShow()) {
            CustomToast.getInstance().hide();
        }
        AppManager.getAppManager().removeActivity(this);
    }


    private class ForceOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Sends the JPush registration ID with the other three arguments null and ignores the
            // result.
            new RegisterDeviceCase(JPushInterface.getRegistrationID(getApplicationContext()),
                    null, null, null).execute(new ParseSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
            final TokenErrorPopup error = new TokenErrorPopup(context);
            // The decor view is fetched once and used both to post the runnable and as the popup's
            // anchor, which is centred with zero offsets.
            final View decorView = getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    error.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                }
            });
            // The stored time is picked up as the "3-" part by the next onResume report that finds
            // the flag empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mFormat = DateUtil.getNetTime();
                    StorageMgr.set("time", mFormat);
                }
            }).start();

        }
    }

    /**
     * mFormat is shared by the worker threads, so whichever thread writes last decides the value a
     * pending callback reads.
     */
    private String mFormat;
    private ForceOfflineReceiver receiver;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        // API 21 and up set the status bar colour directly. API 19 and 20 clear the translucent
        // flag and tint through SystemBarTintManager. Below 19 nothing changes.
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
        super.onStop();
        // Reports only when ConstantMgr.isForeground returns false for this activity. Clearing the
        // flag arms the next onResume report.
        if (!ConstantMgr.isForeground(BaseFragmentActivity.this)) {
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
                            // On failure the time is kept under "time", so the next onResume
                            // appends it as "3-".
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
     * Subclasses set their content view and find their views here, before loadData runs.
     */
    protected abstract void initComponent();

    protected abstract void loadData(Bundle savedInstanceState);

    /**
     * Optional last step of onCreate; it is empty unless a subclass overrides it.
     */
    protected void createEventHandlers() {
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    protected boolean isValid() {
        return true;
    }
}

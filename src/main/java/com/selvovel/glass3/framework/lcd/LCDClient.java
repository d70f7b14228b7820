/*
 * Forwards display settings and queries to a remote LCD service and drives two capture modes
 * through a nested helper. Plain calls return false, null or ScreenStatus.NONE when the service
 * reference is null or a RemoteException occurs, and setters treat a status of 0 as success. In
 * the extend mode the helper releases any previous virtual display and presentation and asks the
 * service for a capture surface. It then builds a virtual display on that surface, shows the view
 * on it as a presentation on the main thread, and only then starts capture. The same-screen mode
 * just asks the service to start capture with id 0, and stopCaptureScreen releases local display
 * objects, tells the service to stop and notifies the listener.
 */
package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.utils.DisplayUtils;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * Lcd 服务客户端，实现了 {@link ILCDClient} 接口定义。用于自定义实现接口
 */
public class LCDClient implements ILCDClient {

    private static final String TAG = "LCDClient";

    /**
     * 该标识用于两个显示器不同屏幕的情况
     **/
    public static final int MODE_DISPLAY_EXTEND = 1;

    /**
     * 该标识用于同时在两个显示上显示相同的镜像的情况
     */
    public static final int MODE_DISPLAY_SAME_SCREEN = 2;

    private ILCDServiceAIDL mIlcdServiceAIDL;

    /**
     * 关于对LCDClient相关操作的辅助类,主要用于在多个异步环境中进行状态值设定与同步.
     *
     */
    private GlxssWidgetHelper mGlxssHelper;

    /**
     * The helper shares the same service reference, so a null service here also makes every helper
     * remote call skip.
     */
    public LCDClient(ILCDServiceAIDL iLcdService) {
        mIlcdServiceAIDL = iLcdService;
        mGlxssHelper = new GlxssWidgetHelper(mIlcdServiceAIDL);
    }

    /**
     * 设置亮度
     *
     * @param value 亮度值
     * @return 设置成功返回true，设置失败返回false
     */
    @Override
    public boolean setLuminance(int value) {
        if (null == mIlcdServiceAIDL) {
            return false;
        }
        try {
            // The service returns an int status; only 0 counts as success.
            return mIlcdServiceAIDL.setLuminance(value) == 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setSwitch(boolean on) {
        if (null == mIlcdServiceAIDL) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.setSwitch(on) == 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setRoll(int angle) {
        if (null == mIlcdServiceAIDL) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.setRoll(angle) == 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取 LCD 屏幕相关参数属性
     *
     * @return {@link LCDInfo}
     */
    @Override
    public LCDInfo getLCDInfo() {
        if (null == mIlcdServiceAIDL) {
            return null;
        }
        try {
            return mIlcdServiceAIDL.getLCDInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized on this client so that capture start and stop calls from different threads run
     * one at a time; the helper additionally locks on its class object for display state.
     */
    @Override
    public synchronized void createCaptureScreen(Context context, View view, IOnRequestCaptureListener listener) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, view, listener);
        }
    }

    @Override
    public synchronized void createCaptureScreen(Context context, View view) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, view);
        }
    }

    /**
     * 与 {@link #stopCaptureScreen()} 成对使用
     */
    @Override
    public synchronized void createCaptureScreen(Context context) throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.createCaptureScreen(context);
        }
    }

    /**
     * 与 {@link #createCaptureScreen(Context context)} 成对使用
     */
    @Override
    public synchronized void stopCaptureScreen() throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.stopCaptureScreen();
        }
    }

    /**
     * 获取同步屏显模式是否在运行
     *
     * @return true：运行，否则false
     */
    @Override
    public synchronized boolean syncScreenIsRunning() {
        if (null == mIlcdServiceAIDL) {
            return false;
        }
        try {
            // Only the null check is made here, not the binder-alive check used by the capture
            // paths, so a dead binder surfaces as a printed RemoteException and false.
            return mIlcdServiceAIDL.mSyncScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean overlayScreenIsRunning() {
        if (null == mIlcdServiceAIDL) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.mOverlayScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ScreenStatus getCurrentScreenStatus() {
        if (null == mIlcdServiceAIDL) {
            return ScreenStatus.NONE;
        }
        try {
            // 0 maps to SYNC_SCREEN and 1 to OVERLAY_SCREEN, while -1 and any other value map to
            // NONE.
            switch (mIlcdServiceAIDL.getCurrentScreenStatus()) {
                case 0:
                    return ScreenStatus.SYNC_SCREEN;
                case 1:
                    return ScreenStatus.OVERLAY_SCREEN;
                case -1:
                default:
                    return ScreenStatus.NONE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ScreenStatus.NONE;
    }


    /**
     * 释放当前的 Presentation 和虚拟显示器
     */
    public synchronized void release() {
        // Dismisses the presentation and releases the virtual display, but unlike
        // stopCaptureScreen it does not tell the service to stop capturing or notify the listener.
        if (mGlxssHelper != null) {
            mGlxssHelper.releaseLcdClient();
        }
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    /**
     * 用于帮助处理Glxss控件的准备工作和停止工作的内部类
     *
     */
    private static final class GlxssWidgetHelper {
        private Context mContext;
        /**
         * Id later passed to startCaptureScreen: MODE_DISPLAY_EXTEND in extend mode, set to 0 by
         * the same-screen path; it is read when the posted presentation work runs.
         */
        private int mDisplayId = LCDClient.MODE_DISPLAY_EXTEND;
        private ILCDServiceAIDL mLCDClient;
        private VirtualDisplay mVirtualDisplay;
        private GlxssPresentation mPresentation;
        private Handler mHandler;
        private IOnRequestCaptureListener mListener;
        /**
         * Identifies the most recent extend-mode request; async callbacks compare their own token
         * by identity and drop their work when a newer request or a release has replaced or
         * cleared it.
         */
        private Object mCaptureToken;

        public GlxssWidgetHelper(ILCDServiceAIDL mLCDClient) {
            // All listener callbacks and presentation work are posted through this main-looper
            // handler.
            mHandler = new Handler(Looper.getMainLooper());
            this.mLCDClient = mLCDClient;
        }

        /**
         * 针对扩展屏显模式执行推送视图操作
         *
         * @param context 上下文
         * @param view    需要被推送的视图
         */
        private void captureScreen(Context context, View view) throws Exception {
            captureScreen(context, view, null);
        }

        /**
         * 针对扩展屏显模式执行推送视图操作
         *
         * @param context  上下文
         * @param view     需要被推送的视图
         * @param listener 视图推送过程中，实时回调的自定义监听
         */
        private void captureScreen(Context context, View view, IOnRequestCaptureListener listener) throws Exception {
            // A null context or view returns silently, leaving the previous listener, display and
            // presentation untouched.
            if (null == context || null == view) {
                return;
            }
            // The listener is also kept in mListener for the failure and begin callbacks and for
            // stopCaptureScreen, while the success path uses the captured parameter.
            this.mListener = listener;
            // The application context is kept and later used to create the virtual display and
            // presentation.
            this.mContext = context.getApplicationContext();
            this.mDisplayId = MODE_DISPLAY_EXTEND;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // The class-object lock serialises this with releaseLcdClient and with the async
                // callbacks, which lock on the same object.
                synchronized (LCDClient.GlxssWidgetHelper.class) {
                    createVirtualDisplay(view, listener);
                }
            }
        }

        /**
         * 在同屏显模式下，推送画面
         *
         * @param context 上下文
         */
        public void createCaptureScreen(Context context) throws RemoteException {
            this.mContext = context.getApplicationContext();
            syncScreen();
        }

        /**
         * 在同屏显模式下，停止推送画面
         */
        public void stopCaptureScreen() throws RemoteException {
            // Local display objects are released first, then the service is told to stop, then the
            // listener is notified on the main thread; the notification is posted even when the
            // binder is dead.
            releaseLcdClient();
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                try {
                    mLCDClient.stopWorkingCaptureScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStopCapturedWidget();
                    }
                }
            });
        }

        /**
         * 针对同屏显模式执行的推送画面
         *
         * @throws RemoteException
         */
        private final void syncScreen() throws RemoteException {
            this.mDisplayId = 0;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                mLCDClient.startCaptureScreen(0);

            }
        }

        private void releaseLcdClient() {
            synchronized (LCDClient.GlxssWidgetHelper.class) {
                // Clearing the token invalidates every pending createVirtualDisplay callback, so a
                // release during preparation stops a display or presentation from being created
                // afterwards.
                mCaptureToken = null;
                if (mPresentation != null) {
                    // The presentation is shown on the virtual display, so it is dismissed before
                    // that display is released.
                    mPresentation.dismiss();
                    Log.d("---tag---", "Presentation dismiss()");
                    mPresentation = null;
                }
                try {
                    // If release throws, the exception is printed and mVirtualDisplay keeps its
                    // reference.
                    if (mVirtualDisplay != null) {
                        Log.d("---tag---", "release virtual display");
                        mVirtualDisplay.release();
                        mVirtualDisplay = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 创建虚拟显示器的操作
         *
         * @param view     关联到该虚拟显示器的视图
         * @param listener 显示器创建过程中的自定义监听
         * @throws RemoteException
         */
        private void createVirtualDisplay(final View view, final IOnRequestCaptureListener listener) throws RemoteException {
            // 在创建新VirtualDisplay 之前，需要先将其它业务中存在的其它 VirtualDisplay 释放掉
            releaseLcdClient();
            // A fresh object per request; callbacks hold it and compare it by identity with
            // mCaptureToken.
            final Object token = new Object();
            mCaptureToken = token;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                mLCDClient.prepareCaptureWidget(new ICaptureWidgetRecordCallback.Stub() {
                    @Override
                    public void onPrepareCaptureWidgetRecordSuccessed(final Surface surface) throws RemoteException {
                        // A null surface is treated as failure: onRequestCaptureFailed is posted
                        // and nothing is created.
                        if (surface == null) {
                            Log.d("---tag---", "prepare capture failed ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onRequestCaptureFailed();
                                    }
                                }
                            });
                            return;
                        }
                        // This success notification is posted before the token check below, so it
                        // is sent even for a request that has since been superseded.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onRequestCaptureSuccess();
                                }
                            }
                        });

                        Log.d("---tag---", "prepare capture successed ,create display");
                        synchronized (LCDClient.GlxssWidgetHelper.class) {
                            // A superseded or released request ignores the surface and creates no
                            // display.
                            if (mCaptureToken != token) {
                                return;
                            }
                            mVirtualDisplay = DisplayUtils.getVirtualDisplay(mContext, surface, listener);
                        }

                        // Presentation is a Dialog, so it is created and shown on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (LCDClient.GlxssWidgetHelper.class) {
                                    // The token is checked again because a release or newer
                                    // request may have run between posting and running this
                                    // Runnable.
                                    if (mCaptureToken != token) {
                                        return;
                                    }
                                    // When this returns null nothing is shown and capture is never
                                    // started.
                                    mPresentation = DisplayUtils.createPresentation(mContext, view, mVirtualDisplay);

                                    if (mPresentation != null) {
                                        Log.d("---tag---", "show presentation dialog");
                                        mPresentation.show();
                                        if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                                            Log.d("---tag---", "call lcdClient#startCaptureScreen.......end ");

                                            try {
                                                // Capture starts only after the presentation is
                                                // visible, using mDisplayId as it stands when this
                                                // Runnable runs.
                                                mLCDClient.startCaptureScreen(mDisplayId);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepareCaptureWidgetRecordFailed() throws RemoteException {
                        // Uses mListener, the most recently stored listener, rather than the
                        // captured listener parameter.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onRequestCaptureFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBeginCaptured() {
                        // Forwarded to mListener on the main thread, and skipped when no listener
                        // was given.
                        Log.d("---tag---", "begin capture screen.......end ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onBeginCaptured();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}

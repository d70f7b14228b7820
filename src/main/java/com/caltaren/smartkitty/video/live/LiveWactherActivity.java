/*
 * Runs the viewer side of a live video room: initComponent reads the room id, host name and
 * creating platform from the intent extras, joins the SDK room as a non-publishing Guest, and
 * keeps the elapsed-time label and viewer counts current. Incoming host and viewer signals arrive
 * in onNewCustomMsg and drive the co-streaming state held in isMai and mMicFlag, together with the
 * bottom popups built by the initPopupWindow methods. Outgoing signals go either to the whole
 * group through sendCmdGroup or only to the host through sendCmdC2C, which addresses hostName.
 * Screenshots pass through the platform screen-capture consent, the Shotter helper, an OSS upload
 * and a server record. onStart and onStop bracket a Bluetooth state receiver, and onDestroy stops
 * the timer, the call-state listener and the room in that order.
 */
package com.caltaren.smartkitty.video.live;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpdateViewerCountCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.ViewerListCase;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.video.BIList;
import com.caltaren.smartkitty.data.model.video.BViewer;
import com.caltaren.smartkitty.data.model.video.BViewerListResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.ilivesdk.SendTextDialog;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.utils.SoftKeyBoardListener;
import com.caltaren.smartkitty.video.live.ble.BlePopupWindow;
import com.caltaren.smartkitty.video.live.publisher.LiveMessageAdapter;
import com.caltaren.smartkitty.video.live.publisher.Shotter;
import com.caltaren.smartkitty.video.live.publisher.ViewNameAdapter;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.HintWindow;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播观看页面
 */
public class LiveWactherActivity extends BaseActivity implements View.OnClickListener, ILVLiveConfig.ILVLiveMsgListener {

    /**
     * mMessageList shows the chat lines; mPopuViewer is rebuilt inside the viewer-list popup each
     * time that popup opens.
     */
    private RecyclerView mMessageList, mPopuViewer;
    private Button mCanleWheat, mPCWheat;
    /**
     * mActive is the bottom popup whose canle_wheat button withdraws a request, mActive1 holds the
     * btn_canle button that downgrades the user, and mActive2 holds the pc_btn_canle button that
     * upgrades directly.
     */
    private PopupWindow mActive, mActive1, mActive2;
    private LiveMessageAdapter mMessageAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to LiveMessageAdapter, so appending here and notifying the
     * adapter is enough to show a new line.
     */
    private List<String> mMessageData = new ArrayList<>();
    private TextView mName, mNumber, chronometer, mPCTextView, mHintConfirm, mInviteViewer;
    private LinearLayout mFooterLl, mLeaveLl, mLinearLayout, mLinearThree, mLinearFooter;
    private RelativeLayout layout;
    /**
     * number is the size of the server's vList and Totalviewer the size of its iList; both are set
     * only in loadNumber.
     */
    private int number, Totalviewer;
    /**
     * createPlatform starts as an empty string and is overwritten from the intent; only the exact
     * value "PC" changes behaviour, hiding the mic button and routing a mic press to
     * initPopupWindow2.
     */
    private String mFileName, mFileUrl, createPlatform = "";
    private ToggleButton mImageButton, mBleButton;
    private PopupWindow mPopupDisconnect, mNamepopupWindow, mPcWindow;
    private ImageView mImageMicView, mWait, mWaits, mWaitsPc, mChangeCamera, mBreakImage;
    private SendTextDialog<LiveWactherActivity> mInputMsgDialog;
    /**
     * True only after an upToVideoMember call succeeds and reset only after a downToNorMember call
     * succeeds, so a failed SDK call leaves it unchanged.
     */
    private boolean isMai = false;
    private AVVideoView mAVVideoView;
    private BluetoothReceiver blueReceiver;
    private BluetoothAdapter bluetoothAdapter;
    private BlePopupWindow mWindow;
    /**
     * mMicFlag counts mic presses while not linked and gates sending command 2049 on the first
     * press; roomId is the intent value before the join transform; mWindowFlags goes from 0 to 1
     * once the hint window has been shown.
     */
    private int mMicFlag, roomId, mWindowFlags;
    private View mContentView, mLine;
    private String hostName;
    private AVRootView rootView;

    /**
     * Seconds counted since the join succeeded, advanced by runnable and formatted by
     * duration2time.
     */
    private int second;
    /**
     * Starts as an empty placeholder and is replaced by whichever popup's waiting animation was
     * built last, so stopping it in the canle_wheat branch stops that popup's animation.
     */
    private AnimationDrawable animationDrawable = new AnimationDrawable();
    /**
     * Merged list behind the viewer popup: loadNumber fills it with mBViewers first, then the
     * remaining mBIList entries.
     */
    private ArrayList<Object> mViewName = new ArrayList<>();
    private List<BViewer> viewer;
    private ArrayList<BViewer> mBViewers = new ArrayList<>();
    private ArrayList<BIList> mBIList = new ArrayList<>();
    private HintWindow mHintWindow;
    /**
     * Created lazily once and reused, so the onDestroy unregister call reaches the same instance
     * that was registered.
     */
    private MyPhoneCallListener mPhoneCallListener;

    /**
     * Forwards to the base class and asks for a window without a title bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The handler and runnable form a one-second ticker: each run advances second, redraws the
     * label and reposts itself; joinRoom starts it, and onDestroy removes it so it cannot keep
     * firing after the views are gone.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            second++;
            chronometer.setText(duration2time(second));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initComponent() {
        // Window flags are set before setContentView so the screen stays on and the status bar is
        // hidden from the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_watcher);
        rootView = findViewById(R.id.av_live_view);
        // The room manager needs the root view before joinRoom runs, and joinRoom runs inside
        // initRootView a few lines below.
        ILiveRoomManager.getInstance().initAvRootView(rootView);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        //获取房间号及主播信息
        roomId = Integer.parseInt((String) getIntent().getExtras().get("roomId"));
        hostName = (String) getIntent().getExtras().get("hostName");
        createPlatform = (String) getIntent().getExtras().get("createPlatform");
        // Paired with deleteObserver in onDestroy.
        MessageObservable.getInstance().addObserver(this);
        // Must follow the extras read above, because the join it starts uses roomId.
        initRootView();
        initView();
        // While the soft keyboard is up the chat list is hidden so it does not sit under the
        // input; when the keyboard closes, the input dialog is dismissed as well.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示，隐藏弹幕
                mMessageList.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏，显示弹幕
                if (mInputMsgDialog != null) {
                    mInputMsgDialog.dismiss();
                }
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up and wires every overlay view to this activity's onClick, sets up the chat list,
     * starts the first viewer-list fetch and creates the hint window that onWindowFocusChanged
     * shows.
     */
    private void initView() {
        layout = findViewById(R.id.rl_view);
        mFooterLl = findViewById(R.id.iv_live_footer);
        mLeaveLl = findViewById(R.id.ll_host_leave);
        mNumber = findViewById(R.id.tv_live_watcher_number);
        mMessageList = findViewById(R.id.rv_live_message);
        mName = findViewById(R.id.tv_live_host_name);
        mName.setText(hostName);
        chronometer = findViewById(R.id.chronometer_live_host_time);
        mLeaveLl.setOnClickListener(this);
        findViewById(R.id.iv_live_close).setOnClickListener(this);
        mImageMicView = findViewById(R.id.iv_live_footer_mic);
        mBreakImage = findViewById(R.id.iv_break);
        mBreakImage.setVisibility(View.GONE);
        mBreakImage.setOnClickListener(this);
        mImageMicView.setOnClickListener(this);
        // In PC-created rooms the mic button starts hidden; initPopupWindow2 and the pc_btn_canle
        // success path make it visible again.
        if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC")) {
            mImageMicView.setVisibility(View.GONE);
        }
        mChangeCamera = findViewById(R.id.iv_live_change_camera);
        mChangeCamera.setOnClickListener(this);
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this);
        findViewById(R.id.iv_live_footer_message).setOnClickListener(this);
        mImageButton = findViewById(R.id.iv_live_change_barrage);
        mImageButton.setOnClickListener(this);
        mBleButton = findViewById(R.id.iv_live_change_ble);
        mBleButton.setOnClickListener(this);
        mLinearLayout = findViewById(R.id.ll_live_watcher_message);
        mLinearThree = findViewById(R.id.ll_three);
        mLinearFooter = findViewById(R.id.iv_live_footer);
        findViewById(R.id.ll).setOnClickListener(this);
        mLine = findViewById(R.id.view);
        initRecyclerView();
        mInviteViewer = findViewById(R.id.tv_invite_viewer);
        loadNumber();//获取观众人数及列表
        mHintWindow = new HintWindow(this);
    }

    /**
     * 判断蓝牙是否开启
     */
    private void mJudgeState() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mWindow = new BlePopupWindow(this, bluetoothAdapter, layout);
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {//蓝牙已开启
            mBleButton.setVisibility(View.VISIBLE);
            mWindow.mData();
        } else {
            mBleButton.setVisibility(View.GONE);
        }
    }

    /**
     * 动态注册蓝牙监听广播
     */
    @Override
    protected void onStart() {
        super.onStart();
        blueReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueReceiver, filter);
    }

    /**
     * 注销蓝牙监听广播
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(blueReceiver);
    }

    /**
     * The flag makes the hint show only on the first focus gain; waiting for focus means the
     * activity window is on screen when the popup is attached to it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mHintWindow.mWindow();
        }
    }

    /**
     * The layout manager is kept in a field so refreshRecyclerView can scroll to the newest line.
     */
    private void initRecyclerView() {
        mMessageAdapter = new LiveMessageAdapter(mMessageData);
        layoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(mMessageAdapter);
    }

    /**
     * Sets the placement and size used for the smaller video views before joining, so views added
     * when the user links up use these values.
     */
    private void initRootView() {
        rootView.setGravity(2);
        rootView.setSubMarginY(220);
        rootView.setSubHeight(450);
        rootView.setSubWidth(300);
        joinRoom();// 加入房间
    }

    /***
     * 注册来电监听
     */
    private void registerPhoneStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (mPhoneCallListener == null) {
            mPhoneCallListener = new MyPhoneCallListener();
        }
        telephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume lifecycle on to the live manager.
        ILVLiveManager.getInstance().onResume();
        // The same call-state listener is registered again on every resume.
        registerPhoneStateListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_close:
                //离开直播间
                sendMessage("\u9000\u51fa\u623f\u95f4");
                //发送自定义消息
                sendCmdGroup(2, "");
                finish();
                break;
            case R.id.iv_live_change_barrage:
                //开启/关闭弹幕
                mMessageList.setVisibility(mImageButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.iv_live_change_ble:
                //管理蓝牙
                if (mWindow == null) {
                    mWindow = new BlePopupWindow(this, BluetoothAdapter.getDefaultAdapter(), layout);
                }
                mWindow.mData();
                break;
            case R.id.iv_live_change_camera:
                //切换摄像头
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.iv_live_footer_screen:
                //截屏
                setVisible();//设置界面显示和消失
                requestScreenShot();//开启自带截屏
                break;
            case R.id.iv_live_footer_message:
                //打开输入框
                mInputMsgDialog = new SendTextDialog<>(this, R.style.input_dialog, this);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = mInputMsgDialog.getWindow().getAttributes();
                attributes.width = defaultDisplay.getWidth();
                mInputMsgDialog.getWindow().setAttributes(attributes);
                mInputMsgDialog.setCancelable(true);
                mInputMsgDialog.show();
                break;
            case R.id.iv_live_footer_mic:
                //申请连麦
                if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC") && !isMai) {
                    initPopupWindow2();
                } else {
                    mMicFlag++;
                    // When already linked, the counter is reset and the disconnect popup opens
                    // instead of a new request.
                    if (isMai == true) {
                        mMicFlag = 0;
                        initPopupWindow1();
                    } else {
                        initPopupWindow();
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
                        // SGM users send command 2049 on every press; others send it only when
                        // mMicFlag is 1, so a second press (counter 2) just reopens the popup.
                        // With more than one store only the nickname is sent, otherwise the first
                        // store's name and the role are prefixed.
                        if (SmartKittyApp.getInstance().getUser_2().getRoleName().equals("SGM")) {
                            sendCmdC2C(2049, "SGM\u5458\u5de5-" + SmartKittyApp.getInstance().getUser_2().getNickname());
                        } else if (mMicFlag == 1) {
                            if (SmartKittyApp.getInstance().getStoreList().size() > 1) {
                                sendCmdC2C(2049, SmartKittyApp.getInstance().getUser_2().getNickname());
                            } else {
                                sendCmdC2C(2049, SmartKittyApp.getInstance().getStoreList().get(0).getsName() + "-" + SmartKittyApp.getInstance().getUser_2().getRoleName() + "-" + SmartKittyApp.getInstance().getUser_2().getNickname());
                            }
                        }
                    }
                }
                break;
            case R.id.ll_host_leave:
                finish();
                break;
            // Closes the notice popup built for command 2065.
            case R.id.hint_confirm://PC提示取消
                mPcWindow.dismiss();
                break;
            // Dismisses the disconnect popup, then downgrades to Guest; on success the camera
            // switch and break image are hidden, the icon reset, the host told with command 2050,
            // and the counter cleared. Errors are ignored, so a failed downgrade leaves isMai
            // true.
            case R.id.btn_canle:
                //断开连麦
                if (mActive1 != null) {
                    mActive1.dismiss();
                }
                if (isMai) {
                    ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                        @Override
                        public void onSuccess(ILVChangeRoleRes data) {
                            mChangeCamera.setVisibility(View.GONE);
                            isMai = false;
                            if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC")) {//如果是PC视频连麦无法连麦
                                mImageMicView.setVisibility(View.GONE);
                            }
                            mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                            CustomToast.showToast(LiveWactherActivity.this, "\u5df2\u65ad\u5f00\u8fde\u9ea6\uff01");
                            sendCmdC2C(2050, "");
                            mBreakImage.setVisibility(View.GONE);
                            mMicFlag = 0;
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }

                    });
                }
                break;
            // Upgrades to a video member without waiting for a host command; on success the mic
            // icon is shown again, the small view at index 1 gets its tap-to-swap listener, and
            // command 2064 goes to the host.
            case R.id.pc_btn_canle://PC连麦
                if (mActive2 != null) {
                    mActive2.dismiss();
                }
                ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        mChangeCamera.setVisibility(View.VISIBLE);
                        isMai = true;
                        CustomToast.showToast(LiveWactherActivity.this, "\u8fde\u9ea6\u6210\u529f\uff01");
                        mImageMicView.setVisibility(View.VISIBLE);
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.sp_lm));
                        setSuspendXy(1, mBreakImage);
                        sendCmdC2C(2064, "");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                break;
            // Withdraws a pending request: stops the waiting animation, closes the request popup,
            // sends command 2061 with the nickname and resets the counter, so the next mic press
            // sends command 2049 again.
            case R.id.canle_wheat:
                animationDrawable.stop();
                mActive.dismiss();
                sendCmdC2C(2061, SmartKittyApp.getInstance().getUser_2().getNickname());
                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                mMicFlag = 0;
                break;
            // The chat list stays hidden while the viewer popup is open; that popup's dismiss
            // listener shows it again.
            case R.id.ll://观众列表
                mMessageList.setVisibility(View.GONE);
                iniViewerPopupWindow();
                break;
        }
    }

    /**
     * 断开连麦弹出框
     */
    private void initPopupWindow1() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_canle, null);
        mWaits = contentView.findViewById(R.id.iv_waits);
        mWaits.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWaits.getBackground();
        animationDrawable.start();//开启背景动画
        mCanleWheat = contentView.findViewById(R.id.btn_canle);
        mCanleWheat.setOnClickListener(this);
        mActive1 = new PopupWindow(this);
        mActive1.setContentView(contentView);
        mActive1.setHeight((int) (180 * scale));
        mActive1.setWidth(dm.widthPixels);
        mActive1.setOutsideTouchable(false);
        mActive1.setFocusable(true);
        mActive1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * PC连麦弹出框
     */
    private void initPopupWindow2() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_pc, null);
        mWaitsPc = contentView.findViewById(R.id.pc_iv_waits);
        mWaitsPc.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWaitsPc.getBackground();
        animationDrawable.start();//开启背景动画
        mPCWheat = contentView.findViewById(R.id.pc_btn_canle);
        mPCWheat.setOnClickListener(this);
        mActive2 = new PopupWindow(this);
        mActive2.setContentView(contentView);
        mActive2.setHeight((int) (180 * scale));
        mActive2.setWidth(dm.widthPixels);
        mActive2.setOutsideTouchable(false);
        mActive2.setFocusable(true);
        mActive2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mImageMicView.setVisibility(View.VISIBLE);
        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
    }

    /**
     * 请求截屏
     */
    public void requestScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(createScreenCaptureIntent(), 31);
        } else {
            CustomToast.showToast(this, "\u7248\u672c\u8fc7\u4f4e\uff0c\u65e0\u6cd5\u622a\u5c4f\uff01");
        }
    }

    /**
     * Returns the system consent intent; its result carries the permission Shotter uses.
     */
    private Intent createScreenCaptureIntent() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 31) {
            if (resultCode == RESULT_OK && data != null) {
                Shotter shotter = new Shotter(this, resultCode, data);
                shotter.startScreenShot(new Shotter.OnShotListener() {
                    @Override
                    public void onFinish() {
                        changeView();
                        mFileUrl = shotter.getUrl();
                        mFileName = shotter.getFileName();
                        //上传至阿里云OSS
                        upLoad(mFileName);
                    }
                });
            } else if (resultCode == RESULT_CANCELED) {
                changeView();
                CustomToast.showToast(this, "\u4f60\u53d6\u6d88\u4e86\u6388\u6743\uff0c\u8bf7\u60a8\u91cd\u65b0\u8d4b\u4e88\u6743\u9650\u540e\u91cd\u8bd5\uff01");
            } else {
                CustomToast.showToast(this, "\u622a\u56fe\u5931\u8d25\uff01");
            }
        }
    }

    /**
     * Inverse of setVisible; both touch the same five views.
     */
    private void changeView() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearThree.setVisibility(View.VISIBLE);
        mLinearFooter.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mMessageList.setVisibility(View.VISIBLE);
    }

    private void setVisible() {
        mLinearLayout.setVisibility(View.GONE);
        mLinearThree.setVisibility(View.GONE);
        mLinearFooter.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mMessageList.setVisibility(View.GONE);
    }

    /**
     * The callback is installed on the shared OSSMgr instance before the upload starts, replacing
     * any earlier one, so this upload's completion lands here. A successful put is recorded on the
     * server with the object key, on the UI thread because the case shows toasts; a failed put
     * shows nothing.
     */
    private void upLoad(String mFileName) {
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "8", "", "0", "0", request.getObjectKey()).execute(new ParseSubscriber() {

                        @Override
                        public void onSuccess(Object data) {
                            CustomToast.showToast(LiveWactherActivity.this, "\u622a\u56fe\u6210\u529f\uff01");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CustomToast.showToast(LiveWactherActivity.this, "\u622a\u56fe\u5931\u8d25\uff01");
                        }
                    });
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
        // Uses the name and path fields set in the screenshot onFinish, under the given key
        // prefix.
        OSSMgr.getInstance().upload(this.mFileName, mFileUrl, "smartcat-app/action/");
    }

    /****************************************************观众端SDK接口调用****************************************************/

    private void joinRoom() {
        // 房间选项
        ILVLiveRoomOption option = new ILVLiveRoomOption("")
                .videoMode(1)
                .autoCamera(false)
                .controlRole("Guest")
                .autoMic(false);

        // The SDK room number is derived from roomId, e.g. roomId 52 joins room 521. On success
        // the timer starts a second later, the join is announced in chat and with group command 1,
        // and the server count is updated with flag "0"; only after that update succeeds are the
        // list reloaded and Bluetooth checked. Errors are only logged.
        ILVLiveManager.getInstance().joinRoom(roomId * 10 + 1, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                handler.postDelayed(runnable, 1000);//开启计时
                sendMessage("\u52a0\u5165\u623f\u95f4");
                //发送自定义消息
                sendCmdGroup(1, "");
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUser_2().getId() + "", "0", null).execute(new ParseSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                        loadNumber();
                        //判断蓝牙是否开启
                        mJudgeState();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(module + errCode + errMsg);
            }
        });
    }

    /************************************************观众端返回处理******************************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //离开直播间
        sendMessage("\u9000\u51fa\u623f\u95f4");
        //发送自定义消息
        sendCmdGroup(2, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (mPhoneCallListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
        exitRoom();
        MessageObservable.getInstance().deleteObserver(this);
        ILVLiveManager.getInstance().onDestory();
    }

    /**
     * A linked user first tells the host with command 2050; the video preprocessing callback is
     * cleared before quitting, and only a successful quit reports the exit to the server with flag
     * "1".
     */
    private void exitRoom() {
        if (isMai) {
            sendCmdC2C(2050, "");
        }
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUser_2().getId() + "", "1", null).execute(new ParseSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        refreshRecyclerView(text.getText());
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
        switch (cmd.getCmd()) {
            case 1798://申请连麦（同意）
                //连麦成功
                ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        // On a successful upgrade the camera switch appears, the request popup
                        // closes and the small view at index 1 gets its tap-to-swap listener.
                        mChangeCamera.setVisibility(View.VISIBLE);
                        isMai = true;
                        CustomToast.showToast(LiveWactherActivity.this, "\u8fde\u9ea6\u6210\u529f\uff01");
                        if (mActive != null) {
                            mActive.dismiss();
                        }
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.sp_lm));
                        setSuspendXy(1, mBreakImage);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtil.e(module + errCode + errMsg);
                    }
                });
                break;
            case 2049://PC连麦
                // A host command 2049 opens the same PC popup a mic press would.
                initPopupWindow2();
                break;

            case 4://主播离开
                // Replaces the overlay with the host-left layout, whose click finishes the
                // activity.
                mFooterLl.setVisibility(View.GONE);
                mLeaveLl.setVisibility(View.VISIBLE);
                mNumber.setVisibility(View.GONE);
                mMessageList.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                // Only PC rooms send the unlink notice here; isMai itself is not changed.
                if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC")) {
                    //连麦则断开连麦
                    if (isMai) {
                        sendCmdC2C(2050, "");
                    }
                }
                break;
            case 2057://断开连麦
                // Mirrors the btn_canle downgrade and also closes any open disconnect popups,
                // since the host can end the link while one is showing.
                ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        mChangeCamera.setVisibility(View.GONE);
                        if (mActive1 != null) {
                            mActive1.dismiss();
                        }
                        if (mPopupDisconnect != null) {
                            mPopupDisconnect.dismiss();
                        }
                        isMai = false;
                        if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC")) {//如果是PC视频连麦无法连麦
                            mImageMicView.setVisibility(View.GONE);
                        }
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                        CustomToast.showToast(LiveWactherActivity.this, "\u5df2\u65ad\u5f00\u8fde\u9ea6\uff01");
                        sendCmdC2C(2050, "");
                        mBreakImage.setVisibility(View.GONE);
                        mMicFlag = 0;
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }

                });
                break;
            case 2065: {//PC提示
                // Any earlier notice is closed so only one is on screen at a time.
                if (mPcWindow != null) {
                    mPcWindow.dismiss();
                }
                View contentView = LayoutInflater.from(this).inflate(R.layout.pc_dialog, null);
                mPCTextView = contentView.findViewById(R.id.tv_pc);
                mHintConfirm = contentView.findViewById(R.id.hint_confirm);
                mHintConfirm.setOnClickListener(this);
                mPCTextView.setText(cmd.getParam());
                // The constructor's focusable flag is overridden below; with outside touches and
                // focus both off, the hint_confirm button is the way to close it.
                mPcWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPcWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                mPcWindow.setOutsideTouchable(false);
                mPcWindow.setFocusable(false);
                mPcWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                break;
            }
            // Viewer join and leave both reload the counts and close an open list popup; the next
            // open builds a new adapter over the refreshed list.
            case 1://观众进入
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                break;
            case 2://观众退出
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
    }

    //刷新消息列表
    public void refreshRecyclerView(String data) {
        // Scrolls to the last index after appending, e.g. the fifth message scrolls to position 4.
        mMessageData.add(data);
        mMessageAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(mMessageData.size() - 1);
    }

    //发送文本消息
    private void sendMessage(String content) {
        // The nickname is prefixed to the content and sent to the current room's group; send
        // results are ignored.
        final ILVText textMessage = new ILVText(ILVText.ILVTextType.eGroupMsg, ILiveRoomManager.getInstance().getIMGroupId(), SmartKittyApp.getInstance().getUser_2().getNickname() + content);

        ILVLiveManager.getInstance().sendText(textMessage, new ILiveCallBack() {

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    //发送自定义群消息
    private void sendCmdGroup(int cmd, String params) {
        // Group-wide command; the outcome is only logged.
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setType(ILVText.ILVTextType.eGroupMsg);
        customCmd.setParam(params);
        ILVLiveManager.getInstance().sendCustomCmd(customCmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                LogUtil.e("\u53d1\u9001\u7ed9\u4e3b\u64ad\u7684\u4fe1\u4ee4");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("\u53d1\u9001\u7ed9\u4e3b\u64ad\u7684\u4fe1\u4ee4\u5931\u8d25" + module + errCode + errMsg);
            }

        });
    }

    //发送自定义消息给主播
    private void sendCmdC2C(int cmd, String params) {
        // The host is addressed by hostName, so the host's message id must equal the intent's
        // hostName extra; send results are ignored.
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        customCmd.setParam(params);
        customCmd.setDestId(hostName);// 发消息的目标
        ILVLiveManager.getInstance().sendCustomCmd(customCmd, new ILiveCallBack<TIMMessage>() {

            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }

        });
    }

    /**
     * 转换时间
     */
    public String duration2time(int time) {
        // Splits seconds into two-digit fields: 3725 gives hour 1, 125 left over, minute 2 and
        // second 5, so "01:02:05". Values of 9 or less get a leading zero, and hours above 99
        // print more than two digits.
        StringBuilder timer = new StringBuilder();
        int hour = time / 3600;
        timer.append(hour > 9 ? hour + "" : "0" + hour).append(":");
        int min = (time % 3600) / 60;
        timer.append(min > 9 ? min + "" : "0" + min).append(":");
        int sec = (time % 3600) % 60;
        timer.append(sec > 9 ? sec + "" : "0" + sec);
        return timer.toString();
    }

    /**
     * 申请连麦弹出框
     */
    private void initPopupWindow() {
        // Built on each request-eligible mic press; its animation becomes animationDrawable, and
        // the canle_wheat button or a successful host command 1798 closes it.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_live_apply_watcher, null);
        mWait = contentView.findViewById(R.id.iv_wait);
        mWait.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWait.getBackground();
        animationDrawable.start();//开启背景动画
        mCanleWheat = contentView.findViewById(R.id.canle_wheat);
        mCanleWheat.setOnClickListener(this);
        mActive = new PopupWindow(this);
        mActive.setContentView(contentView);
        mActive.setHeight((int) (180 * scale));
        mActive.setWidth(dm.widthPixels);
        mActive.setOutsideTouchable(false);
        mActive.setFocusable(true);
        mActive.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a bottom popup with two text buttons routed to onClick and stores it in
     * mPopupDisconnect, which the command 2057 handler dismisses.
     */
    private void mDisconnectWindow() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_disconnect, null);
        TextView mDisconnect = contentView.findViewById(R.id.tv_live_disconnect);
        TextView mCanle = contentView.findViewById(R.id.tv_live_canle);
        mDisconnect.setOnClickListener(this);
        mCanle.setOnClickListener(this);
        mPopupDisconnect = new PopupWindow(this);
        mPopupDisconnect.setContentView(contentView);
        mPopupDisconnect.setHeight((int) (180 * scale));
        mPopupDisconnect.setWidth(dm.widthPixels);
        mPopupDisconnect.setOutsideTouchable(false);
        mPopupDisconnect.setFocusable(true);
        mPopupDisconnect.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setSuspendXy(int position, ImageView mBreakImage) {
        // A single tap on the view at the given index swaps it with index 0, moving that stream
        // into the large view.
        mAVVideoView = rootView.getViewByIndex(position);
        mAVVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //点击小窗口与大窗口交换
                rootView.swapVideoView(0, position);
                return super.onSingleTapConfirmed(e);
            }
        });
        int heights = mAVVideoView.getHeight();
        int width = mAVVideoView.getWidth();
        int pLeft = mAVVideoView.getPosLeft();
        int pTop = mAVVideoView.getPosTop();
        int imageAngle = mAVVideoView.getImageAngle();
        int imageHeight = mAVVideoView.getImageHeight();
        LogUtil.e("\u5c0f\u5c4f\u5e55\u7684\u4f4d\u7f6e\uff1ay\u8f74" + mAVVideoView.getPosTop() + "x\u8f74" + mAVVideoView.getPosLeft());
        LogUtil.e("\u5c0f\u5c4f\u5e55\u7684\u5bbd\u9ad8\uff1a\u5bbd" + mAVVideoView.getWidth() + "\u9ad8" + mAVVideoView.getHeight());
        // The break button is offset from the small view's top-left corner, e.g. left 20 and top
        // 100 give margins 130 and 500; it is positioned but kept hidden, with its click routed to
        // onClick.
        int left = pLeft + 110;
        int top = pTop + 400;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mBreakImage.getLayoutParams());
        params.setMargins(left, top, 0, 0);
        mBreakImage.setLayoutParams(new RelativeLayout.LayoutParams(params));
        mBreakImage.setVisibility(View.GONE);
        mBreakImage.setOnClickListener(this);

    }

    /**
     * While linked, an incoming or active call downgrades the user exactly as btn_canle does,
     * including command 2050 to the host; the idle state is not handled.
     */
    class MyPhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isMai) {
                        //已在线麦，则断开连麦
                        ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                            @Override
                            public void onSuccess(ILVChangeRoleRes data) {
                                mChangeCamera.setVisibility(View.GONE);
                                isMai = false;
                                if (!IsEmpty.string(createPlatform) && createPlatform.equals("PC")) {//如果是PC视频连麦无法连麦
                                    mImageMicView.setVisibility(View.GONE);
                                }
                                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                                CustomToast.showToast(LiveWactherActivity.this, "\u5df2\u65ad\u5f00\u8fde\u9ea6\uff01");
                                sendCmdC2C(2050, "");
                                mBreakImage.setVisibility(View.GONE);
                                mMicFlag = 0;
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }

                        });

                    }
                    break;
            }
        }
    }

    /**
     * 获取观众人数及列表
     */
    private void loadNumber() {
        // Each success clears and rebuilds the three lists. The labels show the raw sizes, vList
        // in mInviteViewer and iList in mNumber, before any entries are removed.
        new ViewerListCase(roomId).execute(new ParseSubscriber<BViewerListResult>() {

            @Override
            public void onSuccess(BViewerListResult response) {
                if (mViewName.size() > 0) {
                    mViewName.clear();
                }
                if (mBViewers.size() > 0) {
                    mBViewers.clear();
                }
                if (mBIList.size() > 0) {
                    mBIList.clear();
                }
                number = response.getvList().size();
                Totalviewer = response.getiList().size();
                mInviteViewer.setText(String.valueOf(number));
                mNumber.setText(String.valueOf(Totalviewer));
                for (int i = 0; i < response.getvList().size(); i++) {
                    mBViewers.add(response.getvList().get(i));
                }
                for (int i = 0; i < response.getiList().size(); i++) {
                    mBIList.add(response.getiList().get(i));
                }
                // Entries of the second list whose nickname matches one in the first are dropped
                // before merging, e.g. vList [A] and iList [A, B] display counts 1 and 2, but the
                // merged list is [A, B].
                for (int i = 0; i < mBViewers.size(); i++) {
                    for (int j = 0; j < mBIList.size(); j++) {
                        if (mBViewers.get(i).getNickname().equals(mBIList.get(j).getNickname())) {
                            mBIList.remove(j);
                        }
                    }
                }
                mViewName.addAll(mBViewers);
                mViewName.addAll(mBIList);
            }

            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(LiveWactherActivity.this, "\u623f\u95f4\u4eba\u5458\u5217\u8868\u62c9\u53d6\u5931\u8d25");
            }
        });


    }

    /**
     * 观众人数列表弹出框
     */
    public void iniViewerPopupWindow() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        mContentView = LayoutInflater.from(this).inflate(R.layout.popu_viewer_recycle, null);
        mNamepopupWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNamepopupWindow.setContentView(mContentView);
        mPopuViewer = mContentView.findViewById(R.id.popu_viewer);
        mPopuViewer.setLayoutManager(new LinearLayoutManager(this));
        ViewNameAdapter mViewerAdapter = new ViewNameAdapter(mViewName, this);
        mPopuViewer.setAdapter(mViewerAdapter);
        int[] location = new int[2];
        int size;
        // At most seven rows set the height, so longer lists scroll inside the popup.
        if (mViewName.size() < 7) {
            size = mViewName.size();
        } else {
            size = 7;
        }
        // Each row is 45.5 dp, rounded by adding 0.5: three viewers at density 2 give 273.5,
        // stored as 273 px, and an empty list gives 0.
        mNamepopupWindow.setHeight((int) (size * 45.5 * scale + 0.5));
        mNamepopupWindow.setWidth(dm.widthPixels);
        mNamepopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置popupwindow外部可点击
        mNamepopupWindow.setOutsideTouchable(true);
        mNamepopupWindow.setFocusable(true);

        //动态设置popupwindow位置在控件的上方
        mLine.getLocationOnScreen(location);
        // The popup sits directly above mLine: same x, with y moved up by the popup's own height.
        mNamepopupWindow.showAtLocation(mLine, 0, location[0], location[1] - mNamepopupWindow.getHeight());

        mNamepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the Bluetooth button while the adapter is turning on or on and hides it while turning
     * off or off; a missing state extra reads as 0, which no case handles.
     */
    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态改变
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF://蓝牙已关闭
                        case BluetoothAdapter.STATE_TURNING_OFF://正在关闭蓝牙
                            mBleButton.setVisibility(View.GONE);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON://正在打开蓝牙
                        case BluetoothAdapter.STATE_ON://蓝牙已开启
                            mBleButton.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Required by the base activity; all setup happens in initComponent.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

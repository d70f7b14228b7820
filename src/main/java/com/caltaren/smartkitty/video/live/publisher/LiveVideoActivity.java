/*
 * Runs the host side of a live broadcast. It reads the room id and planned duration from the
 * launching intent and shows a camera preview. When the host taps start, it creates the live room,
 * starts server-side recording and a one-second clock, and tells the backend the broadcast has
 * begun. Chat and custom commands from viewers arrive through the message observer callbacks; the
 * custom commands drive the mic-link applicant list, the accepted count in mInt, and up to three
 * overlay buttons placed over small video views. Leaving a started broadcast stops recording,
 * sends a group command, quits the room and reports the exit, in that order; side features are a
 * screen capture uploaded through OSSMgr, a viewer list popup and a Bluetooth popup.
 */
package com.caltaren.smartkitty.video.live.publisher;

import android.annotation.TargetApi;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.StartLiveCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpdateViewerCountCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.ViewerListCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.video.BIList;
import com.caltaren.smartkitty.data.model.video.BViewer;
import com.caltaren.smartkitty.data.model.video.BViewerListResult;
import com.caltaren.smartkitty.data.model.video.apply.BApply;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.ilivesdk.SendTextDialog;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.utils.SoftKeyBoardListener;
import com.caltaren.smartkitty.video.live.ble.BlePopupWindow;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.HintWindow;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 开启直播
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener, ILVLiveConfig.ILVLiveMsgListener,
        ItemClickDataListener<BApply> {
    private RecyclerView mMessageList;
    private LiveMessageAdapter mMessageAdapter;
    /**
     * Chat lines in arrival order; refreshRecyclerView appends to this same list object that
     * mMessageAdapter is built on.
     */
    private List<String> mMessageData;
    private LinearLayoutManager layoutManager;
    private TextView mDuration;
    private TextView mName;
    private TextView chronometer;
    private AVRootView rootView;
    private TextView mNumber;
    /**
     * Seconds elapsed since the room was created; runnable raises it by one per tick and shows it
     * through duration2time.
     */
    private int second;
    private ImageView mCameraChange;
    private SendTextDialog<LiveVideoActivity> mInputMsgDialog;
    private BluetoothAdapter bluetoothAdapter;
    private BlePopupWindow mWindow;
    /**
     * 0 until the first window focus gain, then 1, so the hint window opens only once per activity
     * instance.
     */
    private int mWindowFlags;
    private HintWindow mHintWindow;
    private LinearLayout mBottomLayout;
    private LinearLayout mThree;
    private View mLine;
    private ToggleButton mImageButton;
    private ToggleButton mBleButton;
    /**
     * Registered in onStart and unregistered in onStop, so it only updates the Bluetooth toggle
     * while the activity is visible.
     */
    private BluetoothReceiver blueReceiver;
    private TextView mPCTextView;
    private PopupWindow mApplyPopup;
    private RecyclerView mApplyList;
    private ApplyPopupAdapter mPopupAdapter;
    /**
     * Mic-link applicants: added by command 2049, removed by 2, 2050, 2061 and 2063, and flagged
     * active once the host accepts them; initPopupWindow reassigns it to a new id-sorted,
     * deduplicated list.
     */
    private List<BApply> applyList = new ArrayList<>();
    private ImageView mMic;
    /**
     * Ids of the active applicants in applyList order, rebuilt by setImageViewNumber; index 0, 1
     * and 2 belong to overlay buttons mSuspend1, mSuspend2 and mSuspend3.
     */
    private List<String> onApplyList = new ArrayList<>();
    private TextView mStart;
    /**
     * Planned broadcast length in seconds from the intent, shown only before the start.
     */
    private int duration;
    private int roomId;
    /**
     * Set true only when createRoom succeeds; close and back use it to choose between finishing at
     * once and asking for confirmation.
     */
    private boolean isStart = false;
    private ImageView mWait;
    private AnimationDrawable animationDrawable = new AnimationDrawable();
    private PopupWindow mActive;
    /**
     * Nickname of the latest applicant; the accept popup shows it and the accept button looks the
     * applicant up by it.
     */
    private String mNickName;
    private TextView mInviteViewer;
    /**
     * Size of the server's vList, shown in mInviteViewer; Totalviewer below holds the size of
     * iList, shown in mNumber.
     */
    private int number;
    private RecyclerView mPopuViewer;
    private PopupWindow mNamepopupWindow;
    private View mContentView;
    private LinearLayout mTimeLl;
    private AVVideoView mAVVideoView;
    private RelativeLayout layout;
    /**
     * Rows for the viewer popup: the vList entries first, then the iList entries left after the
     * nickname filter in loadNumber.
     */
    private ArrayList<Object> mViewName = new ArrayList<>();
    private ArrayList<BViewer> mBViewers = new ArrayList<>();
    private ArrayList<BIList> mBIList = new ArrayList<>();
    private int Totalviewer;
    private ImageView mSuspend1;
    private ImageView mSuspend2;
    private ImageView mSuspend3;
    /**
     * Number of accepted applicants; both accept paths refuse at 3, and removal commands lower it.
     */
    private int mInt;
    private PopupWindow mPcWindow;
    private TextView mHintConfirm;
    private Button mYesWheat;
    /**
     * Recording file name made by startRecord and later sent with the exit report in exitRoom.
     */
    private String fileName;
    /**
     * Count of active applicants that selects how many overlays to place.
     */
    private int mTureNumber;
    /**
     * Local path of the last screen capture; upLoad reads this field, while its parameter shadows
     * mFileName.
     */
    private String mFileUrl;
    private String mFileName;

    /**
     * The message list exists before initComponent runs, so the adapter made in initRecyclerView
     * wraps a non-null list.
     */
    public LiveVideoActivity() {
        mMessageData = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Only requests a window without a title bar; all view setup happens in initComponent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
    }

    @Override
    protected void initComponent() {
        // Both window flags are set before setContentView: the screen stays on and the view is
        // full screen for the whole broadcast.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_video);
        // Both extras must be present as numeric strings; a missing extra or non-numeric text
        // throws here and the activity fails to start.
        roomId = Integer.parseInt((String) getIntent().getExtras().get("roomId"));
        duration = Integer.parseInt((String) getIntent().getExtras().get("duration"));

        // Registration is paired with deleteObserver in onDestroy.
        MessageObservable.getInstance().addObserver(this);
        initRootView();
        initView();

        // The chat list is hidden while the soft keyboard is up; when the keyboard closes, the
        // input dialog is dismissed and the list comes back.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mMessageList.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                if (mInputMsgDialog != null) {
                    mInputMsgDialog.dismiss();
                }
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    /**
     * Binds the views and click handlers and shows the planned duration, for example 3725 seconds
     * as 01:02:05. It keeps the mic button and the three overlays hidden until there are
     * applicants, and fetches the viewer counts once.
     */
    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.rl_view);
        mStart = (TextView) findViewById(R.id.tv_live_publisher_live);
        mStart.setOnClickListener(this);
        mCameraChange = (ImageView) findViewById(R.id.iv_live_change_camera);
        mCameraChange.setOnClickListener(this);
        mDuration = (TextView) findViewById(R.id.tv_live_duration_time);
        mDuration.setText(duration2time(duration));
        mName = (TextView) findViewById(R.id.tv_live_host_name);
        mName.setText(SmartKittyApp.getInstance().getUser_2().getNickname());
        chronometer = (TextView) findViewById(R.id.chronometer_live_host_time);
        mTimeLl = (LinearLayout) findViewById(R.id.ll_host_live_message);
        mThree = (LinearLayout) findViewById(R.id.ll_three);
        mBottomLayout = (LinearLayout) findViewById(R.id.iv_live_footer);
        mLine = findViewById(R.id.view);


        mNumber = (TextView) findViewById(R.id.tv_live_watcher_number);
        mMessageList = (RecyclerView) findViewById(R.id.rv_live_message);
        findViewById(R.id.iv_live_close).setOnClickListener(this);
        findViewById(R.id.iv_live_footer_message).setOnClickListener(this);
        findViewById(R.id.ll).setOnClickListener(this);
        // This listener is set twice; the second call only replaces the first with the same
        // listener.
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this);
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this);
        mMic = (ImageView) findViewById(R.id.iv_live_footer_mic);
        mMic.setOnClickListener(this);
        // Stays hidden until initPopupWindow shows it for the first application; setMicStatus
        // hides it again when applyList is empty.
        mMic.setVisibility(View.GONE);
        mImageButton = (ToggleButton) findViewById(R.id.iv_live_change_barrage);
        mImageButton.setOnClickListener(this);
        mBleButton = (ToggleButton) findViewById(R.id.iv_live_change_ble);
        mBleButton.setOnClickListener(this);
        initRecyclerView();
        mSuspend1 = (ImageView) findViewById(R.id.iv_dd_gd1);
        mSuspend2 = (ImageView) findViewById(R.id.iv_dd_gd2);
        mSuspend3 = (ImageView) findViewById(R.id.iv_dd_gd3);
        mSuspend1.setVisibility(View.GONE);
        mSuspend2.setVisibility(View.GONE);
        mSuspend3.setVisibility(View.GONE);
        mInviteViewer = (TextView) findViewById(R.id.tv_invite_viewer);
        loadNumber();
        mHintWindow = new HintWindow(this);
    }




    /**
     * 判断蓝牙的状态
     */
    private void mJudgeState() {
        // Makes a fresh popup each call, replacing any popup the Bluetooth toggle made earlier.
        // The toggle is shown, and mData is called, only when the device has an adapter and it is
        // enabled.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mWindow = new BlePopupWindow(LiveVideoActivity.this, bluetoothAdapter, layout);

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            mBleButton.setVisibility(View.VISIBLE);
            mWindow.mData();
        } else {
            mBleButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        blueReceiver = new BluetoothReceiver();
        // Only adapter state changes are delivered; BluetoothReceiver then shows or hides the
        // toggle.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueReceiver, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver made in onStart; each onStart creates a new receiver, so the
        // two calls must stay paired.
        unregisterReceiver(blueReceiver);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hint window needs an attached, focused window, so it waits for the first focus gain.
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mHintWindow.mWindow();
        }

    }

    private void initRecyclerView() {
        mMessageAdapter = new LiveMessageAdapter(mMessageData);

        layoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(mMessageAdapter);
    }

    /**
     * 初始化View
     */
    private void initRootView() {
        // Hands the AVRootView to the room manager so remote and local streams render into it. The
        // sub-view layout values are gravity 2, top margin 220 and sub size 300 by 450;
        // setSuspendXy reads the resulting positions of these sub views.
        rootView = (AVRootView) findViewById(R.id.av_live_view);
        ILiveRoomManager.getInstance().initAvRootView(rootView);
        rootView.setBackground(R.drawable.background);
        rootView.setGravity(2);
        rootView.setSubMarginY(220);
        rootView.setSubHeight(450);
        rootView.setSubWidth(300);
        // Each time a sub view is created, camera 1 is enabled again.
        rootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                ILiveRoomManager.getInstance().enableCamera(1, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle event to the live SDK.
        ILVLiveManager.getInstance().onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_publisher_live:
                createRoom();
                break;
            case R.id.iv_live_close:
                // Before the start there is no room or recording, so closing just finishes the
                // activity.
                if (!isStart) {
                    finish();
                    return;
                }
                SweetAlertDialog confirmDialog = DialogUtil.getConfirmDialog(this, "确认退出直播？");
                confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Recording is stopped first; exitGroup finishes the activity only once
                        // its group command has been sent.
                        stopRecord();
                        exitGroup();
                    }
                });
                confirmDialog.show();

                break;
            case R.id.iv_live_change_camera:
                // Toggles between camera ids 0 and 1: an active id of 1 gives 1 - 1 = 0, and an
                // active id of 0 gives 1.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.iv_live_footer_message:
                // A new dialog is built on every tap and widened to the full display width.
                mInputMsgDialog = new SendTextDialog<>(this, R.style.input_dialog, this);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = mInputMsgDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                mInputMsgDialog.getWindow().setAttributes(p);
                mInputMsgDialog.setCancelable(true);
                mInputMsgDialog.show();
                break;
            case R.id.iv_live_change_barrage:
                // A checked toggle hides the chat with INVISIBLE, which keeps its layout space.
                mMessageList.setVisibility(mImageButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.iv_live_change_ble:
                // The toggle can show before the start (Bluetooth turned on meanwhile).
                if (mWindow == null) {
                    // mJudgeState may not have run yet, because it waits for the server to confirm
                    // the start, so the popup is created on demand with the current adapter.
                    mWindow = new BlePopupWindow(LiveVideoActivity.this, BluetoothAdapter.getDefaultAdapter(), layout);
                }
                mWindow.mData();
                break;
            case R.id.iv_live_footer_screen:
                // Hides the overlays so they are not in the capture; onActivityResult brings them
                // back through changeView after success or cancellation.
                setVisible();
                requestScreenShot();
                break;
            case R.id.iv_live_footer_mic:
                // The chat is hidden while the applicant popup is open; that popup's dismiss
                // listener shows it again.
                mMessageList.setVisibility(View.GONE);
                initPopupList();
                break;
            case R.id.ll:
                mMessageList.setVisibility(View.GONE);
                iniViewerPopupWindow();
                break;
            case R.id.canle_wheat://同意连麦
                // At most three applicants can be accepted; mInt counts the ones already accepted.
                if (mInt < 3) {
                    // Acts on the applicant the popup names (mNickName), the newest request.
                    BApply apply = null;
                    // The lookup is by nickname; if several entries share it, the last one in the
                    // list wins.
                    for (BApply named : applyList) {
                        if (named.getNickName().equals(mNickName)) {
                            apply = named;
                        }
                    }
                    // A found, inactive applicant is sent command 1798 as a direct (C2C) message,
                    // marked active and counted; an applicant that is already active is not
                    // counted twice.
                    if (apply != null && !apply.isActive()) {
                        ILVCustomCmd cmd = new ILVCustomCmd();
                        cmd.setCmd(1798);
                        cmd.setType(ILVText.ILVTextType.eC2CMsg);
                        cmd.setDestId(apply.getId());//目的id
                        apply.setActive(true);
                        sendCmd(cmd);
                        mInt++;
                    }


                    // The accept popup closes whether or not an applicant matched.
                    mActive.dismiss();

                    // This tally runs on top of the earlier counts; setImageViewNumber, called
                    // after the branch, clears and recounts mTureNumber and onApplyList, so the
                    // overlays end up matching the active applicants.
                    for (int i = 0; i < applyList.size(); i++) {
                        if (applyList.get(i).isActive()) {
                            mTureNumber++;
                            onApplyList.add(applyList.get(i).getId());
                        }
                    }

                    // Counts outside 1 to 3 place no overlay here.
                    switch (mTureNumber) {
                        case 1:
                            setSuspendXy(1, mSuspend1);
                            break;

                        case 2:
                            setSuspendXy(1, mSuspend1);
                            setSuspendXy(2, mSuspend2);
                            break;
                        case 3:
                            setSuspendXy(1, mSuspend1);
                            setSuspendXy(2, mSuspend2);
                            setSuspendXy(3, mSuspend3);
                            break;
                    }


                } else {
                    CustomToast.showToast(LiveVideoActivity.this, "连麦数量最多为3个");
                }
                // Runs on both branches, so the overlays and the mic icon are refreshed even when
                // the limit is reached.
                setImageViewNumber();
                break;

            case R.id.iv_dd_gd1:
                // The overlay over sub view 1 sends command 2057 to the first accepted id and
                // drops that id from onApplyList. The applicant stays active in applyList, so the
                // next setImageViewNumber adds the id back unless a viewer command has removed the
                // entry.
                ILVCustomCmd cmd = new ILVCustomCmd();
                cmd.setCmd(2057);
                cmd.setType(ILVText.ILVTextType.eC2CMsg);
                if (onApplyList.size() > 0) {
                    cmd.setDestId(onApplyList.get(0));//目的id
                    sendCmd(cmd);
                    onApplyList.remove(onApplyList.get(0));
                }
                break;
            case R.id.iv_dd_gd2:
                ILVCustomCmd cmd2 = new ILVCustomCmd();
                cmd2.setCmd(2057);
                cmd2.setType(ILVText.ILVTextType.eC2CMsg);
                // The size checks keep an overlay from reaching past the accepted ids, for example
                // tapping overlay 3 when only two are accepted.
                if (onApplyList.size() > 1) {
                    cmd2.setDestId(onApplyList.get(1));//目的id
                    sendCmd(cmd2);
                    // Removes by value, meaning the first equal id string in the list.
                    onApplyList.remove(onApplyList.get(1));
                }
                break;
            case R.id.iv_dd_gd3:
                ILVCustomCmd cmd3 = new ILVCustomCmd();
                cmd3.setCmd(2057);
                cmd3.setType(ILVText.ILVTextType.eC2CMsg);
                if (onApplyList.size() > 2) {
                    cmd3.setDestId(onApplyList.get(2));//目的id
                    sendCmd(cmd3);
                    onApplyList.remove(onApplyList.get(2));
                }
                break;
            case R.id.hint_confirm:
                // The button lives in the popup built for command 2065, so mPcWindow is set
                // whenever this click can happen.
                mPcWindow.dismiss();
                break;

        }
    }

    /**
     * Ties overlay button suspend to sub view i. A tap on the sub view swaps it with the main view
     * at index 0. The overlay's margins are offset from the sub view's position: for posLeft 600
     * and posTop 220, the margins are 710 and 620. Each call replaces the sub view's gesture
     * listener.
     */
    private void setSuspendXy(final int i, ImageView suspend) {
        mAVVideoView = rootView.getViewByIndex(i);
        mAVVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                rootView.swapVideoView(0, i);
                return super.onSingleTapConfirmed(e);
            }
        });
       int height = mAVVideoView.getHeight();
       int width = mAVVideoView.getWidth();
        int posLeft = mAVVideoView.getPosLeft();
      int posTop = mAVVideoView.getPosTop();
        int imageAngle = mAVVideoView.getImageAngle();
        int imageHeight = mAVVideoView.getImageHeight();
        LogUtil.e("小屏幕的位置：y轴" + posTop + "x轴" + posLeft);
        LogUtil.e("小屏幕的宽高：宽" + mAVVideoView.getWidth() + "高" + mAVVideoView.getHeight());
        // The copy keeps the overlay's width and height from its current params; only the margins
        // change.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(suspend.getLayoutParams());
        margin.setMargins(posLeft + 110, posTop + 400, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        suspend.setLayoutParams(layoutParams);
        suspend.setVisibility(View.VISIBLE);
        suspend.setOnClickListener(this);
    }

    public void requestScreenShot() {
        // MediaProjection needs API 21, so older devices only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent captureIntent = createScreenCaptureIntent();
            // Request code 31 is matched in onActivityResult.
            startActivityForResult(captureIntent, 31);
        } else {
            CustomToast.showToast(this, "版本过低，无法截屏！");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Intent createScreenCaptureIntent() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 31) {
            if (resultCode == RESULT_OK && data != null) {
                // The capture result is handed to Shotter, which needs both the result code and
                // the intent.
                Shotter shotter = new Shotter(LiveVideoActivity.this, resultCode, data);
                shotter.startScreenShot(new Shotter.OnShotListener() {
                    @Override
                    public void onFinish() {
                        changeView();
                        // The path must be stored before upLoad, because upLoad passes this field,
                        // not its argument, as the local file.
                        mFileUrl = shotter.getUrl();
                        mFileName = shotter.getFileName();
                        upLoad(mFileName);
                    }
                });
            } else if (resultCode == RESULT_CANCELED) {
                // After cancellation the hidden controls are restored; the other failure branch
                // only shows a toast.
                changeView();
                CustomToast.showToast(this, "你取消了授权，请您重新赋予权限后重试！");
            } else {
                CustomToast.showToast(this, "截图失败！");
            }
        }
    }

    private void upLoad(String mFileName) {
        // The listener goes on the shared OSSMgr instance and must be set before upload starts; a
        // later setListener call replaces it. An OSS failure is not reported to the host.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The upload callback is moved to the main thread before the backend call and
                // toasts. The uploaded object key is registered with the user id and room id; the
                // toast reflects the backend result, not the upload.
                runOnUiThread(() -> new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(),
                        "8", "", "0", String.valueOf(roomId), request.getObjectKey())
                        .execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object data) {
                                CustomToast.showToast(LiveVideoActivity.this, "截图成功！");
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                CustomToast.showToast(LiveVideoActivity.this, "截图失败！");
                            }
                        }));

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
        OSSMgr.getInstance().upload(mFileName, mFileUrl, "smartcat-app/action/");
    }

    /**
     * 创建直播房间
     */
    private void createRoom() {
        // Host options: role LiveMaster, camera 1, automatic microphone, and authBits -1, which
        // sets every bit of the long.
        ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .controlRole("LiveMaster")//角色身份
                .autoFocus(true)
                .cameraId(1)//后置
                .autoMic(true)
                .authBits(-1L)
                .videoMode(0)
                .videoRecvMode(1);
        // The live room id is derived from the app room id: roomId 37 gives 37 * 10 + 1 = 371.
        ILVLiveManager.getInstance().createRoom(roomId * 10 + 1, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Order on success: show the controls, start recording, hide the start button and
                // planned duration, start the one-second clock, and mark the broadcast started.
                changeView();
                startRecord();
                mStart.setVisibility(View.GONE);
                mDuration.setVisibility(View.GONE);
                handler.postDelayed(runnable, 1000);
                isStart = true;
                // mJudgeState runs only after the server confirms the start. Until then mWindow is
                // unset; the Bluetooth toggle makes it when tapped.
                new StartLiveCase(roomId).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mJudgeState();
                    }
                });

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("直播开始失败");
                LogUtil.e(module + errCode + errMsg);
                // isStart stays false on failure, so close and back simply finish the activity.
                CustomToast.showToast(LiveVideoActivity.this, errCode + errMsg + "开始直播失败，请退回上一界面后重新进入");
            }
        });
    }

    private void changeView() {
        // Reverses setVisible for the same five view groups.
        mTimeLl.setVisibility(View.VISIBLE);
        mThree.setVisibility(View.VISIBLE);
        mMessageList.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void setVisible() {
        mTimeLl.setVisibility(View.GONE);
        mThree.setVisibility(View.GONE);
        mMessageList.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageObservable.getInstance().deleteObserver(this);
        // Passing null clears every pending post on this handler, which ends the self-reposting
        // clock.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // On success, the backend is sent -1 for this user with the recording file name from
        // startRecord; both failure callbacks are empty.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUser_2().getId() + "",
                        "-1", fileName).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        // Called straight after the quit request, without waiting for its callback.
        ILVLiveManager.getInstance().onDestory();
    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        // The text goes straight to the chat list without the sender's name.
        refreshRecyclerView(text.getText());
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
        BApply apply;
        // id is the sender's user id, and removal cases match it against applicant ids.
        switch (cmd.getCmd()) {
            case 1:
                // Command 1 reloads the viewer counts and closes the viewer popup, whose list
                // would otherwise be stale.
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                break;
            case 2:
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                // Removes only the first entry with the sender's id; mInt is lowered only if that
                // entry had been accepted.
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(id)) {
                        apply = applyList.get(i);
                        if (apply.isActive()) {
                            mInt--;
                        }
                        applyList.remove(apply);
                        break;
                    }
                }
                setImageViewNumber();
                break;
            case 2049://观看者申请连麦
                // The command parameter carries the applicant's nickname. contains relies on
                // BApply equality; initPopupWindow also deduplicates by id.
                apply = new BApply(id, cmd.getParam(), false);//连麦需要昵称 cmd.getParam()
                if (!applyList.contains(apply)) {
                    applyList.add(apply);
                    mNickName = apply.getNickName();
                    // Any open accept popup is replaced, so the popup always names the newest
                    // applicant.
                    if (mActive != null) {
                        mActive.dismiss();
                        initPopupWindow();
                    } else {
                        initPopupWindow();
                    }
                }

                break;
            case 2050://观看者取消申请
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(id)) {
                        apply = applyList.get(i);
                        if (apply.isActive()) {
                            mInt--;
                        }
                        applyList.remove(apply);
                        break;
                    }
                }
                setImageViewNumber();
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }

                break;
            case 2061://用户自己下麦
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(id)) {
                        apply = applyList.get(i);
                        if (apply.isActive()) {
                            mInt--;
                        }
                        applyList.remove(apply);
                        break;
                    }
                }
                // The accept popup is closed too, since it may be showing this viewer.
                if (mActive != null) {
                    mActive.dismiss();
                }
                setImageViewNumber();
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                break;
            case 2063:
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(id)) {
                        apply = applyList.get(i);
                        applyList.remove(apply);
                        break;
                    }
                }

                // For 2063 the accepted count is lowered by one without checking the entry's
                // active flag.
                mInt--;
                setImageViewNumber();
                break;
            case 2065:
                // The popup for command 2065 shows the parameter text in a non-focusable, centered
                // popup; a new one replaces any open one.
                if (mPcWindow != null) {
                    mPcWindow.dismiss();
                }
                View dialog = LayoutInflater.from(this).inflate(R.layout.pc_dialog, null);
                mPCTextView = (TextView) dialog.findViewById(R.id.tv_pc);
                mHintConfirm = (TextView) dialog.findViewById(R.id.hint_confirm);
                mHintConfirm.setOnClickListener(this);
                mPCTextView.setText(cmd.getParam());
                mPcWindow = new PopupWindow(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPcWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                mPcWindow.setOutsideTouchable(false);
                mPcWindow.setFocusable(false);
                mPcWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }


    /**
     * 去重
     */
    public static List<BApply> removeDuplicteUsers(List<BApply> aplist) {
        // The comparator orders by id, so the set keeps the first element for each id and returns
        // ids in ascending string order. For example, ids "9", "10" and "9" become "10" then "9".
        // An entry with a null id throws.
        Set<BApply> enterprisesSet = new TreeSet<BApply>(new Comparator<BApply>() {
            @Override
            public int compare(BApply o1, BApply o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        enterprisesSet.addAll(aplist);
        return new ArrayList<BApply>(enterprisesSet);//自动把重复的去除
    }

    /**
     * 设置图片的位置和个数
     */
    private void setImageViewNumber() {
        // Rebuilds the active-id list and count from applyList each time, then places or hides the
        // overlays to match.
        onApplyList.clear();
        mTureNumber=0;
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isActive()) {
                mTureNumber++;
                onApplyList.add(applyList.get(i).getId());
            }
        }

        // Counts above 3 match no case and leave the overlays as they were.
        switch (mTureNumber) {

            case 0:
                mSuspend1.setVisibility(View.GONE);
                mSuspend2.setVisibility(View.GONE);
                mSuspend3.setVisibility(View.GONE);
                break;
            case 1:
                setSuspendXy(1, mSuspend1);
                mSuspend2.setVisibility(View.GONE);
                mSuspend3.setVisibility(View.GONE);
                break;
            case 2:
                setSuspendXy(1, mSuspend1);
                setSuspendXy(2, mSuspend2);
                mSuspend3.setVisibility(View.GONE);

                break;
            case 3:
                setSuspendXy(1, mSuspend1);
                setSuspendXy(2, mSuspend2);
                setSuspendXy(3, mSuspend3);
                break;
        }
        // The mic icon is updated after every recount.
        setMicStatus();
    }

    /**
     * 直播录屏
     */
    private void startRecord() {
        ILiveRecordOption option = new ILiveRecordOption();
        // The name joins room and login name: room 37 and login "abc" give "smartKitty_37_abc".
        fileName = "smartKitty_" + roomId + "_" + SmartKittyApp.getInstance().getUser_2().getLoginName();
        option.fileName(fileName);
        option.classId(0);//分类Id
        option.recordType(TIMAvManager.RecordType.VIDEO);//直播录屏

        ILiveRoomManager.getInstance().startRecordVideo(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(module + errCode + errMsg);
            }
        });
    }

    /**
     * 结束录屏回调 fileId
     */
    private void stopRecord() {
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                String fileId = "";
                // The ids are joined with a trailing comma, so ["a", "b"] gives "a,b,"; the result
                // is only logged.
                for (int i = 0; i < list.size(); i++) {
                    fileId = fileId + list.get(i);
                    fileId = fileId + ",";
                }
                LogUtil.d("RecordVideo fileId" + fileId);

            }

            @Override
            public void onError(String s, int i, String s1) {
            }
        });
    }


    public void refreshRecyclerView(String content) {
        // After the append the list holds at least one item, so the scroll index is never
        // negative.
        mMessageData.add(content);
        mMessageAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(mMessageData.size() - 1);
    }

    /**
     * 解散群聊
     */
    private void exitGroup() {
        ILVCustomCmd cmd = new ILVCustomCmd();
        // Command 4 goes to the whole group. Only after it is sent does the room close and the
        // activity finish; on error the activity stays open.
        cmd.setCmd(4);
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                exitRoom();
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    private void sendCmd(ILVCustomCmd cmd) {
        // Fire and forget: both the success and the error results are ignored.
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }


    private void initPopupList() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_live_recycler, null);
        mApplyList = (RecyclerView) contentView.findViewById(R.id.rv_popup_recycler);
        mApplyList.setLayoutManager(new LinearLayoutManager(this));
        mPopupAdapter = new ApplyPopupAdapter(applyList);
        mPopupAdapter.setItemClickDataListener(this);
        mApplyList.setAdapter(mPopupAdapter);
        mApplyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mApplyPopup.setContentView(contentView);
        int[] location = new int[2];
        // At most 7 rows show, each 45.5 dp tall: 3 applicants at density 2 give (45.5 * 3 * 2) +
        // 0.5 = 273.5, cast to 273 px. An empty list gives height 0.
        int size = applyList.size() < 7 ? applyList.size() : 7;
        mApplyPopup.setHeight((int) ((45.5 * size * density) + 0.5));
        mApplyPopup.setWidth(dm.widthPixels);
        mApplyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mApplyPopup.setOutsideTouchable(false);
        mApplyPopup.setFocusable(true);
        mLine.getLocationOnScreen(location);
        // Gravity 0 with screen coordinates puts the popup's bottom edge on mLine's top.
        mApplyPopup.showAtLocation(mLine, 0, location[0], location[1] - mApplyPopup.getHeight());
        mApplyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMessageList.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * 转化时间格式
     */
    public String duration2time(int duration) {
        int hh = duration / 3600;
        String hour = (hh > 9) ? "" + hh : "0" + hh;
        int re = duration % 3600;
        int mm = re / 60;
        String minu = (mm > 9) ? "" + mm : "0" + mm;
        int ss = re % 60;
        String sec = (ss > 9) ? "" + ss : "0" + ss;
        return (hour + ":" + minu + ":" + sec);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            second++;
            chronometer.setText(duration2time(second));
            handler.postDelayed(this, 1000);
        }
    };

    private void initPopupWindow() {
        // Deduplicating replaces applyList with a new list sorted by id.
        applyList = removeDuplicteUsers(applyList);
        if (mApplyPopup != null) {
            mApplyPopup.dismiss();
        }
        // The mic button appears with the pending-request icon once any application arrives;
        // setMicStatus may change it later.
        mMic.setVisibility(View.VISIBLE);
        mMic.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_live_apply_watcher, null);
        mWait = (ImageView) contentView.findViewById(R.id.iv_wait);
        mWait.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        // The animation comes from the view's background, so it must be read after setBackground.
        animationDrawable = (AnimationDrawable) mWait.getBackground();
        animationDrawable.start();
        mYesWheat = (Button) contentView.findViewById(R.id.canle_wheat);
        mYesWheat.setText("同意连麦");
        mYesWheat.setOnClickListener(this);
        TextView tvApply = (TextView) contentView.findViewById(R.id.tv_apply_watcher);
        tvApply.setText(mNickName + "申请连麦中...");
        tvApply.setOnClickListener(this);
        // A new popup is created on every call; callers dismiss the previous mActive first. It is
        // 180 dp tall, full width, and anchored to the bottom of the window.
        mActive = new PopupWindow(this);
        mActive.setContentView(contentView);
        mActive.setHeight((int) (180 * density));
        mActive.setWidth(dm.widthPixels);
        mActive.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mActive.setOutsideTouchable(false);
        mActive.setFocusable(true);
        mActive.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void OnItemClick(View view, BApply data) {
        // Same accept rules as the accept button, applied to the tapped row instead of mNickName:
        // at most three, and an already active row is neither re-sent nor recounted.
        if (mInt < 3) {
        if (!data.isActive()) {
            ILVCustomCmd cmd = new ILVCustomCmd();
            cmd.setCmd(1798);
            cmd.setType(ILVText.ILVTextType.eC2CMsg);
            cmd.setDestId(data.getId());//目的id
            data.setActive(true);
            sendCmd(cmd);
            mInt++;
        }
            setImageViewNumber();
            // mApplyPopup is set here because this listener is only attached in initPopupList.
            mApplyPopup.dismiss();
        }else {
            CustomToast.showToast(LiveVideoActivity.this, "连麦数量最多为3个");
            setImageViewNumber();
            mApplyPopup.dismiss();
        }
    }

    private void setMicStatus() {
        // The icon shows sp_lm when every applicant is accepted and dd_lm_22 while some are
        // pending; with no applicants the button is hidden.
        if (applyList.size() != 0) {
            if (applyList.size() == onApplyList.size()) {
                mMic.setBackground(getResources().getDrawable(R.drawable.sp_lm));
            } else {
                mMic.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
            }
        } else {
            mMic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the close button: confirmation is needed only after the broadcast has started.
        if (!isStart) {
            finish();
            return;
        } else {
            SweetAlertDialog confirmDialog = DialogUtil.getConfirmDialog(this, "该直播结束后无法再次开启，是否确认退出直播？");
            confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    stopRecord();
                    exitGroup();
                }
            });
            confirmDialog.show();
        }
    }


    @Override
    public void onNewOtherMsg(TIMMessage message) {

    }

    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int mState;
                    // A missing extra defaults to 0, which matches none of the cases and leaves
                    // the toggle as it is.
                    mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (mState) {
                        case BluetoothAdapter.STATE_OFF:
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            mBleButton.setVisibility(View.GONE);
                            break;
                        case BluetoothAdapter.STATE_ON:
                        case BluetoothAdapter.STATE_TURNING_ON:
                            // The toggle is shown as soon as the adapter starts turning on; the
                            // click handler creates mWindow if mJudgeState has not.
                            mBleButton.setVisibility(View.VISIBLE);
                            break;

                    }
                    break;
            }
        }
    }

    public void iniViewerPopupWindow() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // The popup is rebuilt on every tap from mViewName as left by the last loadNumber. Outside
        // touches dismiss it, and its dismiss listener restores the chat list.
        mContentView = LayoutInflater.from(this).inflate(R.layout.popu_viewer_recycle, null);
        mNamepopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuViewer = (RecyclerView) mContentView.findViewById(R.id.popu_viewer);
        mPopuViewer.setLayoutManager(new LinearLayoutManager(this));
        ViewNameAdapter viewNameAdapter = new ViewNameAdapter(mViewName, this);
        mPopuViewer.setAdapter(viewNameAdapter);
        int[] location = new int[2];
        int size = mViewName.size() < 7 ? mViewName.size() : 7;
        // Uses the same 45.5 dp per row, seven-row cap as the applicant popup.
        mNamepopupWindow.setHeight((int) ((45.5 * size * density) + 0.5));
        mNamepopupWindow.setWidth(dm.widthPixels);
        mNamepopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mNamepopupWindow.setOutsideTouchable(true);
        mNamepopupWindow.setFocusable(true);
        mLine.getLocationOnScreen(location);
        mNamepopupWindow.showAtLocation(mLine, 0, location[0], location[1] - mNamepopupWindow.getHeight());
        mNamepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadNumber() {
        // The room's lists come from ViewerListCase. The counts are set from the raw list sizes
        // before any filtering, and the three local lists are cleared before being refilled.
        new ViewerListCase(roomId).execute(new ParseSubscriber<BViewerListResult>() {
            @Override
            public void onSuccess(BViewerListResult bViewerListResult) {
                if (mViewName.size() > 0) {
                    mViewName.clear();
                }
                if (mBViewers.size() > 0) {
                    mBViewers.clear();
                }
                if (mBIList.size() > 0) {
                    mBIList.clear();
                }
                number = bViewerListResult.getvList().size();
                Totalviewer = bViewerListResult.getiList().size();
                mInviteViewer.setText(String.valueOf(number));
                mNumber.setText(String.valueOf(Totalviewer));
                for (int time = 0; time < bViewerListResult.getvList().size(); time++) {
                    mBViewers.add(bViewerListResult.getvList().get(time));
                }
                for (int time = 0; time < bViewerListResult.getiList().size(); time++) {
                    mBIList.add(bViewerListResult.getiList().get(time));
                }

                // iList entries whose nickname equals a vList nickname are removed as the nested
                // loop meets them, before both lists are merged into mViewName.
                for (int time = 0; time < mBViewers.size(); time++) {
                    for (int smaller = 0; smaller < mBIList.size(); smaller++) {
                        if (mBViewers.get(time).getNickname().equals(mBIList.get(smaller).getNickname())) {
                            mBIList.remove(smaller);
                        }
                    }
                }
                mViewName.addAll(mBViewers);
                mViewName.addAll(mBIList);
            }

            @Override
            public void onFailure(Throwable throwable) {
                CustomToast.showToast(LiveVideoActivity.this, "房间人员列表拉取失败");
            }
        });
    }

}

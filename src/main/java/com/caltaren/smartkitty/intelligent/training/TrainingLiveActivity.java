/*
 * Runs a one-way live video session for a training task: it loads the task's paper, joins a live
 * room, and reacts to text commands from the room by showing module scenes, running a countdown
 * and recording video. loadData fetches the paper result first. A task with status 2 joins at
 * once; any other status polls the live status every 2 s until the room is reported open, and a
 * successful join cancels that polling. Text commands arrive through onNewTextMsg after
 * initComponent registers the activity with MessageObservable. onDestroy removes that
 * registration, stops net-speed sampling and restores any Bluetooth SCO audio routing that
 * searchDevice set up.
 */
package com.caltaren.smartkitty.intelligent.training;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.training.usecase.PointToPointLiveCase;
import com.caltaren.smartkitty.data.interactors.training.usecase.TaskStatusCase;
import com.caltaren.smartkitty.data.model.training.BCmd;
import com.caltaren.smartkitty.data.model.training.BModule;
import com.caltaren.smartkitty.data.model.training.BTraining;
import com.caltaren.smartkitty.data.model.training.BTrainingPaperResult;
import com.caltaren.smartkitty.data.model.training.PointToPointLiveStatus;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.utils.GsonUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.utils.netquality.BNetInfo;
import com.caltaren.smartkitty.utils.netquality.TrafficInfo;
import com.caltaren.smartkitty.widget.CustomToast;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 直播活动  单方直播
 */
public class TrainingLiveActivity extends BaseActivity implements View.OnClickListener, ILVLiveConfig.ILVLiveMsgListener {

    private TextView mCount, mContent, mQuality, mUp, mDown;
    private ImageView mClose;
    private View mLine;
    private AVRootView rootView;
    public static final int ROLE = 1;
    /**
     * Room that is both joined and polled for; it is derived once in loadData.
     */
    private int roomId;
    private BTraining training;
    /**
     * timer drives the per-module countdown shown in mCount. joinRoomTimer drives live-status
     * polling and is set to null once cancelled, which lets joinRoom tell a polled join from a
     * direct one.
     */
    private CountDownTimer timer, joinRoomTimer;
    private String fileName;
    /**
     * Null until TaskStatusCase succeeds. onClick uses it to choose between finishing directly and
     * quitting the room, and command handling reads its first paper's modules.
     */
    private BTrainingPaperResult trainingPaperResult;
    private LinearLayout mLinearLayout;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothReceiver blueReceiver;
    private TrafficInfo speed;
    private Handler mHandler;
    /**
     * Set only when searchDevice changes audio routing. It tells onDestroy to undo the change
     * using previousAudioMode and previousSpeakerOn, which are read just before routing is
     * changed.
     */
    private boolean scoStarted;
    private int previousAudioMode;
    private boolean previousSpeakerOn;

    @Override
    protected void initComponent() {
        //保持唤醒
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_training_live);
        mCount = (TextView) findViewById(R.id.tv_training_live_count);
        mContent = (TextView) findViewById(R.id.tv_training_live_content);
        mClose = (ImageView) findViewById(R.id.iv_training_live_statue);
        mLine = findViewById(R.id.view_training_live);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_training_live_step);

        findViewById(R.id.iv_training_live_statue).setOnClickListener(this);
        findViewById(R.id.tv_training_live_statue).setOnClickListener(this);
        findViewById(R.id.iv_training_live_camera).setOnClickListener(this);
        findViewById(R.id.iv_training_live_close).setOnClickListener(this);

        // Registers this activity for room messages; the matching deleteObserver is in onDestroy,
        // so the two calls must stay paired.
        MessageObservable.getInstance().addObserver(this);

        initRootView();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mUp = findViewById(R.id.tv_net_up);
        mDown = findViewById(R.id.tv_net_down);
        mQuality = findViewById(R.id.tv_net_quality);

        // Receives samples posted by TrafficInfo, and only messages whose what is 10086 are
        // handled. Upload speed above 1024 kb/s rates excellent and above 1 rates good; anything
        // else rates poor. So 512 kb/s shows good, and exactly 1 shows poor.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10086:
                        BNetInfo info = (BNetInfo) msg.obj;
                        mUp.setText("上行速率：" + info.getUploadSpeed() + " kb/s");
                        mDown.setText("下行速率：" + info.getDownSpeed() + " kb/s");
                        if (info.getUploadSpeed() > 1024) {
                            mQuality.setText("当前网络质量：优");
                        } else if (info.getUploadSpeed() > 1) {
                            mQuality.setText("当前网络质量：良");
                        } else {
                            mQuality.setText("当前网络质量：差");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Sampling starts only in joinRoom and stops in onDestroy.
        speed = new TrafficInfo(this, mHandler);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Reads the "data" extra that startIntent puts; every later step depends on this training
        // object.
        training = (BTraining) getIntent().getExtras().get("data");
        // A room id of -1 means none was assigned, so one is built from the task id: task "12"
        // gives 12 * 10 + 3 = 123. A non-numeric task id throws NumberFormatException here and in
        // the use case below.
        roomId = training.getTaskLiveRoomId() != -1 ? training.getTaskLiveRoomId() : Integer.parseInt(training.getTaskId()) * 10 + 3;

        new TaskStatusCase(Integer.parseInt(training.getTaskId())).execute(new ParseSubscriber<BTrainingPaperResult
                >() {
            @Override
            public void onFailure(Throwable e, Response response) {
                super.onFailure(e, response);
                // Only response code 2018 shows a toast; other failures rely on the superclass
                // handling. On any failure trainingPaperResult stays null, so neither a join nor
                // polling starts.
                if (response != null && response.getCode() == 2018) {
                    CustomToast.showToast(TrainingLiveActivity.this, "您已经超过允许认证的时间范围，无法进入认证");
                }
            }

            @Override
            public void onSuccess(BTrainingPaperResult result) {

                trainingPaperResult = result;
                // The paper result is stored before either branch runs because joinRoom reads its
                // invigilator.
                if (training.getTaskStatus() == 2) {  //状态为 2 时直接进入直播间
                    joinRoom();
                } else {
                    startJoinRoomCountDown();
                }

            }
        });

        // Audio is rerouted to a headset only when Bluetooth is already on at load time; later
        // on/off changes reach BluetoothReceiver, which takes no action.
        if (bluetoothAdapter.isEnabled()) {
            searchDevice();
        }
    }

    /**
     * Binds the layout's AVRootView to the room manager before any join. The sub-view callback
     * turns on camera 0, matching cameraId(0) in joinRoom's options.
     */
    private void initRootView() {
        rootView = (AVRootView) findViewById(R.id.av_live_view);
        ILiveRoomManager.getInstance().initAvRootView(rootView);
        rootView.setBackground(R.drawable.background);
        rootView.setGravity(2);
        rootView.setSubMarginY(1);
        rootView.setSubHeight(1);
        rootView.setSubWidth(1);
        rootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                //开启摄像头
                ILiveRoomManager.getInstance().enableCamera(0, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_training_live_statue:
            case R.id.tv_training_live_statue:
                // Toggles the scene panel: the icon, text and divider always change together, and
                // setContent forces the expanded state.
                if (mContent.getVisibility() == View.VISIBLE) {
                    mClose.setImageDrawable(getResources().getDrawable(R.drawable.pxjh_sq_2));
                    mContent.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                } else {
                    mClose.setImageDrawable(getResources().getDrawable(R.drawable.pxjh_sq_1));
                    mContent.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_training_live_camera:
                // Camera ids here are 0 and 1, so subtracting the active id from 1 flips between
                // them.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.iv_training_live_close:
                // Without a paper result no join was ever attempted, so the page just closes;
                // otherwise it leaves the room first.
                if (IsEmpty.object(trainingPaperResult)) {
                    finish();
                } else {
                    quitRoom();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewTextMsg(ILVText lvText, String sender, TIMUserProfile userProfile) {
        LogUtil.d("ILVBLive", "LIVE  onNewTextMsg" + lvText.getText() + "text" + sender + "SenderId" + userProfile
                + "ididid");
        // Both end-of-session commands leave the room, and quitRoom closes the page once the SDK
        // answers.
        if (lvText.getText().equals("结束认证")) {
            quitRoom();
        }

        if ("退出直播".equals(lvText.getText())) {
            CustomToast.showToast(TrainingLiveActivity.this, "老师退出直播间，请退出直播间后再重新进入");
            quitRoom();
        }
        // Ending a module hides the step panel, cancels and clears the countdown, resets the
        // display and stops recording.
        if (lvText.getText().equals("结束模块")) {
            mLinearLayout.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mCount.setText("00:00:00");
            stopRecord();
        }
        // Any text containing userAction is parsed as a BCmd JSON command, and only action 2070 is
        // acted on. Its parameter is matched against module ids of the first paper only. Each
        // match shows that module's scene and starts recording under that module id. This path
        // reads trainingPaperResult, so it expects the paper to have loaded.
        if (lvText.getText().toString().contains("userAction")) {
            BCmd bCmd = GsonUtil.parse(lvText.getText(), BCmd.class);
            if (bCmd.getUserAction().equals("2070")) {
                for (int i = 0; i < trainingPaperResult.getPaperList().get(0).getModuleList().size(); i++) {
                    if (bCmd.getActionParam().equals(trainingPaperResult.getPaperList().get(0).getModuleList().get(i).getModuleId())) {
                        setContent(trainingPaperResult.getPaperList().get(0).getModuleList().get(i));
                        startRecord(trainingPaperResult.getPaperList().get(0).getModuleList().get(i).getModuleId());
                    }
                }
            }

        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage timMessage) {
        // Other and custom messages are only logged.
        LogUtil.d("ILVBLive", "LIVE  onNewOtherMsg  " + timMessage.getMsgId() + "     " + timMessage.getCustomStr());


    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd lvCustomCmd, String sender, TIMUserProfile userProfile) {
        LogUtil.d("ILVBLive", "  LIVE onNewCustomMsg" + lvCustomCmd.getParam() + "param" + lvCustomCmd.getCmd() + "cmd"
                + sender + "id");
    }

    /**
     * Module length is a number of seconds held as a string: "90" starts a 90 s countdown. Showing
     * content also expands the panel, matching the expanded branch in onClick.
     */
    private void setContent(BModule bModule) {
        startCountDown(Integer.parseInt(bModule.getModuleLong()));
        mLinearLayout.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mClose.setImageDrawable(getResources().getDrawable(R.drawable.pxjh_sq_1));
        mContent.setText(bModule.getModuleScenes());
    }

    private void startRecord(String mouuleId) {
        ILiveRecordOption option = new ILiveRecordOption();
        // The file name carries the task and the module: task 12 with module 7 gives
        // pxjh_task_12_7_end.
        fileName = "pxjh_task_" + training.getTaskId() + "_" + mouuleId + "_end";
        option.fileName(fileName);
        option.classId(0);
        option.transCode(true);
        option.recordType(TIMAvManager.RecordType.VIDEO);
        // Success needs no action; failures are only logged.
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

    private void stopRecord() {
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                String str = "";
                // Joins the returned file ids, each followed by a comma: [a, b] logs a,b, and an
                // empty list logs nothing after the prefix.
                for (int i = 0; i < data.size(); i++) {
                    str += data.get(i);
                    str += ",";
                }
                LogUtil.d("RecordVideo fileId" + str);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 退出房间，成功后延迟 1s 关闭页面
     */
    private void quitRoom() {

        // An error finishes at once, so the page closes on either outcome.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                new Handler().postDelayed(() -> finish(), 1000);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                finish();
            }
        });
    }

    private void joinRoom() {
        // Net-speed sampling begins with each join attempt, whether it is direct or comes from
        // polling.
        speed.startCalculateNetSpeed();
        //imsupport  是否需要消息通道
        ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .imsupport(true).groupType("AVChatRoom").controlRole("ed640").autoMic(true)
                .videoMode(1).autoFocus(true).videoMode(0).cameraId(0).videoRecvMode(1);
        // The options request an IM channel so that text commands can arrive, turn the mic on and
        // select camera 0. On success, a pending poll timer is cancelled and a status check runs
        // with true. A direct join has no timer and skips that check.
        ILVLiveManager.getInstance().joinRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (joinRoomTimer != null) {
                    joinRoomTimer.cancel();
                    joinRoomTimer = null;
                    getPointToPointLiveStatus(true);
                }
                rootView.closeUserView(trainingPaperResult.getPaperInvigilator(), 1, true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Error code 1003 is ignored without leaving. Any other error shows a toast and
                // quits the room, which closes the page.
                if (errCode != 1003) {
                    CustomToast.showToast(TrainingLiveActivity.this, "老师未进入直播间，请稍后再试");
                    quitRoom();
                }
            }
        });
    }

    /**
     * Only an open live status triggers joinRoom. Failures fall to ParseSubscriber's default
     * handling, and polling continues on the timer's next tick while the timer runs.
     */
    private void getPointToPointLiveStatus(boolean isFirst) {
        new PointToPointLiveCase(1, roomId, isFirst).execute(new ParseSubscriber<PointToPointLiveStatus>() {
            @Override
            public void onSuccess(PointToPointLiveStatus status) {
                if (status.isOpenLive()) {
                    joinRoom();
                }
            }
        });
    }

    private void startJoinRoomCountDown() {
        // 86,400,000 ms at 2,000 ms intervals polls about every 2 s for up to 24 hours, and
        // onFinish polls once more at the end.
        joinRoomTimer = new CountDownTimer(86400000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPointToPointLiveStatus(false);
            }

            @Override
            public void onFinish() {
                getPointToPointLiveStatus(false);
            }
        };
        joinRoomTimer.start();
    }

    private void startCountDown(int i) {
        // Ticks every second; onTick receives the remaining milliseconds, which getHMSTime
        // formats.
        timer = new CountDownTimer(i * 1000, 1000) { //总时长,计时的时间间隔
            @Override
            public void onTick(long l) {//计时过程显示
                mCount.setText(getHMSTime(l));
            }

            @Override
            public void onFinish() {//计时完毕时触发
                mCount.setText("00" + ":" + "00" + ":" + "00");
            }
        };
        timer.start();
    }

    /**
     * Truncates milliseconds to whole seconds, then pads each part to two digits: 3,725,000 ms is
     * 3725 s, giving 01:02:05. Hours are not wrapped, so 100 hours or more print three digits.
     */
    public String getHMSTime(long time) {
        long ss = 1000;
        long second = (time) / ss;
        String strSecond = (second % 60) > 9 ? "" + (second % 60) : "0" + (second % 60);
        String strMinute = (second / 60 % 60) > 9 ? "" + (second / 60 % 60) : "0" + (second / 60 % 60);
        String strHour = (second / 3600) > 9 ? "" + (second / 3600) : "0" + (second / 3600);
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * Packs the training as the "data" extra that loadData reads back.
     */
    public static Intent startIntent(Context context, BTraining item) {
        Intent intent = new Intent(context, TrainingLiveActivity.class);
        intent.putExtra("data", item);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // After super, sampling stops and queued speed messages are dropped. The room manager is
        // then released and the message registration removed. Polling is stopped so that no late
        // join can run.
        super.onDestroy();
        speed.stopCalculateNetSpeed();
        mHandler.removeCallbacksAndMessages(null);
        ILiveRoomManager.getInstance().onDestory();
        MessageObservable.getInstance().deleteObserver(this);
        if (joinRoomTimer != null) {
            joinRoomTimer.cancel();
            joinRoomTimer = null;
        }
        // Undoes routing only if searchDevice changed it, restoring the mode and speaker state it
        // saved.
        if (scoStarted) {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setSpeakerphoneOn(previousSpeakerOn);
            audioManager.setMode(previousAudioMode);
            scoStarted = false;
        }
    }


    /**
     * 获取蓝牙状态
     */
    public void searchDevice() {

        // The adapter connection state and each device's connection are read through reflection on
        // getConnectionState and isConnected. Any exception is caught and printed, and whatever
        // devices were collected up to that point are kept.
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        List<BluetoothDevice> connectedDevices = new ArrayList<>();
        try {

            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            getConnectionState.setAccessible(true);
            int state = (int) getConnectionState.invoke(bluetoothAdapter, (Object[]) null);

            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");

                // Only bonded devices are checked, and a device already in the list is not added
                // again.
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

                Log.i("BLUETOOTH", "devices:" + devices.size());

                for (BluetoothDevice device : devices) {

                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    getConnectionState.setAccessible(true);

                    boolean connected = (boolean) isConnected.invoke(device, (Object[]) null);

                    if (connected) {
                        Log.i("BLUETOOTH", "connected:" + device.getName());

                        if (!connectedDevices.contains(device)) {

                            connectedDevices.add(device);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any connected device was found, the current mode and speaker state are saved. Audio
        // then switches to communication mode over Bluetooth SCO with the speaker off.
        if (!IsEmpty.list(connectedDevices)) {

            previousAudioMode = audioManager.getMode();
            previousSpeakerOn = audioManager.isSpeakerphoneOn();
            scoStarted = true;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            audioManager.setSpeakerphoneOn(false);
        }
    }


    /**
     * 蓝牙接收器
     */
    private class BluetoothReceiver extends BroadcastReceiver {


        /**
         * Only adapter on/off changes are registered for, and both state branches take no action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: //蓝牙开关状态变化
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {      //蓝牙开关状态
                        case BluetoothAdapter.STATE_OFF:
                            //蓝牙关闭
                            break;
                        case BluetoothAdapter.STATE_ON:
                            //蓝牙打开
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so each visible period holds exactly
        // one registration.
        blueReceiver = new BluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);     //监听蓝牙开关状态
        registerReceiver(blueReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILVLiveManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(blueReceiver);
    }
}

/*
 * Runs a timed live-video task: the user joins a live room, which starts a recording and a
 * countdown of the task time, then stops to submit. createRoom joins; on success it swaps the
 * controls, starts the timer and the recording, and reports the start with StartVideoTaskCase.
 * Stopping, or a confirmed abort, chains three asynchronous steps in order: stopRecord ends the
 * recording, exitRoom quits the room once that succeeds, and push submits the task with the
 * recording file name through UploadTaskCase and finishes. The flag sent is chosen by isOverTime,
 * which the timer sets when the countdown reaches zero.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.StartVideoTaskCase;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.HintWindow;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.dramerio.play.support.DateUtils;

import java.util.List;

//   任务执行直播
public class TaskVideoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mDurationTv;
    private TextView mStop;
    /**
     * Counts down taskTime seconds once the room is joined; reaching zero sets isOverTime.
     */
    private CountDownTimer timer;
    private int taskTime;
    /**
     * Parsed to an int here; push turns it back into a string for submission.
     */
    private int taskId;
    private TextView mStart;
    private TextView mCountTime;
    private ImageView mCamera;
    /**
     * Source of the room id: createRoom joins room taskStoreId * 10.
     */
    private int taskStoreId;
    private AVRootView rootView;
    /**
     * Set by the timer's onFinish; when true the submitted flag is R.string.zero instead of
     * R.string.one.
     */
    private boolean isOverTime = false;
    /**
     * 0 until the first window focus, then 1, so the hint window is set up only once.
     */
    private int mWindowFlags;
    private String storeName;
    private String storeId;
    private HintWindow mHintWindow;
    /**
     * True once the room is joined; decides whether close finishes at once or asks for
     * confirmation.
     */
    private boolean isStart=false;
    /**
     * Recording name built in startRecord; fileName wraps it as the one-element array that push
     * submits.
     */
    private String strfileName;
    private String[] fileName;

    @Override
    protected void initComponent() {
        // Keeps the screen on for the whole live session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_task_video);
        // Each numeric extra arrives as a string, so a missing or non-numeric value throws when
        // parsed.
        taskTime =Integer.parseInt((String) getIntent().getExtras().get("taskTime"));
        taskId =Integer.parseInt((String) getIntent().getExtras().get("taskId"));
        taskStoreId=Integer.parseInt((String) getIntent().getExtras().get("taskStoreId"));
        storeName=(String)getIntent().getExtras().get("storeName");
        storeId=(String) getIntent().getExtras().get("storeId");
        mDurationTv = (TextView) findViewById(R.id.tv_trainer_duration_time);
        mStop = (TextView) findViewById(R.id.tv_trainer_stop_live);
        mStart = (TextView) findViewById(R.id.tv_trainer_publisher_live);
        mCamera = (ImageView) findViewById(R.id.iv_trainer_change_camera);
        mCamera.setOnClickListener(this);
        mCountTime = (TextView) findViewById(R.id.chronometer_trainer_time);
        findViewById(R.id.iv_trainer_live_close).setOnClickListener(this);
        // The timer is built only after taskTime is parsed, because its length is fixed when it is
        // constructed.
        initTimer();
        initRootView();
        mHintWindow=new HintWindow(this);
    }

    private void initRootView() {
        rootView = (AVRootView) findViewById(R.id.av_trainer_video);
        // Gives the live manager its render view before any room is joined.
        ILVLiveManager.getInstance().setAvVideoView(rootView);
        rootView.setBackground(R.drawable.background);
        rootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Enables camera 0 as soon as the video sub-views exist.
                ILiveRoomManager.getInstance().enableCamera(0, true);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus gain; later focus changes leave the hint window alone.
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mHintWindow.mWindow();
            mHintWindow.setVisibility();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mCamera.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mStop.setOnClickListener(this);
        // For example, a taskTime of 3725 shows 01:02:05.
        mDurationTv.setText(getString(R.string.task_time) + timeString(taskTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trainer_live_close: {
                // Before the room is joined, close simply finishes. Afterwards it asks for
                // confirmation and opens AbortMssionActivity, whose confirm ends the task.
                if (!isStart){
                    finish();
                }else {
                    DialogUtil.confirm(this, "是否确认退出？", getString(R.string.confirm), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent=new Intent(TaskVideoActivity.this,AbortMssionActivity.class);
                            startActivityForResult(intent,1);
                        }
                    });
                }
                break;
            }
            case R.id.tv_trainer_publisher_live: {//进入直播间，开启摄像头
                createRoom();
                break;
            }
            case R.id.iv_trainer_change_camera: {
                // Subtracting the active id from 1 toggles it: 0 becomes 1 and 1 becomes 0.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());// 0前置    1 后置
                break;
            }
            case R.id.tv_trainer_stop_live: {
                // The flag is taken from isOverTime at the moment stop is pressed.
                stopRecord(getString(isOverTime ? R.string.zero : R.string.one));
                break;
            }
        }
    }

    private void createRoom() {//加入直播间
        ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .videoMode(0)
                .autoFocus(true)//开启自动聚焦
                .autoMic(true)//开启自动开麦
                .authBits(-1L)
                .videoRecvMode(1);
        // For example, taskStoreId 42 joins room 420.
        ILVLiveManager.getInstance().createRoom(taskStoreId * 10, option, new ILiveCallBack() {//taskStoreId*10   房间id
            @Override
            public void onSuccess(Object data) {
                changeView();
                // From here on, close asks for confirmation instead of simply finishing.
                isStart=true;
                // The countdown starts only after the join succeeds.
                timer.start();
                //摄像头准备完毕、开始录制
                startRecord();
                // Both results are ignored; the live continues whatever the outcome.
                new StartVideoTaskCase(taskId).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On a join failure only a log line is written; changeView is not called, so the
                // start button stays and can be pressed again.
                LogUtil.d("TaskVideoActivity   createRoom  error"+errCode+errMsg);
            }
        });
    }

    private void startRecord() {
        ILiveRecordOption option = new ILiveRecordOption();
        // Built from storeId, taskId and the current date, and later submitted by push as the
        // recording's name.
        strfileName="smartKitty_"+storeId+"_"+taskId+"_"+DateUtil.createDate(System.currentTimeMillis());
        fileName = new String[]{strfileName};
        option.fileName(strfileName); //录制文件名称
        option.classId(0);
        option.recordType(TIMAvManager.RecordType.VIDEO);
        // The outcome is only logged; push later submits strfileName whether or not recording
        // started.
        ILiveRoomManager.getInstance().startRecordVideo(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("TaskVideoActivity   startRecordVideo  onSuccess"+data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("TaskVideoActivity   startRecordVideo  onError"+errCode+errMsg);
            }
        });
    }

    private void stopRecord(final String over) {
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // exitRoom is posted to the UI thread, and quitting only after the recording stops
                // keeps the order stop, quit, submit.
                TaskVideoActivity.this.runOnUiThread(()->exitRoom(over));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On error the room is not quit and nothing is submitted, so the user stays in the
                // live and can press stop again.
                DialogUtil.showError(TaskVideoActivity.this, getString(R.string.mission_failed));
            }
        });

    }

    private void exitRoom(final String over) {
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("TaskVideoActivity   quitRoom  onSuccess"+data);
                // Submission runs on the UI thread only after the room is left.
                TaskVideoActivity.this.runOnUiThread(()->push(over, fileName));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A quit failure is only logged, so the task is not submitted and the activity
                // stays open.
                LogUtil.d("TaskVideoActivity   quitRoom  onError"+errCode+errMsg);
            }
        });
    }

    private void changeView() {
        mStart.setVisibility(View.GONE);
        mCamera.setVisibility(View.GONE);
        mDurationTv.setVisibility(View.GONE);
        mCountTime.setVisibility(View.VISIBLE);
        mStop.setVisibility(View.VISIBLE);
    }

    private String timeString(int second) {  //传入秒数转化为字符串
        // Splits the seconds into hours, minutes and seconds and pads each to two digits: 3725
        // gives 01:02:05. Hours above 99 keep all their digits.
        int hours = second / 3600;
        String h = hours > 9 ? hours + "" : "0" + hours;
        second = second % 3600;
        int minutes = second / 60;
        String s = minutes > 9 ? minutes + "" : "0" + minutes;
        second = second % 60;
        String m = second > 9 ? second + "" : "0" + second;
        return h + ":" + s + ":" + m;
    }

    private void push(String s, String filenames[]) {
        // s is the flag chosen from isOverTime, and filenames holds the recording name set in
        // startRecord.
        new UploadTaskCase(taskId+"", storeId, s, DateUtils.createDate(System.currentTimeMillis()),filenames).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(TaskVideoActivity.this,getString(R.string.mission_success));
                finish();
            }

            // Both success and failure finish the activity, so a failed submission is not retried
            // from this screen.
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(TaskVideoActivity.this,getString(R.string.mission_failed));
                finish();
            }
        });
    }

    private void initTimer() {
        // Runs taskTime seconds and ticks every second; for example, a taskTime of 60 gives a
        // 60000 ms countdown.
        timer = new CountDownTimer(taskTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                refreshText(0);
                // Only marks the task as over time; recording continues until the user stops it.
                isOverTime=true;
            }
        };
    }

    private void refreshText(long millisUntilFinished) {
        // Integer division drops the part-second, so 59999 ms shows 00:00:59.
        int second = (int) (millisUntilFinished / 1000);
        if (mCountTime != null) {
            mCountTime.setText(timeString(second));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is disabled only when the active camera id is not -1.
        if (-1!= ILiveRoomManager.getInstance().getActiveCameraId()) {
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
        }
        // Releases the live manager when the activity is destroyed.
        ILVLiveManager.getInstance().onDestory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed abort ends the task as the stop button does (recording stopped, room quit,
        // task submitted, then finish); leaving the abort screen without confirming keeps the live.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            stopRecord(getString(isOverTime ? R.string.zero : R.string.one));
        }
    }
}

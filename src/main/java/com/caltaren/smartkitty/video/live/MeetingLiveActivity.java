/*
 * Runs a full-screen live meeting room on the Tencent iLive SDK: it joins the room, lays out each
 * member's video and tracks elapsed time. initComponent builds the views and picks a background by
 * screen ratio, then joins the room. Joining starts a one-second timer and reports the viewer
 * count. Member ids come from two callbacks: onEndpointsUpdateInfo keeps the identifiers list, and
 * onComplete orders and binds the video views and then sizes them through resetRenderLayout and
 * mView. The text commands "1" and "2" are sent on join and exit. Incoming text starting with "3"
 * or "4" switches the local mic when it contains this user's id.
 */
package com.caltaren.smartkitty.video.live;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpdateViewerCountCase;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.AVHintWindow;
import com.caltaren.smartkitty.widget.CustomToast;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MeetingLiveActivity extends BaseActivity implements ILVLiveConfig.ILVLiveMsgListener, ILiveRoomOption.onRequestViewListener, ILiveMemStatusLisenter, View.OnClickListener {

    /**
     * Ids of members whose video is currently being received, added and removed by
     * onEndpointsUpdateInfo without duplicates; its size decides the layout and the last index
     * used as the full-screen slot.
     */
    private LinkedList<String> identifiers = new LinkedList<>();
    /**
     * Video views in index order, rebuilt by each mView call so tap listeners can be attached to
     * them.
     */
    private List<AVVideoView> mAvList = new ArrayList<>();
    /**
     * Top edge of the grid row being placed by mView, derived from the view index.
     */
    private int mSubTop;
    /**
     * Same row top as mSubTop, but computed inside a tap handler for the tapped view.
     */
    private int mSubTop1;
    /**
     * Height of one grid cell: a third of the space left below the main view.
     */
    private int mSubHeight;
    /**
     * Tap toggle state: 0 while the grid layout is shown, 1 while one view fills the screen.
     */
    private int mNumber;
    private int mSubWidth;
    private Bitmap mBitmap;
    private int roomId;
    private String hostName;
    /**
     * Set to 1 on first window focus so the hint window is shown only once.
     */
    private int mWindowFlags;
    /**
     * Member ids from onComplete, host first and self second when both are present; reused to
     * rebind views when leaving full-screen.
     */
    private List<String> liveList;
    private AVHintWindow mAVHintWindow;
    private AVRootView mRootView;
    private ImageView muteImageView;
    /**
     * 0 means speaker output is selected, 1 means headset output.
     */
    private int handsFree;
    private ImageView hfImageView;
    private ImageView cameraImageView;
    private ImageView hangupImageView;
    /**
     * 0 when the mic is on, 1 after the mute button turned it off.
     */
    private int mute;
    /**
     * Seconds elapsed since the room was joined, advanced by runnable.
     */
    private int second;
    private TextView chronometer;
    private AudioManager audioManager;

    Handler handler = new Handler();
    /**
     * Ticks once a second: advances the counter, shows it as hh:mm:ss and reposts itself, so it
     * runs until onDestroy removes it from handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            second += 1;
            chronometer.setText(duration2time(second));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Window features are requested after super.onCreate; this overload takes a
        // PersistableBundle, so it receives both saved states.
        super.onCreate(savedInstanceState, persistentState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //去除信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Builds the screen and then joins the room; the intent must carry "roomId" as a numeric
     * String and "hostName", otherwise the cast or parse throws.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_meeting_live);
        mAVHintWindow = new AVHintWindow(this);
        mRootView = (AVRootView) findViewById(R.id.av_root_view);
        //初始化avrootview
        ILiveRoomManager.getInstance().initAvRootView(mRootView);

        muteImageView = (ImageView) findViewById(R.id.mute_control);
        muteImageView.setOnClickListener(this);
        hfImageView = (ImageView) findViewById(R.id.hf_switch);
        hfImageView.setOnClickListener(this);
        cameraImageView = (ImageView) findViewById(R.id.camera_hf);
        cameraImageView.setOnClickListener(this);
        hangupImageView = (ImageView) findViewById(R.id.hangup);
        hangupImageView.setOnClickListener(this);
        chronometer = (TextView) findViewById(R.id.chronometer_live_host_time);

        //按屏幕宽高比选择背景图
        Resources r = getResources();
        int height = DisplayUtil.getHeight(this);
        int width = DisplayUtil.getWidth(this);
        // US symbols keep '.' as the decimal separator so parseDouble can read the formatted ratio
        // on any locale.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数，不足的补0
        float filesize = (float) height / width;
        String size = df.format(filesize);//返回的是String类型的
        // Tall screens get the alternate background: 2160/1080 formats to "2.00" (above 1.8,
        // az_1), while 1920/1080 gives "1.78" (az).
        if (Double.parseDouble(size) > 1.8) {
            mBitmap = BitmapFactory.decodeResource(r, R.drawable.az_1);
        } else {
            mBitmap = BitmapFactory.decodeResource(r, R.drawable.az);
        }
        mRootView.getVideoGroup().setBackground(mBitmap);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        roomId = Integer.parseInt((String) getIntent().getExtras().get("roomId"));
        hostName = (String) getIntent().getExtras().get("hostName");
        //IlVSDK聊天室注册监听
        MessageObservable.getInstance().addObserver(this);
        joinRoom();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can arrive many times; the flag limits the hint window to the first time.
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mAVHintWindow.mWindow();
        }
    }

    //时间格式转换
    public String duration2time(int duration) {
        String hourstr, minutestr, secondstr;
        int hour, minute, second, temp;
        // 计算小时
        hour = duration / 3600;
        temp = duration % 3600;
        // 计算分钟
        minute = temp / 60;
        // 计算秒
        second = temp % 60;
        if (hour > 9) {
            hourstr = hour + "";
        } else {
            hourstr = "0" + hour;
        }
        if (minute > 9) {
            minutestr = minute + "";
        } else {
            minutestr = "0" + minute;
        }
        if (second > 9) {
            secondstr = second + "";
        } else {
            secondstr = "0" + second;
        }
        return hourstr + ":" + minutestr + ":" + secondstr;
    }

    /**
     * The SDK room number is roomId*10+1, so roomId 42 joins room 421; the mic opens automatically
     * and this activity gets view requests and member status events.
     */
    private void joinRoom() {
        //组装房间参数
        ILiveRoomOption roomOption = new ILiveRoomOption<>()
                .imsupport(true)                // 需要 IM 功能
                .groupType("AVChatRoom")
                .controlRole("ed640")
                .autoMic(true)                  // 自动打开mic
                .videoMode(1)
                .setRequestViewLisenter(this)   // 需要画面填充View
                .setRoomMemberStatusLisenter(this)
                .autoFocus(true);

        //加入房间
        ILiveRoomManager.getInstance().joinRoom(roomId * 10 + 1, roomOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Once inside, broadcasts "1" to the group, starts the clock one second later and
                // reports the join with status "0" for the current user.
                sendCmdGroup("1");
                //开始计时
                handler.postDelayed(runnable, 1000);
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUser_2().getId() + "", "0", null).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            }

            // A failed join is ignored: no timer starts and no count is reported.
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 群组发送信息
     *
     * @param cmd
     */
    private void sendCmdGroup(String cmd) {
        ILiveTextMessage ilm = new ILiveTextMessage(cmd);
        ILiveRoomManager.getInstance().sendGroupMessage(ilm, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        // Only acts on messages that contain this user's id; the first character picks the action,
        // "3" turns the mic off and "4" turns it back on, and any other prefix is ignored.
        if (text.getText().toString().contains(ILiveLoginManager.getInstance().getMyUserId())) {
            switch (text.getText().toString().substring(0, 1)) {
                case "3":
                    ILiveRoomManager.getInstance().enableMic(false);
                    break;
                case "4":
                    ILiveRoomManager.getInstance().enableMic(true);
                    break;
            }
        }
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {

    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {

    }

    /**
     * Called when requested videos are ready: orders the member ids, binds and renders their
     * views, then lays them out; a non-zero errorCode only shows a toast.
     */
    @Override
    public void onComplete(String[] strings, AVView[] avViews, int result, int errorCode, String errorMsg) {
        if (errorCode == 0) {
            liveList = new ArrayList<String>(Arrays.asList(strings));
            String hostId = "";
            String selfId = "";
            // Takes the host's id out of the list so it can go back in at the front.
            for (int i = 0; i < liveList.size(); i++) {
                if (liveList.get(i).equals(hostName)) {
                    hostId = liveList.get(i);
                    liveList.remove(i);
                }
            }

            // Takes the current user's id out so it can go in second.
            for (int i = 0; i < liveList.size(); i++) {
                if (liveList.get(i).equals(ILiveLoginManager.getInstance().getMyUserId())) {
                    selfId = liveList.get(i);
                    liveList.remove(i);
                }
            }
            // Reordering only applies when both host and self were found; otherwise the SDK order
            // is kept as given.
            if (!IsEmpty.string(hostId) && !IsEmpty.string(selfId)) {
                liveList.add(0, hostId);
                liveList.add(1, selfId);
            } else {
                liveList = new ArrayList<String>(Arrays.asList(strings));
            }
            if (liveList.size() != 0) {
                for (int i = 0; i < liveList.size(); i++) {
                    // Indexes 0 and 1 (host and self after reordering) are bound to fixed view
                    // slots; every id, these included, is then rendered.
                    switch (i) {
                        case 0:
                            mRootView.bindIdAndView(i, 1, liveList.get(i));
                            break;
                        case 1:
                            mRootView.bindIdAndView(i, 1, liveList.get(i));
                            break;
                    }
                    mRootView.renderVideoView(true, liveList.get(i), 1, true);
                }
                resetRenderLayout();
            }
        } else {
            CustomToast.showToast(MeetingLiveActivity.this, "模块儿未正确加载，请重新进入房间！");
        }
    }

    /**
     * Event 3 means members began sending video and event 4 that they stopped; other events are
     * ignored, and false is always returned.
     */
    @Override
    public boolean onEndpointsUpdateInfo(int event, String[] updateList) {
        switch (event) {
            case 3:
                //当前房间'enddpoint'上升事件
                for (String id : updateList) {
                    // Asks for each new member's camera stream (type 1) and records the id once,
                    // so repeated events do not grow the list.
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(id, 1);
                    if (!identifiers.contains(id)) {
                        identifiers.add(id);
                    }
                }
                break;
            case 4:
                //当前房间'enddpoint'下降事件
                for (String id : updateList) {
                    // Stops the stream and closes the view before dropping the id from
                    // identifiers.
                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(id, 1);
                    mRootView.closeUserView(id, 1, true);
                    if (identifiers.remove(id)) {
                        Log.i("identifierChange", "remove identifier:" + id);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 重新刷新布局
     */
    private void resetRenderLayout() {
        final int size = identifiers.size();
        if (size == 1) {
            //设置主屏占满
            mRootView.getViewByIndex(0).setPosLeft(0);
            mRootView.getViewByIndex(0).setPosTop(0);
            mRootView.getViewByIndex(0).setPosWidth(mRootView.getWidth());
            mRootView.getViewByIndex(0).setPosHeight(mRootView.getHeight());
            mRootView.getViewByIndex(0).autoLayout();
        } else {
            mView(size);
        }
    }

    //更改主屏布局
    private void mView(int size) {
        mRootView.getViewByIndex(0).setPosLeft(0);
        mRootView.getViewByIndex(0).setPosTop(0);
        mRootView.getViewByIndex(0).setPosWidth(mRootView.getWidth());
        mRootView.getViewByIndex(0).setPosHeight(mRootView.getHeight() / 3);
        mRootView.getViewByIndex(0).autoLayout();
        mSubHeight = (mRootView.getHeight() - mRootView.getHeight() / 3) / 3;
        mSubWidth = mRootView.getWidth() / 3;
        mAvList.clear();
        for (int i = 0; i < size; i++) {
            final AVVideoView remoteVideo = mRootView.getViewByIndex(i);
            mAvList.add(remoteVideo);
        }
        if (mAvList.size() > 1) {
            for (int i = 1; i < mAvList.size(); i++) {

                // Rows hold three views each: indexes 1-3 start at the top third, 4-6 one cell
                // lower and 7-9 two cells lower; indexes above 9 go back to the first row.
                if (i > 3 && i <= 6) {
                    mSubTop = mRootView.getHeight() / 3 + mSubHeight;
                } else if (i > 6 && i <= 9) {
                    mSubTop = mRootView.getHeight() / 3 + (mSubHeight * 2);
                } else {
                    mSubTop = mRootView.getHeight() / 3;
                }

                // The column comes from i%3: remainder 1 is the left column, 2 the middle and 0
                // the right, e.g. index 4 sits at left 0, top 640+426 = 1066.
                switch (i % 3) {
                    case 0:
                        mRootView.getViewByIndex(i).setPosLeft(mSubWidth * 2);
                        mRootView.getViewByIndex(i).setPosWidth(mSubWidth);
                        mRootView.getViewByIndex(i).setPosTop(mSubTop);
                        mRootView.getViewByIndex(i).setPosHeight(mSubHeight);
                        mRootView.getViewByIndex(i).autoLayout();
                        break;

                    case 1:
                        mRootView.getViewByIndex(i).setPosLeft(0);
                        mRootView.getViewByIndex(i).setPosWidth(mSubWidth);
                        mRootView.getViewByIndex(i).setPosTop(mSubTop);
                        mRootView.getViewByIndex(i).setPosHeight(mSubHeight);
                        mRootView.getViewByIndex(i).autoLayout();
                        break;

                    case 2:
                        mRootView.getViewByIndex(i).setPosLeft(mSubWidth * 1);
                        mRootView.getViewByIndex(i).setPosWidth(mSubWidth);
                        mRootView.getViewByIndex(i).setPosTop(mSubTop);
                        mRootView.getViewByIndex(i).setPosHeight(mSubHeight);
                        mRootView.getViewByIndex(i).autoLayout();
                        break;
                }
            }
        }

        // Every view gets a tap listener and, whichever branch runs, SCALE_TO_FIT as its render
        // mode.
        for (int i = 0; i < mAvList.size(); i++) {
            mSwitch(i);

            if (BaseVideoView.BaseRenderMode.values().equals(BaseVideoView.BaseRenderMode.SCALE_TO_FIT)) {
                mAvList.get(i).setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            } else {
                mAvList.get(i).setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            }
        }
    }

    /**
     * 主副屏切换
     *
     * @param number
     */
    private void mSwitch(final int number) {
        //点击切换主屏
        mAvList.get(number).setGestureListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Same row rule as mView, giving the grid top of the tapped index for the return
                // from full-screen.
                if (number > 3 && number <= 6) {
                    mSubTop1 = mRootView.getHeight() / 3 + mSubHeight;
                } else if (number > 6 && number <= 9) {
                    mSubTop1 = mRootView.getHeight() / 3 + (mSubHeight * 2);
                } else {
                    mSubTop1 = mRootView.getHeight() / 3;
                }

                switch (mNumber) {
                    case 0:
                        // Moves the tapped view into the last index, then stretches that slot over
                        // the whole root view.
                        if (number != identifiers.size() - 1) {
                            mRootView.swapVideoView(number, identifiers.size() - 1);
                        }
                        //设置主屏占满
                        mRootView.getViewByIndex(identifiers.size() - 1).setPosLeft(0);
                        mRootView.getViewByIndex(identifiers.size() - 1).setPosTop(0);
                        mRootView.getViewByIndex(identifiers.size() - 1).setPosWidth(mRootView.getWidth());
                        mRootView.getViewByIndex(identifiers.size() - 1).setPosHeight(mRootView.getHeight());
                        mRootView.getViewByIndex(identifiers.size() - 1).autoLayout();
                        mNumber = 1;

                        break;
                    case 1:
                        // Puts the view at the tapped index back in its grid cell by column, then
                        // swaps it back with the last index.
                        switch (number % 3) {
                            case 0:
                                mRootView.getViewByIndex(number).setPosLeft(mSubWidth * 2);
                                mRootView.getViewByIndex(number).setPosWidth(mSubWidth);
                                mRootView.getViewByIndex(number).setPosTop(mSubTop1);
                                mRootView.getViewByIndex(number).setPosHeight(mSubHeight);
                                mRootView.getViewByIndex(number).autoLayout();
                                break;

                            case 1:
                                mRootView.getViewByIndex(number).setPosLeft(0);
                                mRootView.getViewByIndex(number).setPosWidth(mSubWidth);
                                mRootView.getViewByIndex(number).setPosTop(mSubTop1);
                                mRootView.getViewByIndex(number).setPosHeight(mSubHeight);
                                mRootView.getViewByIndex(number).autoLayout();
                                break;

                            case 2:
                                mRootView.getViewByIndex(number).setPosLeft(mSubWidth * 1);
                                mRootView.getViewByIndex(number).setPosWidth(mSubWidth);
                                mRootView.getViewByIndex(number).setPosTop(mSubTop1);
                                mRootView.getViewByIndex(number).setPosHeight(mSubHeight);
                                mRootView.getViewByIndex(number).autoLayout();
                                break;
                        }
                        mRootView.swapVideoView(identifiers.size() - 1, number);
                        mNumber = 0;

                        // Binds and renders every id from liveList again so each slot shows its
                        // member after the swaps.
                        if (liveList.size() != 0) {
                            for (int i = 0; i < liveList.size(); i++) {
                                mRootView.bindIdAndView(i, 1, liveList.get(i));
                                mRootView.renderVideoView(true, liveList.get(i), 1, true);
                            }

                        }
                        mNumber = 0;
                        break;
                }

                return super.onSingleTapConfirmed(e);

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复编码器渲染
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock before leaving so the runnable does not keep updating a destroyed
        // activity.
        handler.removeCallbacks(runnable);
        exitRoom();
    }

    /**
     * Broadcasts "2", quits the room and reports the exit with status "1"; the chat observer and
     * room manager are released only once that report succeeds.
     */
    private void exitRoom() {
        sendCmdGroup("2");
        //退出房间
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUser_2().getId() + "", "1", null).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        MessageObservable.getInstance().deleteObserver(MeetingLiveActivity.this);
                        ILiveRoomManager.getInstance().onDestory();
                    }
                });

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mute_control:
                // Toggles the local mic and shows the matching icon; mute tracks the state the
                // button last set.
                if (mute == 0) {
                    ILiveRoomManager.getInstance().enableMic(false);
                    mute = 1;
                    muteImageView.setImageDrawable(getResources().getDrawable(R.drawable.jy_2));
                } else {
                    ILiveRoomManager.getInstance().enableMic(true);
                    mute = 0;
                    muteImageView.setImageDrawable(getResources().getDrawable(R.drawable.ji_2));
                }
                break;
            case R.id.hf_switch:
                // Alternates audio output between headset and speaker and swaps the icon at once,
                // without waiting for the callback result.
                if (handsFree == 0) {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                    handsFree = 1;
                    hfImageView.setImageDrawable(getResources().getDrawable(R.drawable.mt_2));
                } else {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                    handsFree = 0;
                    hfImageView.setImageDrawable(getResources().getDrawable(R.drawable.mt));
                }
                break;
            case R.id.camera_hf:
                // 1 minus the active id switches between camera ids 0 and 1.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.hangup:
                // finish leads to onDestroy, which handles leaving the room.
                finish();
                break;
        }
    }

    /**
     * Turns the loudspeaker on or off; turning it off also returns the audio mode to MODE_NORMAL.
     * It uses the audioManager field.
     */
    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);

        if (!on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

}

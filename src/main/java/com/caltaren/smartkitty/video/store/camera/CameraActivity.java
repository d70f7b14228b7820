/*
 * Shows one camera's video, either live or recorded history for a chosen day, and lets the user
 * pan, zoom, take screenshots, record, change speed and quality, and call store phone numbers.
 * judgeSource turns the launching intent into a BDevice and picks live mode (source "device") or
 * playback mode (source "file"). setCamera then fills the shared mCamera, and play() or seek()
 * (re)initialises the player; date picks, time-bar drags, the "实时" button and onResume all go back
 * through these same methods. The playback moment is held as two shared fields: mChooseDateMills,
 * the selected day's start, and mHmsMills, the offset within that day. Player state reaches the UI
 * through mPlayerHandler, and a background thread hides the control bar through MainHandler.
 * Screenshots and recordings are uploaded to object storage and then registered as files; a
 * registered screenshot can become a new event.
 */
package com.caltaren.smartkitty.video.store.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.CompoundButton;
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
import com.caltaren.smartkitty.data.interactors.video.usecase.ControlPZCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.StorePhoneCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesList;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BPhoneResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventcreate.EventCreateActivity;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.DatePickerDialog;
import com.caltaren.smartkitty.widget.PlayLoadView;
import com.caltaren.smartkitty.widget.UluSeekTimeBar;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera界面
 */

public class CameraActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, View.OnTouchListener, UluSeekTimeBar.OnTouchToMoveListener, DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Message "what" codes for mPlayerHandler. hSTOP has the same value as MainHandler.MSG_HIDE,
     * but the two are separate Handler instances, so each message goes only to its own target.
     */
    private static final int hQuit = 2;//退出
    private static final int hSTOP = 1;//停止
    private static final int hGONE = 224;//隐藏加载
    private static final int hVISIBLE = 225;//显示加载

    private CustomBackToolbar mToolbar;

    /**
     * Set on mCamera by every setCamera call; the seek methods reuse the mCamera that already
     * carries it.
     */
    private String mToken = "YOUR_DRAMERIO_TOKEN";

    private ImageView mVideotape;//录像
    private ImageView mScreenshot;//截屏
    private TextView mFlash;//实时
    private RelativeLayout mControlLl;//鱼眼+回放控制条

    private UluPlayerView mUluPlayView;
    private UluSeekTimeBar mSeekBar;
    private PlayLoadView mLoading;//加载

    private RelativeLayout mSurface;//Surface区域
    private LinearLayout mLocalLl;//摄像头名字
    private RecyclerView mDateRe;//日期选择
    private LinearLayout mTimeLL;
    private ToggleButton mControl;//播放/暂停
    private ToggleButton mVoice;//声音
    private ImageView mFull;//全屏
    private ImageView mZoomIn;//放大
    private ImageView mZoomOut;//缩小

    private String mDeviceName;//摄像机名字
    private String mStoreName;
    private String mStoreId;
    private String mUrl;

    private Chronometer mChronometer;//录制时间

    private CountTimeThread mCountTimeThread;

    private BDevice device;

    private DisplayMetrics mMetrics;

    /**
     * Flipped by the record button; stop() reads it to decide whether a recording must be ended
     * first, then clears it.
     */
    private boolean mIsRecord = false;//默认为false
    /**
     * True while the play toggle has paused the player. onTouch ignores swipe panning while it is
     * set, and the hGONE message clears it.
     */
    private boolean stop = false;//默认为false

    /**
     * The one camera description in use; setCamera, seek and seek(Calendar) each re-set it before
     * passing it to initPlayer.
     */
    private UluCamera mCamera = new UluCamera();
    /**
     * Date strings for the date strip, oldest first; the last entry is the date of the time passed
     * to initDate.
     */
    private ArrayList<String> mDateList = new ArrayList<>();
    /**
     * Time-bar ranges as offsets within the selected day. Each writer clears it and adds exactly
     * two values, a start of 0 and an end offset.
     */
    private ArrayList<Long> mHistoryList = new ArrayList<>();
    /**
     * Start of the selected day in ms; adding mHmsMills gives the moment being played.
     */
    private long mChooseDateMills;//选择的时间
    private DateChooseAdapter adapter;

    /**
     * Stamped when the player reports that loading has finished. Screenshot and recording
     * timestamps add the time elapsed since then to the chosen moment.
     */
    private long startTime;

    /**
     * CALL_PHONE is the only permission requested (code 1 in callPhone), so this re-checks it and
     * either dials currentPhone, which the popup tap set before asking, or shows the denied toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        } else {
            CustomToast.showToast(this, getString(R.string.phone_permission_denied));
        }
    }

    /**
     * Binds views and then calls judgeSource, which already starts playback, before setOnclick and
     * initToolbar run.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_camera);

        mVideotape = (ImageView) findViewById(R.id.iv_camera_videotape);
        mScreenshot = (ImageView) findViewById(R.id.iv_camera_screenshot);
        mFlash = (TextView) findViewById(R.id.tv_camera_play_flush);
        mControlLl = (RelativeLayout) findViewById(R.id.ll_camera_play_control);
        mUluPlayView = (UluPlayerView) findViewById(R.id.camera_play_view);
        mSeekBar = (UluSeekTimeBar) findViewById(R.id.camera_play_seek);
        mLoading = (PlayLoadView) findViewById(R.id.camera_play_loading);

        mSurface = (RelativeLayout) findViewById(R.id.camera_play_surface);
        mLocalLl = (LinearLayout) findViewById(R.id.ll_camera_play_local);
        mDateRe = (RecyclerView) findViewById(R.id.rv_camera_play_date);
        mTimeLL = (LinearLayout) findViewById(R.id.ll_camera_play_record);
        mControl = (ToggleButton) findViewById(R.id.tb_camera_play_play);
        mVoice = (ToggleButton) findViewById(R.id.tb_camera_play_voice);
        mFull = (ImageView) findViewById(R.id.iv_camera_play_full);
        mZoomIn = (ImageView) findViewById(R.id.iv_camera_play_in);
        mZoomOut = (ImageView) findViewById(R.id.iv_camera_play_out);
        mChronometer = (Chronometer) findViewById(R.id.chronometer_camera_play_record);

        mScreenView = (ImageView) findViewById(R.id.iv_printscreen);
        mScreenView.setOnClickListener(this);
        mMetrics = getResources().getDisplayMetrics();
        mSpeedPlay = (ImageView) findViewById(R.id.iv_speed_play);
        mSpeedPlay.setOnClickListener(this);

        mRateTextView = (TextView) findViewById(R.id.tv_rate);
        mRateTextView.setOnClickListener(this);

        // mRateTextView and mSpeedPlay must be bound before this call, because playback mode
        // reaches seek(), which changes both views.
        judgeSource();
        setOnclick();
        initToolbar();
    }

    /**
     * Requires the intent to carry extras with "source" set to "device" or "file", and with a
     * "device" or "file" object to match. Only one of the two branches builds device.
     */
    private void judgeSource() {
        Intent intent = getIntent();

        if (!IsEmpty.object(intent.getExtras().get("storeName"))) {
            mStoreName = String.valueOf(intent.getExtras().get("storeName"));
        }

        if (!IsEmpty.object(intent.getExtras().get("mStoreId"))) {
            mStoreId = String.valueOf(intent.getExtras().get("mStoreId"));
        }

        // The moment to show first: the current time for live mode, or the file's creation time
        // for playback.
        long userTime = 0;
        if (intent.getExtras().get("source").equals("device")) {
            device = (BDevice) intent.getExtras().get("device");//设备详情过来的
            userTime = System.currentTimeMillis();
            mDeviceName = device.getdName();
            mIsPlayBack = false;
        }
        // Builds a BDevice from the event file. The NVR serial and channel are copied only when
        // the serial is non-empty, and that is what later makes both seek methods use the NVR
        // route.
        if (intent.getExtras().get("source").equals("file")) {
            BFile f = (BFile) intent.getExtras().get("file");//event文件
            device = new BDevice();
            device.setdName(f.getDeviceName());
            if (f.getNvrSn() != null && !f.getNvrSn().equals("")) {
                device.setNvrSn(f.getNvrSn());
                device.setNvrChannelId(f.getNvrChannelId());
            }
            device.setDefaultStream(f.getDefalutStream());
            device.setVideoSn(f.getVideoSn());
            device.setChannelNo(String.valueOf(f.getChennelNo()));
            device.setDeviceId(Integer.parseInt(f.getDeviceId()));
            userTime = DateUtils.convertoDate(f.getCreateTime());
            mIsPlayBack = true;
        }

        // mHmsMills is the offset within the day that UTC2Hms gives for userTime; subtracting it
        // gives the day start. initDate then sets mChooseDateMills again from its last date
        // string.
        mHmsMills = DateUtils.UTC2Hms(userTime);
        mChooseDateMills = userTime - mHmsMills;
        initDate(userTime);

        // The device's default stream string must be numeric; it replaces the 700 default before
        // setCamera uses it.
        if (device != null) {
            mRate = Integer.parseInt(device.getDefaultStream());
        }
        setCamera();
        play();
    }

    /**
     * The toolbar's right icon sends its clicks to onClick; the iv_toolbar_right case shows the
     * phone popup only after loadData has built it.
     */
    private void initToolbar() {
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_camera_activity);
        mToolbar.getmRightIv().setOnClickListener(this);
    }

    private void setOnclick() {
        mVideotape.setOnClickListener(this);
        mScreenshot.setOnClickListener(this);
        mFlash.setOnClickListener(this);
        mUluPlayView.setOnTouchListener(this);
        mFull.setOnClickListener(this);
        mZoomOut.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);
        mSeekBar.setOnTouchToMoveListener(this);
        mControl.setOnCheckedChangeListener(this);
        mVoice.setOnCheckedChangeListener(this);
    }


    /**
     * Starts the control-hiding thread, schedules a delayed task for playback sources and fetches
     * the store's phone numbers for the popup.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        startCountTimeThread();
        if (!getIntent().getStringExtra("source").equals("device")) {
            // A one-shot Timer: after 2000 ms its own thread queries today's history, from zero
            // o'clock to now, and flips the orientation.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    queryHistory(DateUtils.getZeroClock(), DateUtils.getNow());
                    ChangeLandscape();
                }
            };
            timer.schedule(timerTask, 2000);
        }
        // device is non-null here only if judgeSource matched one of its two sources.
        StorePhoneCase storePhoneCase = new StorePhoneCase(device.getDeviceId());
        storePhoneCase.execute(new ParseSubscriber<BPhoneResult>() {
            @Override
            public void onSuccess(BPhoneResult bPhoneResult) {
                // mPhone stays null until this succeeds, so until then the toolbar icon does
                // nothing.
                salePhone = bPhoneResult.getPhoneInfo().getSalesTel();
                marketPhone = bPhoneResult.getPhoneInfo().getMarketTel();
                afterPhone = bPhoneResult.getPhoneInfo().getHaseeTel();
                showPhoneWindow();
            }
        });
    }

    /**
     * Always uses the direct video serial and channel with the current mRate; only the two seek
     * methods switch to the NVR serial. The owner is the logged-in user's id.
     */
    private void setCamera() {
        LogUtil.e(device.getVideoSn()+"getVideoSn");
        mCamera.setCamera(device.getVideoSn(), Integer.parseInt(device.getChannelNo()), mRate);
        mCamera.setToken(mToken);
        mCamera.setOwner(String.valueOf(SmartKittyApp.getInstance().getUser_2().getId()));
    }

    /**
     * Re-initialises the player and places the bar cursor at mHmsMills. Live mode plays at once
     * and sets the bar range to 0 through now's offset; playback mode queries the selected day and
     * hands over to seek(), which stops and re-initialises the player.
     */
    private void play() {
        mLoading.showAnimationLoading();
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        mSeekBar.moveTimeToPoint(mHmsMills);
        if (!mIsPlayBack) {
            mUluPlayView.play();
            mHistoryList.clear();
            mHistoryList.add(0L);
            mHistoryList.add(DateUtils.UTC2Hms(System.currentTimeMillis()));
            mSeekBar.setHistoryTimes(mHistoryList);
            mSeekBar.setSelectedDate(mChooseDateMills);
        } else {
            // 86400000 ms is 24 h, so the query spans the whole selected day from its start.
            queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills), DateUtils.getCalendarByMillisecond((mChooseDateMills + 86400000)));
            seek();
        }
    }

    /**
     * Stream value for setCamera. The tv_rate button switches it between 700 (label "高清") and 1000
     * (label "超清"), and judgeSource replaces it with the device default.
     */
    private int mRate = 700;

    /**
     * Asks the history singleton for mCamera's recordings between start and end and returns its
     * boolean result.
     */
    private boolean queryHistory(Calendar start, Calendar end) {
        return UluVideoHistory.getInstance().queryVideoHistory(mCamera, start, end, new OnUluHistoryListener() {
            @Override
            public void OnHistoryList(String s, int i, int i1, int i2, int[] ints, int[] ints1) {

            }
        });
    }

    /**
     * A single dispatcher for the screen's buttons and also for the popup's views, which
     * showPhoneWindow wires to this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_right:
                if (mPhone != null) {
                    mPhone.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            // Returns to live view of today: re-enables the quality button, hides the speed
            // button, rebuilds the date strip, recomputes the offset and day start from now, then
            // stops the player and restarts it through setCamera and play.
            case R.id.tv_camera_play_flush://点击实时--回到今天最新的数据
                // 设置清晰度
                mRateTextView.setClickable(true);
                mIsPlayBack = false;
                mSpeedPlay.setVisibility(View.GONE);
                initDate(System.currentTimeMillis());
                mHmsMills = DateUtils.UTC2Hms(System.currentTimeMillis());
                mChooseDateMills = System.currentTimeMillis() - mHmsMills;
                mHistoryList.clear();
                mHistoryList.add(0L);
                mHistoryList.add(mHmsMills);
                mSeekBar.setHistoryTimes(mHistoryList);
                if (mUluPlayView != null) {
                    mUluPlayView.stop();
                }
                setCamera();
                play();
                break;
            case R.id.iv_camera_screenshot://截图
                // Frame time = day start + offset where playback began + time since loading
                // finished. For example, with day start D, an offset of 28,800,000 and 30 s since
                // hGONE, the date is built from D + 28,830,000.
                String date = DateUtils.createDate((mChooseDateMills + mHmsMills + System.currentTimeMillis() - startTime));
                String fileName = DateUtils.createTimeStr() + ".jpg";
                String path = ConstantMgr.FILE_PATH + File.separator + fileName;
                // Uploads only when the player wrote the file. upLoad receives just the name and
                // joins it to FILE_PATH again, so the file has to stay in FILE_PATH.
                if (mUluPlayView.getScreenShot(path)) {
                    upLoad(getString(R.string.four), date, new File(path).getName());
                }
                break;

            case R.id.iv_camera_videotape://录像
                // Toggles recording. On start, the chronometer is reset and started only if
                // startRecord succeeds for the new .mp4 path.
                mIsRecord = !mIsRecord;
                if (mIsRecord) {
                    mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video_1));
                    // Captured at start, so the uploaded recording carries the moment it began,
                    // not the moment it ended.
                    mVideoTime = mChooseDateMills + mHmsMills + System.currentTimeMillis() - startTime;
                    mTimeLL.setVisibility(View.VISIBLE);
                    recordFileName = ConstantMgr.FILE_PATH + File.separator + DateUtils.createTimeStr() + ".mp4";
                    if (mUluPlayView.startRecord(recordFileName)) {
                        mChronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
                        mChronometer.start();
                    }
                } else {
                    mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video));
                    if (mUluPlayView.stopRecord()) {
                        mTimeLL.setVisibility(View.GONE);
                        mChronometer.stop();
                        // The chronometer base was set at start, so this is the recording length:
                        // more than 18000 ms is uploaded, anything shorter shows the length-limit
                        // error instead.
                        if ((SystemClock.elapsedRealtime() - mChronometer.getBase()) > 18000) {
                            upLoad(getString(R.string.five), DateUtils.createDate(mVideoTime), new File(recordFileName).getName());
                        } else {
                            DialogUtil.showError(this, getString(R.string.device_record_limited)).show();
                        }
                        // Cleared only when stopRecord reports success.
                        mVideoTime = 0;
                    }
                }
                break;
            case R.id.iv_camera_play_full://全屏
                ChangeLandscape();
                break;
            // Each zoom button stays disabled until control()'s request completes, and then both
            // are re-enabled.
            case R.id.iv_camera_play_in://数字放大
                control("5");
                mZoomIn.setClickable(false);
                break;
            case R.id.iv_camera_play_out://数字缩小
                control("6");
                mZoomOut.setClickable(false);
                break;
            case R.id.iv_printscreen:
                if (mFileId == null) {
                    break;
                }
                // Builds the same BFile that doHint's confirm builds, with today's date as the
                // creation time, and passes it with the device under "mList" and "device".
                String today = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(this, EventCreateActivity.class);
                BFile f = new BFile();
                // mFileId is set only after a screenshot upload succeeds (until then the tap opens
                // nothing), and it must be numeric for parseInt.
                f.setFileId(Integer.parseInt(mFileId));
                f.setFileUrl(mUrl);
                f.setStoreName(mStoreName);
                f.setDeviceName(mDeviceName);
                f.setCreateTime(today);
                f.setStoreId(mStoreId);
                intent.putExtra("mList", f);
                intent.putExtra("device", device);
                startActivity(intent);

                break;

            // flag steps 1→2→4→8→1 with matching icons. Each step above 1x sends the same mSpeed
            // value to the player, and the return to 1x sends Normal.
            case R.id.iv_speed_play:
                switch (flag) {
                    case 1:
                        flag = 2;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_2));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 2:
                        flag = 4;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_4));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 4:
                        flag = 8;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_8));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 8:
                        flag = 1;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_1));
                        mUluPlayView.setPlayerControl(PlayControl.Speed.Normal);
                        break;
                }

                break;
            // Switches quality by the current label text; any other text does nothing. Both seek
            // methods set the label to "高清" and disable this button during history playback.
            case R.id.tv_rate:
                String text = mRateTextView.getText().toString();
                switch (text) {
                    case "超清":
                        mRateTextView.setText("高清");
                        mRate = 700;
                        if (mUluPlayView != null) {
                            mUluPlayView.stop();
                        }
                        setCamera();
                        play();
                        break;
                    case "高清":
                        mRateTextView.setText("超清");
                        mRate = 1000;
                        if (mUluPlayView != null) {
                            mUluPlayView.stop();
                        }
                        setCamera();
                        play();
                        break;
                }
                break;
            // The popup's close icon and number entries land here; each number sets currentPhone
            // before callPhone uses it.
            case R.id.ll_popup_phone_close:
                mPhone.dismiss();
                break;
            case R.id.tv_popup_phone_sale:
                currentPhone = salePhone;
                callPhone();
                break;
            case R.id.tv_popup_phone_market:
                currentPhone = marketPhone;
                callPhone();
                break;
            case R.id.tv_popup_phone_after:
                currentPhone = afterPhone;
                callPhone();
                break;
        }
    }


    /**
     * The speed sent to the player for every step above 1x.
     */
    PlayControl.Speed mSpeed = PlayControl.Speed.Acceleration;

    /**
     * Dials at once if CALL_PHONE is granted. Otherwise, on API 23 and above, it asks with code 1,
     * and onRequestPermissionsResult dials after the user answers.
     */
    private void callPhone() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        }
    }

    /**
     * Full path of the current recording; only its file name is passed to upLoad.
     */
    private String recordFileName;

    /**
     * The source string chooses the screenshot or recording texts. A progress dialog is shown, the
     * completion callback is registered on the shared OSSMgr, and only then is FILE_PATH/name
     * uploaded, so that the callback is in place before any result arrives.
     */
    private void upLoad(final String source, final String date, final String name) {
        final SweetAlertDialog dialog;
        dialog = DialogUtil.getProgressDialog(this, getString(source.equals(getString(R.string.four)) ? R.string.upload_device_screen : R.string.upload_device_record));
        final String label = getString(source.equals(getString(R.string.four)) ? R.string.device_screen : R.string.device_record);
        dialog.show();
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                LogUtil.d("ObjectKey  " + request.getObjectKey());

                // Posted to the UI thread because the callback updates dialogs and activity
                // fields. It registers the stored object key with the user id, source, date and
                // device id.
                runOnUiThread(() ->
                        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), source, date, device.getDeviceId() + "", getString(R.string.zero), request.getObjectKey())
                                .execute(new ParseSubscriber<BFilesResult>() {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        DialogUtil.showError(dialog, label + getString(R.string.failed));
                                        super.onFailure(e);
                                    }

                                    @Override
                                    public void onSuccess(BFilesResult bFilesResult) {
                                        // Tells screenshot from recording by the label rather than
                                        // the source. Only a screenshot keeps its key and file id
                                        // and leads to the event prompt.
                                        if (label.equals(getString(R.string.device_screen))) {
                                            List<BFilesList> list = new ArrayList<>();
                                            list.addAll(bFilesResult.getFileInfo());
                                            dialog.dismiss();
                                            mUrl = request.getObjectKey();
                                            // Takes the first entry of the returned file list, so
                                            // the response must hold at least one file.
                                            mFileId = list.get(0).getFileId();
                                            doHint();

                                        } else {
                                            DialogUtil.showSuccess(dialog, label + getString(R.string.success));
                                        }
                                    }
                                }));

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> DialogUtil.showError(dialog, label + getString(R.string.failed)));
            }
        });
        OSSMgr.getInstance().upload(name, ConstantMgr.FILE_PATH + File.separator + name, "smartcat-app/user/");
    }

    /**
     * Null until a screenshot registration succeeds; it then keeps the newest id and gates the
     * iv_printscreen action.
     */
    private String mFileId;

    /**
     * On confirm, opens event creation with the uploaded screenshot and stops the player;
     * otherwise playback goes on as before.
     */
    private void doHint() {
        WhiteDialog dialog = new WhiteDialog(this, "图片上传成功是否创建事件?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                String today = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(CameraActivity.this, EventCreateActivity.class);
                BFile f = new BFile();
                f.setFileId(Integer.parseInt(mFileId));
                f.setFileUrl(mUrl);
                f.setStoreName(mStoreName);
                f.setDeviceName(mDeviceName);
                f.setCreateTime(today);
                f.setStoreId(mStoreId);
                intent.putExtra("mList", f);
                intent.putExtra("device", device);
                startActivity(intent);
                // Playback is stopped once the event screen has been started; onResume restarts it
                // when this activity returns.
                if (mUluPlayView != null) {
                    mUluPlayView.stop();
                }
            }
        });
        dialog.show();
    }

    /**
     * Offset within the selected day where playback started; the time bar, date picks and
     * onDateSet set it.
     */
    private long mHmsMills;
    /**
     * Start moment of the recording in progress, or 0 when nothing is being recorded.
     */
    private long mVideoTime;
    /**
     * Created with the field initialisers on the thread that builds the activity, so player
     * callbacks that post here are handled on that thread's looper.
     */
    private Handler mPlayerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case hQuit:
                    mUluPlayView.stop();
                    mLoading.showAnimationReplace();
                    break;
                case hSTOP:
                    mUluPlayView.stopPTZ();
                    break;
                case hGONE:
                    mLoading.loadingSuccess();
                    // Marks the point when loading finished, which the timestamps in onClick
                    // measure from, and clears the pause flag so swipes pan again.
                    startTime = System.currentTimeMillis();
                    stop = false;
                    break;
                case hVISIBLE:
                    mLoading.showAnimationLoading();
                    break;
            }
        }

    };

    /**
     * Where the touch started (mPosX, mPosY) and where it is now (mCurPosX, mCurPosY), used by
     * onTouch to choose a pan direction.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    /**
     * True while history is shown; play() and onResume use it to choose between live play and
     * seek().
     */
    private boolean mIsPlayBack;
    /**
     * Null until the phone numbers have loaded; each successful load builds a new window.
     */
    private PopupWindow mPhone;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;
    private ImageView mScreenView;
    private String currentPhone;
    private ImageView mSpeedPlay;
    private TextView mRateTextView;

    /**
     * Called after every initPlayer in this class. Only the fourth argument is acted on: 502 hides
     * the loading view and stamps startTime, 501 shows the loading view, and any other value is
     * just logged.
     */
    private void setPlayListener() {
        mUluPlayView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnStatusMsg(int i, String s) {
                LogUtil.e("OnStatusMsg                    " + i + s);
            }

            @Override
            public void OnPlayState(String s, int i, int i1, int i2, String s1) {
                LogUtil.e("OnPlayState                    " + i2 + s1);
                Message message = new Message();
                switch (i2) {
                    case 502:
                        message.what = hGONE;
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 501:
                        message.what = hVISIBLE;
                        mPlayerHandler.sendMessage(message);
                        break;
                }
            }
        });
    }

    /**
     * A tap on today's date plays from the capped offset with a bar that ends at now; a tap on a
     * past day plays from the 8 h offset with a full-day bar; a tap on a future day does nothing.
     */
    @Override
    public void OnItemClick(View view, int position) {
        if (DateUtils.equalSameDay(System.currentTimeMillis(), DateUtil.convertoDate(mDateList.get(position)))) {
            mChooseDateMills = DateUtil.convertoDate(mDateList.get(position));
            queryHistory(DateUtils.getZeroClock(), DateUtils.getNow());
            mLoading.showAnimationLoading();
            adapter.setCurrentPosition(position);
            // This takes the smaller of 28800000 and now's offset. At an offset of 50,400,000 it
            // gives 28,800,000; at an offset of 21,600,000 it keeps 21,600,000, so playback never
            // starts after the current time.
            mHmsMills = 28800000 <= DateUtils.UTC2Hms(System.currentTimeMillis()) ? 28800000 : DateUtils.UTC2Hms(System.currentTimeMillis());
            mHistoryList.clear();
            mHistoryList.add(0L);
            mHistoryList.add(DateUtils.UTC2Hms(System.currentTimeMillis()));
            mSeekBar.setHistoryTimes(mHistoryList);
            mSeekBar.moveTimeToPoint(mHmsMills);
            seek();
        } else {
            // For a past day, playback starts 28,800,000 ms into the day and the bar spans the
            // full 86,400,000 ms.
            if (System.currentTimeMillis() > DateUtil.convertoDate(mDateList.get(position))) {
                mChooseDateMills = DateUtil.convertoDate(mDateList.get(position));
                mHmsMills = 28800000;
                queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills), DateUtils.getCalendarByMillisecond(mChooseDateMills + 86400000));
                mLoading.showAnimationLoading();
                adapter.setCurrentPosition(position);
                mHistoryList.clear();
                mHistoryList.add(0L);
                mHistoryList.add(86400000L);
                mSeekBar.setHistoryTimes(mHistoryList);
                mSeekBar.moveTimeToPoint(mHmsMills);
                seek();
            }
        }
    }

    /**
     * The speed multiplier the speed button currently shows: 1, 2, 4 or 8.
     */
    int flag = 1;

    /**
     * Switches the player to history at mChooseDateMills + mHmsMills: it sets the bar, resets the
     * speed button to 1x, locks quality to "高清" and re-initialises the player on the chosen route.
     */
    private void seek() {
        mSeekBar.setSelectedDate(mChooseDateMills);
        mHistoryList.clear();
        mHistoryList.add(0L);
        long currentTimeMillis = System.currentTimeMillis();
        long UTC2Hms = DateUtils.UTC2Hms(currentTimeMillis);
        // The day counts as today only when its start equals now minus now's offset; then the bar
        // ends at now, otherwise it covers all 86400000 ms.
        if (mChooseDateMills == currentTimeMillis - UTC2Hms) {
            mHistoryList.add(UTC2Hms);
        } else {
            mHistoryList.add(86400000L);
        }
        // Recording and playback are stopped before the camera is reconfigured for history
        // playback, marked as the time bar marks it.
        stop();
        mRateTextView.setText("高清");
        mRateTextView.setClickable(false);
        mSpeedPlay.setVisibility(View.VISIBLE);
        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_1));
        mSeekBar.setHistoryTimes(mHistoryList);
        // A device with a non-empty NVR serial is replayed through the NVR serial and channel; any
        // other device uses its own serial and channel.
        if (device.getNvrSn() != null && !device.getNvrSn().equals("")) {
            mCamera.setCamera(device.getNvrSn(), Integer.parseInt(device.getNvrChannelId()), mRate);
        } else {
            mCamera.setCamera(device.getVideoSn(), Integer.parseInt(device.getChannelNo()), mRate);
        }
        mCamera.setRate(0);
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        mUluPlayView.seekToDate(DateUtils.getCalendarByMillisecond(mChooseDateMills + mHmsMills));
    }

    /**
     * Handles touches on the player view and returns true, so the view consumes every touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                mCountTimeThread.reset();
                if (mControlLl.getVisibility() != View.VISIBLE) {
                    mControlLl.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                if (!stop) {
                    // Picks the axis with the larger move and requires more than 50 px on it. For
                    // example, dx = 80 and dy = -30 is horizontal and rightward, so left(5) is
                    // called. Positions are measured from ACTION_DOWN, so every later MOVE past
                    // the threshold sends another pan.
                    if (Math.abs(mCurPosX - mPosX) > Math.abs(mCurPosY - mPosY)) {
                        if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 50)) {
                            mUluPlayView.left(5);
                        } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 50)) {
                            mUluPlayView.right(5);
                        }
                    } else {
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            mUluPlayView.up(5);
                        } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            mUluPlayView.down(5);
                        }
                    }
                    // Every MOVE event while not paused schedules stopPTZ 1000 ms later through
                    // hSTOP, so each pan ends on its own.
                    Message message = new Message();
                    message.what = hSTOP;
                    mPlayerHandler.sendMessageDelayed(message, 1000);
                }
                break;
        }
        return true;
    }

    @Override
    public void onTouchToExecute(long offset) {

    }

    @Override
    public void onTouchToPrepare(long offset) {
    }

    @Override
    public void onTouchToResult(long offset) {
        // The offset becomes the one shown, for timestamps and resume. A point more than 10 s
        // before now plays history from that moment at "高清" with the rate button locked.
        // Otherwise the player returns to live.
        mHmsMills = offset;
        if ((mChooseDateMills + offset + 10 * 1000) < System.currentTimeMillis()) {
            mRateTextView.setText("高清");
            mRateTextView.setClickable(false);

            mSpeedPlay.setVisibility(View.VISIBLE);
            mLoading.showAnimationLoading();
            Date date = new Date();
            date.setTime(mChooseDateMills + offset);
            seek(DateUtils.getCalendarByMillisecond((mChooseDateMills + offset)));
            mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_1));
        } else {
            mSpeedPlay.setVisibility(View.GONE);
            mRateTextView.setClickable(true);
            if (mUluPlayView != null) {
                mUluPlayView.stop();
            }
            // Live view again, through the same stop, setCamera and play path as "实时", but the
            // date strip and day start are left as they are.
            setCamera();
            play();
        }
        //  录像布局消失
        mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video));
        // In both branches any recording is ended and its timer reset, since the stream it came
        // from has just been replaced.
        mTimeLL.setVisibility(View.GONE);
        mChronometer.stop();
        mUluPlayView.stopRecord();
        mVideoTime = 0;
    }

    /**
     * Checking the play toggle pauses the player and sets stop, which also blocks swipe panning;
     * unchecking resumes it. The voice toggle turns audio on or off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_camera_play_play:
                if (isChecked) {
                    mUluPlayView.pause();
                    stop = true;
                } else {
                    mUluPlayView.resume();
                    stop = false;
                }

                break;
            case R.id.tb_camera_play_voice:
                if (isChecked) {
                    mUluPlayView.enableAudio();
                } else {
                    mUluPlayView.disableAudio();
                }
                break;
        }
    }


    /**
     * Ends a recording only when one is flagged, then stops the player and clears the flag. The
     * seek methods, onPause and onDestroy all go through it.
     */
    private void stop() {
        if (mIsRecord) {
            mUluPlayView.stopRecord();
        }
        mUluPlayView.stop();
        mIsRecord = false;
    }

    /**
     * Same player switch as seek(), but it leaves the bar and buttons alone; onTouchToResult
     * updates them itself.
     */
    private void seek(Calendar beginTime) {
        stop();
        if (device.getNvrSn() != null && !device.getNvrSn().equals("")) {
            mCamera.setCamera(device.getNvrSn(), Integer.parseInt(device.getNvrChannelId()), mRate);
        } else {
            mCamera.setCamera(device.getVideoSn(), Integer.parseInt(device.getChannelNo()), mRate);
        }
        mCamera.setRate(0);
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        mUluPlayView.seekToDate(beginTime);
    }


    /**
     * Builds the popup from the three loaded numbers; each click, including the close icon, goes
     * to onClick.
     */
    private void showPhoneWindow() {
        View phoneView = LayoutInflater.from(this).inflate(R.layout.popup_store_phone, null);
        TextView saleTextView = (TextView) phoneView.findViewById(R.id.tv_popup_phone_sale);
        TextView marketTextView = (TextView) phoneView.findViewById(R.id.tv_popup_phone_market);
        TextView afterTextView = (TextView) phoneView.findViewById(R.id.tv_popup_phone_after);
        ImageView exitTextView = (ImageView) phoneView.findViewById(R.id.ll_popup_phone_close);
        saleTextView.setOnClickListener(this);
        marketTextView.setOnClickListener(this);
        afterTextView.setOnClickListener(this);
        // An empty number shows "暂无" in its place.
        saleTextView.setText(!IsEmpty.string(salePhone) ? salePhone : "暂无");
        marketTextView.setText(!IsEmpty.string(marketPhone) ? marketPhone : "暂无");
        afterTextView.setText(!IsEmpty.string(afterPhone) ? afterPhone : "暂无");
        exitTextView.setOnClickListener(this);
        mPhone = new PopupWindow(this);
        mPhone.setContentView(phoneView);
        mPhone.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPhone.setOutsideTouchable(false);
        mPhone.setFocusable(true);
    }

    /**
     * Requests the opposite orientation, with undefined treated like landscape, so that case goes
     * to portrait.
     */
    private void ChangeLandscape() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    /**
     * Landscape fills the screen and hides the toolbar and camera name. Portrait uses a 16:9 box
     * under a 50 dp top margin.
     */
    private void changeSurfaceLandscape(boolean isLandscape) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (isLandscape) {
            mToolbar.setVisibility(View.GONE);
            mLocalLl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            layoutParams.setMargins(0, 0, 0, 0);
            mSurface.setLayoutParams(layoutParams);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mLocalLl.setVisibility(View.VISIBLE);
            float density = getResources().getDisplayMetrics().density;
            // Height is width × 9 / 16 in integer maths: a width of 1080 gives 607. The margin is
            // 50 dp rounded to pixels, so a density of 3 gives 150.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 9 / 16);
            layoutParams.setMargins(0, (int) (50 * density + 0.5f), 0, 0);
            mSurface.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets or clears the full-screen flag and resizes the video area to match the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(false);
        }
        // After a forced flip from ChangeLandscape, this lets the sensor rotate the screen again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Must run before the first ACTION_DOWN reaches onTouch, which calls reset on this thread.
     */
    private void startCountTimeThread() {
        mCountTimeThread = new CountTimeThread();
        mCountTimeThread.start();
    }

    /**
     * Hides only the control bar; an already hidden bar is left alone.
     */
    private void hide() {
        if (mControlLl.getVisibility() == View.VISIBLE) {
            mControlLl.setVisibility(View.GONE);
        }
    }

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that builds
     * the activity.
     */
    private MainHandler mHandler = new MainHandler(this);

    /**
     * Holds the activity weakly, so a queued hide message neither keeps a destroyed activity alive
     * nor touches it.
     */
    private static class MainHandler extends Handler {
        private final int MSG_HIDE = 1;
        private WeakReference<CameraActivity> weakRef;

        public MainHandler(CameraActivity activity) {
            this.weakRef = new WeakReference<CameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = weakRef.get();
            if (activity != null && msg.what == MSG_HIDE) {
                activity.hide();
            }
            super.handleMessage(msg);
        }

        /**
         * Called from CountTimeThread; the message is handled on this handler's looper.
         */
        public void sendHideControllMessage() {
            this.obtainMessage(MSG_HIDE).sendToTarget();
        }
    }

    /**
     * A daemon thread that checks once a second and hides the controls 5–6 s after the last
     * ACTION_DOWN. It then restarts its window, so hide messages repeat every ~5 s and hide()
     * ignores an already hidden bar. It ends when onDestroy interrupts it.
     */
    private class CountTimeThread extends Thread {
        private final long maxVisibleTime = 5000; // 最长可见时间
        private long startVisibleTime;

        public CountTimeThread() {
            setDaemon(true);
        }

        public synchronized void reset() {
            startVisibleTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            startVisibleTime = System.currentTimeMillis();
            while (true) {
                if (startVisibleTime + maxVisibleTime < System.currentTimeMillis()) {
                    mHandler.sendHideControllMessage();
                    startVisibleTime = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Stops the player and any recording, then interrupts the hide thread, which ends it while it
     * sleeps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        mCountTimeThread.interrupt();
    }

    /**
     * Stops the player and any recording; onResume builds both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }

    /**
     * Restarts in the mode mIsPlayBack records: live play, or history through seek() at the stored
     * day and offset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUluPlayView != null) {
            mUluPlayView.stop();
        }
        setCamera();
        play();
    }

    /**
     * Plays the picked day from 28,800,000 ms in, queries that whole day and rebuilds the date
     * strip to end at it, which sets mChooseDateMills again from the strip's last entry.
     */
    @Override
    public void onDateSet(String date) {
        mChooseDateMills = DateUtil.convertoDate(date);
        mHmsMills = 28800000L;//8小时
        queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills), DateUtils.getCalendarByMillisecond(mChooseDateMills + 86400000));
        seek();
        initDate(DateUtil.convertoDate(date));
        mHistoryList.clear();
        mHistoryList.add(0L);
        // 86399999 is the last millisecond of a 24 h day; this replaces the range seek() has just
        // set.
        mHistoryList.add(86399999L);
        mSeekBar.setHistoryTimes(mHistoryList);

    }

    /**
     * 初始化日期
     */
    private void initDate(long time) {
        // For i from dayNumber() down to 0, adds one date string per i, giving dayNumber() + 1
        // entries, with the i = 0 entry last and selected.
        mDateList.clear();
        int numbers = dayNumber();
        for (int i = numbers; i >= 0; i--) {
            mDateList.add(DateUtil.createDate(time, i));
        }
        //设置选中的日期
        mChooseDateMills = DateUtil.convertoDate(mDateList.get(mDateList.size() - 1));
        initDateRecycler();
    }


    /**
     * 初始化日期分割线
     */
    private void initDateRecycler() {
        // Builds a new adapter each time, then selects the last date and scrolls to it.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new DateChooseAdapter(mDateList);
        adapter.setItemClickListener(this);
        adapter.setCurrentPosition(mDateList.size() - 1);
        manager.scrollToPositionWithOffset(mDateList.size() - 1, 0);
        mDateRe.setLayoutManager(manager);
        mDateRe.setAdapter(adapter);
    }


    /**
     * 上个月的天数减一
     */
    private int dayNumber() {
        // Uses the current month, not the time given to initDate. January gives 30 (31 − 1), May
        // gives 29 (30 − 1), and March gives 28 or 27 depending on the year. The final 0 is never
        // reached, because MONTH + 1 is always 1 through 12.
        Calendar a = Calendar.getInstance();
        int i = a.get(Calendar.MONTH) + 1;
        switch (i) {
            case 1:
                return 30;
            case 2:
                return 30;
            case 3:
                if (isRunNian(a.get(Calendar.YEAR))) {
                    return 28;
                } else {
                    return 27;
                }
            case 4:
                return 30;
            case 5:
                return 29;
            case 6:
                return 30;
            case 7:
                return 29;
            case 8:
                return 30;
            case 9:
                return 30;
            case 10:
                return 29;
            case 11:
                return 30;
            case 12:
                return 29;
        }
        return 0;
    }


    /**
     * Gregorian leap-year rule: a year divisible by 4 is leap unless divisible by 100, except that
     * one divisible by 400 is leap again.
     */
    private boolean isRunNian(int i) {
        if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the zoom type with the device's own serial and channel. Success or failure re-enables
     * both zoom buttons, and a failure also shows a retry toast.
     */
    private void control(String type) {
        new ControlPZCase(device.getVideoSn(), device.getChannelNo(), type).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                mZoomIn.setClickable(true);
                mZoomOut.setClickable(true);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mZoomIn.setClickable(true);
                mZoomOut.setClickable(true);
                CustomToast.showToast(CameraActivity.this, "请求失败,请重试！");
            }
        });
    }

}

/*
 * Screen for a new pre-check form on a car, split into three tabs: car and owner details, two
 * video clips with mileage and notes, and job types with photos, voice notes and an expected
 * delivery time picked on five wheels. A plate that is typed or passed in is looked up on the
 * server for owners, phones and car type, and an earlier check that is still open leads to a
 * handover prompt instead. Popups over the name and phone fields list owners and numbers and can
 * delete them on the server, after which the data is reloaded. Photo and video results come back
 * through onActivityResult under request codes 0, 1 and 2. Submit checks the plate and time, then
 * passes every field to PreSubmissionActivity as extras. When the screen was opened from the
 * waiting list, closing it without submitting sends an OwnerCase request for that entry.
 */
package com.caltaren.smartkitty.business.consultant.previewtable;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.previewtable.carmodel.CarModelSelectActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.caruser.CarUserMobileAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.caruser.CarUserNameAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.gallery.GalleryAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.PreSubmissionActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.voice.AudioLayout;
import com.caltaren.smartkitty.business.consultant.previewtable.voice.AudioRecordButton;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase.DeleteCarINamenformationCase;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase.DeleteMobileformationCase;
import com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.usecase.HandCarCase;
import com.caltaren.smartkitty.data.interactors.consultant.owner.usecase.OwnerCase;
import com.caltaren.smartkitty.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnCancelListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.model.consultant.cartype.BGroupList;
import com.caltaren.smartkitty.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smartkitty.data.model.consultant.receives.BPhoneList;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesList;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.dramerio.play.support.DateUtils;
import com.zero.smallvideorecord.LocalMediaCompress;
import com.zero.smallvideorecord.model.AutoVBRMode;
import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @instructions 新建预检表
 */

public class PreviewTable2Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, ItemClickListener, WheelPicker.OnItemSelectedListener, TextWatcher, View.OnLongClickListener, AudioRecordButton.AudioFinishRecorderListener, OnItemLongClickListener, View.OnFocusChangeListener {
    private RadioGroup mRadioGroup;//切换RadioGroup标签
    private LinearLayout mCarInformation;//车辆信息
    private ScrollView mScrollView;//车辆预览
    private ScrollView mScrollView1;//项目类型
    private LinearLayout mTableSubmit;//新建提交
    private Button mSubmit;//下一步操作
    private AudioLayout mSaLayout;//SA
    private AudioLayout mCustomerLayout;//客户
    private PopupWindow mWindow;//定义窗口用来显示
    /**
     * Owners returned for the plate. Index 0 fills the name field, and the name popup and its
     * delete handlers index into this same list.
     */
    private List<BReceivesList> mBReceivesLists = new ArrayList<>();//初始化集合
    private CarUserNameAdapter mNameAdapter;//初始化名字适配器
    private RecyclerView mRecyclerView;
    /**
     * Phones of the currently chosen owner. loadCarUserData fills it from the first owner, while
     * OnItemClick replaces the reference with another owner's own list, so a mobile adapter built
     * later wraps whichever list is current.
     */
    private List<BPhoneList> mPhoneLists = new ArrayList<>();
    private PopupWindow mMobileWindow;
    private CarUserMobileAdapter mMobileAdapter;//初始化手机号适配器
    private RecyclerView mMobileRecyclerView;
    private EditText mCarNumber;//车牌号码
    private TextView mCarInformationTime;//车辆信息时间
    private EditText mNameText;//车主姓名
    private TextView mNameButton;//弹出车主姓名
    private EditText mMobile;//车主手机号
    private TextView mCarInformationMobile;//车主手机号PopupWindow
    private TextView mModel;//车型
    private TextView mDelete;//删除提示框
    private TextView mDelete1;//删除提示框1
    private TextView mRemake;//重拍提示框
    private TextView mRemake1;//重拍提示框1
    private String mVoiceUrl;
    private int width;
    private LinearLayout mMobileWindowWidth;//设置手机号弹窗宽度
    private LinearLayout mPopuwWidth;//设置popuw弹窗宽度
    private EditText mSaSupply;// Sa补充
    private EditText mKilometer;//公里数
    private EditText mOwnerRemark;// 车主申明
    private EditText mMcustom;// Mcustom
    private WheelPicker monthView;// 显示月
    private WheelPicker hourView;// 显示时
    private WheelPicker minuteView;// 显示分
    private WheelPicker dayView;// 显示日
    private WheelPicker yearView;// 显示年
    private List<String> monthDate;// 月的数据
    private HashMap<String, List<String>> dayDate;// 日的数据
    private List<String> hourdate;// 时的数据
    private List<String> minuteDate;// 分的数据
    private List<String> yearDate;// year数据
    /**
     * Wheel positions. Month is 0 for January, day is the day of month minus one, and hour and
     * minute hold their own values, so each one equals the index into its label list.
     * onItemSelected updates them, and a time that is too early sets them back to the present.
     */
    private int nowMonthId = 0;
    private int nowDayId = 0;
    private int hourViewId = 0;
    private int minusViewId = 0;
    /**
     * Index into yearDate, which starts at the current year; setDate sets it only when the given
     * year falls in that range.
     */
    private int yearViewId = 0;
    /**
     * Taken fresh in projectType and in each onItemSelected; setDate reads its year as the start
     * of the four-year range.
     */
    private Calendar mNowCalendar;
    private int mYear;
    private Date mCurDate;
    private TextView mTime;//预约时间
    /**
     * Chosen delivery time, set by onItemSelected as yyyy/MM/dd HH:mm and then turned to dashes.
     * It stays empty until a wheel moves, in which case submit uses mDateTime.
     */
    private String mS;//定义字符串类型的获取时间
    /**
     * Time the screen opened, formatted in projectType. After the first comparison its slashes are
     * replaced by dashes, and it keeps that form.
     */
    private String mDateTime;
    private ImageView mSurfaceView;
    private CheckBox mMaintain;//保养
    private CheckBox mMount;//装潢
    private CheckBox mService;//维修
    private CheckBox mTrouble;//事故
    private CheckBox mClaimant;//索赔
    private CheckBox mFree;//免费检测
    private ImageView mInwardView;//车内视频
    private CheckBox mWx;
    private CheckBox mZx;
    private CheckBox mXy;
    private CheckBox mGz;
    private RecyclerView mGallery;//画廊
    private GalleryAdapter mGalleryAdapter;
    /**
     * Gallery entries shown by GalleryAdapter and sent as the mData extra; a new photo is allowed
     * only while fewer than three are held.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Name of the photo being taken. It is set before the camera starts and read again in
     * onActivityResult to find and compress the file.
     */
    private String mFilesName;
    private String mCarName;//车主姓名
    private String mCarMobile;//车主手机号
    private String mPlateNumber;//车牌号
    /**
     * Comes from the launch intent and is replaced when the plate lookup reports an open check. It
     * goes to the handover request and to the submission screen.
     */
    private String mHandPreCheckId;//预检id
    private String currentTime;//系统当前时间
    private String mSurface;
    private String mInward;
    /**
     * Video lengths in milliseconds, rounded from MediaPlayer's duration and passed to the
     * submission screen.
     */
    private long InwardTime;
    private long SurfaceTime;
    /**
     * Waiting-list entry from the launch intent. Its plate fills the plate field, and its
     * preCheckId goes to OwnerCase in onDestroy.
     */
    private BWaitCarList mWaitLists;
    private String mVioceFile;
    private int mA;
    private int mA1;
    private TextView mInwardDuration;
    private TextView mSurfaceDuration;
    /**
     * True only when a waiting-list entry came with the intent. It locks the plate field in
     * loadData and enables the OwnerCase call in onDestroy.
     */
    private boolean flag = true;
    /**
     * Cleared when submit starts PreSubmissionActivity and set again by onResume, so onDestroy
     * sends OwnerCase only when the screen closes without being left for submission.
     */
    private boolean hasFinish = true;
    /**
     * lastPositon and lastPositon1 are the marked rows of the name and phone popups.
     * mPhotoPosition is the long-pressed gallery slot, and mPhotoFlags is 0 for a new photo and 1
     * for a reshoot.
     */
    private int lastPositon, lastPositon1, mPhotoPosition, mPhotoFlags = 0;
    /**
     * Root of whichever popup was inflated last. The recycler setup methods look up their lists in
     * it, so they must run after the matching inflate.
     */
    private View contentView;

    /**
     * Gives the owner's first phone number, or an empty string when the owner has none, so the
     * mobile field is cleared rather than left holding another owner's number.
     */
    private String firstPhone(BReceivesList owner) {
        List<BPhoneList> phones = owner.getPhoneList();
        return phones.isEmpty() ? "" : phones.get(0).getOwnerPhone();
    }

    /**
     * 删除名字
     *
     */
    private void deleteCarName(final int position) {
        // Sends the plate and mCarName, which the caller sets first. On success the row is dropped
        // from mBReceivesLists, then loadCarUserData clears both fields and asks the server again,
        // refilling both lists when it answers.
        new DeleteCarINamenformationCase(mPlateNumber, mCarName).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                mBReceivesLists.remove(position);
                loadCarUserData();
                mNameAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除电话号码
     *
     */
    private void deleteCarMobile(final int position) {
        // Same flow for a number: the request carries plate, mCarName and mCarMobile. On success
        // the phone row at position is removed and the whole owner data is reloaded.
        new DeleteMobileformationCase(mPlateNumber, mCarName, mCarMobile).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                mPhoneLists.remove(position);
                loadCarUserData();
                mMobileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载汽车信息
     *
     */
    private void loadCarUserData() {
        // Both fields are cleared before the request, so they stay empty until the reply arrives,
        // and they stay empty when the plate has no owners.
        mNameText.setText("");
        mMobile.setText("");
        // Stored trimmed and upper-cased, and reused by the delete and handover requests. Example:
        // " ab12345 " becomes "AB12345".
        mPlateNumber = mCarNumber.getText().toString().trim().toUpperCase();
        new ReceivesCase(mPlateNumber).execute(new ParseSubscriber<BReceivesResult>() {
            @Override
            public void onSuccess(BReceivesResult BReceivesResult) {
                // The lists are emptied only on success, so a failed request leaves the previous
                // owners in place.
                mBReceivesLists.clear();
                mPhoneLists.clear();
                String finish = BReceivesResult.getHasFinish();
                // A hasFinish of "0" means an earlier check on this plate is still open. Its id is
                // kept, and the user is asked to hand the car over instead of filling in the form.
                if (finish.equals("0")) {
                    mHandPreCheckId = BReceivesResult.getPreCheckId();
                    doHint();
                } else {
                    // The car type overwrites the model text only when the server sends one, so a
                    // model picked by hand stays otherwise.
                    if (!(IsEmpty.string(BReceivesResult.getCarType()))) {
                        mModel.setText(BReceivesResult.getCarType());
                    }
                    if (!(IsEmpty.object(BReceivesResult.getOwnerCarInfo()))) {
                        mBReceivesLists.addAll(BReceivesResult.getOwnerCarInfo());
                        // The first owner and that owner's first phone become the defaults shown
                        // in the fields.
                        if (mBReceivesLists.size() > 0) {
                            mPhoneLists.addAll(mBReceivesLists.get(0).getPhoneList());
                            mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                            if (mPhoneLists.size() > 0) {
                                mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                            }
                        }
                        // The popup triggers show only when there is a choice to make; with one
                        // owner or one number, the field already holds it.
                        if (mBReceivesLists.size() > 1) {
                            mNameButton.setVisibility(View.VISIBLE);//弹出名字变成可见
                        } else {
                            mNameButton.setVisibility(View.INVISIBLE);//弹出名字不可见
                        }
                        if (mPhoneLists.size() > 1) {
                            mCarInformationMobile.setVisibility(View.VISIBLE);//弹出手机号可见
                        } else {
                            mCarInformationMobile.setVisibility(View.INVISIBLE);//弹出车主手机号不显示
                        }
                    }
                }

            }
        });
    }

    /**
     * 是否要交车弹窗
     *
     */
    private void doHint() {
        // Declining the handover closes the form, so no new check is started while the old one is
        // open.
        OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        };
        WhiteDialog dialog = new WhiteDialog(PreviewTable2Activity.this, "该车辆还未交车,请先交车后再次接车", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                //确认交车
                doIgnoreAndHandCar(2);
                // The reload starts right after the handover request is sent, without waiting for
                // its reply.
                loadCarUserData();
            }
        });
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }

    /**
     * 交车与忽略车辆
     *
     */
    private void doIgnoreAndHandCar(final int type) {
        String Month2;
        // Both date arguments are the same current time, as formatted by DateUtils.createDate.
        String now = DateUtils.createDate(System.currentTimeMillis());
        Month2 = DateUtils.createDate(System.currentTimeMillis());
        // type travels as a string, and doHint passes 2. The plate and pre-check id are the ones
        // stored by loadCarUserData.
        new HandCarCase(String.valueOf(type), mPlateNumber, mHandPreCheckId, Month2, now)
                .execute(new ParseSubscriber<BHandResult>() {
                    @Override
                    public void onFailure(Throwable t, Response res) {
                        // On failure the server's message is shown unchanged.
                        CustomToast.showToast(PreviewTable2Activity.this, res.getMessage());
                    }

                    @Override
                    public void onSuccess(BHandResult result) {
                        CustomToast.showToast(PreviewTable2Activity.this, "已成功交车!");
                    }

                });
    }

    /**
     * 判断是否是闰年
     *
     */
    private boolean isRunNian(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, while 1900 and 2023 are not. setDate uses
        // it to give February 29 or 28 days.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 小于10加"0"
     *
     */
    private String change(int num) {
        String number;
        // Pads single digits to two places, so wheel labels line up and join into fixed-width
        // dates. For example, 7 gives "07", 12 gives "12", and a year such as 2025 is unchanged.
        if (num > 9) {
            number = num + "";
        } else {
            number = "0" + num;
        }
        return number;
    }

    /**
     * 拍摄视频公共配置
     *
     */
    Uri photoUri, photoUri1, photoUri2;

    private Uri getFileUri(String name) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws. The file sits directly under ConstantMgr.FILE_PATH.
        return FileProvider.getUriForFile(getApplicationContext(), "com.caltaren.smart.provider", new File(ConstantMgr.FILE_PATH + File.separator + name));
    }

    /**
     * Records a new video into a FileProvider file; the result comes back under requestCode.
     * Returns the output uri.
     */
    private Uri recordVideo(int requestCode) {
        // The action string is the one MediaStore.ACTION_VIDEO_CAPTURE holds.
        Intent video = new Intent();
        video.setAction("android.media.action.VIDEO_CAPTURE");
        // The caller keeps the returned uri in photoUri or photoUri1, so onActivityResult can
        // rebuild the file path from its last segment.
        Uri uri = getFileUri(DateUtils.createTimeStr() + ".mp4");
        video.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(video, requestCode);
        return uri;
    }

    /**
     * 获取视频时长
     *
     */
    private double getTime(String path) {
        // Opens the file only to read its length in milliseconds, and the player is released
        // before returning.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        double duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * 视频与系统编码配置
     *
     */
    private OnlyCompressOverBean videoCompress(String path) {
        // Thumbnail at second 1, H.264 through AutoVBRMode(35), 14 frames per second. A scale of
        // 1.0 keeps the resolution. startCompress returns the finished result, so it holds the
        // calling thread; here that is a worker thread started in onActivityResult.
        LocalMediaConfig config = new LocalMediaConfig.Buidler()
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode(35))
                .setFramerate(14)
                .setScale(1.0f)
                .build();
        OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
        return onlyCompressOverBean;
    }

    /**
     * 音视频上传
     *
     */
    private void upLoad(String path, final int type) {
        // Callers pass type 1 for the surface video, 2 for the inward video, 3 for the SA voice
        // note and 4 for the customer voice note.
        DialogUtil.getProgressDialog(PreviewTable2Activity.this).show();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());

    }

    /**
     * 上传图片
     *
     */
    private void upLoad2(String path) {
        DialogUtil.getProgressDialog(PreviewTable2Activity.this).show();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
    }

    /**
     * 时分秒转换
     *
     */
    public static String timeParse(long duration) {
        String time = "";
        // Splits milliseconds into whole minutes and the remaining seconds, rounds the seconds to
        // the nearest whole one and pads each part to two digits. Example: 125400 ms gives 2
        // minutes and 5400 ms, rounded to 5, so "02:05".
        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    /**
     * 初始化汽车信息
     *
     */
    private void carInformation() {
        mCarNumber = (EditText) findViewById(R.id.et_car_information);//车辆信息车牌号
        // The watcher is added before loadData, so the setText there also fires onTextChanged.
        // With the explicit loadCarUserData call that follows, a plate from the waiting list is
        // looked up more than once.
        mCarNumber.addTextChangedListener(this);//输入监听
        mCarInformationTime = (TextView) findViewById(R.id.tv_car_information_date);//车辆信息时间
        // Shows the currentTime extra from the launch intent.
        mCarInformationTime.setText(currentTime);
        mNameText = (EditText) findViewById(R.id.et_car_information_name);//车主姓名
        mNameButton = (TextView) findViewById(R.id.tv_car_information_name);//弹出车主姓名
        mNameButton.setOnClickListener(this);
        mMobile = (EditText) findViewById(R.id.et_car_information_mobile);//车主手机号码
        mMobile.setOnClickListener(this);
        mPopuwWidth = (LinearLayout) findViewById(R.id.ll_car_information);
        mMobileWindowWidth = (LinearLayout) findViewById(R.id.ll_car_mobile);
        mCarInformationMobile = (TextView) findViewById(R.id.tv_car_information_mobile);//弹出车主手机号
        mCarInformationMobile.setOnClickListener(this);
        mModel = (TextView) findViewById(R.id.tv_motorcycle_type);//车型
        mModel.setOnClickListener(this);

        // Leaving any of the three fields checks the plate through checkCarNnumber.
        mCarNumber.setOnFocusChangeListener(this);
        mNameText.setOnFocusChangeListener(this);
        mMobile.setOnFocusChangeListener(this);
        loadCarUserData();
    }


    /**
     * 预览界面
     *
     */
    private void preView() {
        mSaSupply = (EditText) findViewById(R.id.et_sa_supply);
        mKilometer = (EditText) findViewById(R.id.kilometer);

        // Both thumbnails take taps and long presses. A tap records a video when none is set and
        // plays it otherwise, and a long press opens the reshoot and delete popup.
        mSurfaceView = (ImageView) findViewById(R.id.iv_trunk);
        mSurfaceView.setOnClickListener(this);
        mSurfaceView.setOnLongClickListener(this);
        mSurfaceDuration = (TextView) findViewById(R.id.tv_duration);
        mInwardView = (ImageView) findViewById(R.id.iv_trunk1);
        mInwardView.setOnClickListener(this);
        mInwardView.setOnLongClickListener(this);
        mInwardDuration = (TextView) findViewById(R.id.tv_duration1);
    }

    /**
     * 项目类型配置
     *
     */
    private void projectType() {
        mMaintain = (CheckBox) findViewById(R.id.cb_maintain);//保养
        mMount = (CheckBox) findViewById(R.id.cb_mount);//装潢
        mService = (CheckBox) findViewById(R.id.cb_service);//维修
        mTrouble = (CheckBox) findViewById(R.id.cb_trouble);//事故
        mClaimant = (CheckBox) findViewById(R.id.cb_claimant);//索赔
        mFree = (CheckBox) findViewById(R.id.cb_free);
        mWx = (CheckBox) findViewById(R.id.cb_wx);
        mZx = (CheckBox) findViewById(R.id.cb_zs);
        mXy = (CheckBox) findViewById(R.id.cb_xy);
        mGz = (CheckBox) findViewById(R.id.cb_gz);
        mOwnerRemark = (EditText) findViewById(R.id.et_onwer_remark);//车主申明
        mMcustom = (EditText) findViewById(R.id.et_custom);//mcustom
        mGallery = (RecyclerView) findViewById(R.id.rv_gallery);//画廊
        monthView = (WheelPicker) findViewById(R.id.month_time_picker);// 月
        hourView = (WheelPicker) findViewById(R.id.hour_time_picker);// 时
        minuteView = (WheelPicker) findViewById(R.id.minute_time_picker);// 分
        dayView = (WheelPicker) findViewById(R.id.day_time_picker);// 日
        yearView = (WheelPicker) findViewById(R.id.year_time_picker);// 年
        mTime = (TextView) findViewById(R.id.forecast_car_time);//forecast_car_time
        monthDate = new ArrayList<String>();
        // The wheel indexes start at the present moment. Example: 7 March at 14:05 gives month 2,
        // day 6, hour 14 and minute 5.
        mNowCalendar = Calendar.getInstance();
        dayDate = new HashMap<String, List<String>>();
        hourdate = new ArrayList<String>();
        minuteDate = new ArrayList<String>();
        yearDate = new ArrayList<String>();
        mYear = mNowCalendar.get(Calendar.YEAR);// 年
        nowMonthId = mNowCalendar.get(Calendar.MONTH);// 月
        nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;// 日
        hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);// 时
        minusViewId = mNowCalendar.get(Calendar.MINUTE);// 分
        // Same pattern the wheel labels are turned into in onItemSelected, so both strings can be
        // compared once slashes become dashes.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mCurDate = new Date(System.currentTimeMillis());
        mDateTime = sDateFormat.format(mCurDate);
        mTime.setText(sDateFormat.format(mCurDate));//转换成字符串格式
        // Order matters here. The hour and minute lists must exist before setDate ends in
        // initDialog, and initGallery needs the mGallery view found above.
        setMinuteDate();
        setDate(mYear);
        initGallery();
    }

    /**
     * 更新日期
     *
     */
    public void setDate(int year) {
        // Rebuilds the month, day and year lists for the given year. The hour and minute lists are
        // left as setMinuteDate filled them.
        dayDate.clear();
        monthDate.clear();
        yearDate.clear();
        mYear = year;
        List<String> day31 = null;// 天值
        List<String> day30 = null;// 天值
        List<String> day29 = null;// 天值
        List<String> day28 = null;// 天值
        // Day lists are keyed by the month label. For example, "02月" maps to 29 labels in 2024 and
        // to 28 in 2025.
        for (int i = 1; i <= 12; i++) {
            monthDate.add(change(i) + "月");
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day31 = new ArrayList<String>();
                    for (int d = 1; d <= 31; d++) {
                        day31.add(change(d) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), day31);
                    break;
                case 2:
                    day28 = new ArrayList<String>();
                    day29 = new ArrayList<String>();
                    if (isRunNian(mYear)) {
                        for (int d = 1; d <= 29; d++) {
                            day29.add(change(d) + "日");
                        }
                        dayDate.put(monthDate.get(i - 1), day29);
                    } else {
                        for (int d = 1; d <= 28; d++) {
                            day28.add(change(d) + "日");
                        }
                        dayDate.put(monthDate.get(i - 1), day28);
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day30 = new ArrayList<String>();
                    for (int d = 1; d <= 30; d++) {
                        day30.add(change(d) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), day30);
                    break;
            }
        }
        // The range is the calendar year of mNowCalendar plus the next three, four labels in all.
        // A year outside it leaves yearViewId unchanged.
        int minY = mNowCalendar.get(Calendar.YEAR);//当前系统年份
        int maxY = mNowCalendar.get(Calendar.YEAR) + 3;//当前系统年份 + 3 年
        for (int i = minY; i <= maxY; i++) {
            yearDate.add(change(i) + "年");
            if (mYear == i) {
                yearViewId = yearDate.size() - 1;
            }
        }
        // Each call resets all five wheels to the stored indexes, so changing the year puts month,
        // day, hour and minute back to their saved positions.
        initDialog();
    }

    /**
     * 初始分时
     *
     */
    public void setMinuteDate() {
        // Appends without clearing. projectType calls it once, giving 24 hour and 60 minute labels
        // starting at "00".
        for (int i = 0; i < 24; i++) {
            hourdate.add(change(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteDate.add(change(i) + "分");
        }
    }

    /**
     * 初始化时间选择器
     *
     */
    private void initDialog() {
        // 年
        yearView.setData(yearDate);// 数据
        // All wheels report to onItemSelected, which tells them apart by view id.
        yearView.setSelectedItemPosition(yearViewId);// 当前选中项
        yearView.setOnItemSelectedListener(this);
        // 月
        monthView.setData(monthDate);// 数据
        monthView.setSelectedItemPosition(nowMonthId);// 当前选中项
        monthView.setOnItemSelectedListener(this);

        // 日
        dayView.setData(dayDate.get(monthDate.get(nowMonthId)));// 数据
        dayView.setSelectedItemPosition(nowDayId);// 当前选中项
        dayView.setOnItemSelectedListener(this);
        // 时
        hourView.setData(hourdate); // 数据
        hourView.setSelectedItemPosition(hourViewId);// 当前选中项
        hourView.setOnItemSelectedListener(this);

        // 分
        minuteView.setData(minuteDate);// 数据
        minuteView.setSelectedItemPosition(minusViewId);// 当前选中项
        minuteView.setOnItemSelectedListener(this);
    }

    /**
     * 设置趴窝视频
     *
     */
    private void setSurface(String path, String url) {
        // url is the uploaded address loaded into the view, while path is the local file used for
        // the duration. The background is removed so that only the loaded image shows.
        mSurface = url;
        ImageLoadUtil.loadFromUrl(this, mSurface, mSurfaceView);
        // Example: a duration of 12345.0 ms is stored as 12345 and shown as "00:12".
        SurfaceTime = Math.round(getTime(path));
        mSurfaceView.setBackground(null);
        mSurfaceDuration.setText(String.valueOf(timeParse(SurfaceTime)));

    }

    /**
     * 设置车内视频
     *
     */
    private void setInward(String path, String url) {
        // Same steps as setSurface for the inside video, feeding mInward and InwardTime.
        mInward = url;
        ImageLoadUtil.loadFromUrl(this, mInward, mInwardView);
        InwardTime = Math.round(getTime(path));
        mInwardView.setBackground(null);
        mInwardDuration.setText(String.valueOf(timeParse(InwardTime)));

    }

    /**
     * 车主电话号码弹出窗
     *
     */
    private void showMobilePopupwindow() {
        // A new window and adapter are built on each open, so the list shows mPhoneLists as it is
        // at that moment.
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_mobile, null);
        mMobileWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        float scale = getResources().getDisplayMetrics().density;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = 0;
        mMobileWindowWidth.measure(widthMeasureSpec, heightMeasureSpec);
        // getWidth returns the anchor's laid-out width, so the popup matches the phone row; the
        // measure call before it does not change that value.
        int measuredWidth = mMobileWindowWidth.getWidth();
        mMobileWindow.setWidth(measuredWidth);
        initMobileRecyclerView();
        int mHeight;
        // Height is one 40dp row per number, capped at four rows, then converted to pixels.
        // Example: 2 numbers at density 3 give 2*40*3+0.5 = 240.5, cast to 240 px, and 6 numbers
        // get the four-row height.
        if (mPhoneLists.size() < 4) {
            mHeight = mPhoneLists.size();
        } else {
            mHeight = 4;
        }
        mMobileWindow.setHeight((int) (mHeight * 40 * scale + 0.5f));
        mMobileWindow.setContentView(contentView);
        // A background together with setOutsideTouchable lets a touch outside the popup close it.
        mMobileWindow.setBackgroundDrawable(new BitmapDrawable());
        mMobileWindow.setOutsideTouchable(true);
        // Shown below the anchor row, shifted 50 px to the left.
        mMobileWindow.showAsDropDown(mMobileWindowWidth, -50, 0);
    }

    /**
     * 车主电话号码列表初始化
     *
     */
    private void initMobileRecyclerView() {
        // Wraps the current mPhoneLists reference, and lastPositon1 tells the adapter which row to
        // mark. Item clicks come back to OnItemClick.
        mMobileAdapter = new CarUserMobileAdapter(mPhoneLists);
        mMobileAdapter.setLastPosition(lastPositon1);
        mMobileRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_mobile_popuwindows);
        LinearLayoutManager mMobileLayoutManager = new LinearLayoutManager(this);
        mMobileRecyclerView.setLayoutManager(mMobileLayoutManager);
        mMobileRecyclerView.setAdapter(mMobileAdapter);
        mMobileAdapter.setItemClickListener(this);
    }

    /**
     * 图片画廊初始化
     *
     */
    private void initGallery() {//设置网格有3列
        // The adapter shares mData, so changing that list and calling notifyDataSetChanged updates
        // the grid.
        mGalleryAdapter = new GalleryAdapter(mData);
        // Nested scrolling is off and the grid manager measures every row, so the gallery grows
        // inside the outer ScrollView instead of scrolling on its own.
        mGallery.setNestedScrollingEnabled(false);
        mGalleryAdapter.setItemClickListener(this);
        mGalleryAdapter.setLongClickListener(this);
        FullyGridLayoutManager mGalleryLayoutManager = new FullyGridLayoutManager(this, 3);
        mGalleryLayoutManager.setAutoMeasureEnabled(true);
        mGallery.setLayoutManager(mGalleryLayoutManager);
        mGallery.setAdapter(mGalleryAdapter);
    }

    /**
     * 车主姓名名字修改弹出窗
     *
     */
    private void showNamePopupwindow() {
        // Built like the phone popup, anchored to the name row and sized from mBReceivesLists.
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_name, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        float scale = getResources().getDisplayMetrics().density;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = 0;
        mPopuwWidth.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = mPopuwWidth.getWidth();
        mWindow.setWidth(measuredWidth);
        initPopuRecyclerView();
        int mHeight;
        if (mBReceivesLists.size() < 4) {
            mHeight = mBReceivesLists.size();
        } else {
            mHeight = 4;
        }
        mWindow.setHeight((int) (mHeight * 40 * scale + 0.5f));//设置窗口高度
        mWindow.setContentView(contentView);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.showAsDropDown(mPopuwWidth, -50, 0);
    }

    /**
     * 车主姓名列表初始化
     *
     */
    private void initPopuRecyclerView() {
        // Wraps mBReceivesLists, and lastPositon marks the chosen owner. Item clicks come back to
        // OnItemClick.
        mNameAdapter = new CarUserNameAdapter(mBReceivesLists);
        mNameAdapter.setLastPosition(lastPositon);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popuwindows);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mRecyclerView.setAdapter(mNameAdapter);
        mNameAdapter.setItemClickListener(this);
    }

    /**
     * 弹出窗点击事件
     *
     */
    @Override
    public void OnItemClick(View view, int position) {
        // Serves the name adapter, the phone adapter and the gallery adapter alike, choosing the
        // action by the id of the clicked child view.
        switch (view.getId()) {
            //显示车主姓名
            case R.id.rb_car_user:
                // The chosen owner's first phone fills the field, or it is cleared when the owner
                // has none. mPhoneLists is replaced by that owner's list, so the mobile popup then
                // shows only this owner's numbers.
                mNameText.setText(mBReceivesLists.get(position).getOwnerName());
                mMobile.setText(firstPhone(mBReceivesLists.get(position)));
                //根据当前车主姓名重新加载车主手机号码
                mPhoneLists = mBReceivesLists.get(position).getPhoneList();
                lastPositon = position;
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                mWindow.dismiss();
                break;
            case R.id.iv_name_delete:
                // Deleting an owner first switches the phone list to that owner's numbers and sets
                // the phone trigger's visibility from them.
                mPhoneLists = mBReceivesLists.get(position).getPhoneList();
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                // Deleting the marked owner moves the mark back to row 0, and otherwise the mark
                // stays. Both branches then send the delete and refill the fields.
                if (lastPositon == position) {
                    lastPositon = 0;
                    mCarName = mBReceivesLists.get(position).getOwnerName();
                    // deleteCarName only sends the request, so the list still holds this owner
                    // when the fields are set below. The success reply clears and reloads
                    // everything from the server.
                    deleteCarName(position);
                    if (mBReceivesLists.size() > 0) {
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(firstPhone(mBReceivesLists.get(0)));
                    } else {
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                } else {
                    mCarName = mBReceivesLists.get(position).getOwnerName();
                    deleteCarName(position);
                    if (mBReceivesLists.size() > 0) {
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(firstPhone(mBReceivesLists.get(0)));
                    } else {
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                }
                break;
            //显示车主电话号码
            case R.id.rb_car_user_mobile:
                // Indexes the phone list that the open popup was built from.
                mMobile.setText(mPhoneLists.get(position).getOwnerPhone());
                lastPositon1 = position;
                mMobileWindow.dismiss();
                break;
            case R.id.iv_mobile_delete:
                // Same pattern as deleting an owner. The row's owner name and number go into
                // mCarName and mCarMobile for deleteCarMobile, and the field shows the list's
                // first number until the reload replies.
                if (lastPositon1 == position) {
                    lastPositon1 = 0;
                    mCarName = mPhoneLists.get(position).getOwnerName();
                    mCarMobile = mPhoneLists.get(position).getOwnerPhone();
                    deleteCarMobile(position);
                    if (mPhoneLists.size() > 0) {
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    } else {
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();
                } else {
                    mCarName = mPhoneLists.get(position).getOwnerName();
                    mCarMobile = mPhoneLists.get(position).getOwnerPhone();
                    deleteCarMobile(position);
                    if (mPhoneLists.size() > 0) {
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    } else {
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();
                }
                break;
            case R.id.iv_footview:
                // A flag of 0 marks a new photo rather than a reshoot.
                mPhotoFlags = 0;
                // At most three photos: with 0, 1 or 2 taken the camera opens, and with 3 a toast
                // is shown.
                if (mData.size() <= 2) {
                    mFilesName = DateUtils.createTimeStr() + ".jpg";
                    Intent photoGraphIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        ContentValues contentValues = new ContentValues(1);
                        File imageFile = new File(ConstantMgr.FILE_PATH + File.separator + mFilesName);
                        String path = imageFile.getAbsolutePath();
                        contentValues.put(MediaStore.Images.Media.DATA, path);
                        photoUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        photoUri2 = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFilesName));
                    }
                    photoGraphIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri2);
                    // Request code 0 is handled in onActivityResult, which finds the picture again
                    // through mFilesName.
                    startActivityForResult(photoGraphIntent, 0);
                } else {
                    CustomToast.showToast(PreviewTable2Activity.this, "最多只能拍摄3张照片！");
                }
                break;
            case R.id.iv_successive_gallery:
                // Opens the tapped entry full screen in EventPhotoActivity under the "file" extra.
                String url = mData.get(position);
                Intent iGallery = new Intent(this, EventPhotoActivity.class);
                iGallery.putExtra("file", url);
                startActivity(iGallery);
                break;
        }
    }


    /**
     * 初始化控件
     *
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_preview_table2);
        Intent intent = getIntent();
        // The extras are read without a check, so the intent must carry a bundle. mWaitLists may
        // be absent, which switches the screen to manual plate entry.
        mWaitLists = (BWaitCarList) intent.getExtras().get("mWaitLists");
        currentTime = String.valueOf(intent.getExtras().get("currentTime"));
        if (IsEmpty.object(mWaitLists)) {
            flag = false;
        }
        mHandPreCheckId = intent.getStringExtra("mHandPreCheckId");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_preview_table);
        mRadioGroup.setOnCheckedChangeListener(this);
        mCarInformation = (LinearLayout) findViewById(R.id.linear);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mScrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        mTableSubmit = (LinearLayout) findViewById(R.id.ll_preview_table_submit);
        mSubmit = (Button) findViewById(R.id.btn_preview_table_submit);
        mSaLayout = (AudioLayout) findViewById(R.id.al_preview_sa);
        // Each voice layout has its own listener: the SA recording uploads as type 3 and the
        // customer recording as type 4.
        mSaLayout.setListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String FilePath) {
                // The lengths go on as "mA" (SA) and "mA1" (customer) in whole seconds.
                mA = (int) seconds;
                upLoad(FilePath, 3);
            }
        });
        mCustomerLayout = (AudioLayout) findViewById(R.id.al_preview_customer);
        mCustomerLayout.setListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String FilePath) {
                mA1 = (int) seconds;
                upLoad(FilePath, 4);
            }
        });
        mSubmit.setOnClickListener(this);
        // Order matters here. carInformation finds the fields that loadCarUserData writes to, and
        // projectType creates the pickers that setDate needs.
        carInformation();
        preView();
        projectType();

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // With a waiting-list entry the plate is fixed: it cannot take focus, it is greyed and it
        // is filled from the entry. Without one, the user types it.
        if (flag) {
            mCarNumber.setFocusable(false);
            mCarNumber.setTextColor(getResources().getColor(R.color.deep_gary));
            mCarNumber.setText(mWaitLists.getPlateNumber());
            loadCarUserData();
        } else {
            mCarNumber.setFocusable(true);
            mCarNumber.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFilesName, ConstantMgr.FILE_PATH + File.separator + mFilesName);
            Uri mUri = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFilesName));
            String path = String.valueOf(mUri);
            path = path.substring(7);
            upLoad2(path);
        }
        // Request codes 1 and 2 are the surface and inward videos; upload types 1 and 2 follow
        // them. The FileProvider uri's path is not the file's path, so the path is rebuilt from
        // its file name. Compression runs off the main thread, and the upload starts back on it
        // unless the screen is closing by then. When compression fails, nothing is uploaded and
        // no message is shown.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {//拍摄视频返回视频文件地址
            String surfacePath = ConstantMgr.FILE_PATH + File.separator + photoUri.getLastPathSegment();
            new Thread(() -> {
                OnlyCompressOverBean onlyCompressOverBean = videoCompress(surfacePath);
                runOnUiThread(() -> {
                    if (onlyCompressOverBean.isSucceed() && !isFinishing()) {
                        upLoad(onlyCompressOverBean.getVideoPath(), 1);
                    }
                });
            }).start();
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String inwardPath = ConstantMgr.FILE_PATH + File.separator + photoUri1.getLastPathSegment();
            new Thread(() -> {
                OnlyCompressOverBean onlyCompressOverBean = videoCompress(inwardPath);
                runOnUiThread(() -> {
                    if (onlyCompressOverBean.isSucceed() && !isFinishing()) {
                        upLoad(onlyCompressOverBean.getVideoPath(), 2);
                    }
                });
            }).start();
        }
        // The car-model screen is also started with request code 1. Its result is recognised only
        // by resultCode 99 and carries a BGroupList under "car_type".
        if (resultCode == 99) {
            Bundle bundle = data.getExtras();
            BGroupList list = (BGroupList) bundle.get("car_type");
            mModel.setText(list.getTypeName());
        }
    }

    /**
     * 切换标签页
     *
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Shows one of the three panels; the submit bar appears only with the project-type tab.
        switch (checkedId) {
            case R.id.rb_car_information://车辆信息
                mCarInformation.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_car_preview://车辆预览
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_project_type://项目类型
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.VISIBLE);
                mTableSubmit.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 控件触发事件
     *
     */
    @Override
    public void onClick(View v) {
        // Handles the main controls and the buttons inside the popups, all of which register this
        // activity as their listener.
        switch (v.getId()) {
            // 车主姓名修改
            case R.id.tv_car_information_name:
                showNamePopupwindow();
                break;
            // 车主手机号码管理
            case R.id.tv_car_information_mobile:
                showMobilePopupwindow();
                break;
//车型
            case R.id.tv_motorcycle_type:
                Intent intent = new Intent(this, CarModelSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            //判空提示
            case R.id.btn_preview_table_submit:
                // The stored times are turned to dashes first. When no wheel has moved, mS takes
                // the opening time, so the time check passes.
                mDateTime = mDateTime.replace("/", "-");
                if (IsEmpty.string(mS)) {
                    mS = mDateTime;
                }
                mS = mS.replace("/", "-");
                long mDateNo = DateUtil.convertoDateNo(mDateTime);//当前时间
                long mSNo = DateUtil.convertoDateNo(mS);//预计交车时间
                // Checks run in order and stop at the first failure: empty plate, invalid plate,
                // then a delivery time earlier than the opening time.
                if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
                    CustomToast.showToast(PreviewTable2Activity.this, "车牌号不能为空！");
                    return;
                }
                if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
                    CustomToast.showToast(PreviewTable2Activity.this, "车牌号不合法，请重新输入！");
                    return;
                }
                if (mSNo < mDateNo) {
                    CustomToast.showToast(PreviewTable2Activity.this, "交车时间必须大于当前时间！");
                    return;
                }
                Intent PreSubmissionIntent = new Intent(this, PreSubmissionActivity.class);
                // These locals hide the fields mPlateNumber and mCarMobile. What is sent is the
                // on-screen text, upper-cased, not the values stored by loadCarUserData or the
                // delete handlers.
                String mPlateNumber = String.valueOf(mCarNumber.getText().toString().toUpperCase());
                String mCarUserName = String.valueOf(mNameText.getText());
                String mCarMobile = String.valueOf(mMobile.getText());
                String mDate = String.valueOf(mCarInformationTime.getText());
                String mKilometre = String.valueOf((mKilometer.getText()));
                String mSupply = String.valueOf(mSaSupply.getText());

                PreSubmissionIntent.putExtra("mPlateNumber", mPlateNumber);//车牌号
                PreSubmissionIntent.putExtra("mCarUserName", mCarUserName);//车主姓名
                PreSubmissionIntent.putExtra("mCarMobile", mCarMobile);//车主电话号码
                PreSubmissionIntent.putExtra("mDate", mDate);//日期显示
                PreSubmissionIntent.putExtra("mKilometre", mKilometre);//公里数显示
                PreSubmissionIntent.putExtra("mSurface", mSurface);//拍摄视频
                PreSubmissionIntent.putExtra("mSurfaceTime", SurfaceTime);//拍摄视频
                PreSubmissionIntent.putExtra("mInward", mInward);//车内视频
                PreSubmissionIntent.putExtra("mInwardTime", InwardTime);//车内视频
                PreSubmissionIntent.putExtra("mSupply", mSupply);//SA补充

                //SA类型项目
                List<String> stringList = new ArrayList<>();//初始化List集合
                if (mMaintain.isChecked()) {//保养
                    stringList.add("保养");
                }
                if (mMount.isChecked()) {//装潢
                    stringList.add("装潢");
                }
                if (mService.isChecked()) {//维修
                    stringList.add("维修");
                }
                if (mTrouble.isChecked()) {//事故
                    stringList.add("事故");
                }
                if (mClaimant.isChecked()) {//索赔
                    stringList.add("索赔");
                }
                if (mFree.isChecked()) {
                    stringList.add("免费检测");
                }
                PreSubmissionIntent.putStringArrayListExtra("stringList", (ArrayList<String>) stringList);
                PreSubmissionIntent.putExtra("mOwnerRemark", String.valueOf(mOwnerRemark.getText()));//车主申明
                PreSubmissionIntent.putExtra("mTime", String.valueOf(mTime.getText()));//预约时间
                PreSubmissionIntent.putExtra("mMcustom", String.valueOf(mMcustom.getText()));//mcustom
                // Cleared so that onDestroy skips OwnerCase if this screen is destroyed after
                // moving on; onResume sets it back when the user returns.
                hasFinish = false;
                // mWx, mZx, mXy and mGz are sent as the codes 1 to 4, in that order.
                List<String> mStringList = new ArrayList<>();
                if (mWx.isChecked()) {
                    mStringList.add("1");
                }
                if (mZx.isChecked()) {
                    mStringList.add("2");
                }
                if (mXy.isChecked()) {
                    mStringList.add("3");
                }
                if (mGz.isChecked()) {
                    mStringList.add("4");
                }
                PreSubmissionIntent.putStringArrayListExtra("mStrList", (ArrayList<String>) mStringList);
                // mData is cast to ArrayList; the field initialiser creates it as one.
                PreSubmissionIntent.putStringArrayListExtra("mData", (ArrayList<String>) mData);
                PreSubmissionIntent.putExtra("mVioceUrl", mVoiceUrl);
                PreSubmissionIntent.putExtra("mA", mA);
                PreSubmissionIntent.putExtra("mVioceFile", mVioceFile);
                PreSubmissionIntent.putExtra("mA1", mA1);
                // currentTime here is the moment of submit, not the time shown on the form.
                PreSubmissionIntent.putExtra("currentTime", DateUtils.createDate(System.currentTimeMillis()));
                PreSubmissionIntent.putExtra("mHandPreCheckId", mHandPreCheckId);
                PreSubmissionIntent.putExtra("mMotorcycle_type", String.valueOf(mModel.getText()));
                startActivity(PreSubmissionIntent);
                break;
            case R.id.iv_trunk:
                // Records when no surface video is set and plays it otherwise. The returned uri is
                // kept in photoUri for onActivityResult code 1.
                if (IsEmpty.string(mSurface)) {
                    photoUri = recordVideo(1);
                } else {
                    playVideo(mSurface);
                }
                break;
            case R.id.iv_trunk1:
                if (IsEmpty.string(mInward)) {
                    photoUri1 = recordVideo(2);
                } else {
                    playVideo(mInward);
                }
                break;
            // The long-pressed photo is not removed here, so a cancelled capture keeps it;
            // mPhotoFlags = 1 and mPhotoPosition mark the slot the new shot is for (upLoad2 does
            // not read them). A reshoot replaces one of at most 3 photos. mWindow here is the
            // gallery popup from OnItemLongClick.
            case R.id.rephotograph:
                mPhotoFlags = 1;
                mWindow.dismiss();
                if (mData.size() <= 3) {
                    mFilesName = DateUtils.createTimeStr() + ".jpg";
                    Intent photoGraphIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {

                        ContentValues contentValues = new ContentValues(1);
                        File imageFile = new File(ConstantMgr.FILE_PATH + File.separator + mFilesName);
                        String path = imageFile.getAbsolutePath();

                        contentValues.put(MediaStore.Images.Media.DATA, path);

                        photoUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        photoUri2 = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFilesName));
                    }
                    photoGraphIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri2);
                    startActivityForResult(photoGraphIntent, 0);
                } else {
                    CustomToast.showToast(PreviewTable2Activity.this, "最多只能拍摄3张照片！");
                }
                break;
            case R.id.gallery_delete:
                mWindow.dismiss();
                // Removes the slot saved by OnItemLongClick.
                mData.remove(mPhotoPosition);
                mGalleryAdapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                mWindow.dismiss();
                // Clearing the url lets the next tap record again and makes a long press on the
                // thumbnail do nothing.
                mSurface = null;
                mSurfaceView.setImageDrawable(null);
                mSurfaceDuration.setText("");
                break;
            case R.id.tv_inward1:
                mWindow.dismiss();
                mInward = null;
                mInwardView.setImageDrawable(null);
                mInwardDuration.setText("");
                break;
            // Reshoot from the long-press popups: a new video is recorded as from an empty
            // thumbnail. mSurface and mInward are left as they are, so a cancelled capture keeps
            // the old video.
            case R.id.tv_surface:
                mWindow.dismiss();
                photoUri = recordVideo(1);
                break;
            case R.id.tv_inward:
                mWindow.dismiss();
                photoUri1 = recordVideo(2);
                break;
        }
    }

    private void playVideo(String url) {
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            Intent itt = new Intent(Intent.ACTION_VIEW);
            itt.setDataAndType(Uri.parse(url), "video/*");
            startActivity(itt);
        } else {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.parse(url), "video/*");
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only for a waiting-list entry that was not left through submit. OwnerCase gets the
        // entry's preCheckId and "1", and its reply is ignored.
        if (flag && hasFinish) {
            new OwnerCase(mWaitLists.getPreCheckId(), "1").execute(new ParseSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    @Override
    public void onFinish(float seconds, String FilePath) {
        mA = (int) seconds;
        upLoad(FilePath, 3);
    }

    /**
     * 时间选择器选中回调
     *
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Refreshed so that a reset below uses the present moment.
        mNowCalendar = Calendar.getInstance();
        switch (picker.getId()) {
            case R.id.year_time_picker:
                // Labels look like "2025年", so the first four characters are the year. setDate
                // then rebuilds the month and day lists, which matters for February.
                int year = Integer.parseInt(yearDate.get(yearView.getCurrentItemPosition()).substring(0, 4));
                setDate(year);
                break;
            case R.id.month_time_picker:
                // The day wheel gets the new month's list, and the wheel's own day position is
                // kept.
                dayView.setData(dayDate.get(monthDate.get(monthView.getCurrentItemPosition())));// 数据更新 点击月 改变日
                this.nowMonthId = position;
                break;
            // Day, hour and minute choices only update the stored index that the next initDialog
            // uses.
            case R.id.day_time_picker:
                nowDayId = position;
                break;
            case R.id.hour_time_picker:
                hourViewId = position;
                break;
            case R.id.minute_time_picker:
                minusViewId = position;
                break;
        }
        String array;
        //年月日 时分 日期转换当前年月日时间
        array = yearDate.get(yearView.getCurrentItemPosition()) + monthDate.get(monthView.getCurrentItemPosition()) + dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()) + hourdate.get(hourView.getCurrentItemPosition()) + minuteDate.get(minuteView.getCurrentItemPosition());
        mS = array;
        mS = mS.replace("年", "/");
        mS = mS.replace("月", "/");
        mS = mS.replace("日", " ");
        mS = mS.replace("时", ":");
        mS = mS.replace("分", "");
        mTime.setText(mS);
        mDateTime = mDateTime.replace("/", "-");
        mS = mS.replace("/", "-");
        long mDateNo = DateUtil.convertoDateNo(mDateTime);//当前时间
        long mSNo = DateUtil.convertoDateNo(mS);//预计交车时间

        // The choice is compared with mDateTime, the time the screen opened, not the current
        // clock. An equal time is rejected here, while submit accepts it. The wheel indexes reset
        // to the present, but yearViewId is kept. mS takes the reset value, so submit checks the
        // time that is shown.
        if (mSNo <= mDateNo) {
            nowMonthId = mNowCalendar.get(Calendar.MONTH);//重置系统时间
            nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);
            minusViewId = mNowCalendar.get(Calendar.MINUTE);
            // initDialog also restores the year wheel to yearViewId before the text is rebuilt
            // from the wheels' positions.
            initDialog();
            String mString = yearDate.get(yearView.getCurrentItemPosition()) + monthDate.get(monthView.getCurrentItemPosition()) + dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()) + hourdate.get(hourView.getCurrentItemPosition()) + minuteDate.get(minuteView.getCurrentItemPosition());
            mString = mString.replace("年", "/");
            mString = mString.replace("月", "/");
            mString = mString.replace("日", " ");
            mString = mString.replace("时", ":");
            mString = mString.replace("分", "");
            mTime.setText(mString);
            mS = mString;
        }
    }


    /**
     * 长按监听 查看上传视频 删除视频 重新拍摄
     *
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trunk:
                // The popup offers reshoot and delete only when a video exists. Otherwise the long
                // press does nothing but is still consumed.
                if (!IsEmpty.string(mSurface)) {
                    contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
                    mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                    width = metrics.widthPixels;
                    float scale = getResources().getDisplayMetrics().density;
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = 0;
                    mSurfaceView.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredWidth = mSurfaceView.getWidth();
                    // Twice the thumbnail's laid-out width.
                    mWindow.setWidth(measuredWidth * 2);
                    mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
                    mRemake.setOnClickListener(this);
                    mDelete = (TextView) contentView.findViewById(R.id.delete);
                    mDelete.setOnClickListener(this);
                    mWindow.setContentView(contentView);
                    mWindow.setBackgroundDrawable(new BitmapDrawable());
                    mWindow.setOutsideTouchable(true);
                    // A negative y offset of 50dp plus the thumbnail height lifts the popup from
                    // below the view to over its top. Example: density 2 and a 200 px thumbnail
                    // give -(100+200) = -300 px.
                    mWindow.showAsDropDown(mSurfaceView, 0, -((int) (scale * 50) + mSurfaceView.getHeight()));
                }
                break;
            case R.id.iv_trunk1:
                if (!IsEmpty.string(mInward)) {
                    contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete1, null);
                    mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                    width = metrics.widthPixels;
                    float scale = getResources().getDisplayMetrics().density;
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = 0;
                    mInwardView.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredWidth = mInwardView.getWidth();
                    mWindow.setWidth(measuredWidth * 2);
                    mRemake1 = (TextView) contentView.findViewById(R.id.tv_inward);
                    mRemake1.setOnClickListener(this);
                    mDelete1 = (TextView) contentView.findViewById(R.id.tv_inward1);
                    mDelete1.setOnClickListener(this);
                    mWindow.setContentView(contentView);
                    mWindow.setBackgroundDrawable(new BitmapDrawable());
                    mWindow.setOutsideTouchable(true);
                    mWindow.showAsDropDown(mInwardView, 0, -((int) (scale * 50) + mInwardView.getHeight()));
                }
                break;

        }
        // Returning true consumes the long press, so the tap handler does not also run.
        return true;
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // One popup for the long-pressed photo, offering reshoot and delete; mPhotoPosition below
        // records which slot they act on.
        contentView = LayoutInflater.from(this).inflate(R.layout.gallery_delete, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        float scale = getResources().getDisplayMetrics().density;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = 0;
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = view.getWidth();
        mWindow.setWidth(measuredWidth * 2);
        // Height wraps the content, unlike the list popups, which size by row count.
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRemake = (TextView) contentView.findViewById(R.id.rephotograph);
        mRemake.setOnClickListener(this);
        mDelete = (TextView) contentView.findViewById(R.id.gallery_delete);
        mDelete.setOnClickListener(this);
        mWindow.setContentView(contentView);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mPhotoPosition = position;
        // In the three-column grid, the popup, two items wide, moves left by 0, half an item or
        // one item for columns 0, 1 and 2, so it stays over the row. Other positions show nothing.
        switch (mPhotoPosition) {
            case 0:
                mWindow.showAsDropDown(view, 0, -((int) (scale * 50) + view.getHeight()));
                break;
            case 1:
                mWindow.showAsDropDown(view, -measuredWidth / 2, -((int) (scale * 50) + view.getHeight()));
                break;
            case 2:
                mWindow.showAsDropDown(view, -measuredWidth, -((int) (scale * 50) + view.getHeight()));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each keystroke and on each setText. A valid plate triggers a lookup, and
        // anything else empties the name and phone fields.
        if (StringUtil.isPlate(mCarNumber.getText().toString().trim().toUpperCase())) {
            loadCarUserData();
        } else {
            mNameText.setText("");
            mMobile.setText("");
        }
        // The invalid-plate toast waits until at least 7 characters are typed, so partial input is
        // not flagged.
        if (mCarNumber.getText().toString().length() >= 7) {
            if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
                CustomToast.showToast(PreviewTable2Activity.this, "车牌号不合法，请重新输入！");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {//输入后的字符串

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again whenever the screen comes back to the front, so a later close after returning
        // from submission still sends OwnerCase.
        hasFinish = true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the plate, name or phone field re-checks the plate.
        switch (v.getId()) {
            case R.id.et_car_information:
            case R.id.et_car_information_name:
            case R.id.et_car_information_mobile:
                if (!hasFocus) {
                    checkCarNnumber();
                }
                break;
        }
    }

    /**
     * 车牌号码判断
     *
     */
    private void checkCarNnumber() {
        // Only shows a toast; it returns nothing and stops no other action.
        if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
            CustomToast.showToast(PreviewTable2Activity.this, "车牌号不能为空！");
            return;
        }
        if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
            CustomToast.showToast(PreviewTable2Activity.this, "车牌号不合法，请重新输入！");
            return;
        }
    }
}

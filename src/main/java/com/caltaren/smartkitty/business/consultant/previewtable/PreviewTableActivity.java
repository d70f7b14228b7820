/*
 * Runs a three-tab vehicle intake form: the vehicle tab looks up owners and phones by plate, the
 * inspection tab collects exterior and interior photos or videos and a voice note, and the project
 * tab gathers service types, remarks, a second voice note, gallery photos and a hand-over time
 * from wheel pickers. Each captured file is uploaded to object storage and registered with
 * UpLoadFileCase, and the returned url is kept in mDataSurface, mDataInward, mData or a voice
 * field. Submit checks the plate and time and passes every value to PreSubmissionActivity as
 * Intent extras. onDestroy calls OwnerCase only when a waiting-car record was passed in and
 * hasFinish is still set.
 */
package com.caltaren.smartkitty.business.consultant.previewtable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.previewtable.carmodel.CarModelSelectActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.caruser.CarUserMobileAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.caruser.CarUserNameAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.gallery.GalleryAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.inwardadapter.InwardAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.PreSubmissionActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.surfaceadapter.SurfaceAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.voice.AudioRecordButton;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase.DeleteCarINamenformationCase;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase.DeleteMobileformationCase;
import com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.usecase.HandCarCase;
import com.caltaren.smartkitty.data.interactors.consultant.owner.usecase.OwnerCase;
import com.caltaren.smartkitty.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnCancelListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.consultant.cartype.BGroupList;
import com.caltaren.smartkitty.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smartkitty.data.model.consultant.receives.BPhoneList;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesList;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesList;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;
import com.caltaren.smartkitty.utils.VideoCompressUtils;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the listener for radio, click, item-click, long-click, wheel, text, focus
 * and recording events, so most callbacks land in switch statements keyed on the id of the view
 * that fired them.
 */
public class PreviewTableActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        ItemClickListener, WheelPicker.OnItemSelectedListener, TextWatcher, AudioRecordButton.AudioFinishRecorderListener, OnItemLongClickListener, View.OnFocusChangeListener {

    private RadioGroup mRadioGroup;
    private LinearLayout mCarInformation;
    private ScrollView mScrollView;
    private EditText mCarNumber;
    private TextView mNameButton;
    private TextView mCarInformationMobile;
    private TextView mCarInformationTime;
    private TextView mModel;
    private EditText mNameText;
    private EditText mMobile;
    /**
     * Holds whichever popup layout was inflated last; the name, mobile and long-press popups all
     * reuse it, so a recycler lookup must follow the inflate in the same call.
     */
    private View contentView;
    /**
     * Shared by the owner-name popup and all three long-press menus; menu actions dismiss
     * whichever instance was created last.
     */
    private PopupWindow mWindow;
    private PopupWindow mMobileWindow;
    private TextView mRemake;
    private TextView mDelete;
    private RecyclerView mRecyclerView;
    private RecyclerView mMobileRecyclerView;
    private CarUserNameAdapter mNameAdapter;
    private CarUserMobileAdapter mMobileAdapter;
    private LinearLayout mPopuwWidth;
    private LinearLayout mMobileWindowWidth;
    private ScrollView mScrollView1;
    private LinearLayout mTableSubmit;
    /**
     * Intake time passed in as the "currentTime" extra and shown on the vehicle tab; on submit it
     * is forwarded as "mDate".
     */
    private String currentTime;
    private Button mSubmit;
    /**
     * Waiting-car record passed as an extra; when present the plate is taken from it and locked,
     * and onDestroy uses its pre-check id.
     */
    private BWaitCarList mWaitLists;
    /**
     * True unless IsEmpty.object reports the record empty; read through doFlag by loadData and
     * onDestroy.
     */
    private boolean flag = true;
    /**
     * Owners returned by the plate lookup; index 0 fills the name field after each lookup.
     */
    private List<BReceivesList> mBReceivesLists = new ArrayList<>();
    /**
     * Phones shown in the mobile popup. The lookup fills it from the first owner, and picking or
     * deleting an owner reassigns it to that owner's own phone list.
     */
    private List<BPhoneList> mPhoneLists = new ArrayList<>();
    private String mPlateNumber;
    private GalleryAdapter mGalleryAdapter;
    /**
     * Pre-check id from the launching Intent, replaced by the lookup when the plate still has an
     * unfinished hand-over; HandCarCase uses it and submit forwards it.
     */
    private String mHandPreCheckId;
    private CheckBox mMaintain, mMount, mService, mTrouble, mClaimant, mFree, mWx, mZx, mXy, mGz;
    private EditText mOwnerRemake, mMcustom;
    /**
     * Uploaded exterior media. Photo entries are plain urls; video entries are the url, an
     * underscore and the length in whole seconds, which OnItemClick splits to play them.
     */
    private List<String> mDataSurface = new ArrayList<>();
    /**
     * Uploaded interior media in the same format as mDataSurface.
     */
    private List<String> mDataInward = new ArrayList<>();
    private RecyclerView mGallery;
    private WheelPicker monthView;
    private WheelPicker dayView;
    private WheelPicker yearView;
    private WheelPicker hourView;
    private WheelPicker minuteView;
    /**
     * Wheel labels. Month labels double as keys into dayDate, whose value is that month's day list
     * for the year built by setdate.
     */
    private List<String> monthDate;
    private HashMap<String, List<String>> dayDate;
    private List<String> hourdate;
    private List<String> minuteDate;
    private List<String> yearDate;
    private Calendar mNowCalendar;
    /**
     * Wheel positions that initDialog restores. nowDayId is zero-based because the first day label
     * sits at index 0; the month, hour and minute ids equal the calendar fields, which already
     * start at zero.
     */
    private int nowMonthId = 0;
    private int nowDayId = 0;
    private int hourViewId = 0;
    private int minusViewId = 0;
    private int yearViewId = 0;
    private String mCarName;
    private String mCarMobile;
    /**
     * Index of the owner last picked in the name popup, passed to
     * CarUserNameAdapter.setLastPosition; reset to 0 when that owner is deleted.
     */
    private int lastPositon;
    /**
     * Same role as lastPositon for the phone popup.
     */
    private int lastPositon1;
    private TextView mTime;
    /**
     * Time the form was opened, formatted as yyyy/MM/dd HH:mm. Its slashes become dashes before
     * comparison, and it is the lower bound for the hand-over time.
     */
    private String mDateTime;
    /**
     * Hand-over time built from the wheels in onItemSelected; it stays null until a wheel moves,
     * and then submit falls back to mDateTime.
     */
    private String mSelectedDateTime;
    private Date mCurDate;
    private int mYear;
    private ImageView saSpeech;
    private TextView mSaTime;
    private TextView mTextDelete;
    private AudioRecordButton mButton;
    private AudioRecordButton mButton1;
    /**
     * Url of the recording made with btn_voice, filled by speechUpLoad1 and sent as "mVioceUrl";
     * its delete label sets it back to null.
     */
    private String mVioceUrl;
    /**
     * Length of that recording in whole seconds, truncated from the recorder's float; sent as
     * "mA".
     */
    private int mVoiceDuration;
    private EditText mKilometer;
    private LinearLayout mLayout;
    private LinearLayout mLayout1;
    /**
     * Uploaded gallery photo urls, shown by GalleryAdapter and sent as "mData"; the add tile stops
     * at three.
     */
    private List<String> mData = new ArrayList<>();
    private LinearLayout mLayou;
    private LinearLayout mLayou1;
    private TextView mSaTimes;
    private ImageView saSpeechs;
    private TextView mTextDeletes;
    private AnimationDrawable animationDrawable = new AnimationDrawable();
    private AnimationDrawable animationDrawable1 = new AnimationDrawable();
    /**
     * Playback state of the first voice bubble, 0 idle and 1 playing; mFlag1 does the same for the
     * second bubble.
     */
    private int mFlag = 0;
    private int mFlag1 = 0;
    private EditText mSaSupply;
    /**
     * Replaced with a new MediaPlayer on each play tap and set to null on stop.
     */
    private MediaPlayer player = new MediaPlayer();
    private MediaPlayer player1 = new MediaPlayer();
    private RecyclerView mSurfaceRecyclerView;
    private RecyclerView mInwardRecyclerView;
    private SurfaceAdapter mSurfaceAdapter;
    private InwardAdapter mInwardAdapter;
    /**
     * Cleared just before the submission screen opens and set again in onResume, so onDestroy
     * skips its OwnerCase call only when this screen closes while the submission flow is underway.
     */
    private boolean hasFinish = true;
    /**
     * Index of the long-pressed item in mData, mDataSurface or mDataInward respectively; the
     * reshoot and delete actions read it.
     */
    private int mPhotoPosition;
    private int mSurfacePosition;
    private int mInwardPosition;
    /**
     * Photo-or-video chooser opened by formatFile and formatFile1; both of its items dismiss it
     * first.
     */
    private PopupWindow mPopWindow;
    /**
     * File name of the pending gallery capture. onActivityResult rebuilds the full path from it,
     * because the camera writes to the EXTRA_OUTPUT uri and returns no path.
     */
    private String mFilesName;
    /**
     * 1 when the next finished capture replaces the long-pressed item, 0 when it is appended; the
     * add tiles clear it.
     */
    private int mPhotoFlags = 0;
    private int mSurfaceFlags = 0;
    private int mInwardFlags = 0;
    /**
     * Content uri handed to the camera for gallery captures; mSurfaceUrl and mInwardUrl play the
     * same role for the two media lists.
     */
    Uri mSwatUrl;
    /**
     * File names of the pending exterior and interior captures, ending in .jpg or .mp4 depending
     * on the menu item chosen.
     */
    private String fileSurfaceName;
    private String fileInwardName;
    Uri mSurfaceUrl;
    Uri mInwardUrl;
    /**
     * Set by the exterior reshoot action. Together with mIntSurface, it makes upLoad remove the
     * item at mSurfaceSwat before inserting the new one.
     */
    private boolean mSurfaceBoolean = false;
    /**
     * Index copied from mSurfacePosition when a reshoot starts.
     */
    private int mSurfaceSwat;
    /**
     * Set to 1 by a finished exterior capture and back to 0 after upLoad succeeds.
     */
    private int mIntSurface = 0;
    /**
     * Interior counterparts of the three fields above, used by upLoad1.
     */
    private boolean mInwardBoolean = false;
    private int mInwardSwat;
    private int mIntInward = 0;
    /**
     * Url of the recording made with btn_voice1, filled by speechUpLoad and sent as "mVioceFile"
     * with its length as "mA1".
     */
    private String mVioceFile;
    private int mSecondVoiceDuration;


    /**
     * Reads the three launch extras, then wires each tab. When IsEmpty.object reports the
     * waiting-car record empty, flag is cleared and the plate stays editable. loadData, onClick
     * and the upload callbacks all use the views found here.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_preview_table);
        Intent intent = getIntent();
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
        mSubmit.setOnClickListener(this);


        carInformation();

        preView();

        projectType();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // With a waiting-car record, the plate is filled from it and made non-focusable. setText
        // also notifies this activity as TextWatcher, so onTextChanged may start a lookup of its
        // own before the explicit call below.
        if (doFlag()) {
            mCarNumber.setFocusable(false);
            mCarNumber.setTextColor(getResources().getColor(R.color.deep_gary));
            mCarNumber.setText(mWaitLists.getPlateNumber());
            loadCarUserData();
        } else {
            // Without a record, the user types the plate and onTextChanged drives the lookups.
            mCarNumber.setFocusable(true);
            mCarNumber.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Shows one section per tab. Only the project-type tab shows the submit bar, so submit can
        // be reached only from there.
        switch (checkedId) {
            case R.id.rb_car_information:
                mCarInformation.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_car_preview:
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_project_type:
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.VISIBLE);
                mTableSubmit.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the waiting-car record read from the launch extras.
     */
    public BWaitCarList getWaitLists() {
        return mWaitLists;
    }

    /**
     * Gates the plate lock in loadData and the OwnerCase call in onDestroy.
     */
    public boolean doFlag() {
        return flag;
    }

    /**
     * Finds the vehicle-tab views. Focus changes on the plate, name and mobile fields run
     * checkCarNnumber, and the name and mobile labels open the chooser popups. It ends with a
     * lookup for whatever plate the field holds.
     */
    private void carInformation() {
        mCarNumber = (EditText) findViewById(R.id.et_car_information);
        mCarNumber.addTextChangedListener(this);

        mCarInformationTime = (TextView) findViewById(R.id.tv_car_information_date);
        mCarInformationTime.setText(currentTime);

        mNameText = (EditText) findViewById(R.id.et_car_information_name);

        mNameButton = (TextView) findViewById(R.id.tv_car_information_name);
        mNameButton.setOnClickListener(this);

        mMobile = (EditText) findViewById(R.id.et_car_information_mobile);
        mMobile.setOnClickListener(this);

        mPopuwWidth = (LinearLayout) findViewById(R.id.ll_car_information);
        mMobileWindowWidth = (LinearLayout) findViewById(R.id.ll_car_mobile);

        mCarInformationMobile = (TextView) findViewById(R.id.tv_car_information_mobile);
        mCarInformationMobile.setOnClickListener(this);

        mModel = (TextView) findViewById(R.id.tv_motorcycle_type);
        mModel.setOnClickListener(this);

        mCarNumber.setOnFocusChangeListener(this);
        mNameText.setOnFocusChangeListener(this);
        mMobile.setOnFocusChangeListener(this);
        loadCarUserData();
    }

    /**
     * Looks up the plate with ReceivesCase. Name and mobile are cleared at once, but the owner
     * lists are cleared only when the response arrives. A hasFinish of "0" means the car was not
     * handed over, so the pre-check id is kept and doHint asks to finish that first; otherwise the
     * car type and the first owner with their first phone fill the form.
     */
    private void loadCarUserData() {
        mNameText.setText("");
        mMobile.setText("");
        // The plate is trimmed and upper-cased, and mPlateNumber keeps it for ReceivesCase,
        // HandCarCase and the delete use cases.
        mPlateNumber = mCarNumber.getText().toString().trim().toUpperCase();
        new ReceivesCase(mPlateNumber).execute(new ParseSubscriber<BReceivesResult>() {
            @Override
            public void onSuccess(BReceivesResult bReceivesResult) {
                mBReceivesLists.clear();
                mPhoneLists.clear();
                if (bReceivesResult.getHasFinish().equals("0")) {
                    mHandPreCheckId = bReceivesResult.getPreCheckId();
                    doHint();
                } else {
                    if (!IsEmpty.string(bReceivesResult.getCarType())) {
                        mModel.setText(bReceivesResult.getCarType());
                    }
                    if (!IsEmpty.object(bReceivesResult.getOwnerCarInfo())) {
                        mBReceivesLists.addAll(bReceivesResult.getOwnerCarInfo());
                        // Example: with two owners, the first having one phone, name and phone
                        // come from index 0, the name chooser is shown and the mobile chooser is
                        // hidden.
                        if (mBReceivesLists.size() > 0) {
                            mPhoneLists.addAll(mBReceivesLists.get(0).getPhoneList());
                            mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                            if (mPhoneLists.size() > 0) {
                                mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                            }
                        }
                        // A chooser is shown only when it has more than one entry; INVISIBLE keeps
                        // its space in the layout.
                        if (mBReceivesLists.size() > 1) {
                            mNameButton.setVisibility(View.VISIBLE);
                        } else {
                            mNameButton.setVisibility(View.INVISIBLE);
                        }
                        if (mPhoneLists.size() > 1) {
                            mCarInformationMobile.setVisibility(View.VISIBLE);
                        } else {
                            mCarInformationMobile.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks to hand over the earlier visit first. Cancelling closes the screen; confirming calls
     * doIgnoreAndHandCar with operation state 2.
     */
    private void doHint() {
        OnCancelListener listener = new OnCancelListener() {
            @Override
            public void onCancel() {
                PreviewTableActivity.this.finish();
            }
        };
        WhiteDialog dialog = new WhiteDialog(this, "该车辆还未交车,请先交车后再次接车", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                doIgnoreAndHandCar(2);
            }
        });
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    /**
     * Marks the car handed over with HandCarCase, using the current time for both date arguments,
     * then repeats the plate lookup so the form reloads from the new state. A failure only shows
     * the server message.
     */
    private void doIgnoreAndHandCar(int operState) {
        String hMdf_Date = DateUtils.createDate(System.currentTimeMillis());
        String mHandDate = DateUtils.createDate(System.currentTimeMillis());
        new HandCarCase(String.valueOf(operState), mPlateNumber, mHandPreCheckId, mHandDate, hMdf_Date).execute(new ParseSubscriber<BHandResult>() {
            @Override
            public void onSuccess(BHandResult bHandResult) {
                CustomToast.showToast(PreviewTableActivity.this, "已成功交车!");
                loadCarUserData();
            }

            @Override
            public void onFailure(Throwable throwable, Response response) {
                CustomToast.showToast(PreviewTableActivity.this, response.getMessage());
            }
        });
    }

    /**
     * Handles taps on the submit button, the model and chooser labels, and the items inside the
     * popups built in OnItemLongClick, formatFile and formatFile1, matched by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_preview_table_submit:
                // Both times are put in dash form before comparison. If no wheel was moved,
                // mSelectedDateTime equals mDateTime and the strict less-than check lets it pass;
                // a time earlier than the moment the form opened is refused.
                mDateTime = mDateTime.replace("/", "-");
                if(IsEmpty.string(mSelectedDateTime)){
                    mSelectedDateTime = mDateTime;
                }
                mSelectedDateTime = mSelectedDateTime.replace("/", "-");
                long dateTimeNo = DateUtil.convertoDateNo(mDateTime);
                long selectedDateNo = DateUtil.convertoDateNo(mSelectedDateTime);
                // The checks run in order and stop at the first failure: empty plate, invalid
                // plate, then hand-over time.
                if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
                    CustomToast.showToast(this, "车牌号不能为空！");
                    return;
                } else if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
                    CustomToast.showToast(this, "车牌号不合法，请重新输入！");
                    return;
                } else if(selectedDateNo<dateTimeNo){
                    CustomToast.showToast(this, "交车时间必须大于当前时间！");
                    return;
                }
                // Values are read as shown on screen; the plate is upper-cased again because the
                // field may hold lower-case input.
                Intent intent = new Intent(PreviewTableActivity.this, PreSubmissionActivity.class);
                String mPlateNumber = String.valueOf(mCarNumber.getText().toString().toUpperCase());
                String mCarUserName = String.valueOf(mNameText.getText());
                String mCarMobile = String.valueOf(mMobile.getText());
                String mDate = String.valueOf(mCarInformationTime.getText());
                String mKilometre = String.valueOf(mKilometer.getText());
                String mSupply = String.valueOf(mSaSupply.getText());
                intent.putExtra("mPlateNumber", mPlateNumber);
                intent.putExtra("mCarUserName", mCarUserName);
                intent.putExtra("mCarMobile", mCarMobile);
                intent.putExtra("mDate", mDate);
                intent.putExtra("mKilometre", mKilometre);
                // The cast works because these lists are created as ArrayList; the same holds for
                // stringList, mStrList and mData.
                intent.putStringArrayListExtra("mSurface", (ArrayList<String>) mDataSurface);
                intent.putStringArrayListExtra("mInward", (ArrayList<String>) mDataInward);
                intent.putExtra("mSupply", mSupply);
                // Labels of the six service boxes are added in fixed order, each only when
                // checked, so an empty list means none was ticked.
                List<String> stringList = new ArrayList<>();
                if (mMaintain.isChecked()) {
                    stringList.add("保养");
                }
                if (mMount.isChecked()) {
                    stringList.add("装潢");
                }
                if (mService.isChecked()) {
                    stringList.add("维修");
                }
                if (mTrouble.isChecked()) {
                    stringList.add("事故");
                }
                if (mClaimant.isChecked()) {
                    stringList.add("索赔");
                }
                if (mFree.isChecked()) {
                    stringList.add("免费检测");
                }
                intent.putStringArrayListExtra("stringList", (ArrayList<String>) stringList);
                String mOwnerRemark = String.valueOf(mOwnerRemake.getText());
                intent.putExtra("mOwnerRemark", mOwnerRemark);
                intent.putExtra("mTime", String.valueOf(mTime.getText()));
                intent.putExtra("mMcustom", String.valueOf(mMcustom.getText()));
                // Cleared before startActivity so onDestroy skips the OwnerCase call if this
                // screen is closed during submission; onResume sets it back when the user returns.
                hasFinish = false;
                // The four remaining boxes are sent as the codes "1" to "4" in box order, not as
                // labels.
                List<String> mStrList = new ArrayList<String>();
                if (mWx.isChecked()) {
                    mStrList.add("1");
                }
                if (mZx.isChecked()) {
                    mStrList.add("2");
                }
                if (mXy.isChecked()) {
                    mStrList.add("3");
                }
                if (mGz.isChecked()) {
                    mStrList.add("4");
                }
                intent.putStringArrayListExtra("mStrList", (ArrayList<String>) mStrList);
                intent.putStringArrayListExtra("mData", (ArrayList<String>) mData);
                intent.putExtra("mVioceUrl", mVioceUrl);
                intent.putExtra("mA", mVoiceDuration);
                intent.putExtra("mVioceFile", mVioceFile);
                intent.putExtra("mA1", mSecondVoiceDuration);
                // This "currentTime" is the moment of submission; the intake time shown on the
                // vehicle tab goes as "mDate".
                intent.putExtra("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                intent.putExtra("mHandPreCheckId", mHandPreCheckId);
                intent.putExtra("mMotorcycle_type", String.valueOf(mModel.getText()));
                startActivity(intent);
                break;
            case R.id.tv_car_information_name:
                showNamePopupwindow();
                break;
            case R.id.tv_motorcycle_type:
                // Request code 1. The chosen model comes back with result code 99, which
                // onActivityResult matches on the result code alone.
                startActivityForResult(new Intent(PreviewTableActivity.this, CarModelSelectActivity.class), 1);
                break;
            case R.id.tv_car_information_mobile:
                showMobilePopupwindow();
                break;
            // The old photo stays until the new shot replaces it, so a cancelled capture keeps it.
            // mPhotoFlags = 1 makes upLoad2 put the new shot at mPhotoPosition.
            case R.id.rephotograph:
                mPhotoFlags = 1;
                mWindow.dismiss();
                // At most three gallery photos: a reshoot replaces one of them.
                if (mData.size() <= 3) {
                    String Filename = DateUtils.createTimeStr() + ".jpg";
                    mFilesName = Filename;
                    Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mSwatUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename);
                    intent4.putExtra(MediaStore.EXTRA_OUTPUT, mSwatUrl);
                    startActivityForResult(intent4, 0);
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄3张照片！");
                }
                break;
            // Removes the photo at mPhotoPosition; later photos move down one index.
            case R.id.gallery_delete:
                mWindow.dismiss();
                mData.remove(mPhotoPosition);
                mGalleryAdapter.notifyDataSetChanged();
                break;
            // Exterior photo: a timestamp-based .jpg name is kept in fileSurfaceName so
            // onActivityResult can find the written file under request code 10.
            case R.id.tv_photos:
                mPopWindow.dismiss();
                String Filename1 = DateUtils.createTimeStr() + ".jpg";
                fileSurfaceName = Filename1;
                Intent intent11 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mSurfaceUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename1);
                intent11.putExtra(MediaStore.EXTRA_OUTPUT, mSurfaceUrl);
                startActivityForResult(intent11, 10);
                break;
            // Exterior video with request code 11, named the same way but with .mp4.
            case R.id.tv_video:
                mPopWindow.dismiss();
                String Filename2 = DateUtils.createTimeStr() + ".mp4";
                fileSurfaceName = Filename2;
                Intent intent2 = new Intent();
                intent2.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                mSurfaceUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename2);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, mSurfaceUrl);
                startActivityForResult(intent2, 11);
                break;
            // Exterior reshoot: it remembers which item to drop and where to insert, then opens
            // the same photo-or-video chooser as the add tile.
            case R.id.tv_surface:
                mSurfaceSwat = mSurfacePosition;
                mSurfaceBoolean = true;
                mSurfaceFlags = 1;
                mWindow.dismiss();
                formatFile();
                break;
            // Deletes the long-pressed exterior item locally, with no server call.
            case R.id.tv_surface1:
                mWindow.dismiss();
                mDataSurface.remove(mSurfacePosition);
                mSurfaceAdapter.notifyDataSetChanged();
                break;
            // The interior counterparts use request codes 12 and 13 and the fileInwardName field.
            case R.id.tv_photos1:
                mPopWindow.dismiss();
                String Filename3 = DateUtils.createTimeStr() + ".jpg";
                fileInwardName = Filename3;
                Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mInwardUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename3);
                intent3.putExtra(MediaStore.EXTRA_OUTPUT, mInwardUrl);
                startActivityForResult(intent3, 12);
                break;
            case R.id.tv_video1:
                mPopWindow.dismiss();
                String Filename4 = DateUtils.createTimeStr() + ".mp4";
                fileInwardName = Filename4;
                Intent intent5 = new Intent();
                intent5.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                mInwardUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename4);
                intent5.putExtra(MediaStore.EXTRA_OUTPUT, mInwardUrl);
                startActivityForResult(intent5, 13);
                break;
            // Interior reshoot, handled like tv_surface but through the interior fields and
            // formatFile1.
            case R.id.tv_inward:
                mInwardSwat = mInwardPosition;
                mInwardBoolean = true;
                mInwardFlags = 1;
                mWindow.dismiss();
                formatFile1();
                break;
            case R.id.tv_inward1:
                mWindow.dismiss();
                mDataInward.remove(mInwardPosition);
                mInwardAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Drops the owner list below the name row, as wide as that row. Height is 40 dp per row for at
     * most four rows, rounded to the nearest pixel: at density 3 with two owners it is 2*40*3+0.5,
     * truncated to 240 px; five owners are capped at four rows, 480 px, and the list scrolls.
     */
    private void showNamePopupwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_name, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float denstiy = getResources().getDisplayMetrics().density;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // getWidth returns the width from the last layout pass, so the popup matches the row as
        // drawn.
        mPopuwWidth.measure(w, 0);
        int width = mPopuwWidth.getWidth();
        mWindow.setWidth(width);
        initPopuRecyclerView();
        int size = mBReceivesLists.size() < 4 ? mBReceivesLists.size() : 4;
        mWindow.setHeight((int) (size * 40 * denstiy + 0.5f));
        mWindow.setContentView(contentView);
        // A background is set so that touches outside close the popup.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // Shifted 50 px left of the row's left edge.
        mWindow.showAsDropDown(mPopuwWidth, -50, 0);
    }

    /**
     * Built the same way as showNamePopupwindow, sized from mPhoneLists and anchored below the
     * mobile row.
     */
    private void showMobilePopupwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_mobile, null);
        mMobileWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float denstiy = getResources().getDisplayMetrics().density;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mMobileWindowWidth.measure(w, 0);
        int width = mMobileWindowWidth.getWidth();
        mMobileWindow.setWidth(width);
        initMobileRecyclerView();
        int size = mPhoneLists.size() < 4 ? mPhoneLists.size() : 4;
        mMobileWindow.setHeight((int) (size * 40 * denstiy + 0.5f));
        mMobileWindow.setContentView(contentView);
        mMobileWindow.setBackgroundDrawable(new BitmapDrawable());
        mMobileWindow.setOutsideTouchable(true);
        mMobileWindow.showAsDropDown(mMobileWindowWidth, -50, 0);
    }

    /**
     * Builds a new adapter over the live owner list each time the popup opens, highlighting
     * lastPositon. contentView must already hold the popup layout, because the recycler is looked
     * up in it.
     */
    private void initPopuRecyclerView() {
        mNameAdapter = new CarUserNameAdapter(mBReceivesLists);
        mNameAdapter.setLastPosition(lastPositon);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popuwindows);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNameAdapter);
        mNameAdapter.setItemClickListener(this);
    }

    /**
     * Phone counterpart, highlighting lastPositon1.
     */
    private void initMobileRecyclerView() {
        mMobileAdapter = new CarUserMobileAdapter(mPhoneLists);
        mMobileAdapter.setLastPosition(lastPositon1);
        mMobileRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_mobile_popuwindows);
        mMobileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMobileRecyclerView.setAdapter(mMobileAdapter);
        mMobileAdapter.setItemClickListener(this);
    }

    /**
     * Dispatches item taps from the owner and phone adapters, the gallery, and the exterior and
     * interior grids, by the id of the tapped child view.
     */
    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rb_car_user:
                mNameText.setText(mBReceivesLists.get(position).getOwnerName());
                // The picked owner's first phone fills the field, or it is cleared when the owner
                // has none. The phone list then switches to that owner's phones.
                mMobile.setText(firstPhone(mBReceivesLists.get(position)));
                mPhoneLists = mBReceivesLists.get(position).getPhoneList();
                // lastPositon is updated for the next highlight; lastPositon1 keeps its value.
                lastPositon = position;
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                mWindow.dismiss();
                break;
            // Fills the mobile field from the current owner's phone list.
            case R.id.rb_car_user_mobile:
                mMobile.setText(mPhoneLists.get(position).getOwnerPhone());
                lastPositon1 = position;
                mMobileWindow.dismiss();
                break;
            // Deletes the tapped owner on the server. deleteCarName removes the entry only after
            // success, so the fields set below come from the list as it still stands, and the
            // reload in its callback then refills them. The two branches differ only in resetting
            // lastPositon to 0 when the deleted owner is the selected one.
            case R.id.iv_name_delete:
                mPhoneLists = mBReceivesLists.get(position).getPhoneList();
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                if (lastPositon == position) {
                    lastPositon = 0;
                    mCarName = mBReceivesLists.get(position).getOwnerName();
                    deleteCarName(position);
                    if(mBReceivesLists.size() >0){
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(firstPhone(mBReceivesLists.get(0)));
                    }else{
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                    break;
                } else {
                    mCarName = mBReceivesLists.get(position).getOwnerName();
                    deleteCarName(position);
                    if(mBReceivesLists.size() >0){
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(firstPhone(mBReceivesLists.get(0)));
                    }else{
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                    break;
                }
            // Opens the tapped gallery photo full screen.
            case R.id.iv_successive_gallery:
                String imgPathGallery = mData.get(position);
                Intent intentGallery = new Intent(this, EventPhotoActivity.class);
                intentGallery.putExtra("file", imgPathGallery);
                startActivity(intentGallery);
                break;
            // Add tile: clears mPhotoFlags so the new photo is appended. With two photos a third
            // is allowed; with three, the limit toast shows.
            case R.id.iv_footview:
                mPhotoFlags = 0;
                if (mData.size() <= 2) {
                    String Filename = DateUtils.createTimeStr() + ".jpg";
                    mFilesName = Filename;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mSwatUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + Filename);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mSwatUrl);
                    startActivityForResult(intent, 0);
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄3张照片！");
                }
                break;
            // Deletes a phone of the current owner. The owner name and phone of that entry are
            // saved first because deleteCarMobile sends them. The index is removed only after the
            // server confirms, and the later reload refills the fields. lastPositon1 goes back to
            // 0 when the deleted phone was the selected one.
            case R.id.iv_mobile_delete:
                if (lastPositon1 == position) {
                    lastPositon1 = 0;
                    mCarName = mPhoneLists.get(position).getOwnerName();
                    mCarMobile = mPhoneLists.get(position).getOwnerPhone();
                    deleteCarMobile(position);
                    if(mPhoneLists.size() >0){
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    }else{
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();

                } else {
                    mCarName = mPhoneLists.get(position).getOwnerName();
                    mCarMobile = mPhoneLists.get(position).getOwnerPhone();
                    deleteCarMobile(position);
                    if(mPhoneLists.size() >0){
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    }else{
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();

                }
                break;
            case R.id.iv_surface_item:
                String imgPathSurface = mDataSurface.get(position);
                // Entries ending in jpg are photos shown full screen; anything else is treated as
                // a video entry.
                if (imgPathSurface.endsWith("jpg")) {
                    Intent intentSurface = new Intent(this, EventPhotoActivity.class);
                    intentSurface.putExtra("file", imgPathSurface);
                    startActivity(intentSurface);
                } else {
                    // Video entries hold "url_seconds", so the part before the last "_" is the
                    // playable url.
                    String newString = StringUtil.substringBeforeLast(imgPathSurface, "_");
                    CommonsUtils.playVideo(this, newString);
                }
                break;
            // Interior grid, split into photo and video the same way.
            case R.id.iv_inward_item:
                String imgPathInward = mDataInward.get(position);
                if (imgPathInward.endsWith("jpg")) {
                    Intent intentInward = new Intent(this, EventPhotoActivity.class);
                    intentInward.putExtra("file", imgPathInward);
                    startActivity(intentInward);
                } else {
                    String newString = StringUtil.substringBeforeLast(imgPathInward, "_");
                    CommonsUtils.playVideo(this, newString);
                }
                break;
            // Add tile of the interior grid: the flags are cleared so the upload appends. Up to
            // five items a sixth may be added; at six the limit toast shows.
            case R.id.iv_inward_item_footview:
                mInwardFlags = 0;
                mInwardBoolean = false;
                if (mDataInward.size() <= 5) {
                    formatFile1();
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄6张照片！");
                }
                break;
            // Exterior add tile, with the same limit of six.
            case R.id.iv_surface_footview:
                mSurfaceFlags = 0;
                mSurfaceBoolean = false;
                if (mDataSurface.size() <= 5) {
                    formatFile();
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄6张照片！");
                }
                break;

        }
    }



    /**
     * Returns the owner's first phone, or an empty string when the list is empty, so the mobile
     * field is cleared and does not keep another owner's number.
     */
    private String firstPhone(BReceivesList owner) {
        List<BPhoneList> phones = owner.getPhoneList();
        return phones.isEmpty() ? "" : phones.get(0).getOwnerPhone();
    }

    /**
     * Sends the plate and mCarName to the delete use case, so mCarName must be set before the
     * call. On success the captured index is removed, the lookup runs again and the popup adapter
     * is refreshed.
     */
    private void deleteCarName(final int position) {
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
     * Deletes one phone using mPlateNumber, mCarName and mCarMobile, which the caller sets first.
     * Success removes the index from mPhoneLists and reloads.
     */
    private void deleteCarMobile(final int position) {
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
     * Handles camera and model-picker results. Photos are compressed in place and uploaded through
     * upLoadYun with route 1, 2 or 3. Videos go through VideoCompressUtils, whose callback calls
     * upLoad or upLoad1 with the progress dialog created here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Created for every result but shown only on the video branches; photo uploads show their
        // own dialog inside upLoadYun.
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        // Request codes come in pairs. 10 is an exterior photo and 11 an exterior video; 12 is an
        // interior photo and 13 an interior video; 0 is a gallery photo. Photo results are
        // handled whether or not an Intent is returned, and video results only when it is non-null.
        // The picture was written to the EXTRA_OUTPUT uri, and the path is rebuilt here from the
        // stored file name.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Marks a finished exterior capture so that a pending reshoot removal in upLoad takes
            // effect.
            mIntSurface = 1;
            // Source and destination are the same path, so the camera file is overwritten by its
            // compressed version.
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileSurfaceName, ConstantMgr.FILE_PATH + File.separator + fileSurfaceName);
            upLoadYun(fileSurfaceName, ConstantMgr.FILE_PATH + File.separator + fileSurfaceName, 1);
        }
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            dialog.show();
            mIntSurface = 1;
            // The listener is set on the shared compressor before videoCompress starts, so this
            // capture's result reaches it. The callbacks hop to the main thread because upLoad
            // changes the adapter and the dialog.
            VideoCompressUtils.getmInstance().setCompleteListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        upLoad(request.getUploadFilePath(), request.getObjectKey(), dialog);
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    runOnUiThread(() -> {
                        DialogUtil.showError(dialog, "文件上传失败！");
                    });
                }
            });

            // The second argument is the object-key prefix; the key and the local path come back
            // in the PutObjectRequest.
            VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileSurfaceName, "smartcat-app/precheck/");

        }
        if (requestCode == 12 && resultCode == RESULT_OK) {
            mIntInward = 1;
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileInwardName, ConstantMgr.FILE_PATH + File.separator + fileInwardName);
            upLoadYun(fileInwardName, ConstantMgr.FILE_PATH + File.separator + fileInwardName, 2);
        }
        if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            dialog.show();
            mIntInward = 1;
            VideoCompressUtils.getmInstance().setCompleteListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        upLoad1(request.getUploadFilePath(), request.getObjectKey(), dialog);
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    runOnUiThread(() -> {
                        DialogUtil.showError(dialog, "文件上传失败！");
                    });
                }
            });

            VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileInwardName, "smartcat-app/precheck/");
        }
        // Gallery capture, upload route 3; mPhotoFlags decides in upLoad2 whether the photo
        // replaces one or is appended.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFilesName, ConstantMgr.FILE_PATH + File.separator + mFilesName);
            upLoadYun(mFilesName, ConstantMgr.FILE_PATH + File.separator + mFilesName, 3);
        }
        // CarModelSelectActivity returns 99 with the chosen BGroupList under "car_type"; its type
        // name fills the model field.
        if (resultCode == 99) {
            BGroupList bGroupList = (BGroupList) data.getExtras().get("car_type");
            mModel.setText(bGroupList.getTypeName());
        }
    }

    /**
     * Registers an uploaded exterior file with UpLoadFileCase and puts the url of the first
     * returned entry into mDataSurface.
     */
    private void upLoad(String mFilePath, String mObjectKey, SweetAlertDialog dialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", mObjectKey).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult result) {
                List<BFilesList> mBFilesList = new ArrayList<>();
                mBFilesList.addAll(result.getFileInfo());
                // Replacing an item is a remove and then an insert. mSurfaceBoolean is set only by
                // the reshoot menu and cleared by the add tile, and mIntSurface only by a finished
                // capture, so a plain append never removes anything.
                if (mSurfaceBoolean && mIntSurface == 1) {
                    mDataSurface.remove(mSurfaceSwat);
                }
                // The local path's extension decides the entry form; the name got .jpg or .mp4
                // when the capture started.
                if (mFilePath.endsWith("jpg")) {
                    if (mSurfaceFlags == 1) {
                        // Inserts at the long-pressed index. With [a, b, c] and a reshoot of index
                        // 1, the removal above gives [a, c] and this insert gives [a, new, c].
                        mDataSurface.add(mSurfacePosition, mBFilesList.get(0).getUrl());
                    } else {
                        mDataSurface.add(mBFilesList.get(0).getUrl());
                    }
                } else {
                    // The local video is prepared to read its length in milliseconds. Example:
                    // 12480 ms stays 12480 after ceil and is stored as 12 seconds, giving url_12,
                    // since integer division drops the remainder.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(mFilePath);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double duration = player.getDuration();
                    player.release();
                    SurfaceTime = (long) Math.ceil(duration);
                    if (mSurfaceFlags == 1) {
                        mDataSurface.add(mSurfacePosition, mBFilesList.get(0).getUrl() + "_" + String.valueOf(SurfaceTime / 1000));
                    } else {
                        mDataSurface.add(mBFilesList.get(0).getUrl() + "_" + String.valueOf(SurfaceTime / 1000));
                    }

                }
                // mSurfaceBoolean and mIntSurface are cleared after success, so later uploads
                // remove nothing until another reshoot; mSurfaceFlags stays as it is until an add
                // tile clears it.
                mSurfaceAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(dialog, "文件上传成功！");
                mSurfaceBoolean = false;
                mIntSurface = 0;
            }

            @Override
            public void onFailure(Throwable throwable) {
                DialogUtil.showError(dialog, "文件上传失败！");
            }
        });
    }

    /**
     * Last measured video length for each list, in milliseconds and rounded up.
     */
    private long SurfaceTime;
    private long InwardTime;

    /**
     * Interior counterpart of upLoad, writing to mDataInward and using the mInward fields.
     */
    private void upLoad1(String mFilePath, String mObjectKey, SweetAlertDialog dialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", mObjectKey).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult result) {
                List<BFilesList> mBFilesList = new ArrayList<>();
                mBFilesList.addAll(result.getFileInfo());
                if (mInwardBoolean && mIntInward == 1) {
                    mDataInward.remove(mInwardSwat);
                }
                if (mFilePath.endsWith("jpg")) {
                    if (mInwardFlags == 1) {
                        mDataInward.add(mInwardPosition, mBFilesList.get(0).getUrl());
                    } else {
                        mDataInward.add(mBFilesList.get(0).getUrl());
                    }

                } else {
                    MediaPlayer player = new MediaPlayer();

                    try {
                        player.setDataSource(mFilePath);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double duration = player.getDuration();
                    player.release();
                    InwardTime = (long) Math.ceil(duration);

                    if (mInwardFlags == 1) {
                        mDataInward.add(mInwardPosition, mBFilesList.get(0).getUrl() + "_" + String.valueOf(InwardTime / 1000));
                    } else {
                        mDataInward.add(mBFilesList.get(0).getUrl() + "_" + String.valueOf(InwardTime / 1000));
                    }
                }
                mInwardAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(dialog, "文件上传成功！");
                mInwardBoolean = false;
                mIntInward = 0;
            }

            @Override
            public void onFailure(Throwable throwable) {
                DialogUtil.showError(dialog, "文件上传失败！");
            }
        });
    }

    /**
     * Registers a gallery photo. No remove step is needed because set replaces in place.
     */
    private void upLoad2(String mObjectKey, SweetAlertDialog dialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", mObjectKey).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult result) {
                List<BFilesList> mBFilesList = new ArrayList<>();
                mBFilesList.addAll(result.getFileInfo());
                // After a reshoot the new photo replaces the old one in its slot. Otherwise it is
                // appended.
                if (mPhotoFlags == 1) {
                    mData.set(mPhotoPosition, mBFilesList.get(0).getUrl());
                } else {
                    mData.add(mBFilesList.get(0).getUrl());

                }
                mGalleryAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(dialog, "文件上传成功！");
            }

            @Override
            public void onFailure(Throwable throwable) {
                DialogUtil.showError(dialog, "文件上传失败！");
            }
        });
    }

    /**
     * Runs on every return to this screen, including after PreSubmissionActivity closes, so
     * closing later sends OwnerCase again when a record was passed in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hasFinish = true;
    }

    /**
     * Finds the inspection-tab views. This tab's recorder reports through its own listener with
     * route 4, so its result lands in mVioceFile; btn_voice on the project tab uses this
     * activity's onFinish and route 5.
     */
    private void preView() {

        mSaSupply = (EditText) findViewById(R.id.et_sa_supply);
        mLayou = (LinearLayout) findViewById(R.id.ll_sa_speech1);
        mLayou1 = (LinearLayout) findViewById(R.id.ll_sa_singer1);
        mSaTimes = (TextView) findViewById(R.id.tv_sa_time1);
        saSpeechs = (ImageView) findViewById(R.id.im_saSpeech1);
        mTextDeletes = (TextView) findViewById(R.id.tv_delete1);

        mKilometer = (EditText) findViewById(R.id.kilometer);

        mButton1 = (AudioRecordButton) findViewById(R.id.btn_voice1);
        mButton1.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float mScond, String filePath) {
                // Seconds are truncated to an int before display and submission.
                mSecondVoiceDuration = (int) mScond;

                upLoadYun(new File(filePath).getName(), filePath, 4);
            }
        });

        mSurfaceRecyclerView = (RecyclerView) findViewById(R.id.rv_surface);
        mInwardRecyclerView = (RecyclerView) findViewById(R.id.rv_inward);
        initSurface();
        initInward();
    }


    /**
     * Formats milliseconds as mm:ss with zero padding. Example: 125400 ms gives minute 2 and a
     * remainder of 5400 ms, which rounds to 5 seconds, so the result is 02:05.
     */
    public static String timeParse(long duration) {
        long minute = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000f);
        String time = "";

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * Finds the project-tab views and starts the time wheels at the present moment. setMinuteDate
     * must run before setdate, because setdate ends in initDialog, which binds the hour and minute
     * lists.
     */
    private void projectType() {
        mMaintain = (CheckBox) findViewById(R.id.cb_maintain);
        mMount = (CheckBox) findViewById(R.id.cb_mount);
        mService = (CheckBox) findViewById(R.id.cb_service);
        mTrouble = (CheckBox) findViewById(R.id.cb_trouble);
        mClaimant = (CheckBox) findViewById(R.id.cb_claimant);
        mFree = (CheckBox) findViewById(R.id.cb_free);
        mWx = (CheckBox) findViewById(R.id.cb_wx);
        mZx = (CheckBox) findViewById(R.id.cb_zs);
        mXy = (CheckBox) findViewById(R.id.cb_xy);
        mGz = (CheckBox) findViewById(R.id.cb_gz);

        mOwnerRemake = (EditText) findViewById(R.id.et_onwer_remark);
        mMcustom = (EditText) findViewById(R.id.et_custom);

        mGallery = (RecyclerView) findViewById(R.id.rv_gallery);
        monthView = (WheelPicker) findViewById(R.id.month_time_picker);
        hourView = (WheelPicker) findViewById(R.id.hour_time_picker);
        minuteView = (WheelPicker) findViewById(R.id.minute_time_picker);
        dayView = (WheelPicker) findViewById(R.id.day_time_picker);
        yearView = (WheelPicker) findViewById(R.id.year_time_picker);
        mTime = (TextView) findViewById(R.id.forecast_car_time);
        mButton = (AudioRecordButton) findViewById(R.id.btn_voice);
        mButton.setAudioFinishRecorderListener(this);
        mLayout = (LinearLayout) findViewById(R.id.ll_sa_speech);
        mLayout1 = (LinearLayout) findViewById(R.id.ll_sa_singer);
        mSaTime = (TextView) findViewById(R.id.tv_sa_time);
        saSpeech = (ImageView) findViewById(R.id.im_saSpeech);
        mTextDelete = (TextView) findViewById(R.id.tv_delete);

        monthDate = new ArrayList<>();
        mNowCalendar = Calendar.getInstance();
        dayDate = new HashMap<>();
        hourdate = new ArrayList<>();
        minuteDate = new ArrayList<>();
        yearDate = new ArrayList<>();
        // These positions come from the current time, so the wheels open on the present moment.
        mYear = mNowCalendar.get(Calendar.YEAR);
        nowMonthId = mNowCalendar.get(Calendar.MONTH);
        nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);
        minusViewId = mNowCalendar.get(Calendar.MINUTE);

        SimpleDateFormat simpleDateFormatT = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm");
        mCurDate = new Date(System.currentTimeMillis());// 获取当前时间
        // mDateTime and the label start as the same text, so a submit without touching the wheels
        // compares equal times.
        mDateTime = simpleDateFormatT.format(mCurDate);
        mTime.setText(simpleDateFormatT.format(mCurDate));

        setMinuteDate();
        setdate(mYear);
        initGallery();
    }

    /**
     * Three-column grid that measures all its rows and has nested scrolling off, so it grows
     * inside the page's ScrollView and does not scroll on its own.
     */
    private void initGallery() {
        mGalleryAdapter = new GalleryAdapter(mData);
        mGallery.setNestedScrollingEnabled(false);
        mGalleryAdapter.setItemClickListener(this);
        mGalleryAdapter.setLongClickListener(this);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3);
        fullyGridLayoutManager.setAutoMeasureEnabled(true);
        mGallery.setLayoutManager(fullyGridLayoutManager);
        mGallery.setAdapter(mGalleryAdapter);
    }

    /**
     * Exterior grid, also three columns; unlike the gallery, it has auto-measure off.
     */
    private void initSurface() {
        mSurfaceAdapter = new SurfaceAdapter(mDataSurface);
        mSurfaceRecyclerView.setNestedScrollingEnabled(false);
        mSurfaceAdapter.setItemClickListener(this);
        mSurfaceAdapter.setLongClickListener(this);
        FullyGridLayoutManager fullyGridLayoutManager1 = new FullyGridLayoutManager(this, 3);
        fullyGridLayoutManager1.setAutoMeasureEnabled(false);
        mSurfaceRecyclerView.setLayoutManager(fullyGridLayoutManager1);
        mSurfaceRecyclerView.setAdapter(mSurfaceAdapter);
    }


    /**
     * Interior grid, set up like the exterior one.
     */
    private void initInward() {
        mInwardAdapter = new InwardAdapter(mDataInward);
        mInwardRecyclerView.setNestedScrollingEnabled(false);
        mInwardAdapter.setItemClickListener(this);
        mInwardAdapter.setLongClickListener(this);
        FullyGridLayoutManager fullyGridLayoutManager2 = new FullyGridLayoutManager(this, 3);
        fullyGridLayoutManager2.setAutoMeasureEnabled(false);
        mInwardRecyclerView.setLayoutManager(fullyGridLayoutManager2);
        mInwardRecyclerView.setAdapter(mInwardAdapter);
    }

    /**
     * Rebuilds the month, day and year labels for the given year, records its wheel index and
     * rebinds every wheel. Each month label maps to its own day list, so February gets 29 days
     * when isRunNian passes and 28 otherwise. Example: if the current year is Y, the year wheel
     * lists Y to Y+3, and picking Y+2 sets yearViewId to 2.
     */
    public void setdate(int year) {
        dayDate.clear();// 天
        monthDate.clear();// 月
        yearDate.clear();
        mYear = year;

        for (int i = 0; i < 12; i++) {
            List<String> mList;
            // 添加月份
            monthDate.add(change((i + 1)) + "月");
            switch (i + 1) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    mList = new ArrayList<>();
                    for (int j = 1; j <= 31; j++) {// 添加1~31天
                        mList.add(change(j) + "日");
                    }
                    dayDate.put(monthDate.get(i), mList);
                    break;
                case 2:
                    mList = new ArrayList<>();
                    if (isRunNian(mYear)) {
                        for (int j = 1; j <= 29; j++) {// 闰年29天
                            mList.add(change(j) + "日");
                        }
                    } else {
                        for (int j = 1; j <= 28; j++) {// 平年28天
                            mList.add(change(j) + "日");
                        }
                    }
                    dayDate.put(monthDate.get(i), mList);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    mList = new ArrayList<>();
                    for (int j = 1; j <= 30; j++) {// 添加1~30天
                        mList.add(change(j) + "日");
                    }
                    dayDate.put(monthDate.get(i), mList);
                    break;
            }

        }
        for (int i = mNowCalendar.get(Calendar.YEAR); i <= mNowCalendar.get(Calendar.YEAR) + 3; i++) {// 添加今年及之后3年
            yearDate.add(change(i) + "年");
            if (mYear == i) {
                yearViewId = yearDate.size() - 1;
            }
        }

        initDialog();
    }

    /**
     * Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap year.
     */
    private boolean isRunNian(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds each wheel's data and restores its saved index. The day wheel takes the list of the
     * month at nowMonthId, so that id must be set before this runs.
     */
    private void initDialog() {

        yearView.setData(yearDate);
        yearView.setSelectedItemPosition(yearViewId);
        yearView.setOnItemSelectedListener(this);
        monthView.setData(monthDate);
        monthView.setSelectedItemPosition(nowMonthId);
        monthView.setOnItemSelectedListener(this);
        dayView.setData(dayDate.get(monthDate.get(nowMonthId)));
        dayView.setSelectedItemPosition(nowDayId);
        dayView.setOnItemSelectedListener(this);
        hourView.setData(hourdate);
        hourView.setSelectedItemPosition(hourViewId);
        hourView.setOnItemSelectedListener(this);
        minuteView.setData(minuteDate);
        minuteView.setSelectedItemPosition(minusViewId);
        minuteView.setOnItemSelectedListener(this);
    }

    /**
     * Appends 24 hour labels and 60 minute labels, 00 to 23 and 00 to 59. There is no clear step,
     * so this runs once.
     */
    public void setMinuteDate() {
        // 添加时间
        for (int i = 0; i < 24; i++) {
            hourdate.add(change(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteDate.add(change(i) + "分");
        }

    }

    /**
     * Pads values under 10 with a zero: 7 becomes 07 and 12 stays 12. Years pass through
     * unchanged.
     */
    private String change(int month) {
        return month > 9 ? month + "" : ("0" + month);
    }

    /**
     * Reacts to any wheel stopping. A year change rebuilds everything through setdate so February
     * matches the year, and a month change swaps the day list. The five wheel labels are then
     * joined and rewritten as yyyy/MM/dd HH:mm; for example, month 03, day 15, hour 09 and minute
     * 05 become /03/15 09:05 after the year.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Refreshed on each event so the reset below uses the present time.
        mNowCalendar = Calendar.getInstance();
        switch (picker.getId()) {
            case R.id.year_time_picker:
                // substring(0, 4) takes the four digits at the start of the year labels built by
                // setdate.
                setdate(Integer.parseInt(yearDate.get(yearView.getCurrentItemPosition()).substring(0, 4)));
                break;
            case R.id.month_time_picker:
                dayView.setData(dayDate.get(monthDate.get(monthView.getCurrentItemPosition())));
                nowMonthId = position;
                break;
            case R.id.hour_time_picker:
                hourViewId = position;
                break;
            case R.id.minute_time_picker:
                minusViewId = position;
                break;
            case R.id.day_time_picker:
                nowDayId = position;
                break;
            default:
                break;
        }
        mSelectedDateTime = yearDate.get(yearView.getCurrentItemPosition()) + monthDate.get(monthView.getCurrentItemPosition()) + dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()) + hourdate.get(hourView.getCurrentItemPosition()) + minuteDate.get(minuteView.getCurrentItemPosition());
        mSelectedDateTime = mSelectedDateTime.replace("年", "/");
        mSelectedDateTime = mSelectedDateTime.replace("月", "/");
        mSelectedDateTime = mSelectedDateTime.replace("日", " ");
        mSelectedDateTime = mSelectedDateTime.replace("时", ":");
        mSelectedDateTime = mSelectedDateTime.replace("分", "");
        mTime.setText(mSelectedDateTime);
        mDateTime = mDateTime.replace("/", "-");
        mSelectedDateTime = mSelectedDateTime.replace("/", "-");
        long dateTimeNo = DateUtil.convertoDateNo(mDateTime);
        long selectedDateNo = DateUtil.convertoDateNo(mSelectedDateTime);
        // A time no later than the form's opening time snaps month, day, hour and minute back to
        // the present and rebuilds the label. The year wheel keeps its index because yearViewId is
        // not reset.
        if(selectedDateNo<=dateTimeNo){
            nowMonthId = mNowCalendar.get(Calendar.MONTH);
            nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);
            minusViewId = mNowCalendar.get(Calendar.MINUTE);
            initDialog();
            String vl = yearDate.get(yearView.getCurrentItemPosition()) + monthDate.get(monthView.getCurrentItemPosition()) + dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()) + hourdate.get(hourView.getCurrentItemPosition()) + minuteDate.get(minuteView.getCurrentItemPosition());
            vl = vl.replace("年", "/");
            vl = vl.replace("月", "/");
            vl = vl.replace("日", " ");
            vl = vl.replace("时", ":");
            vl = vl.replace("分", "");
            mTime.setText(vl);
            mSelectedDateTime = vl;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit of the plate field. A lookup starts each time the text is a valid plate,
     * and invalid text clears name and mobile. At seven or more characters an invalid plate also
     * shows the error toast, so shorter partial input stays quiet.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (StringUtil.isPlate(mCarNumber.getText().toString().trim().toUpperCase())) {
            loadCarUserData();
        } else {
            mNameText.setText("");
            mMobile.setText("");
        }
        if (mCarNumber.getText().toString().length() >= 7 && !StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase()+"")) {
            CustomToast.showToast(this, "车牌号不合法，请重新输入！");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Callback of btn_voice: keeps the length and uploads with route 5, which ends in
     * speechUpLoad1.
     */
    @Override
    public void onFinish(float seconds, String filePath) {
        mVoiceDuration = (int) seconds;
        upLoadYun(new File(filePath).getName(), filePath, 5);

    }

    /**
     * Stores the first recording's url, made absolute through OSSMgr when the returned url does
     * not start with http, then swaps the record button for a playback bubble whose width depends
     * on the length.
     */
    private void speechUpLoad1(String mObjectKey, SweetAlertDialog dialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", mObjectKey).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult result) {
                List<BFilesList> mBFilesList = new ArrayList<>();
                mBFilesList.addAll(result.getFileInfo());
                if (mBFilesList.get(0).getUrl().startsWith("http")) {
                    mVioceUrl = mBFilesList.get(0).getUrl();
                } else {
                    mVioceUrl = OSSMgr.getInstance().getUrl(mBFilesList.get(0).getUrl());
                }

                DialogUtil.showSuccess(dialog, "文件上传成功！");
                mButton.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mSaTime.setText(mVoiceDuration + "''");
                RelativeLayout.LayoutParams saLayoutParams = (RelativeLayout.LayoutParams) saSpeech.getLayoutParams();
                saLayoutParams.width = CommonsUtils.getVoiceLineWight(PreviewTableActivity.this, mVoiceDuration);
                saSpeech.setLayoutParams(saLayoutParams);
                // A tap toggles playback. When idle, a new player streams mVioceUrl with the bar
                // animation, and completion restores the idle background; a tap while playing
                // stops and drops the player.
                saSpeech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFlag == 0) {
                            mFlag = 1;
                            player = new MediaPlayer();
                            mLayout1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                            animationDrawable = (AnimationDrawable) mLayout1.getBackground();
                            animationDrawable.start();
                            try {
                                player.setDataSource(PreviewTableActivity.this, Uri.parse(mVioceUrl));
                                player.prepare();
                                player.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //监听音频文件是否播放完成:
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.stop();
                                    mFlag = 0;
                                    mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                                }
                            });
                        } else {
                            animationDrawable.stop();
                            mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                            player.stop();
                            player = null;
                            mFlag = 0;

                        }
                    }
                });
                mTextDelete.setVisibility(View.VISIBLE);
                // Deleting only forgets the url and brings back the record button; mVoiceDuration
                // keeps its old value until the next recording.
                mTextDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mButton.setVisibility(View.VISIBLE);
                        mLayout.setVisibility(View.GONE);
                        mTextDelete.setVisibility(View.GONE);
                        mVioceUrl = null;
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                DialogUtil.showError(dialog, "文件上传失败！");
            }
        });
    }

    /**
     * Counterpart for the second recording, writing mVioceFile and using mLayou, saSpeechs and
     * player1.
     */
    private void speechUpLoad(String mObjectKey, SweetAlertDialog dialog) {

        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", null, "0", "0", mObjectKey).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult result) {
                List<BFilesList> mBFilesList = new ArrayList<>();
                mBFilesList.addAll(result.getFileInfo());
                if (mBFilesList.get(0).getUrl().startsWith("http")) {
                    mVioceFile = mBFilesList.get(0).getUrl();
                } else {
                    mVioceFile = OSSMgr.getInstance().getUrl(mBFilesList.get(0).getUrl());
                }
                DialogUtil.showSuccess(dialog, "文件上传成功！");
                mButton1.setVisibility(View.GONE);
                mLayou.setVisibility(View.VISIBLE);
                mSaTimes.setText(mSecondVoiceDuration + "''");
                RelativeLayout.LayoutParams saLayoutParams = (RelativeLayout.LayoutParams) saSpeechs.getLayoutParams();
                saLayoutParams.width = CommonsUtils.getVoiceLineWight(PreviewTableActivity.this, mSecondVoiceDuration);
                saSpeechs.setLayoutParams(saLayoutParams);
                saSpeechs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mFlag1 == 0) {
                            mFlag1 = 1;
                            player1 = new MediaPlayer();
                            mLayou1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                            animationDrawable1 = (AnimationDrawable) mLayou1.getBackground();
                            animationDrawable1.start();

                            try {
                                player1.setDataSource(PreviewTableActivity.this, Uri.parse(mVioceFile));
                                player1.prepare();
                                player1.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //监听音频文件是否播放完成:
                            player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable1.stop();
                                    mFlag1 = 0;
                                }
                            });
                        } else {
                            mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                            animationDrawable1.stop();
                            player1.stop();
                            player1 = null;
                            mFlag1 = 0;
                        }
                    }
                });
                mTextDeletes.setVisibility(View.VISIBLE);
                mTextDeletes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mButton1.setVisibility(View.VISIBLE);
                        mLayou.setVisibility(View.GONE);
                        mTextDeletes.setVisibility(View.GONE);
                        mVioceFile = null;
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                DialogUtil.showError(dialog, "文件上传失败！");
            }
        });

    }

    /**
     * When a waiting-car record was passed in and the submission screen is not underway, sends
     * OwnerCase with its pre-check id and "1"; the response is not used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (doFlag()) {
            if (hasFinish) {
                new OwnerCase(mWaitLists.getPreCheckId(), "1").execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }
        }

    }

    /**
     * A long press opens a reshoot and delete menu above the item, twice the item's width. The x
     * offset follows the column of a three-column grid: none for column 0, half a width left for
     * column 1 and a full width left for column 2, which keeps the menu within the grid. It is
     * raised by the item height plus 50 dp, so at density 2 with a 200 px item the y offset is
     * -300.
     */
    @Override
    public void OnItemLongClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_successive_gallery:
                contentView = LayoutInflater.from(this).inflate(R.layout.gallery_delete, null);
                mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics dm1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(dm1);
                float denstiy1 = getResources().getDisplayMetrics().density;
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                int width = view.getWidth();
                mWindow.setWidth(width * 2);
                mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mRemake = (TextView) contentView.findViewById(R.id.rephotograph);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.gallery_delete);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mPhotoPosition = position;
                // Only positions 0 to 2 show the menu, matching the add tile's limit of three
                // photos; any other position leaves it hidden.
                switch (mPhotoPosition) {
                    case 0:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (denstiy1 * 50)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -width / 2, -(view.getHeight() + (int) (denstiy1 * 50)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -width, -(view.getHeight() + (int) (denstiy1 * 50)));
                        break;
                }
                break;
            case R.id.iv_surface_item:
                contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
                mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics dm2 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
                float denstiy2 = getResources().getDisplayMetrics().density;
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                int width1 = view.getWidth();
                mWindow.setWidth(width1 * 2);
                mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.tv_surface1);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mSurfacePosition = position;
                // The six exterior slots form two rows of three, so positions 3 to 5 repeat the
                // offsets of 0 to 2.
                switch (mSurfacePosition) {
                    case 0:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -width1 / 2, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -width1, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                    case 3:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                    case 4:
                        mWindow.showAsDropDown(view, -width1 / 2, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                    case 5:
                        mWindow.showAsDropDown(view, -width1, -(view.getHeight() + (int) (denstiy2 * 50)));
                        break;
                }
                break;
            // The interior grid uses its own layout and the ids tv_inward and tv_inward1, which
            // onClick handles.
            case R.id.iv_inward_item:
                contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete1, null);
                mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics dm3 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(dm3);
                float denstiy3 = getResources().getDisplayMetrics().density;
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
                int width2 = view.getWidth();
                mWindow.setWidth(width2 * 2);
                mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mRemake = (TextView) contentView.findViewById(R.id.tv_inward);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.tv_inward1);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mInwardPosition = position;
                switch (mInwardPosition) {
                    case 0:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -width2 / 2, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -width2, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                    case 3:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                    case 4:
                        mWindow.showAsDropDown(view, -width2 / 2, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                    case 5:
                        mWindow.showAsDropDown(view, -width2, -(view.getHeight() + (int) (denstiy3 * 50)));
                        break;
                }
                break;
        }
    }


    /**
     * Leaving the plate field, or entering the name or mobile field, re-checks the plate. It only
     * warns and never moves focus back.
     */
    @Override
    public void onFocusChange(View v, boolean h) {
        switch (v.getId()) {

            case R.id.et_car_information:
                if (!h) {
                    checkCarNnumber();
                }
                break;
            case R.id.et_car_information_name:
                if (h) {
                    checkCarNnumber();
                }
                break;
            case R.id.et_car_information_mobile:
                if (h) {
                    checkCarNnumber();
                }
                break;
        }
    }

    /**
     * Shows the empty-plate or invalid-plate toast. Both branches only return, so callers are
     * never blocked.
     */
    private void checkCarNnumber() {
        if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
            CustomToast.showToast(this, "车牌号不能为空！");
            return;
        } else if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
            CustomToast.showToast(this, "车牌号不合法，请重新输入！");
            return;
        }
    }

    /**
     * Opens the exterior photo-or-video chooser, fixed at 800 by 280 px and centred on the window.
     * It is focusable so it takes input while shown, and its two items route to tv_photos and
     * tv_video in onClick.
     */
    private void formatFile() {
        View v = LayoutInflater.from(PreviewTableActivity.this).inflate(R.layout.format_file_popuwindows, null);
        mPopWindow = new PopupWindow(v, 800, 280);
        mPopWindow.setContentView(v);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView view1 = (TextView) v.findViewById(R.id.tv_photos);
        TextView view2 = (TextView) v.findViewById(R.id.tv_video);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Interior chooser with its own layout, routing to tv_photos1 and tv_video1.
     */
    private void formatFile1() {
        View v1 = LayoutInflater.from(PreviewTableActivity.this).inflate(R.layout.format_popuwindows, null);
        mPopWindow = new PopupWindow(v1, 800, 280);
        mPopWindow.setContentView(v1);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView view3 = (TextView) v1.findViewById(R.id.tv_photos1);
        TextView view4 = (TextView) v1.findViewById(R.id.tv_video1);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Uploads a file to object storage, then routes the result by type: 1 exterior via upLoad, 2
     * interior via upLoad1, 3 gallery via upLoad2, 4 second recording via speechUpLoad and 5 first
     * recording via speechUpLoad1. The progress dialog travels along so that the registration step
     * ends it with success or failure.
     */
    private void upLoadYun(final String mFileName, String mFilePath, int type) {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();
        // The listener is set on the shared OSSMgr before the upload starts, so this call's type
        // and dialog receive the result. The callbacks return to the main thread because every
        // route updates views.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    switch (type) {
                        case 1:
                            upLoad(request.getUploadFilePath(), request.getObjectKey(), dialog);
                            break;
                        case 2:
                            upLoad1(request.getUploadFilePath(), request.getObjectKey(), dialog);
                            break;
                        case 3:
                            upLoad2(request.getObjectKey(), dialog);
                            break;
                        case 4:
                            speechUpLoad(request.getObjectKey(), dialog);
                            break;
                        case 5:
                            speechUpLoad1(request.getObjectKey(), dialog);
                            break;
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    DialogUtil.showError(dialog, "文件上传失败！");
                });
            }
        });

        // The file name, local path and a fixed key prefix go to OSSMgr.upload.
        OSSMgr.getInstance().upload(mFileName, mFilePath, "smartcat-app/precheck/");
    }

}

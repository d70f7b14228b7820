/*
 * Lets the user propose a new delivery time for a pre-check and attach up to three photos, then
 * submits both. initComponent fills the year, month, day, hour and minute wheels through
 * setMinuteDate and setdate, which ends in initDialog. Each wheel change goes to onItemSelected,
 * which rebuilds the proposed time and accepts it only if it is in the future. Photos move from
 * the camera through onActivityResult and sendPicture into mPhotoUris, and a long press opens a
 * popup to retake or delete one. The confirm button checks the time and photos before sending the
 * form.
 */
package com.caltaren.smartkitty.business.consultant;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.caltaren.smartkitty.business.consultant.consultantadapter.WorkOrderAdapter;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.custom.NapeFormCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.BitmapUtils;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NewAddNapeActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener, View.OnClickListener, WorkOrderAdapter.OnItemLongClickListener, ItemClickListener {
    private RecyclerView mPictureRv;
    private List<String> monthDate;
    private List<String> hourdate;
    private List<String> minuteDate;
    private WheelPicker monthView;
    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;
    /**
     * Recorded on each wheel change, but the time text is rebuilt from the wheels' current
     * positions rather than from these.
     */
    private int monthPosition;
    private int dayPosition;
    private Calendar mNowCalendar;
    private TextView mTime;
    /**
     * Day labels for each month, keyed by the month label from monthDate, so February's list
     * follows the leap rule for mYear.
     */
    private HashMap<String, List<String>> dayDate;
    /**
     * Zero-based month and day indexes that initDialog restores on the month and day wheels; they
     * are reset to today whenever a past time is picked.
     */
    private int nowMonthId = 0;
    private int nowDayId = 0;
    private List<String> yearDate;
    private String yearNumber;
    private WheelPicker yearView;
    /**
     * Index of mYear in yearDate, set by setdate and used by initDialog to position the year
     * wheel.
     */
    private int yearViewId = 0;
    private int yearPosition;
    private WorkOrderAdapter mWorkOrderAdapter;
    /**
     * Holds the URLs returned by the server after upload, not local camera URIs. These are what
     * the grid shows and what is submitted.
     */
    private ArrayList<Uri> mPhotoUris = new ArrayList<>();
    private Uri mPhotoUri;
    private String mFileName;
    /**
     * Slot being retaken or deleted after a long press; -1 means a new photo is appended.
     */
    private int mCurrentPosition;
    private View contentView;
    private PopupWindow mWindow;
    private TextView mRemake;
    private TextView mDelete;
    private int width;
    private int mYear;
    private TextView mSure;
    private String mOriginalTime;
    private TextView mOriginal;
    private String mPicture = "";
    private String mPreCheckId;
    /**
     * Proposed time as "yyyy/MM/dd HH:mm", set only when a wheel lands on a future time and null
     * otherwise.
     */
    private String mPredictTime;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_new_add_nape);
        mPictureRv = (RecyclerView) findViewById(R.id.rv_add_picture);

        monthView = (WheelPicker) findViewById(R.id.month_time_picker);
        hourView = (WheelPicker) findViewById(R.id.hour_time_picker);
        minuteView = (WheelPicker) findViewById(R.id.minute_time_picker);
        dayView = (WheelPicker) findViewById(R.id.day_time_picker);
        yearView = (WheelPicker) findViewById(R.id.year_time_picker);
        mTime = (TextView) findViewById(R.id.forecast_car_time);
        mSure = (TextView) findViewById(R.id.tv_new_nape_sure);
        mOriginal = (TextView) findViewById(R.id.original_car_time);
        mSure.setOnClickListener(this);
        monthDate = new ArrayList<>();
        mNowCalendar = Calendar.getInstance();
        dayDate = new HashMap<>();
        hourdate = new ArrayList<>();
        minuteDate = new ArrayList<>();
        yearDate = new ArrayList<>();
        // Calendar.MONTH is zero-based, so it maps straight onto monthDate indexes, while
        // DAY_OF_MONTH needs minus one to become an index into a day list.
        yearNumber = String.valueOf(mNowCalendar.get(Calendar.YEAR));
        mYear = mNowCalendar.get(Calendar.YEAR);
        nowMonthId = mNowCalendar.get(Calendar.MONTH);
        nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        // Dashes become slashes and the last three characters are dropped, so a value ending in
        // ":05" ends at the minutes. This matches the picker's text, and the "originalTime" extra
        // must be present or replaceAll throws.
        String originalTime = getIntent().getStringExtra("originalTime").replaceAll("-", "/");
        mOriginalTime = originalTime.substring(0,originalTime.length()-3);
        mOriginalTime.split("/");
        mPreCheckId = getIntent().getStringExtra("preCheckId");
        mOriginal.setText(mOriginalTime);
        // The hour and minute lists must be filled before setdate, because setdate calls
        // initDialog, which hands these lists to their wheels.
        setMinuteDate();
        setdate(mYear);
        setNowTime();
        initRecyclerView();

    }


    /**
     * Loads every list into its wheel and restores the positions. Year, month and day come from
     * the stored indexes; hour and minute come from the clock, so any call here moves those two
     * wheels back to the current time.
     */
    private void initDialog() {
        Calendar mCalendar = Calendar.getInstance();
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
        hourView.setSelectedItemPosition(mCalendar.get(Calendar.HOUR_OF_DAY));
        hourView.setOnItemSelectedListener(this);

        minuteView.setData(minuteDate);
        minuteView.setSelectedItemPosition(mCalendar.get(Calendar.MINUTE));
        minuteView.setOnItemSelectedListener(this);


    }

    /**
     * Fills 24 hour labels and 60 minute labels. Index equals value, so the clock's hour or minute
     * can be used directly as a wheel position.
     */
    public void setMinuteDate() {
        for (int i = 0; i < 24; i++) {
            hourdate.add(change(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteDate.add(change(i) + "分");
        }
    }

    /**
     * Rebuilds the month, day and year lists for the given year, then reapplies them to the wheels
     * through initDialog. The lists are cleared first so a second call does not append a duplicate
     * set.
     */
    public void setdate(int year) {
        dayDate.clear();
        monthDate.clear();
        yearDate.clear();
        mYear = year;
        int i = 1;
        for (i = 1; i <= 12; i = i + 1) {
            monthDate.add(change(i) + "月");
            List<String> dayDate1;
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayDate1 = new ArrayList<>();
                    for (int j = 1; j <= 31; j++) {
                        dayDate1.add(change(j) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), dayDate1);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayDate1 = new ArrayList<>();
                    for (int j = 1; j <= 30; j++) {
                        dayDate1.add(change(j) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), dayDate1);
                    break;
                case 2:
                    dayDate1 = new ArrayList<>();
                    // A leap mYear gives February 29 labels, otherwise 28, so picking a new year
                    // rebuilds only February's length.
                    if (isRunNian(mYear)) {
                        for (int j = 1; j <= 29; j++) {
                            dayDate1.add(change(j) + "日");
                        }
                        dayDate.put(monthDate.get(i - 1), dayDate1);
                        break;
                    } else {
                        for (int j = 1; j <= 28; j++) {
                            dayDate1.add(change(j) + "日");
                        }
                        dayDate.put(monthDate.get(i - 1), dayDate1);
                        break;
                    }
            }
        }

        // Offers the current year through 100 years ahead, which is 101 entries. If the current
        // year is Y and mYear is Y+3, yearViewId becomes 3.
        for (int day = mNowCalendar.get(Calendar.YEAR); day <= mNowCalendar.get(Calendar.YEAR) + 100; day++) {
            yearDate.add(change(day) + "年");
            if (mYear == day) {
                yearViewId = yearDate.size() - 1;
            }
        }
        initDialog();

    }

    /**
     * Gregorian leap rule: divisible by 4 but not by 100, unless divisible by 400.
     */
    private boolean isRunNian(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Pads to two digits, so 7 gives "07" and 12 stays "12". Years pass through unchanged because
     * they are already longer.
     */
    private String change(int time) {
        if (time > 9) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.year_time_picker:
                yearNumber = (String) data;
                yearPosition = position;
                // The label is "YYYY年", so the first four characters give the year. setdate then
                // rebuilds the lists, and its initDialog also resets month, day, hour and minute.
                setdate(Integer.parseInt(yearNumber.substring(0, 4)));
                break;
            case R.id.month_time_picker:
                monthPosition = position;
                // Swaps in the new month's day list so the day wheel never offers, for example, a
                // 31st in a 30-day month.
                dayView.setData(dayDate.get(monthDate.get(monthPosition)));
                nowMonthId = position;
                break;
            case R.id.day_time_picker:
                dayPosition = position;
                nowDayId = position;
                break;
        }

        // The day is looked up under the month wheel's current item, so it matches the day list
        // that wheel shows.
        mPredictTime = yearDate.get(yearView.getCurrentItemPosition()).substring(0, 4) + "/" + monthDate.get(monthView.getCurrentItemPosition()).substring(0, 2) + "/"
                + dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()).substring(0, 2) + " " + hourdate.get(hourView.getCurrentItemPosition()).substring(0, 2) + ":"
                + minuteDate.get(minuteView.getCurrentItemPosition()).substring(0, 2);
        // The selection must be strictly later than now. Otherwise the text and the month and day
        // wheels snap back to the current time, and the picked value is cleared and not shown.
        if (DateUtil.convertoDateNo(mPredictTime.replaceAll("/", "-")) <= System.currentTimeMillis()) {
            // The text built from each label's first two characters has the form "yyyy/MM/dd
            // HH:mm", for example "05月" contributes "05".
            mPredictTime = null;
            nowMonthId = mNowCalendar.get(Calendar.MONTH);
            nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            setNowTime();
            initDialog();

        } else {
            mTime.setText(mPredictTime);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns RESULT_OK is treated as a finished capture. The photo is
        // compressed in place at the path the camera wrote to, then uploaded.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName);
            sendPicture();
        }


    }

    /**
     * Uploads mFileName from the local folder to object storage under "smartcat-app/precheck/",
     * with a progress dialog shown. The completion listener is set before the upload starts.
     */
    public void sendPicture() {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(NewAddNapeActivity.this, "正在上传");
        dialog.show();
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    // Storage success is moved to the UI thread, and the object key is then
                    // registered through UpLoadFileCase along with the user id and a timestamp.
                    // The URL from the first entry of the returned file info becomes the photo
                    // stored in the grid.
                    new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), "7", DateUtils.createDate(System.currentTimeMillis()), "0", "0", request.getObjectKey()).execute(new ParseSubscriber<BFilesResult>() {

                        @Override
                        public void onSuccess(BFilesResult model) {
                            DialogUtil.showSuccess(dialog, getString(R.string.success));
                            mPhotoUri = Uri.parse(model.getFileInfo().get(0).getUrl());
                            // After a retake, mCurrentPosition holds the retaken slot, so the new
                            // photo replaces it there. It is then set to -1 so later photos
                            // append.
                            if (mCurrentPosition >= 0) {
                                mPhotoUris.set(mCurrentPosition, mPhotoUri);
                                mCurrentPosition = -1;
                            } else {
                                mPhotoUris.add(mPhotoUri);
                            }
                            // A new adapter is built over the same list, so the grid shows the
                            // added or replaced photo.
                            initRecyclerView();

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // On failure the list is left unchanged, so a failed retake keeps the
                            // old photo.
                            DialogUtil.showError(dialog, getString(R.string.failed));
                        }
                    });
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                runOnUiThread(() -> {
                    DialogUtil.showError(dialog, getString(R.string.failed));
                });

            }
        });
        OSSMgr.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName, "smartcat-app/precheck/");
    }


    /**
     * Creates a fresh adapter each time over mPhotoUris, laid out in three columns. This activity
     * receives both item clicks and long presses.
     */
    private void initRecyclerView() {
        mPictureRv.setVisibility(View.VISIBLE);
        mWorkOrderAdapter = new WorkOrderAdapter(mPhotoUris, NewAddNapeActivity.this);
        mWorkOrderAdapter.setItemClickListener(this);
        mWorkOrderAdapter.setClickListener(this);
        mPictureRv.setLayoutManager(new GridLayoutManager(this, 3));
        mPictureRv.setAdapter(mWorkOrderAdapter);
    }

    /**
     * Shows the current time in the same "yyyy/MM/dd HH:mm" form as mPredictTime. It uses local
     * variables, so the mYear field is not changed.
     */
    public void setNowTime() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;    //获取当前月份
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);    //获取日
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);    //分
        String minute = change(mMinute);    //分
        String day = change(mDay);
        String month = change(mMonth);
        String hour = change(mHour);
        mTime.setText(mYear + "/" + month + "/" + day + " " + hour + ":" + minute);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nape_remake:
                // The photo stays in place while the camera opens. A successful upload replaces
                // it, and a cancelled capture or failed upload leaves it as it was.
                mWindow.dismiss();
                // On API 24 and above the camera gets a MediaStore content URI whose DATA column
                // points at the target file; below that it gets a plain file URI. Either way the
                // image ends up at ConstantMgr.FILE_PATH/mFileName for onActivityResult.
                mFileName = DateUtils.createTimeStr() + ".jpg";
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, new File(ConstantMgr.FILE_PATH + File.separator + mFileName).getAbsolutePath());
                    mPhotoUri = NewAddNapeActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    mPhotoUri = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFileName));
                }

                intent1.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                NewAddNapeActivity.this.startActivityForResult(intent1, 2);
                break;
            case R.id.nape_delete:
                // Removes the long-pressed slot and returns to append mode. notifyDataSetChanged
                // is enough here because the adapter already wraps this list.
                mPhotoUris.remove(mCurrentPosition);
                mCurrentPosition = -1;
                mWindow.dismiss();
                mWorkOrderAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_new_nape_sure:
                // Reset first so pressing confirm again does not add the photo list twice.
                mPicture = "";

                String mCurrentTime = DateUtil.createDate(System.currentTimeMillis());
                for (int i = 0; i < mPhotoUris.size(); i++) {
                    // Each URL gets a trailing comma, so two photos give "a,b,". An empty list
                    // leaves mPicture empty, which the third check catches.
                    mPicture += mPhotoUris.get(i) + ",";
                }
                // mPredictTime is empty until a wheel has been moved to a future time.
                if (IsEmpty.string(mPredictTime)){
                    CustomToast.showToast(NewAddNapeActivity.this, "预交时间不能为当前时间");
                }else if (DateUtil.convertoDateNo(mPredictTime.replaceAll("/", "-")) <= DateUtil.convertoDateNo(mOriginalTime.replaceAll("/", "-"))){
                    CustomToast.showToast(NewAddNapeActivity.this, "预交时间必须大于原计划交车时间");
                }else if (IsEmpty.string(mPicture)){
                    CustomToast.showToast(NewAddNapeActivity.this, " 照片不能为空");
                }else {
                    // Integer.valueOf throws NumberFormatException unless the "preCheckId" extra
                    // is a decimal integer.
                    new NapeFormCase(mPicture.substring(0, mPicture.length() - 1).substring(0, mPicture.length() - 1), mOriginalTime, mPredictTime,
                            Integer.valueOf(mPreCheckId),mCurrentTime, DateUtil.createDate(System.currentTimeMillis())).execute(new ParseSubscriber() {
                        @Override
                        public void onFailure(Throwable e) {
                            CustomToast.showToast(NewAddNapeActivity.this, getString(R.string.suggestion_failed));
                        }

                        @Override
                        public void onSuccess(Object o) {
                            CustomToast.showToast(NewAddNapeActivity.this, getString(R.string.switch_to));
                            Intent intent = new Intent(NewAddNapeActivity.this,AddNapeActivity.class);
                            intent.putExtra("preCheckId",mPreCheckId);
                            intent.putExtra("type","add");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void OnLongClick(View view, int position) {
        // The position is kept so that a later retake or delete acts on this slot.
        mCurrentPosition = position;

        DisplayMetrics dm = new DisplayMetrics();
        contentView = LayoutInflater.from(NewAddNapeActivity.this).inflate(R.layout.nape_delete_rephotograph, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        float mScale = getResources().getDisplayMetrics().density;
        // The popup's width is twice the pressed image's laid-out width. showAsDropDown anchors at
        // the item's bottom-left, so a y offset of minus (height + 50dp) lifts the popup 50dp
        // above the item's top.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int imgWidth = view.getWidth();
        mWindow.setWidth(imgWidth * 2);
        mRemake = (TextView) contentView.findViewById(R.id.nape_remake);
        mDelete = (TextView) contentView.findViewById(R.id.nape_delete);
        mWindow.setContentView(contentView);
        // A background together with outside-touchable lets a tap outside close the popup.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mRemake.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        // Only columns 0 to 2 show the popup. The x offset keeps the double-width popup within the
        // grid: for a 300px image the popup is 600px, column 1 shifts it 150px left, and column 2
        // shifts it 300px left so its right edge lines up with the item.
        switch (mCurrentPosition) {
            case 0:
                mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * mScale)));
                break;
            case 1:
                mWindow.showAsDropDown(view, -(imgWidth / 2), -(view.getHeight() + (int) (50 * mScale)));
                break;
            case 2:
                mWindow.showAsDropDown(view, -imgWidth, -(view.getHeight() + (int) (50 * mScale)));
                break;
        }
    }

    @Override
    public void OnItemClick(View v, int position) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_photograph:
                // A new photo is allowed only while zero to two are stored, which caps the list at
                // three. mCurrentPosition is set to -1 so the upload appends rather than replaces.
                if (mPhotoUris.size() <= 2) {
                    mCurrentPosition = -1;
                    mFileName = System.currentTimeMillis() + ".jpg";
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, new File(ConstantMgr.FILE_PATH + File.separator + mFileName).getAbsolutePath());
                        mPhotoUri = NewAddNapeActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        mPhotoUri = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFileName));
                    }

                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    NewAddNapeActivity.this.startActivityForResult(intent1, 2);
                } else {
                    CustomToast.showToast(NewAddNapeActivity.this, "只能拍三张图片");
                }


                break;
            case R.id.work_order_picture:
                // Opens the full-size viewer with the stored server URL passed as the "file"
                // extra.
                String file = String.valueOf(mPhotoUris.get(position));
                intent = new Intent(NewAddNapeActivity.this, EventPhotoActivity.class);
                intent.putExtra("file", file);
                startActivity(intent);
                break;
        }
    }

    /**
     * Nothing is loaded here; all setup happens in initComponent.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

/*
 * Shows a project's appealed lost-score items and their appeal counts, and lets the user open,
 * revise or save the attached files. onCreateView fills the header from the project returned by
 * LoseScoreActivity.getProject(). onResume and setFilter both call getData, which fetches the
 * appealed items and rebuilds the list. Item clicks are dispatched by child view id to media
 * viewers, the revise screen or the appeal-result dialog. A long click opens a one-option popup
 * and records the item's file in mUploadUrl and mLoadLast, which the popup's onClick then reads to
 * upload the file, so the long click must come first.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.ReAppealCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.SaveStoreMissItemCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemLongClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.AppealResult;
import com.caltaren.smartkitty.data.model.consultant.comlaints.MissList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.QuotaList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ReAppealData;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ReAppealResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.pendingadapter.PendingAppealAdapter;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.revisecomplain.ReviseComlainActivity;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.AppealResultDialog;
import com.caltaren.smartkitty.widget.CustomToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已申诉
 * A simple {@link Fragment} subclass.
 */
public class ComplaintsMadeFragment extends Fragment implements ItemClickDataListener<MissList> ,ItemLongClickDataListener<MissList>,View.OnClickListener {

    private RecyclerView mRepresentRecyclerView;
    private TextView mAppraisalName;
    private TextView mStatus;
    private TextView mLoseScorePoint;
    private TextView mComplaints;
    private TextView mPeriods;
    private TextView mCycle;
    private TextView mBacun;
    private TextView mRemake;
    private TextView mDelete;
    private View mLine, mLine1;

    private TextView mBrand;
    private TextView mDealer;
    private PendingAppealAdapter mPendingAppealAdapter;
    /**
     * The same list instance is handed to every new adapter, so getData refills it in place with
     * clear and addAll rather than replacing it.
     */
    private List<QuotaList> mQuotaList = new ArrayList<>();

    //项目基本信息
    private ProjectList projectList;
    /**
     * Holds the last ReAppealCase response; getNotAppeal walks its quota lists.
     */
    private ReAppealResult mResult;
    private TextView mTvSuccessCnt, mTvFailCnt;

    /**
     * Both are set in OnLongItemClick; mLoadLast is the last character of the file path and
     * selects the upload type in onClick.
     */
    private String mUploadUrl, mLoadLast;
    private PopupWindow mWindow;
    private int width;
    /**
     * The appeal end date as parsed by getNotAppeal, compared with today's date there.
     */
    private Date mDate;
    private View contentView;
    /**
     * Starts as null and is sent as the last argument of ReAppealCase; setFilter replaces it and
     * reloads.
     */
    private String mFilter = null;  //根据分类进行筛选

    public ComplaintsMadeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaints_made, container, false);
        mRepresentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_represent);
        // Every header field, request and adapter setting below reads this project, so the host
        // activity must provide it before this view is created.
        projectList = LoseScoreActivity.getProject();
        mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mStatus = (TextView) view.findViewById(R.id.tv_status);
        mStatus.setText(projectList.getProjectStatus());
        mLoseScorePoint = (TextView) view.findViewById(R.id.lose_point);
        mComplaints = (TextView) view.findViewById(R.id.tv_complaints);
        mPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle = (TextView) view.findViewById(R.id.tv_cycle);
        // Without an appeal start time the cycle line shows the project status; otherwise both
        // start and end timestamps are reparsed from "yyyy-MM-dd HH:mm:ss" and shown in the
        // "yyyy年MM月dd日" pattern, joined by a dash.
        if (IsEmpty.string(projectList.getAppealStartTime()))
            mCycle.setText("本期项目" + projectList.getProjectStatus());
        else {
            Date d = null;
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String a = new SimpleDateFormat("yyyy年MM月dd日").format(d);
            try {
                // The same Date variable is reused for the end time after the start has been
                // formatted.
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String b = new SimpleDateFormat("yyyy年MM月dd日").format(d);
            mCycle.setText(a + "-" + b);
        }
        mBrand = (TextView) view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mDealer = (TextView) view.findViewById(R.id.tv_dealer);
        mDealer.setText(projectList.getStoreName());

        mTvSuccessCnt = (TextView) view.findViewById(R.id.tv_success_cnt);
        mTvFailCnt = (TextView) view.findViewById(R.id.tv_fail_cnt);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing here means returning from the revise screen always reloads the list from the
        // server instead of showing stale rows.
        mQuotaList.clear();
        getData();
    }

    /**
     * Called after each successful fetch, so a fresh adapter carrying the project status and
     * appeal end time replaces the old one; auto-measure with nested scrolling off lets the list
     * size itself to all its rows.
     */
    private void initRecyclerView() {
        mPendingAppealAdapter = new PendingAppealAdapter(mQuotaList);
        mPendingAppealAdapter.setStatus(projectList.getProjectStatus());
        mPendingAppealAdapter.setItemClickDataListener(this);
        mPendingAppealAdapter.setItemLongClickDataListener(this);
        mPendingAppealAdapter.setTime(projectList.getAppealEndTime());
        mRepresentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRepresentRecyclerView.setAdapter(mPendingAppealAdapter);
        mRepresentRecyclerView.setNestedScrollingEnabled(false);
        mRepresentRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
    }

    private void getData() {
        // Arguments are the project id as text, the store id, the fixed "已申诉" status, two empty
        // strings and the current filter.
        new ReAppealCase(String.valueOf(projectList.getProjectId()), projectList.getStoreId(), "已申诉", "", "", mFilter).execute(new ParseSubscriber<ReAppealData>() {
            @Override
            public void onSuccess(ReAppealData data) {
                mResult = data.getReAppeal();
                // Total and completed counts are shown with the "条" unit appended.
                mLoseScorePoint.setText(String.valueOf(mResult.getTotalCount()) + "条");
                mComplaints.setText(String.valueOf(mResult.getCompleteCount()) + "条");

                // Success and fail counts are only written when the server sends a non-empty
                // value; otherwise the previous text remains.
                if (!TextUtils.isEmpty(mResult.getAppealSuccess()))
                    mTvSuccessCnt.setText(mResult.getAppealSuccess() + "条");
                if (!TextUtils.isEmpty(mResult.getAppealFail()))
                    mTvFailCnt.setText(mResult.getAppealFail() + "条");

                mQuotaList.clear();
                mQuotaList.addAll(mResult.getQuotaList());
                initRecyclerView();
            }
        });
    }

    /**
     * recyclerview item  单击
     *
     * @param item
     * @param info
     */
    @Override
    public void OnItemClick(View item, MissList info) {
        // Each case matches a clickable child view inside the row, so the same item can lead to
        // different actions.
        switch (item.getId()) {
            case R.id.iv_lose_image:
                String a = info.getMissFiles();
                // The last character of missFiles picks the viewer: paths ending in "g" or "G"
                // (such as .jpg or .png) open as photos, and anything else, such as ".mp4" ending
                // in "4", goes to the video player.
                String result = a.substring(a.length() - 1, a.length());
                if (result.equals("g") || result.equals("G")) {//图片
                    Intent intent = new Intent(getActivity(), EventPhotoActivity.class);
                    intent.putExtra("file", a);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(getActivity(), a);
                }
                break;
            case R.id.bt_lose://修改申诉
                Intent intent = new Intent(getActivity(), ReviseComlainActivity.class);
                intent.putExtra("data", info);
                // The revise screen receives the whole item plus the appeal end time as its
                // deadline.
                intent.putExtra("cycle", projectList.getAppealEndTime());
                startActivity(intent);
                // Fired alongside the navigation with the item's missStoreId; its success callback
                // does nothing with the result.
                new SaveStoreMissItemCase(String.valueOf(info.getMissStoreId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
                break;
            case R.id.iv_miss_photo_one:
            case R.id.iv_miss_photo_two:
            case R.id.iv_miss_photo_three:
                // Same as the pending tab: each photo opens its own entry of missFiles.
                int index = item.getId() == R.id.iv_miss_photo_one ? 0 : item.getId() == R.id.iv_miss_photo_two ? 1 : 2;
                Intent photo = new Intent(getActivity(), EventPhotoActivity.class);
                // missFiles is treated as a comma-separated list, so for "a.jpg,b.jpg,c.jpg" the
                // third photo view opens "c.jpg".
                photo.putExtra("file", info.getMissFiles().split(",")[index]);
                startActivity(photo);
                break;
            case R.id.iv_miss_voice:
                // Audio is played from the whole missFiles string, not one split entry.
                CommonsUtils.playAudio(getActivity(), info.getMissFiles());
                break;
            case R.id.iv_arrow://查看申诉结果
                List<AppealResult> appealResult = info.getAppealResult();
                // The dialog gets the item's status and its list of appeal results; the last
                // argument is passed as null.
                new AppealResultDialog(getActivity(), info.getMissStatus(), appealResult, null).show();
                break;
        }
    }

    /**
     * Builds the given id followed by every missStoreId in mResult, comma separated, but only once
     * today is past the appeal end date. For example, with a = "7" and groups holding ids {1,2}
     * and {3} after the deadline, the result is "7,1,2,3"; before the deadline it is "7".
     */
    private String getNotAppeal(String a) {
        String result = a + ",";
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing with "yyyy-MM-dd" reads just the date part of the stored timestamp, dropping
            // the time.
            mDate = format1.parse(projectList.getAppealEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date();
        // Formatting and reparsing the current time truncates it to midnight, so both sides of the
        // comparison are whole days.
        String b = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(b);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mResult.getQuotaList().size(); i++) {
            for (int j = 0; j < mResult.getQuotaList().get(i).getMissList().size(); j++) {
                // The comparison is strict: on the end date itself nothing is appended.
                if (date.getTime() > mDate.getTime()) {
                    result = result + mResult.getQuotaList().get(i).getMissList().get(j).getMissStoreId();
                    // A comma follows every id in the non-last groups and every id but the last in
                    // the final group, so separators fall only between ids.
                    if (i != mResult.getQuotaList().size() - 1) {
                        result = result + ",";
                    } else if (j != mResult.getQuotaList().get(i).getMissList().size() - 1) {
                        result = result + ",";
                    }
                }

            }
        }
        // Removes the trailing comma from the initial a + "," when no ids were appended.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    //长按事件  保存至  rms 相册

    @Override
    public void OnLongItemClick(View item, MissList info) {

        // The cms_upload layout has four text and line views; only the first action is kept below.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.cms_upload, null);
        /**
         * 创建一个popWindow对象 需要一个布局文件 contentView
         *
         * */
        mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // Used to turn the 50dp popup offset into pixels for this screen.
        float density = getResources().getDisplayMetrics().density;
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                0);
        // The popup takes the row's laid-out width, so it spans the long-pressed item.
        int width = item.getWidth();
        //popWindow 设置
        mWindow.setWidth(width);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        //控件 初始化
        mBacun = (TextView) contentView.findViewById(R.id.tv_canle);
        // This fragment is the click listener, so tapping the option reaches onClick, which uses
        // the file recorded at the end of this method.
        mBacun.setOnClickListener(this);
        mBacun.setText("保存至RMS相册");
        mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
        mDelete = (TextView) contentView.findViewById(R.id.tv_surface1);
        mLine = contentView.findViewById(R.id.cms_line);
        mLine1 = contentView.findViewById(R.id.cms_line1);
        // The other two actions and both dividers are hidden, leaving the single save option.
        mRemake.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);

        mWindow.setContentView(contentView);
        //因为要点击外部区域关闭 所以要设置背景
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        // 这个也是点击外部区域可取消
        mWindow.setOutsideTouchable(true);
        // A negative y offset of 50dp plus the row height places the popup above the row; with
        // density 3 and a 200px row the offset is -(150 + 200) = -350px.
        mWindow.showAsDropDown(item, 0, -((int) (50 * density) + item.getHeight()));
        mUploadUrl = info.getMissFiles();
        // Only the final character is kept, for the same image-or-media test as the single-file
        // click.
        String a = mUploadUrl.substring(mUploadUrl.length() - 1, mUploadUrl.length());
        mLoadLast = a;
    }

    // 上传文件
    private void upLoad(String type, String a) {
        //上传文件
        new UpLoadFileCase(
                SmartKittyApp.getInstance().getUser_2().getId(), type,
                "", "0", "0",
                a).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // The toast text tells the user the file was saved to the RMS album.
                CustomToast.showToast(getActivity(), "文件已保存至RMS相册！");
            }

            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(getActivity(), "文件保存失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The popup closes before uploading; image paths use type "4", video and audio use type
        // "5", both with the current user's id.
        mWindow.dismiss();
        if (mLoadLast.equals("g") || mLoadLast.equals("G")) {//图片
            upLoad("4", mUploadUrl);
        } else {//视频和音频
            upLoad("5", mUploadUrl);
        }
    }

    /**
     * Reloads immediately with the new filter, which needs projectList, so it works only after
     * onCreateView has run.
     */
    public void setFilter(String a) {
        this.mFilter = a;
        getData();
    }
}

/*
 * Shows the current project's lost-score items that are still waiting for an appeal, and lets the
 * user view or save each item's evidence. onCreateView fills the header from the project held by
 * LoseScoreActivity. Every onResume clears the list and calls getData, whose success callback
 * fills the counters and rebuilds the adapter. Taps on an item open its details or preview its
 * photo, audio or video. A long press opens a one-action popup and stores the item's file path in
 * fields that onClick later reads to upload the file, so onClick depends on a prior long press.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.ReAppealCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.SaveStoreMissItemCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemLongClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.MissList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.QuotaList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ReAppealData;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ReAppealResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.losescoredetails.LoseScoreDetailsActivity;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.pendingadapter.PendingAppealAdapter;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待申诉列表
 */

public class PendingAppealFragment extends Fragment implements ItemClickDataListener<MissList>, ItemLongClickDataListener<MissList>, View.OnClickListener {
    private RecyclerView mRepresentRecyclerView;
    /**
     * The same list instance is handed to each new adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<QuotaList> mQuotaList = new ArrayList<>();
    /**
     * Assigned in onCreateView; getData and initRecyclerView dereference it, so both need
     * onCreateView to have run first.
     */
    private ProjectList projectList;
    private TextView mAppraisalName;
    private TextView mStatus;
    private TextView mLoseScorePoint;
    private TextView mComplaints;
    private TextView mPeriods;
    private TextView mCycle;
    private TextView mBrand;
    private TextView mDealer;
    private TextView mTvSuccessCnt;
    private TextView mTvFailCnt;
    private PendingAppealAdapter mPendingAppealAdapter;
    private ReAppealResult mResult;
    private TextView mBacun;
    private TextView mRemake;
    private TextView mDelete;
    private View mLine;
    private View mLine1;
    private String time;
    /**
     * Popup, file path and its last character are written together by OnLongItemClick and read by
     * onClick.
     */
    private PopupWindow mWindow;
    private View contentView;
    private String mUploadUrl;
    private String mLoadLast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_appeal, container, false);
        mRepresentRecyclerView = view.findViewById(R.id.rv_represent);
        // Read from a static accessor on LoseScoreActivity, so the host must have set the project
        // before this view is created.
        projectList = LoseScoreActivity.getProject();
        mAppraisalName = view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mStatus = view.findViewById(R.id.tv_status);
        mStatus.setText(projectList.getProjectStatus());
        mLoseScorePoint = view.findViewById(R.id.lose_point);
        mComplaints = view.findViewById(R.id.tv_complaints);
        mPeriods = view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle = view.findViewById(R.id.tv_cycle);
        // Without an appeal start time the cycle line shows the project status. Otherwise both the
        // start and end times are parsed from the "yyyy-MM-dd HH:mm:ss" form and re-formatted as
        // year/month/day with Chinese unit characters, joined by "-".
        if (IsEmpty.string(projectList.getAppealStartTime())) {
            mCycle.setText("本期项目" + projectList.getProjectStatus());
        } else {
            Date dt = null;
            try {
                dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String start = new SimpleDateFormat("yyyy年MM月dd日").format(dt);
            // dt is reused, so the end time's parse result replaces the start date that has
            // already been formatted into start.
            try {
                dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String end = new SimpleDateFormat("yyyy年MM月dd日").format(dt);
            mCycle.setText(start + "-" + end);
        }
        mBrand = view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mDealer = view.findViewById(R.id.tv_dealer);
        mDealer.setText(projectList.getStoreName());
        mTvSuccessCnt = view.findViewById(R.id.tv_success_cnt);
        mTvFailCnt = view.findViewById(R.id.tv_fail_cnt);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the shared list before each reload; getData clears it again on success before
        // adding the new entries.
        mQuotaList.clear();
        getData();
    }

    /**
     * 申诉适配器数据
     */
    private void initRecyclerView() {
        // A new adapter is built on every successful load instead of notifying the old one. This
        // fragment is wired as both its click and long-click listener.
        mPendingAppealAdapter = new PendingAppealAdapter(mQuotaList);
        mPendingAppealAdapter.setString("Flags");
        mPendingAppealAdapter.setStatus(projectList.getProjectStatus());
        mPendingAppealAdapter.setItemClickDataListener(this);
        mPendingAppealAdapter.setItemLongClickDataListener(this);
        mPendingAppealAdapter.setTime(projectList.getAppealEndTime());
        mRepresentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRepresentRecyclerView.setAdapter(mPendingAppealAdapter);
        //支持滑动
        mRepresentRecyclerView.setNestedScrollingEnabled(false);
        // With nested scrolling off, auto-measure lets the RecyclerView size itself to all its
        // rows inside an enclosing scroll container.
        mRepresentRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
    }

    /**
     * 获取申诉列表数据
     */
    private void getData() {
        // Sends the project id as a string, the store id and the pending-status label as the
        // filter; the remaining arguments are left empty or null.
        new ReAppealCase(String.valueOf(projectList.getProjectId()),
                projectList.getStoreId(), "待申诉", "", "", null).execute(new ParseSubscriber<ReAppealData>() {
            @Override
            public void onSuccess(ReAppealData reAppealData) {
                // All header counters and the list come from this single response object.
                mResult = reAppealData.getReAppeal();
                //失分点
                mLoseScorePoint.setText(String.valueOf(mResult.getTotalCount()) + "条");
                //申诉中
                mComplaints.setText(String.valueOf(mResult.getCompleteCount()) + "条");
                // Success and failure counts arrive as strings and are only written when
                // non-empty, so otherwise the views keep their layout text.
                if (!TextUtils.isEmpty(mResult.getAppealSuccess())) {
                    mTvSuccessCnt.setText(mResult.getAppealSuccess() + "条");
                }
                if (!TextUtils.isEmpty(mResult.getAppealFail())) {
                    mTvFailCnt.setText(mResult.getAppealFail() + "条");
                }
                mQuotaList.clear();
                // Clearing first makes the list hold only this response's quota entries before the
                // adapter is recreated around it.
                mQuotaList.addAll(mResult.getQuotaList());
                initRecyclerView();
            }
        });
    }

    @Override
    public void OnItemClick(View view, MissList result) {
        // For photos the value is split on commas and the tapped image view picks the index 0, 1
        // or 2; the voice and video cases pass the whole string.
        String path = result.getMissFiles();
        switch (view.getId()) {
            case R.id.bt_lose:
                //失败项
                Intent intent = new Intent(getActivity(), LoseScoreDetailsActivity.class);
                intent.putExtra("data", result);
                startActivity(intent);
                // Started after the details screen is launched; the success callback is empty, so
                // the response is ignored.
                new SaveStoreMissItemCase(String.valueOf(result.getMissStoreId())).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
                break;
            case R.id.iv_miss_photo_one:
                // Example: a value "a.jpg,b.jpg" sends "a.jpg" for the first photo view and
                // "b.jpg" for the second.
                startPhotoPreview(path.split(",")[0]);
                break;
            case R.id.iv_miss_photo_two:
                startPhotoPreview(path.split(",")[1]);
                break;
            case R.id.iv_miss_photo_three:
                startPhotoPreview(path.split(",")[2]);
                break;
            case R.id.iv_miss_voice:
                CommonsUtils.playAudio(getActivity(), path);
                break;
            case R.id.iv_lose_image:
                CommonsUtils.playVideo(getActivity(), path);
                break;
        }
    }

    private void startPhotoPreview(String path) {
        Intent intent = new Intent(getActivity(), EventPhotoActivity.class);
        intent.putExtra("file", path);
        startActivity(intent);
    }

    @Override
    public void OnLongItemClick(View view, MissList result) {
        // A fresh popup and content view are inflated on every long press; the constructor's true
        // makes the popup focusable.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.cms_upload, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //得到屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float density = getResources().getDisplayMetrics().density;
        //获得当前点击对象的宽度
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        // getWidth returns the laid-out width rather than the measured one, so the popup matches
        // the row's on-screen width.
        int itemWidth = view.getWidth();
        //popwindow的宽度和item的宽度一致
        mWindow.setWidth(itemWidth);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only this action stays visible and only it gets this fragment as click listener, so
        // onClick is reached solely through it.
        mBacun = contentView.findViewById(R.id.tv_canle);
        mBacun.setOnClickListener(this);
        mBacun.setText("保存至RMS相册");
        mRemake = contentView.findViewById(R.id.tv_surface);
        mDelete = contentView.findViewById(R.id.tv_surface1);
        mLine = contentView.findViewById(R.id.cms_line);
        mLine1 = contentView.findViewById(R.id.cms_line1);
        mRemake.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);
        mWindow.setContentView(contentView);
        // A background drawable is set together with outside touchable so that touches outside the
        // popup dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // The negative y-offset lifts the popup over the item instead of below it. Example: with
        // density 2 and a 100 px row, the offset is -(100 + 100) = -200 px.
        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density)));
        mUploadUrl = result.getMissFiles();
        // Keeps only the final character of the file path, which onClick uses to choose the upload
        // file type.
        mLoadLast = mUploadUrl.substring(mUploadUrl.length() - 1, mUploadUrl.length());
    }

    /**
     * Uploads the given path under the logged-in user's id with the given type code and fixed "0"
     * arguments, then shows a toast on success or failure.
     */
    private void upLoad(String fileType, String result) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUser_2().getId(), fileType, "",
                "0", "0", result).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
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
        // Dismisses the popup before the asynchronous upload starts.
        mWindow.dismiss();
        // Paths ending in "g" or "G", such as ".jpg" or ".png", are sent with type "4"; every
        // other path is sent with type "5".
        if (mLoadLast.equals("g") || mLoadLast.equals("G")) {
            upLoad("4", mUploadUrl);
        } else {
            upLoad("5", mUploadUrl);
        }
    }
}

/*
 * Shows one inspection plan's details and a paged three-column grid of its photos under time
 * labels, with a selection mode for deleting photos. loadData fetches one page and appends it to
 * mTotal, the list the adapter renders. Reaching the top or bottom of the outer scroll view
 * triggers refresh or load-more, which reset or advance pageNo before loading again. A long press
 * starts selection, where each BFile status is "key" when selected and "0" otherwise. The right
 * toolbar text also holds state: empty outside selection, "全选" while some file is unselected,
 * "取消全选" when every file is selected.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectiondetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionDetailsCase;
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionOnOffCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.model.inspection.BInspectionList;
import com.caltaren.smartkitty.data.model.inspection.inspectiondetails.BInspectionDetailsFileList;
import com.caltaren.smartkitty.data.model.inspection.inspectiondetails.BInspectionFileSortResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.ObservableScrollView;
import com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.inspectiondetailsadapter.InspectionDetailsAdapter;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class InspectionDetailsActivity extends BaseActivity implements ItemClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener,
        View.OnClickListener {
    /**
     * Its refresh and load-more callbacks reset or advance pageNo and call loadData.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Outer scroll view; its top and bottom callbacks come back to this activity and start the
     * refresh and load-more of mRefreshLayout.
     */
    private ObservableScrollView mView;

    private CustomBackToolbar mCustomBackToolbar;
    private TextView mPlanName;
    private TextView mPatrolCount;
    private TextView mPatrolTime;
    private TextView mStatus;
    private ToggleButton mToggleButton;
    private RecyclerView mRecyclerView;
    private InspectionDetailsAdapter mInspectionDetailsAdapter;

    private int mStrLine;
    /**
     * Selection-mode flag: 1 after a long press, so taps toggle selection instead of opening the
     * preview; set back to 0 by cancel and by a successful delete.
     */
    private int mInt;
    private LinearLayout mLinearLayout;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    private int mFlags;
    /**
     * Kept in a field so the on/off request callback can show the text chosen when the toggle was
     * tapped.
     */
    private String statusText;

    /**
     * Holds only the page from the latest response; it is rebuilt on each successful load and then
     * appended to mTotal.
     */
    private ArrayList<Object> mData;
    /*跳转，监听数据*/
    ArrayList<Object> mData1;
    private BFile mBFile;
    private String mFileId;
    /*获取数据*/
    private String storeName;
    private BInspectionList mBInspectionList;
    private String mPlanId;
    /**
     * Flat list shared with the adapter, mixing String time labels and BFile items in display
     * order; every pass over it skips the Strings before casting to BFile.
     */
    private ArrayList<Object> mTotal = new ArrayList<>();
    private int pageSize = 21;
    private int pageNo = 0;
    private String mType = "4";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_details);
        // The plan is required in the launching intent's extras; its plan id drives every request
        // below.
        mBInspectionList = (BInspectionList) getIntent().getExtras().get("mBInspectionList");
        mPlanId = String.valueOf(mBInspectionList.getPlanId());
        loadData();
        mTotal.clear();
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.inspectiondetails_toobar);
        mPlanName = (TextView) findViewById(R.id.inspection_plan_name);
        mPatrolCount = (TextView) findViewById(R.id.inspection_patrol_count);
        mPatrolTime = (TextView) findViewById(R.id.inspection_patrol_time);
        mStatus = (TextView) findViewById(R.id.inspection_status);
        mToggleButton = (ToggleButton) findViewById(R.id.inspection_on_off);
        mLinearLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        mLeft = (LinearLayout) findViewById(R.id.tv_confirm);
        mRight = (LinearLayout) findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mToggleButton.setOnClickListener(this);
        /*recyclerView*/
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_inspection_details_container);
        // 禁用滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        /*设置*/
        mPlanName.setText(mBInspectionList.getPlanName());
        // Renders as the store count, then "家", then the store name in full-width parentheses.
        mPatrolCount.setText(mBInspectionList.getStoreCount() + "家（"+mBInspectionList.getStoreName()+"）");
        mPatrolTime.setText(mBInspectionList.getPatrolTime());
        // A status of 0 shows the toggle as checked and the "running" text; any other value shows
        // it unchecked.
        onOff(mBInspectionList.getFstatus());
        storeName = mBInspectionList.getStoreName();

        mView = (ObservableScrollView) findViewById(R.id.osl_inspection_details_scorollview);
        mView.setScanScrollChangedListener(this );
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_inspection_details);
        // The right toolbar text starts empty and hidden; empty text is what loadData and
        // onRefresh read as "not in selection mode".
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    @Override
    protected void loadData(Bundle bundle) {

    }

    protected void loadData() {
        new InspectionDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize)).execute(new ParseSubscriber<BInspectionFileSortResult>() {
            @Override
            public void onSuccess(BInspectionFileSortResult result) {
                // Reuses one list per response, so mData never carries items from an earlier page.
                if (mData == null) {
                    mData = new ArrayList<>();
                } else {
                    mData.clear();
                }
                for (int a= 0; a < result.getFileSort().size(); a++){
                    // A time label already in mTotal is not added again, so a group that continues
                    // onto the next page stays under its first label.
                    if (mTotal.contains(result.getFileSort().get(a).getTime())) {
                    mData.addAll(result.getFileSort().get(a).getfList());
                    } else {
                    mData.add(result.getFileSort().get(a).getTime());
                    mData.addAll(result.getFileSort().get(a).getfList());
                    }
                }
                    mTotal.addAll(mData);
                    // Applies the current selection state to newly loaded files. In select-all
                    // state the new page is selected as well. In partial state, statuses are
                    // normalized and the toolbar label is recalculated. Outside selection mode
                    // every status is reset to "0".
                    if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                        setCheckTrue();
                    } else if (mCustomBackToolbar.getmRightTv().getText().toString().equals("全选")){
                        setStatues(mTotal);
                    } else {
                        setCheckFase();
                    }
                    if (mTotal.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created once, on the first successful load; later loads only
                    // notify it, because it already holds mTotal.
                    if (mInspectionDetailsAdapter == null) {
                        initRecyclerView();
                    } else {
                        mInspectionDetailsAdapter.notifyDataSetChanged();
                    }
                // Fresh preview-URL list; OnItemClick clears and refills it on every tap.
                mData1 = new ArrayList<>();
            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Steps pageNo back after a failed load-more, so the next attempt asks for the
                // same page again.
                if (pageNo > 0) {
                    pageNo--;
                }
                CustomToast.showToast(InspectionDetailsActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 巡逻状态
     */
    private void onOff(int flag) {
        // The checked state, not the flag, then picks the status text.
        mToggleButton.setChecked(flag == 0);
        if (mToggleButton.isChecked()) {
            mStatus.setText("正在运营");
        } else {
            mStatus.setText("停止运营");
        }
    }

    /*初始化recyclerView*/
    private void initRecyclerView() {
        mInspectionDetailsAdapter = new InspectionDetailsAdapter(mTotal);
        mInspectionDetailsAdapter.setItemClickListener(this);
        mInspectionDetailsAdapter.setLongClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 0 take the full three columns, and every other type takes one
                // cell.
                int type = mInspectionDetailsAdapter.getItemViewType(position);
                int spanSize = 1;
                switch (type) {
                    case 0:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mInspectionDetailsAdapter);
    }

    /*测试数据*/
    private BInspectionFileSortResult falseData() {
        // Builds ten groups labelled "0:00" to "9:00", with ten files in each group, all sharing
        // one URL.
        List<BInspectionDetailsFileList> list = new ArrayList<>();
        for (int i = 0; i <10; i++) {
            BInspectionDetailsFileList sortItem = new BInspectionDetailsFileList();
            List<BFile> files = new ArrayList<>();
            for (int j = 0; j < 10 ; j++) {
                BFile file = new BFile();
                file.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                files.add(file);
            }
            sortItem.setTime(i + ":00");
            sortItem.setfList(files);
            list.add(sortItem);
        }
        BInspectionFileSortResult result = new BInspectionFileSortResult();
        result.setFileSort(list);
        return result;
    }

    /** 点击事件*/
    @Override
    public void OnItemClick(View view, int position) {
        // mData1 is only created in loadData's success callback, so a tap before the first
        // successful load has no list to clear.
        mData1.clear();
        mBFile = (BFile) mTotal.get(position);
        // In selection mode a tap flips the file between "key" and "0". An empty status counts as
        // unselected, so the first tap selects the file.
        if (mInt == 1) {
            /*正在操作*/
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mInspectionDetailsAdapter.notifyItemChanged(position);
        } else {
            /*未操作*/
            /*预览图片*/
            for (int i = 0; i < mTotal.size(); i++) {
                if (mTotal.get(i) instanceof String) {
                } else {
                    mBFile = (BFile) mTotal.get(i);
                    mData1.add(mBFile.getFileUrl());
                }
            }
            statPhotoViewActivity(position);
        }
    }

    /*预览图片*/
    private void statPhotoViewActivity(int positon) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        intent.putExtras(bundle);
        // The position is the adapter index into mTotal, which counts labels, while dataBean holds
        // only URLs; mTotal is sent as "mList" alongside them.
        intent.putExtra("currentPosition", positon);
        intent.putExtra("mList", mTotal);
        startActivity(intent);
    }

    /*实现接口*/
    @Override
    public void onScrolledToBottom() {
        mRefreshLayout.autoLoadmore();
    }

    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    /*刷新和加载*/
    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page counter is advanced before the request; loadData's failure path steps
                // it back.
                pageNo++;
                loadData();
                // The loading indicator is finished straight after the request starts, not in its
                // callbacks.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 0;
                // Old rows are cleared and the adapter is notified at once, so the grid does not
                // show stale items while page 0 loads.
                mTotal.clear();
                if (mInspectionDetailsAdapter != null) {
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                }
                // If selection mode is on, partial state is forced, so loadData normalizes the new
                // items rather than selecting them all.
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString())) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                }
                loadData();
                refreshlayout.finishRefresh();
            }
        });
    }
    
    /*长按事件*/
    @Override
    public void OnItemLongClick(View view, int position) {
        /*进入选择模式*/
        mInt = 1;
        // A long press toggles the pressed file just as a tap does in selection mode, so pressing
        // an already selected file deselects it.
        mBFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        /*显示底部操作条*/
        mLinearLayout.setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        // The right toolbar text is shown and its listener is set again, so select-all works from
        // now on.
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mInspectionDetailsAdapter.notifyItemChanged(position);
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inspection_on_off:
                // By the time onClick runs the toggle has already flipped, so the new state is
                // sent: checked sends "0", matching the 0 that onOff maps to checked.
                String onOffValue = mToggleButton.isChecked() ? "0" : "1";
                statusText = mToggleButton.isChecked() ? "正在运营" : "停止运营";
                new InspectionOnOffCase(String.valueOf(mBInspectionList.getPlanId()), onOffValue).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(InspectionDetailsActivity.this, statusText);
                        mStatus.setText(statusText);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(InspectionDetailsActivity.this, e.getMessage());
                    }
                });
                break;
            case R.id.tv_confirm:
                /*删除选中照片*/
                mFileId = getCheckFile();
                // When everything loaded is selected, the ids are sent as well, not the delete-all
                // key, so the files of pages not loaded yet stay.
                if (mCustomBackToolbar.getmRightTv().getText().equals("取消全选")) {
                    deleteFiles("", mFileId);
                } else {
                    if (IsEmpty.string(mFileId)) {
                        CustomToast.showToast(this, "你尚未选中图片！");
                    } else {
                        deleteFiles("", mFileId);
                    }
                }
                break;
            case R.id.tv_canle:
                // Leaves selection mode: every status is cleared and the toolbar text is emptied,
                // which later loads read as non-selection mode.
                mInt = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (mTotal.get(i) instanceof String) {
                    } else {
                        ((BFile) mTotal.get(i)).setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mInspectionDetailsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_toolbar_right:
                /*全选或反选*/
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                }else {
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /*删除照片处理*/
    private void deleteFiles(String mDeleteKey, String fileIds) {
        /*删除全部时不传文件id*/
        if (!IsEmpty.string(mDeleteKey)) {
            // A non-empty delete key means delete everything, so no ids are sent with it.
            fileIds = "";
        }
        // Split before trimming, for the count in the toast: "12,34," splits into two ids because
        // Java drops trailing empty strings, and then becomes "12,34".
        final String[] mStr = fileIds.split(",");
        /*去掉末尾的逗号*/
        String ids = fileIds.isEmpty() ? "" : fileIds.substring(0, fileIds.length() - 1);
        new FileDeleteCase(ids, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {

                if (IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(InspectionDetailsActivity.this, "成功删除" + mStr.length + "张图片");
                } else {
                    CustomToast.showToast(InspectionDetailsActivity.this, "成功删除" + "所有" + "图片");
                }
                // After a delete, the grid reloads from page 0. The toolbar text is cleared first,
                // so loadData's else branch resets every status on the reloaded files.
                pageNo = 0;
                mTotal.clear();
                mCustomBackToolbar.getmRightTv().setText("");
                loadData();
                mInspectionDetailsAdapter.notifyDataSetChanged();
                mInt = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
            }
        });
    }

    /*全部取消选中*/
    public void setCheckFase() {
        // Labels are skipped; every BFile in mTotal is marked "0".
        for (int i = 0; i < mTotal.size(); i ++) {
            if (mTotal.get(i) instanceof String) {

            } else {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }
    }
    
    /*全选*/
    public void setCheckTrue() {
        // Marks every loaded BFile as "key". Files from pages loaded later are marked through
        // loadData while the select-all label is shown.
        for (int i = 0; i < mTotal.size(); i ++) {
            if (mTotal.get(i) instanceof String) {

            } else {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("key");
            }
        }
    }

    /**
     * Any status other than exactly "key", including null or empty, becomes "0". The label is then
     * recalculated from the list.
     */
    public void setStatues(ArrayList<Object> list) {
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i) instanceof String) {
            } else {
                BFile file = (BFile) list.get(i);
                if (IsEmpty.string(file.getStatus()) || !file.getStatus().equals("key")) {
                    file.setStatus("0");
                } else {
                    file.setStatus("key");
                }
            }
        }
        changeToobar(list);
    }

    /**
     * Joins the ids of files whose status is "key", each followed by a comma. When nothing is
     * selected the result is the empty string.
     */
    public String getCheckFile() {
        String ids = "";
        for (int i = 0; i < mTotal.size(); i ++) {
            if (mTotal.get(i) instanceof String) {

            } else {
                BFile file = (BFile) mTotal.get(i);
                if (file.getStatus().equals("key")) {
                    ids = ids + file.getFileId() + ",";
                }
            }
        }
        return ids;
    }
    
    /*操作条变化*/
    public void changeToobar(ArrayList<Object> list) {
        // Counts labels together with selected files, so the count equals the list size only when
        // every file is selected. For example, ["9:00", file A "key", file B "0"] gives 2 of 3,
        // which shows "全选"; an empty list gives 0 of 0, which shows "取消全选".
        int a = 0;
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i) instanceof String) {
                a++;
            } else{
                BFile file = (BFile) list.get(i);
                if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                    a++;
                }
            }
        }
        if (a != list.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }

}

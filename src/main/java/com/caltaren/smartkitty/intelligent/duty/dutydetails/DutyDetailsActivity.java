/*
 * Shows the photos of one duty plan as a paged 3-column grid grouped under time headers, with a
 * switch for the plan's on/off state and a multi-select mode for deleting photos. initComponent
 * reads a BDutyList from the intent, fills the header texts and starts loadData, whose pages are
 * appended to mTotal, a flat list mixing String time headers and BFile items that the adapter
 * renders as it is. Scrolling the outer ObservableScrollView to either end triggers refresh or
 * load-more, which reset or advance pageNo before calling loadData. Selection lives in each
 * BFile's status ("key" selected, "0" not) and in the toolbar's right text, which loadData,
 * changeToobar and the click handlers read and write to keep the two in step.
 */
package com.caltaren.smartkitty.intelligent.duty.dutydetails;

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
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyDetailsCase;
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyOnOffCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.duty.BDutyList;
import com.caltaren.smartkitty.data.model.duty.dutydetails.BDutyDetailsFileList;
import com.caltaren.smartkitty.data.model.duty.dutydetails.BDutyFileSortResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.duty.dutydetails.dutydetailsadapter.DutyDetailsAdapter;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.ObservableScrollView;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class DutyDetailsActivity extends BaseActivity implements ItemClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private DutyDetailsAdapter mDutyDetailsAdapter;
    private CustomBackToolbar mCustomBackToolbar;
    private TextView mStoreName, mPatrolTime, mReceiverName, mPatrolArea;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLinearLayout, mLeft, mRight;
    private BFile mBFile;
    /**
     * Selection-mode flag: 1 after a long press, back to 0 on cancel or after a successful delete;
     * OnItemClick toggles selection only while it is 1.
     */
    private int mInt;
    /**
     * Flat list shared with the adapter: a String time header followed by that group's BFile
     * items. The adapter holds this same instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<Object> mTotal = new ArrayList<>();
    private String mPlanId, mFileId;
    /**
     * pageNo is 0-based and is sent with pageSize on every DutyDetailsCase request.
     */
    private int pageSize = 21, pageNo = 0;
    /**
     * Passed unchanged to FileDeleteCase as its type argument.
     */
    private String mType = "4";
    private BDutyList mBDutyList;
    /**
     * Per-response buffer, emptied on each successful load before being appended to mTotal.
     */
    private ArrayList<Object> mData;
    /**
     * URLs of every loaded file, rebuilt on each plain item click and handed to the photo viewer.
     */
    ArrayList<Object> mDate1;
    private ToggleButton mToggleButton;
    private ObservableScrollView mView;
    private String storeName, statusText;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duty_details);

        // Fails if the activity is started without a "mBDutyList" extra; mPlanId must be set
        // before loadData runs because it is part of the request.
        mBDutyList = (BDutyList) getIntent().getExtras().get("mBDutyList");
        mPlanId = String.valueOf(mBDutyList.getPlanId());
        loadData();
        mCustomBackToolbar = findViewById(R.id.duty_details_toolbar);
        mStoreName = findViewById(R.id.duty_store_name);
        mPatrolTime = findViewById(R.id.duty_patrol_time);
        mReceiverName = findViewById(R.id.duty_receiver_name);
        mPatrolArea = findViewById(R.id.duty_patrol_area);
        mStoreName.setText(mBDutyList.getStoreName());
        mPatrolTime.setText(mBDutyList.getPatrolTime());
        mReceiverName.setText(mBDutyList.getReceiverName());
        mPatrolArea.setText(mBDutyList.getPatrolArea());
        mToggleButton = (ToggleButton) findViewById(R.id.duty_on_off);
        mToggleButton.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_duty_details_container);
        // The grid sits inside the ObservableScrollView, so the outer view does the scrolling and
        // its top and bottom callbacks drive paging.
        mRecyclerView.setNestedScrollingEnabled(false);
        storeName = mBDutyList.getStoreName();
        mView = findViewById(R.id.osl_duty_details_scorollview);
        mView.setScanScrollChangedListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_duty_details);
        mLinearLayout = findViewById(R.id.rl_bottom);
        mLeft = findViewById(R.id.tv_confirm);
        mRight = findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        // The right toolbar text stays hidden and empty until a long press; loadData reads an
        // empty text as "not in selection mode".
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    protected void loadData() {

        // Runs asynchronously; the callbacks below merge the page into mTotal and re-sync
        // selection, the switch and the grid.
        new DutyDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize)).execute(new ParseSubscriber<BDutyFileSortResult>() {
            @Override
            public void onSuccess(BDutyFileSortResult result) {

                if (mData == null) {
                    mData = new ArrayList<>();

                } else {
                    mData.clear();

                }

                // Skips a time header that an earlier page already added, so a group split across
                // pages keeps one header. Example: page 0 ends with "10:00" and page 1 starts with
                // "10:00", so page 1's files follow the existing header with no second one.
                for (int i = 0; i < result.getFileSort().size(); i++) {
                    if (mTotal.contains(result.getFileSort().get(i).getTime())) {
                        mData.addAll(result.getFileSort().get(i).getfList());
                    } else {
                        mData.add(result.getFileSort().get(i).getTime());
                        mData.addAll(result.getFileSort().get(i).getfList());
                    }


                }
                mTotal.addAll(mData);
                // Re-syncs statuses for the newly added files: with everything selected they join
                // the selection; with "全选" showing, statuses are normalised and the toolbar text
                // recomputed; outside selection mode all are cleared. After this every BFile has a
                // non-null status, which getCheckFile depends on.
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    setCheckTrue();
                } else {
                    if (mCustomBackToolbar.getmRightTv().getText().toString().equals("全选")) {
                        setStatues(mTotal);
                    } else {
                        setCheckFase();
                    }
                }


                if (mTotal.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);

                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
               // The switch reflects the plan state sent with each page.
               onOff(result);

                // The adapter is created only once, on the first successful load, because it keeps
                // a reference to mTotal.
                if (mDutyDetailsAdapter == null) {
                    initRecyclerView();
                } else {
                    mDutyDetailsAdapter.notifyDataSetChanged();
                }
                // Replaced after every load, so OnItemClick clears it; before the first successful
                // load it is still null.
                mDate1=new ArrayList<>();

            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Undoes the increment made by onLoadmore, so the next load-more asks for the same
                // page again.
                if (pageNo > 0) {
                    pageNo--;
                }
                CustomToast.showToast(DutyDetailsActivity.this, e.getMessage());
            }
        });
    }

    private void onOff(BDutyFileSortResult result) {
        // A status of 0 shows the switch as on; the click handler maps on back to flag "0".
        mToggleButton.setChecked(result.getFstatus() == 0 ? true : false);
    }

    private void initRecyclerView() {

        mDutyDetailsAdapter = new DutyDetailsAdapter(mTotal);
        mDutyDetailsAdapter.setItemClickListener(this);
        mDutyDetailsAdapter.setLongClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // View type 0 fills all 3 columns, giving it a full row; every other type takes one cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {


                int spanSize = 1;
                int viewType = mDutyDetailsAdapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        spanSize = 3;
                        break;
                    default:
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mDutyDetailsAdapter);

    }
    private BDutyFileSortResult falseData() {
        BDutyFileSortResult result;
        List<BDutyDetailsFileList> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BDutyDetailsFileList sortItem = new BDutyDetailsFileList();
            List<BFile> files = new ArrayList<BFile>();
            for (int  j = 0;j < 10;j++) {
                BFile file = new BFile();
                file.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                files.add(file);
            }
            sortItem.setTime(i + ":00");
            sortItem.setfList(files);
            list.add(sortItem);
        }
        result = new BDutyFileSortResult();
        result.setFileSort(list);
        return result;
    }
    @Override
    public void OnItemClick(View view, int position) {
        // mTotal indexes include the String headers, so only positions of BFile items can be cast
        // here.
        mDate1.clear();
        mBFile = (BFile) mTotal.get(position);
        if (mInt == 1) {
            // A null, empty or "0" status becomes "key" and any other becomes "0", toggling the
            // file's selection.
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mDutyDetailsAdapter.notifyItemChanged(position);

        } else {
            //求所有的图片
            for(int j=0;j<mTotal.size();j++){
                if (!(mTotal.get(j) instanceof String)) {
                    mBFile = (BFile) mTotal.get(j);
                    mDate1.add(mBFile.getFileUrl());
                }
            }

            statPhotoViewActivity(position);
        }
    }

    private void statPhotoViewActivity(int position) {
        Intent photoDetailIntent = new Intent(this, PhotoViewActivity.class);

        Bundle bundle = new Bundle();
        // The viewer gets both the URL list and the full mixed list, along with the clicked
        // position in mTotal.
        bundle.putSerializable("dataBean", mDate1);

        photoDetailIntent.putExtras(bundle);
        photoDetailIntent.putExtra("currentPosition", position);
        photoDetailIntent.putExtra("mList", mTotal);
        startActivity(photoDetailIntent);
    }

    @Override
    public void onScrolledToBottom() {
        // These ask the refresh layout to run its own refresh or load-more, which then calls the
        // listener set in smartRefreshListener.
        mRefreshLayout.autoLoadmore();
    }

    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances first so loadData requests the next page; onFailure steps it back.
                pageNo++;
                loadData();
                // Finishes at once instead of waiting for the asynchronous request, so the
                // indicator can close before data arrives.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the list and notifies the adapter before reloading, so old rows are not
                // shown while page 0 loads.
                pageNo = 0;
                mTotal.clear();
                if (mDutyDetailsAdapter != null) {
                    mDutyDetailsAdapter.notifyDataSetChanged();
                }
                // Keeps selection mode open while dropping any all-selected state; the reload then
                // normalises statuses through setStatues.
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString())) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                }
                loadData();
                refreshlayout.finishRefresh();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between selecting every loaded file and clearing every selection, flipping
            // the toolbar text to match.
            case R.id.tv_toolbar_right:
                //当前点击的是否为全选状态

                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    //当前点击的状态为取消全选
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mDutyDetailsAdapter.notifyDataSetChanged();

                } else {
                    //当前点击的状态为全选状态
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mDutyDetailsAdapter.notifyDataSetChanged();

                }

                break;
            case R.id.tv_confirm:

                    mFileId = getCheckFile();
                    // When everything loaded is selected, the ids are sent as well, not the
                    // delete-all key, so the files of pages not loaded yet stay. Otherwise at least
                    // one selected id is required.
                    if(mCustomBackToolbar.getmRightTv().getText().equals("取消全选")){
                        deleteFiles("", mFileId);
                    }else{
                        if (IsEmpty.string(mFileId)) {
                            CustomToast.showToast(this, "你尚未选中图片！");
                        } else {
                            deleteFiles("", mFileId);
                        }
                    }

                break;
            case R.id.tv_canle:
                // Leaves selection mode: every status is reset, the bottom bar hidden and the
                // toolbar text emptied so later loads clear new files too.
                mInt = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (!(mTotal.get(i) instanceof String)) {
                        ((BFile) mTotal.get(i)).setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mDutyDetailsAdapter.notifyDataSetChanged();

                break;
            case R.id.duty_on_off:
                // Sends the switch's new state; the toast shows only on success, and the switch is
                // not reset if the request fails.
                String flag = mToggleButton.isChecked() ? "0" : "1";
                statusText = mToggleButton.isChecked() ? "正在运营" : "停止运营";
                new DutyOnOffCase(String.valueOf(mBDutyList.getPlanId()), flag).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        CustomToast.showToast(DutyDetailsActivity.this, statusText);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // A long press always enters selection mode and toggles the pressed file with the same
        // rule as OnItemClick.
        mInt = 1;
        mBFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        // Puts the toolbar's right text back into view, and changeToobar then sets it to "全选" or
        // "取消全选".
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mDutyDetailsAdapter.notifyItemChanged(position);
    }

    private void deleteFiles(String mDeleteKey, String mFiles) {
        // A non-empty delete key sends no ids at all.
        if (!IsEmpty.string(mDeleteKey)) {
            mFiles = "";
        }

        // split drops trailing empty strings, so "12,15," gives two entries and the success toast
        // reports 2 photos.
        String[] mStr = mFiles.split(",");
        // strip the trailing comma of the id list, if there is one
        String fileIds = mFiles.isEmpty() ? "" : mFiles.substring(0, mFiles.length() - 1);
        // mDeleteKey and mStr are captured by the callback, which reads them after the request
        // completes.
        new FileDeleteCase(fileIds, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object object) {
                if (!IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(DutyDetailsActivity.this, "成功删除所有图片");
                } else {
                    CustomToast.showToast(DutyDetailsActivity.this, "成功删除" + mStr.length + "张图片");
                }
                // The list is rebuilt from page 0's data. pageNo is reset to 0 here.
                pageNo = 0;
                mTotal.clear();
                // The text is emptied before loadData so the reload takes the branch that clears
                // every status, leaving nothing selected.
                mCustomBackToolbar.getmRightTv().setText("");
                loadData();
                // Shows the emptied list straight away; the reload fills it again asynchronously.
                mDutyDetailsAdapter.notifyDataSetChanged();
                mInt = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Marks every loaded file unselected; headers are skipped.
     */
    public void setCheckFase() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }
    }

    /**
     * Marks every loaded file selected; headers are skipped.
     */
    public void setCheckTrue() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("key");
            }
        }
    }

    /**
     * Keeps "key" as it is and turns any other status, including null or empty, into "0", then
     * recomputes the toolbar text from the result.
     */
    public void setStatues(ArrayList<Object> mTotal) {
        BFile file;
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                file = (BFile) mTotal.get(i);
                if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                    file.setStatus("key");

                } else {
                    file.setStatus("0");
                }
            }
        }
        changeToobar(mTotal);
    }

    /**
     * Returns the ids of selected files, each followed by a comma, for example "12,15,"; an empty
     * string means nothing is selected.
     */
    public String getCheckFile() {
        String mFile = "";
        BFile mBFile;
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                if (mBFile.getStatus().equals("key")) {
                    mFile += mBFile.getFileId() + ",";
                }
            }
        }
        return mFile;
    }

    /**
     * Counts headers plus selected files; only when that equals the list size is every file
     * selected. Example: ["9:00", f1 key, f2 "0"] gives 2 of 3, so "全选" is shown. An empty list
     * gives 0 of 0 and shows "取消全选".
     */
    public void changeToobar(ArrayList<Object> mTotal) {
        int key = 0;
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
                key++;
            } else {
                BFile file = (BFile) mTotal.get(i);
                if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                    key++;
                }
            }
        }

        if (key != mTotal.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

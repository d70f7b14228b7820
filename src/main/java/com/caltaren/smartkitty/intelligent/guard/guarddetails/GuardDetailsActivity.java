/*
 * Shows the photo files recorded for one guard plan in a three-column grid, grouped under time
 * headers, and pages through them with pull-to-refresh and load-more; it also lets the user switch
 * the plan on or off and delete selected photos. The plan arrives as an intent extra, and loadData
 * fetches one page for its plan id and appends it to mTotal. mTotal is the flat list of String
 * headers and BFile items that the adapter holds and every selection method walks. A long press
 * enters edit mode, where a BFile is selected when its status is "key" and unselected when it is
 * "0" or empty. The toolbar's right text doubles as the select-all state: empty outside edit mode,
 * "全选" while some file is unselected, and "取消全选" when all are. Refreshing or deleting resets
 * pageNo to 0 and clears mTotal before reloading.
 */
package com.caltaren.smartkitty.intelligent.guard.guarddetails;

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
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardDetailsCase;
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardOnOffCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.guard.BGuardList;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BGuardDetailsFileList;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BGuardFileSortResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.GuardDetailsAdapter;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.ObservableScrollView;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class GuardDetailsActivity extends BaseActivity implements ItemClickListener,
        View.OnClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener {
    private CustomBackToolbar mCustomBackToolbar;
    private GuardDetailsAdapter mGuardDetailsAdapter;
    private RecyclerView mRecyclerView;
    private TextView mStoreName, mPatrolTime, mReceiverName, mPatrolArea;
    private BGuardList mBGuardList;
    private ToggleButton mToggleButton;
    private ObservableScrollView mView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Scratch list for the page just received; it is cleared on each success and its contents are
     * then copied into mTotal.
     */
    private ArrayList<Object> mData;
    /**
     * Every header and file loaded so far, in display order. The adapter is built on this same
     * list, so the code mutates it and then calls notify instead of handing the adapter a new
     * list.
     */
    private ArrayList<Object> mTotal = new ArrayList<>();
    /**
     * pageNo counts from 0; it is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int pageSize = 21, pageNo = 0;
    private LinearLayout mLinearLayout;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    /**
     * Scratch reference reused by the selection loops; it carries no meaning between calls.
     */
    private BFile mBFile;
    private String mFileId;
    /**
     * URLs of all loaded files, rebuilt on each tap outside edit mode and handed to the photo
     * viewer.
     */
    ArrayList<Object> mPhotoUrls;
    private String storeName;
    /**
     * Sent unchanged as the type argument of every FileDeleteCase request.
     */
    private String mType = "4";
    /**
     * 1 while in edit mode, which a long press enters, and 0 otherwise; it decides whether a tap
     * toggles selection or opens the viewer.
     */
    private int mEditMode;
    private String mOnOffText;
    private String mPlanId;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_details);
        // The caller must pass the plan as the serializable extra "mBGuardList"; its plan id keys
        // both the file query and the on/off request.
        mBGuardList = (BGuardList) getIntent().getExtras().get("mBGuardList");
        mPlanId = String.valueOf(mBGuardList.getPlanId());
        loadData();
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.guard_details_toolbar);
        mStoreName = (TextView) findViewById(R.id.guard_store_name);
        mPatrolTime = (TextView) findViewById(R.id.gurad_patrol_time);
        mReceiverName = (TextView) findViewById(R.id.guard_receiver_name);
        mPatrolArea = (TextView) findViewById(R.id.guard_patrol_area);
        mStoreName.setText(mBGuardList.getStoreName());
        mPatrolTime.setText(mBGuardList.getPatrolTime());
        mReceiverName.setText(mBGuardList.getReceiverName());
        mPatrolArea.setText(mBGuardList.getPatrolArea());
        mToggleButton = (ToggleButton) findViewById(R.id.guard_on_off);
        mToggleButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_guard_details_container);
        // The grid does not scroll by itself; the enclosing ObservableScrollView scrolls, and its
        // top and bottom callbacks drive refresh and load-more.
        mRecyclerView.setNestedScrollingEnabled(false);
        storeName = mBGuardList.getStoreName();
        mView = (ObservableScrollView) findViewById(R.id.osl_guard_details_scorollview);
        mView.setScanScrollChangedListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_guard_details);
        mLinearLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        mLeft = (LinearLayout) findViewById(R.id.tv_confirm);
        mRight = (LinearLayout) findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        // The right toolbar text starts empty and hidden; loadData reads empty text as being
        // outside edit mode and resets every status.
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    protected void loadData() {
        // Requests page pageNo of pageSize files for the plan; the result is a list of time
        // groups, each holding a time string and its files.
        new GuardDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize)).execute(new ParseSubscriber<BGuardFileSortResult>() {
            @Override
            public void onSuccess(BGuardFileSortResult result) {
                if (mData == null) {
                    mData = new ArrayList<>();
                } else {
                    mData.clear();
                }
                // Flattens the groups into header, files, header, files. A time already present in
                // mTotal is not added again, so only its files are appended. Example: page 0 ends
                // with header "10:00" and three files, and page 1 starts with "10:00" and two
                // files; only those two files are added.
                for (int i = 0; i < result.getFileSort().size(); i++) {
                    if (mTotal.contains(result.getFileSort().get(i).getTime())) {
                        mData.addAll(result.getFileSort().get(i).getfList());
                    } else {
                        mData.add(result.getFileSort().get(i).getTime());
                        mData.addAll(result.getFileSort().get(i).getfList());
                    }
                }
                mTotal.addAll(mData);
                // Keeps selection consistent for the new items. With all selected, the new files
                // are selected too. With the select-all label showing, statuses are normalised and
                // the label is recomputed. Outside edit mode, every status is reset to "0".
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    setCheckTrue();
                } else if (mCustomBackToolbar.getmRightTv().getText().toString().equals("全选")) {
                    setStatues(mTotal);
                } else {
                    setCheckFase();
                }
                if (mTotal.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // The switch mirrors the server status: fstatus 0 shows as on, and any other value
                // shows as off.
                onOff(result);

                // The adapter is created on the first successful load only; later loads just
                // notify it, since it already holds mTotal.
                if (mGuardDetailsAdapter == null) {
                    initRecyclerView();
                } else {

                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                mPhotoUrls = new ArrayList<>();
            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Undoes the increment made by onLoadmore, so the failed page is requested again
                // next time; pageNo never goes below 0.
                if (pageNo > 0) {
                    pageNo--;
                }
                CustomToast.showToast(GuardDetailsActivity.this, e.getMessage());
            }
        });
    }

    private void onOff(BGuardFileSortResult result) {
        if (result.getFstatus() == 0) {
            mToggleButton.setChecked(true);
        } else {
            mToggleButton.setChecked(false);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_guard_details_container);
        mRecyclerView.setNestedScrollingEnabled(false);
        mGuardDetailsAdapter = new GuardDetailsAdapter(mTotal);
        mGuardDetailsAdapter.setItemClickListener(this);
        mGuardDetailsAdapter.setLongClickListener(this);
        // Three columns; the span lookup below lets each header take a whole row.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3);
        //设置占位规则
        layoutManager.setAutoMeasureEnabled(true);
        // Example: the items [header, file, file, file, file] lay out as a full-width header row,
        // a row of three files, and then one file on the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mGuardDetailsAdapter.getItemViewType(position);
                // view type 0 is a time header spanning the whole row
                switch (type) {
                    case 0: {
                        return 3;
                    }
                    default: {
                        return 1;
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGuardDetailsAdapter);
    }

    private BGuardFileSortResult falseData() {
        List<BGuardDetailsFileList> fileList = new ArrayList<>();
        BGuardFileSortResult bGuardFileSortResult = new BGuardFileSortResult();
        for (int i = 0; i < 10; i++) {
            BGuardDetailsFileList bGuardDetailsFileList = new BGuardDetailsFileList();
            List<BFile> files = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                BFile bFile = new BFile();
                bFile.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                files.add(bFile);
            }
            bGuardDetailsFileList.setTime(i + ":00");
            bGuardDetailsFileList.setfList(files);
            fileList.add(bGuardDetailsFileList);
        }
        bGuardFileSortResult.setFileSort(fileList);
        return bGuardFileSortResult;
    }

    // in edit mode toggles selection, otherwise opens the photo viewer
    @Override
    public void OnItemClick(View view, int position) {
        mPhotoUrls.clear();
        mBFile = (BFile) mTotal.get(position);
        if (mEditMode == 1) {
            // Empty or "0" becomes "key", and anything else becomes "0"; the toolbar label is then
            // recomputed from the whole list.
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mGuardDetailsAdapter.notifyItemChanged(position);
        } else {
            // Collects the URLs of all files, skipping String headers. The position passed on is
            // the adapter position in mTotal, which counts headers, and mTotal itself goes along
            // as "mList".
            for (int i = 0; i < mTotal.size(); i++) {
                if (!(mTotal.get(i) instanceof String)) {
                    mBFile = (BFile) mTotal.get(i);
                    mPhotoUrls.add(mBFile.getFileUrl());
                }
            }
            statPhotoViewActivity(position);
        }
    }

    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mPhotoUrls);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        intent.putExtra("mList", mTotal);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guard_on_off:
                // isChecked already reflects the state after this click, so turning the switch on
                // sends "0" and turning it off sends "1". This is the same coding that onOff reads
                // from fstatus.
                String type = mToggleButton.isChecked() ? "0" : "1";
                mOnOffText = mToggleButton.isChecked() ? "正在运营" : "停止运营";
                new GuardOnOffCase(String.valueOf(mBGuardList.getPlanId()), type).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(GuardDetailsActivity.this, mOnOffText);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
                break;
            case R.id.tv_confirm:
                // Comma-terminated id list of the selected files, for example "12,15,".
                mFileId = getCheckFile();
                // When everything loaded is selected, the ids are sent as well, not the delete-all
                // key, so the files of pages not loaded yet stay. The empty-selection check
                // applies only to partial selections.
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
                // Leaving edit mode unselects every file, hides the bottom bar and empties the
                // toolbar text, so later loads reset statuses too.
                mEditMode = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (!(mTotal.get(i) instanceof String)) {
                        mBFile = (BFile) mTotal.get(i);
                        mBFile.setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mGuardDetailsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_toolbar_right:
                // The right text flips between the two labels, and every file's status is set to
                // match before the grid redraws.
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mGuardDetailsAdapter.notifyDataSetChanged();
                } else {
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolledToBottom() {
        // Asks the refresh layout to load more, which runs onLoadmore below.
        mRefreshLayout.autoLoadmore();
    }

    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    //SmartRefresh
    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                pageNo = pageNo + 1;
                loadData();
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 0;
                // Clearing mTotal lets the first page's headers be added again. In edit mode the
                // label goes back to "全选", so the reloaded items are normalised instead of all
                // being selected.
                mTotal.clear();
                if (mGuardDetailsAdapter != null) {
                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString())) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                }
                loadData();
                //刷新数据
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    public void OnItemLongClick(View view, int position) {
        // A long press always enters edit mode and toggles the pressed file the same way a tap
        // does in edit mode. It then shows the bottom bar and the toolbar text.
        mEditMode = 1;
        mBFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mGuardDetailsAdapter.notifyItemChanged(position);
    }

    private void deleteFiles(final String mDeleteKey, String mFileId) {
        // A non-empty delete key sends no ids; both callers here pass an empty key, so the request
        // always names the ids.
        if (!IsEmpty.string(mDeleteKey)) {
            mFileId = "";
        }
        // Split before trimming. Java drops trailing empty strings, so "12,15," gives 2 ids and
        // "12,15" is sent.
        final String[] ids = mFileId.split(",");
        // drop the trailing comma of the id list
        if (mFileId.length() > 0) {
            mFileId = mFileId.substring(0, mFileId.length() - 1);
        }
        new FileDeleteCase(mFileId, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                if (!IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(GuardDetailsActivity.this, "成功删除所有图片");
                } else {
                    CustomToast.showToast(GuardDetailsActivity.this, "成功删除" + ids.length + "张图片");
                }
                // After a delete the list is rebuilt from page 0. The toolbar text is emptied
                // before loadData, so the reload resets every status to "0", and edit mode ends.
                pageNo = 0;
                mTotal.clear();
                mCustomBackToolbar.getmRightTv().setText("");
                loadData();
                mGuardDetailsAdapter.notifyDataSetChanged();
                mEditMode = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setCheckFase() {
        // Marks every loaded file unselected and skips headers; callers notify the adapter
        // themselves.
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }

    }

    public void setCheckTrue() {
        // Marks every loaded file selected; used for select-all and to extend select-all onto a
        // newly loaded page.
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("key");
            }
        }
    }

    public void setStatues(ArrayList<Object> mList) {
        // Keeps "key" as selected and turns null, empty or any other value into "0", then
        // recomputes the label from mList.
        for (int i = 0; i < mList.size(); i++) {
            if (!(mList.get(i) instanceof String)) {
                BFile bFile = (BFile) mList.get(i);
                if (IsEmpty.string(bFile.getStatus()) || !bFile.getStatus().equals("key")) {
                    bFile.setStatus("0");
                } else {
                    bFile.setStatus("key");
                }
            }
        }
        changeToobar(mList);

    }

    public String getCheckFile() {
        // Joins the ids of the selected files in list order, each followed by a comma; it returns
        // an empty string when no file is selected.
        String mFileId = "";
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                BFile fileId = (BFile) mTotal.get(i);
                if (fileId.getStatus().equals("key")) {
                    mFileId += fileId.getFileId() + ",";
                }
            }
        }
        return mFileId;
    }

    public void changeToobar(ArrayList<Object> mList) {
        // Counts the headers plus the selected files; the list is fully selected only when that
        // count equals its size, so an empty list counts as fully selected. Example: 2 headers and
        // 5 files with 4 selected give 6 of 7, so the label reads "全选".
        int key = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j) instanceof String) {
                key++;
            } else {
                BFile bFile = (BFile) mList.get(j);
                if (IsEmpty.string(bFile.getStatus()) || !bFile.getStatus().equals("key")) {

                } else {
                    key++;
                }
            }
        }
        if (key != mList.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }
}

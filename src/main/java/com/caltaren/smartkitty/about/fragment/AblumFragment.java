/*
 * Pages through the user's album with AlbumCase and keeps every loaded time header and BFile in
 * one list, which AlbumAdapter renders in a three-column grid. Pull-to-refresh restarts from page
 * 0 and load-more asks for the next page; each result is merged so that a time already shown gets
 * no second header. A tap opens PhotoViewActivity with all file URLs, but once a long press turns
 * on selection mode (mInt is 1), taps and long presses toggle a file's "key" status and its id in
 * mStr. The host activity must be a VideoActivity, whose "全选"/"取消全选" toolbar text is read and
 * written to track select-all. Confirm sends the joined ids to FileDeleteCase and then reloads
 * from page 0.
 */
package com.caltaren.smartkitty.about.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.VideoActivity;
import com.caltaren.smartkitty.about.aboutAdapter.AlbumAdapter;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AblumFragment extends Fragment implements ItemClickListener, OnItemLongClickListener, View.OnClickListener {


    private RecyclerView mMessageRv;
    private AlbumAdapter mVideoAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;


    /**
     * 所有已加载的时间与文件条目，与adapter共用
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();

    /**
     * Zero-based page sent to AlbumCase. It is raised before each load-more and lowered again on
     * failure, so the next attempt repeats the same page.
     */
    int mPageNumber = 0;
    /**
     * Ids of the selected files as strings, in selection order; deleteCheckImageView joins them
     * for the delete request.
     */
    private List<String> mStr = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private TextView mLeft;
    private TextView mRight;
    private String mFileId;
    private String mType;
    private BFile mBFile;
    /**
     * 1 while selection mode is on. A long press sets it, and cancel or a successful delete resets
     * it; OnItemClick branches on it.
     */
    private int mInt;
    /**
     * Last value passed to getToobar, where 1 means select-all. When mFlashFlags is 0, loadData
     * selects every file it rewrites according to this value.
     */
    private int mFlags;
    ArrayList<Object> mData;
    /**
     * URLs of every loaded file in list order, rebuilt on each tap outside selection mode. It is
     * first created in the success callback that also builds the adapter, so it exists before any
     * tile can be tapped.
     */
    ArrayList<Object> mData1;
    /**
     * Mirrors the last status written to the files: 1 when all were marked "key", 0 when all were
     * cleared. It stays unchanged when no file is loaded.
     */
    private int mStrLine;
    //    判断是全选还是取消全选的值
    private int mFlashFlags;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewLL = inflater.inflate(R.layout.fragment_album_about, null);

        return viewLL;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mLeft = (TextView) view.findViewById(R.id.tv_confirm);
        mRight = (TextView) view.findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPageNumber++;
                loadData();
                // The loading indicator closes as soon as the request is issued; the list updates
                // later, when the callback arrives.
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNumber = 0;
                // The grid is emptied at once and the selection is dropped with it, so mStr never
                // holds ids of files that are no longer listed.
                mTotalBalbumResult.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                mStr.clear();
                mFlags=0;
                if (mInt==1){
                    ((VideoActivity)getActivity()).setToobarStatus("全选");
                }
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
        loadData();
    }


    public void loadData() {
        new AlbumCase(SmartKittyApp.getInstance().getUser_2().getId(), 4, String.valueOf(mPageNumber), "21").execute(new ParseSubscriber<BAlbumResult>() {
            @Override
            public void onSuccess(BAlbumResult bAlbumResult) {
                mData = new ArrayList<>();
//                已存在的时间不再重复添加，只追加该时间下的文件
                for (int i = 0; i < bAlbumResult.getFileList().size(); i++) {
                    // Only entries already in mTotalBalbumResult are checked. For example, page 0
                    // ends with time T1 holding files a and b, and page 1 returns T1 with c, then
                    // T2 with d. This page adds c, T2, d, and c joins a and b under the single T1
                    // header.
                    if (mTotalBalbumResult.contains(bAlbumResult.getFileList().get(i).getTime())) {
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    } else {
                        mData.add(bAlbumResult.getFileList().get(i).getTime());
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    }
                }
                // With mFlashFlags at 1, only the new files get status "0" and earlier picks are
                // kept. Otherwise every loaded file is rewritten: all to "key" while mFlags is 1,
                // all to "0" otherwise. Either way every BFile ends up with a status, which the
                // equals checks elsewhere rely on.
                if (mFlashFlags==1){
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) instanceof String) {
                        } else {
                            mBFile = (BFile) mData.get(i);
                            mBFile.setStatus("0");
                        }
                    }
                    mTotalBalbumResult.addAll(mData);
                }else {
                    mTotalBalbumResult.addAll(mData);
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (mTotalBalbumResult.get(i) instanceof String) {
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mFlags==1) {
                                mBFile.setStatus("key");
                                mStrLine = 1;
                            }else {
                                mStrLine = 0;
                                mBFile.setStatus("0");
                            }
                        }
                    }
                }
                // The adapter is built once, on the first successful page, and holds
                // mTotalBalbumResult by reference, so later pages only need a notify.
                if (mVideoAdapter == null) {
                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();
                mData1 = new ArrayList<>();

            }

            @Override
            public void onFailure(Throwable e) {
                // Only load-more raises the page, so undoing it here lets the next load-more
                // request the same page again.
                if (mPageNumber > 0) {
                    mPageNumber--;
                }
            }
        });

    }


    private void initRecyclerView() {
        mVideoAdapter = new AlbumAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        mVideoAdapter.setLongClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 0 is the adapter's time row, which spans all three columns so each time
                // heading starts its own row; file tiles take one cell.
                int itemViewType = mVideoAdapter.getItemViewType(position);
                int length = 1;
                switch (itemViewType) {
//                    时间条目占满一行
                    case 0:
                        length = 3;
                        break;
                }
                return length;
            }
        });
        mMessageRv.setLayoutManager(gridLayoutManager);
        mMessageRv.setAdapter(mVideoAdapter);

    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // Any long press turns selection mode on and shows the toolbar before toggling the pressed
        // file.
        mInt = 1;
        ((VideoActivity) getActivity()).mViewToobar();
        mBFile = (BFile) mTotalBalbumResult.get(position);
        // An empty or "0" status becomes "key" and "key" becomes "0", so repeated presses
        // alternate. mStr then gains the id, or loses its first matching copy, to match.
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mVideoAdapter.notifyItemChanged(position);
        if (mBFile.getStatus().equals("key")) {
            mStr.add(String.valueOf(mBFile.getFileId()));
        } else {
            mStr.contains(String.valueOf(mBFile.getFileId()));
            mStr.remove(String.valueOf(mBFile.getFileId()));
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mToobarStatusCheck();
    }

    @Override
    public void OnItemClick(View view, int position) {
        mData1.clear();
        mBFile = (BFile) mTotalBalbumResult.get(position);
        if (mInt == 1) {
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            mVideoAdapter.notifyItemChanged(position);

            if (mBFile.getStatus().equals("key")) {
                mStr.add(String.valueOf(mBFile.getFileId()));
            } else {
                mStr.contains(String.valueOf(mBFile.getFileId()));
                mStr.remove(String.valueOf(mBFile.getFileId()));
            }
            LogUtil.e(mStr.toString());
            mToobarStatusCheck();
        } else {
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (mTotalBalbumResult.get(i) instanceof String) {

                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    // URLs containing "smartcat-app" are passed through OSSMgr.getUrl before going
                    // to the viewer; other URLs are sent as they are.
                    if (mBFile.getFileUrl().contains("smartcat-app")) {
                        mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    } else {
                        mData1.add(mBFile.getFileUrl());
                    }

                }
            }
            // This is the adapter position, which counts time rows, while mData1 holds file URLs
            // only; the full mixed list is sent along as "mList".
            statPhotoViewActivity(position);
        }
    }

    /**
     * Runs after each toggle. At "取消全选" every file was selected, so any toggle leaves at least one
     * unselected: the text goes back to "全选", mFlashFlags is set, and mStr is rebuilt from the
     * "key" statuses. At "全选" it counts time rows plus selected files. When that covers the whole
     * list, for example T1, a, b with both files selected giving 1 + 2 = 3, it switches to "取消全选"
     * and marks every file through getToobar(1).
     */
    private void mToobarStatusCheck() {
        int mSize = 0;
        int mAddNumber = 0;
        VideoActivity photoAlbum = (VideoActivity) getActivity();
        if (photoAlbum.getToobarStatus().equals("取消全选")) {
            photoAlbum.setToobarStatus("全选");
            mFlashFlags=1;
            mStr.clear();
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (mTotalBalbumResult.get(i) instanceof String) {

                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key")) {
                        mStr.add(String.valueOf(mBFile.getFileId()));
                    }
                }
            }
        } else if (photoAlbum.getToobarStatus().equals("全选")) {
            mFlashFlags=1;
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (mTotalBalbumResult.get(i) instanceof String) {
                    mSize += 1;
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key")) {
                        mAddNumber += 1;
                    }
                }
            }
            if (mSize + mAddNumber == mTotalBalbumResult.size()) {
                photoAlbum.setToobarStatus("取消全选");
                getToobar(1);
                // Back at 0, so pages loaded while everything is selected are also marked "key"
                // through mFlags.
                mFlashFlags=0;

            }
        }
    }

    private void statPhotoViewActivity(int pos) {
        Intent mPosantIntent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        mPosantIntent.putExtras(bundle);
        mPosantIntent.putExtra("currentPosition", pos);
        mPosantIntent.putExtra("mList", (Serializable) mTotalBalbumResult);
        startActivity(mPosantIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                mFlashFlags=0;
//                删除选中的图片
                // The joined ids of the selected files are sent, also with everything selected, as
                // the files of pages not loaded yet must stay. Under "取消全选" mStr is first rebuilt
                // from the statuses, so files loaded after select-all are included.
                if (((VideoActivity) getActivity()).getToobarStatus().equals("取消全选")) {
                    mStr.clear();
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mBFile.getStatus().equals("key")) {
                                mStr.add(String.valueOf(mBFile.getFileId()));
                            }
                        }
                    }
                }
                deleteCheckImageView();
                break;
            case R.id.tv_canle:
                mFlashFlags=0;
                mInt = 0;
                // getToobar(0) clears every file's status and mStr, so the grid drops its overlays
                // as selection mode ends.
                getToobar(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).mGONEToobar();
                mStr.clear();
                break;
        }

    }

    /**
     * Joins the ids with commas, for example ["12", "15"] gives "12,15". With nothing selected the
     * string stays empty and a toast is shown instead of a request.
     */
    private void deleteCheckImageView() {
        mFileId = "";
        if (mStr.size() != 0) {
            for (int i = 0; i < mStr.size(); i++) {
                mFileId += mStr.get(i);
                if (i != mStr.size() - 1) {
                    mFileId += ",";
                }
            }
            LogUtil.e(mFileId);
        }
        if (IsEmpty.string(mFileId)) {
            CustomToast.showToast(getActivity(), "你尚未选中图片！");
        } else {
            deleteFiles("");
        }
    }

    /**
     * 删除图片
     *
     * @param mDeleteKey
     */
    private void deleteFiles(final String mDeleteKey) {
        // A non-empty key clears the id list, so only the key is sent; both branches send type
        // "4".
        if (!IsEmpty.string(mDeleteKey)) {
            mFileId = "";
            mType = "4";
        } else {
            mType = "4";
        }
        new FileDeleteCase(mFileId, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object value) {
                if (!IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(getActivity(), "成功删除所有图片");
                }
                // The count comes from mStr before it is cleared below; a non-empty key shows an
                // extra all-deleted toast first.
                CustomToast.showToast(getActivity(), "成功删除" + mStr.size() + "张图片");
                mStr.clear();
                mPageNumber = 0;
                // The list is cleared and the grid notified at once, while loadData refills it
                // from page 0 asynchronously; selection mode then ends the same way as with
                // cancel.
                mTotalBalbumResult.clear();
                loadData();
                mVideoAdapter.notifyDataSetChanged();
                mInt = 0;
                getToobar(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).mGONEToobar();
            }
        });
    }

    /**
     * 设置所有文件的选中状态，返回当前选中标识
     */
    public int getToobar(int mFlags) {
        // Storing the flag also steers loadData, which marks new pages from it while mFlashFlags
        // is 0. A 0 empties mStr; a 1 leaves mStr as it is and only changes statuses.
        this.mFlags = mFlags;
        if (mFlags == 0) {
            mStr.clear();
        }
        mData();
        return mStrLine;
    }

    /**
     * Writes one status to every loaded file and redraws the whole grid. It needs mVideoAdapter to
     * exist, which holds after the first successful load.
     */
    private void  mData() {
        for (int i = 0; i < mTotalBalbumResult.size(); i++) {
            if (mTotalBalbumResult.get(i) instanceof String) {
            } else {
                mBFile = (BFile) mTotalBalbumResult.get(i);
                if (mFlags==1) {
                    mBFile.setStatus("key");
                    mStrLine = 1;
                }else {
                    mStrLine = 0;
                    mBFile.setStatus("0");
                }
            }
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    public int getInt() {
        return mInt;
    }
}

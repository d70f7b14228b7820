/*
 * Shows the user's album files of type 5 in a three-column grid grouped under time headers, with
 * paged loading and a multi-select delete mode. loadData fetches pages of 20 and appends them to
 * mTotalBalbumResult, a mixed list where String entries are headers and every other entry is a
 * BFile; the adapter renders that list directly. A long press enters selection mode, where taps
 * flip a file's status between "key" and "0" and keep mStr, the selected ids, in step. The host
 * VideoActivity's toolbar label, "全选" or "取消全选", records whether everything is selected, and the
 * bottom bar's confirm and cancel buttons delete the selection or leave the mode.
 */
package com.caltaren.smartkitty.about.fragment;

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
import com.caltaren.smartkitty.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumFileList;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements ItemClickListener, OnItemLongClickListener,
        View.OnClickListener {
    private RecyclerView mMessageRv;
    private AlbumAdapter mVideoAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mLeft, mRight;
    private LinearLayout mLinearLayout;

    /**
     * Zero-based page index sent to AlbumCase; raised on load-more, reset on refresh or after a
     * delete, and stepped back when a load fails.
     */
    int mPageNumber = 0;

    /**
     * Rows built from the latest page only; merged into mTotalBalbumResult after their statuses
     * are handled.
     */
    private List<Object> mData;
    /**
     * 1 after select-all was applied through getToobar(1), otherwise 0; loadData uses it to give
     * loaded files a status.
     */
    private int mFlags;
    /**
     * 1 while selection mode is on (set by a long press, cleared by cancel or a successful
     * delete); decides whether a tap selects a file or plays it.
     */
    private int mInt;
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * Scratch reference shared by the loops and handlers; each method assigns it before reading
     * it.
     */
    private BFile mBFile;
    /**
     * Set from mFlags in loadData's non-flash branch and returned by getToobar.
     */
    private int mMLine;
    /**
     * Ids of selected files as strings; deleteCheckVideo joins them for the delete request.
     */
    private List<String> mStr = new ArrayList<>();
    private String mFileId;
    /**
     * 1 after a tap ended the all-selected state; loadData then marks only new files "0" and
     * leaves existing statuses alone instead of reapplying mFlags.
     */
    private int mFlashFlags;
    /**
     * Always "5" when a delete request is sent.
     */
    private String mType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_about, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = view.findViewById(R.id.smartrefresh);
        mMessageRv = view.findViewById(R.id.message_rv);
        mLinearLayout = view.findViewById(R.id.rl_bottom);
        mLeft = (TextView) view.findViewById(R.id.tv_confirm);
        mRight = (TextView) view.findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // Load-more and refresh both close their indicator at once; the list changes later, when
        // loadData's callback runs.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 0 and empties the shared list first, notifying so the
                // adapter keeps no stale positions; mStr is kept, so its ids are marked again by
                // loadData.
                mPageNumber = 0;
                mTotalBalbumResult.clear();
                if (mVideoAdapter != null)
                    mVideoAdapter.notifyDataSetChanged();
                mFlags = 0;
                // In selection mode the label goes back to "全选" because mFlags was just reset to
                // 0.
                if (mInt == 1) {
                    ((VideoActivity) getActivity()).setToobarStatus1("全选");
                }
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });

        loadData();
    }

    public void loadData() {
        // Requests album type 5, page mPageNumber, 20 files per page, with the page number sent as
        // a string.
        AlbumCase mCase = new AlbumCase(SmartKittyApp.getInstance().getUser_2().getId(), 5, mPageNumber + "",
                "20");
        mCase.execute(new ParseSubscriber<BAlbumResult>() {
            @Override
            public void onSuccess(BAlbumResult bAlbumResult) {

                mData = new ArrayList<>();
                for (int i = 0; i < bAlbumResult.getFileList().size(); i++) {
                    // A time header already in the list is not added again, so a group split
                    // across two pages stays under one header. Example: page 0 ends with files of
                    // time T and page 1 starts with T; page 1 only appends its files. The check
                    // covers earlier pages only, not headers added from this page.
                    if (mTotalBalbumResult.contains(bAlbumResult.getFileList().get(i).getTime())) {
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    } else {
                        mData.add(bAlbumResult.getFileList().get(i).getTime());
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    }
                }

                // In flash mode only the new page's files are reset to "0", so selections on
                // earlier pages survive.
                if (mFlashFlags == 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (!(mData.get(i) instanceof String)) {
                            mBFile = (BFile) mData.get(i);
                            mBFile.setStatus("0");
                        }
                    }

                    mTotalBalbumResult.addAll(mData);

                } else {

                    // Outside flash mode, this resets every loaded file to mFlags, keeping the
                    // individual selections still listed in mStr.
                    mTotalBalbumResult.addAll(mData);
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            // When mFlags is 1 it overrides mStr: every file, earlier pages
                            // included, becomes "key".
                            if (mFlags == 1) {
                                mMLine = 1;
                                mBFile.setStatus("key");
                            } else {
                                mMLine = 0;
                                mBFile.setStatus(mStr.contains(String.valueOf(mBFile.getFileId())) ? "key" : "0");

                            }
                        }
                    }

                }
                // The adapter is created on the first successful load and wraps the same list
                // afterwards, so later loads only notify.
                if (mVideoAdapter == null)
                    initRecyclerView();
                mVideoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Throwable e) {
                // Undoes the load-more increment so the same page is requested next time; page 0
                // stays 0.
                if (mPageNumber > 0)
                    mPageNumber--;
                CustomToast.showToast(getActivity(), "加载失败，请稍后重试");

            }
        });

    }

    private void initRecyclerView() {
        mVideoAdapter = new AlbumAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        mVideoAdapter.setLongClickListener(this);
        // Example: a header followed by four files lays out as a header row of 3 spans, a row of
        // three files and a row of one.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mVideoAdapter.getItemViewType(position);
                // group title rows span the whole grid
                switch (itemViewType) {
                    case 0: {
                        return 3;
                    }
                }
                return 1;
            }
        });
        mMessageRv.setLayoutManager(manager);
        mMessageRv.setAdapter(mVideoAdapter);
    }

    @Override
    public void OnItemClick(View view, int postion) {

        // The row is cast to BFile, so taps are expected on file rows; header rows are Strings.
        mBFile = (BFile) mTotalBalbumResult.get(postion);
        if (mInt == 1) {
            // A status IsEmpty.string reports empty, or "0", becomes "key"; any other value
            // becomes "0".
            if (!IsEmpty.string(mBFile.getStatus())) {
                if (mBFile.getStatus().equals("0"))
                    mBFile.setStatus("key");
                else
                    mBFile.setStatus("0");
            } else {
                mBFile.setStatus("key");
            }
            mVideoAdapter.notifyItemChanged(postion);

            // mStr follows the new status: a selected id is appended, a deselected id loses its
            // first occurrence.
            if (mBFile.getStatus().equals("key")) {
                mStr.add(String.valueOf(mBFile.getFileId()));
            } else {
                mStr.contains(String.valueOf(mBFile.getFileId()));
                mStr.remove(String.valueOf(mBFile.getFileId()));
            }
            LogUtil.e(mStr.toString());
            // Re-evaluates the select-all label after each change.
            mToobarStatusCheck();
        } else {
            // Outside selection mode a tap plays the file's URL.
            CommonsUtils.playVideo(getActivity(), mBFile.getFileUrl());
        }
    }


    private void mToobarStatusCheck() {
        VideoActivity mVideoActivity = (VideoActivity) getActivity();
        //处理全选和取消全选的逻辑
        if (mVideoActivity.getToobarStatus1().equals("取消全选")) {
            mVideoActivity.setToobarStatus1("全选");
            mFlashFlags = 1;
            mStr.clear();
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (!(mTotalBalbumResult.get(i) instanceof String)) {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key"))
                        mStr.add(String.valueOf(mBFile.getFileId()));
                }
            }

        } else if (mVideoActivity.getToobarStatus1().equals("全选")) {
            // Counts headers (j) and selected files (k); when together they cover the whole list
            // every file is selected. Example: 2 headers and 5 files, all "key", give 2+5 = 7 =
            // size, so the label switches and getToobar(1) applies select-all.
            int j = 0, k = 0;
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (mTotalBalbumResult.get(i) instanceof String) {
                    j++;
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key")) {
                        k++;
                    }
                }
            }
            if ((j + k) == mTotalBalbumResult.size()) {
                mVideoActivity.setToobarStatus1("取消全选");
                getToobar(1);
                mFlashFlags = 0;
            }
        }

    }


    @Override
    public void OnItemLongClick(View view, int postion) {
        // A long press always enters selection mode and shows the toolbar, then toggles the
        // pressed item the same way a tap does.
        mInt = 1;
        ((VideoActivity) getActivity()).mViewToobar1();
        mBFile = (BFile) mTotalBalbumResult.get(postion);
        if (!IsEmpty.string(mBFile.getStatus())) {
            if (mBFile.getStatus().equals("0"))
                mBFile.setStatus("key");
            else
                mBFile.setStatus("0");
        } else {
            mBFile.setStatus("key");
        }
        mVideoAdapter.notifyItemChanged(postion);
        if (mBFile.getStatus().equals("key")) {
            mStr.add(String.valueOf(mBFile.getFileId()));
        } else {
            mStr.contains(String.valueOf(mBFile.getFileId()));
            mStr.remove(String.valueOf(mBFile.getFileId()));
        }
        LogUtil.e(mStr.toString());
        // Shows the confirm and cancel bar.
        mLinearLayout.setVisibility(View.VISIBLE);

        mToobarStatusCheck();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In select-all mode mStr is first rebuilt from the statuses, so files loaded after
            // select-all are included. The ids are sent even when every file is still selected, as
            // the files of pages not loaded yet must stay.
            case R.id.tv_confirm:
                //全选状态删除图片
                if (((VideoActivity) getActivity()).getToobarStatus1().equals("取消全选")) {
                    //得到所有的选择框的状态的fileId存到mStr中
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
                deleteCheckVideo();

                break;

            case R.id.tv_canle:
                // Cancel leaves selection and flash mode; getToobar(0) empties mStr and sets every
                // file to "0".
                mFlashFlags = 0;
                mInt = 0;
                getToobar(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).mGONEToobar1();
                mStr.clear();
                break;
        }
    }

    //删除选中图片
    private void deleteCheckVideo() {
        // Reset first so ids from an earlier join do not carry over. Example: mStr of
        // "12","34","56" gives "12,34,56" with no trailing comma.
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

        // An empty selection only shows a toast and sends nothing.
        if (IsEmpty.string(mFileId)) {
            CustomToast.showToast(getActivity(), "你尚未选中图片！");
        } else {
            // An empty delete key makes the request carry the joined ids.
            deleteFiles("");
        }

    }

    //删除图片
    private void deleteFiles(String mDeleteKey) {
        // A non-empty key clears the id list, so the request carries the key instead of ids; the
        // type is "5" either way.
        if (!IsEmpty.string(mDeleteKey)) {
            mFileId = "";
            mType = "5";
        } else {
            mType = "5";
        }


        FileDeleteCase mCase = new FileDeleteCase(mFileId, mDeleteKey, mType);
        mCase.execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {

                if (!IsEmpty.string(mDeleteKey))
                    CustomToast.showToast(getActivity(), "成功删除所有视频");

                // mStr is read before it is cleared below, so the toast counts the ids that were
                // sent.
                CustomToast.showToast(getActivity(), "成功删除" + mStr.size() + "个视频");
                //清空列表，清空数据源，重新刷新列表，请求数据
                mStr.clear();
                // Empties the shared list in place and reloads page 0, then leaves selection mode
                // the same way cancel does.
                mTotalBalbumResult.clear();
                mPageNumber = 0;
                loadData();
                mVideoAdapter.notifyDataSetChanged();
                mInt = 0;
                getToobar(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).mGONEToobar1();

            }
        });

    }

    /**
     * Sets mFlags and applies it to every loaded file through mData; 0 also empties mStr. The
     * returned mMLine is updated only by loadData, so it reflects the last load rather than this
     * call.
     */
    public int getToobar(int flags) {
        mFlags = flags;
        if (flags == 0) {
            mStr.clear();
        }
        mData();
        return mMLine;
    }

    /**
     * Calls the adapter, so it must run after the first successful load; mFlags 1 marks every file
     * "key", any other value marks it "0".
     */
    private void mData() {

        for (int i = 0; i < mTotalBalbumResult.size(); i++) {
            if (!(mTotalBalbumResult.get(i) instanceof String)) {
                mBFile = (BFile) mTotalBalbumResult.get(i);
                if (mFlags == 1)
                    mBFile.setStatus("key");
                else
                    mBFile.setStatus("0");
            }

        }
        mVideoAdapter.notifyDataSetChanged();

    }

}

/*
 * Pages through video album entries from AlbumCase and flattens them into one list of date-string
 * headers followed by their BFile entries. The list is shown in a three-column grid where view
 * type 0 rows span the width. A tap on a cell plays that file through CommonsUtils, and a tap on
 * its check area toggles selection, capped by the host VideoAlbumActivity's photo count. Selection
 * is stored as each BFile's status ("key" or "0") inside mTotalBalbumResult, the list the adapter
 * also renders. Refresh resets the page, list and selection, and load-more requests the next page.
 * The confirm button sends the selected file URLs back to the host activity.
 */
package com.caltaren.smartkitty.intelligent.complaints.videofragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smartkitty.intelligent.complaints.videofragment.adapter.CaeraAdapter;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class VisionFragment extends Fragment implements View.OnClickListener,ItemClickListener {

    /**
     * Built on the first successful load over mTotalBalbumResult itself, so later changes just
     * notify it.
     */
    private CaeraAdapter mVideoAdapter;
    private RecyclerView mMessageRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Headers (String) and files (BFile) in display order, indexed directly by adapter positions.
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * Zero-based page index sent as a string; load-more raises it and a failed load lowers it
     * again.
     */
    int mPageNumber = 0;
    private BFile mBFile;
    private LinearLayout mLinearLayout;
    private Button mYes;
    /**
     * Ids of files picked via the check area, kept as strings.
     */
    private List<String> mStr = new ArrayList<>();
    private int mNumber;
    ArrayList<Object> mData1;
    ArrayList<Object> mData;
    /**
     * URLs of selected files, rebuilt on each check tap and returned on confirm.
     */
    ArrayList<Object> mData2;
    /**
     * When 1, every file is marked selected on load; refresh resets it to 0.
     */
    private int mFlags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vision,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = view.findViewById(R.id.smartrefresh);
        mMessageRv = view.findViewById(R.id.message_rv);
        mLinearLayout = view.findViewById(R.id.rl_bottom);
        mYes = view.findViewById(R.id.btn_yes);
        mYes.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNumber = 0;
                // Emptying and notifying before reloading keeps the grid from drawing stale
                // positions.
                mTotalBalbumResult.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                mFlags = 0;
                // the reloaded entries are unselected, so nothing is left to confirm
                mLinearLayout.setVisibility(View.GONE);
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
        loadData();
    }

    public void loadData() {
        // Fetches the current page; the subscriber appends it to the shared list.
        new AlbumCase(SmartKittyApp.getInstance().getUser_2().getId(), 5, mPageNumber + "", "21").execute(new ParseSubscriber<BAlbumResult>() {
            @Override
            public void onSuccess(BAlbumResult result) {
                mData = new ArrayList<>();
                for (int i = 0; i < result.getFileList().size(); i++) {
                    // Files of a day that already has a header from an earlier page join that
                    // header instead of getting a second one.
                    if (mTotalBalbumResult.contains(result.getFileList().get(i).getTime())) {
                        mData.addAll(result.getFileList().get(i).getFList());
                    } else {
                        mData.add(result.getFileList().get(i).getTime());
                        mData.addAll(result.getFileList().get(i).getFList());
                    }
                }
                // Appended only after the loop, so the header check sees earlier pages alone.
                mTotalBalbumResult.addAll(mData);
                // New entries start unselected ("0"), or selected when mFlags is 1; entries
                // already picked on earlier pages stay picked.
                for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                    if (!(mTotalBalbumResult.get(i) instanceof String)) {
                        mBFile = (BFile) mTotalBalbumResult.get(i);
                        if (mFlags == 1) {
                            mBFile.setStatus("key");
                        }else if (!"key".equals(mBFile.getStatus())) {
                            mBFile.setStatus("0");
                        }
                    }
                }
                // The grid is set up once, on the first successful load.
                if (mVideoAdapter == null) {
                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();
                mData1 = new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed first page leaves the index at zero; any later failure undoes the
                // increment from onLoadmore.
                if (mPageNumber > 0) {
                    mPageNumber--;
                }
            }

        });
    }

    private void initRecyclerView() {
        mVideoAdapter = new CaeraAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                // View type 0 rows take all three columns, and other rows take one, giving three
                // files per grid row.
                int itemViewType = mVideoAdapter.getItemViewType(position);

                switch (itemViewType) {
                    case 0:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        mMessageRv.setLayoutManager(gridLayoutManager);
        mMessageRv.setAdapter(mVideoAdapter);
    }

    @Override
    public void onClick(View v) {
        // Shown only once a selection exists, so mData2 has been built; it is returned as
        // "imageList" with result code 88 before the host closes.
        Intent in=new Intent();
        in.putExtra("imageList", mData2);
        getActivity().setResult(88,in);
        getActivity().finish();
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The clicked child view's id decides between playing and selecting.
        switch (view.getId()) {
            case R.id.down_rl:
                Object clickedItem = mTotalBalbumResult.get(position);
                // Only a file entry updates mBFile; the URL played is read from mBFile either way.
                if (clickedItem instanceof BFile) {
                    mBFile = (BFile) clickedItem;
                }
                CommonsUtils.playVideo(getActivity(),mBFile.getFileUrl());
                break;
            case R.id.check_framelayout:
                mData2 = new ArrayList<>();
                mBFile = (BFile) mTotalBalbumResult.get(position);
                // Treats an empty or "0" status as unselected, then counts the selected files
                // against the host's limit before selecting. With a limit of 2 and 2 selected, the
                // toast shows and the tap changes nothing.
                if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                    mNumber = 0;
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mBFile.getStatus().equals("key")) {
                                 mNumber = mNumber + 1;
                            }
                        }
                    }
                    VideoAlbumActivity videoAlbumActivity = (VideoAlbumActivity) getActivity();
                    if ( mNumber >= videoAlbumActivity.getPhotoCount()) {
                        // Tells the user that at most the given number of videos can be selected.
                        CustomToast.showToast(getActivity(), "最多支持选取" + videoAlbumActivity.getPhotoCount() + "个视频");
                    } else {
                        mBFile = (BFile) mTotalBalbumResult.get(position);
                        mBFile.setStatus("key");
                    }
                } else {
                    // A second tap on a selected file clears it.
                    mBFile.setStatus("0");
                }
                // Redraws just the tapped cell.
                mVideoAdapter.notifyItemChanged(position);

                // This check must come before the recount, which overwrites mBFile.
                if (mBFile.getStatus().equals("key")){
                    mStr.add(String.valueOf(mBFile.getFileId()));
                }else {
                    if (mStr.contains(String.valueOf(mBFile.getFileId()))){
                        mStr.remove(String.valueOf(mBFile.getFileId()));
                    }
                }
                mNumber = 0;
                // Recomputes the selected count and mData2 over all loaded pages, so the returned
                // URLs always match the current selection.
                for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                    if (!(mTotalBalbumResult.get(i) instanceof String)) {
                        mBFile = (BFile) mTotalBalbumResult.get(i);
                        if (mBFile.getStatus().equals("key")){
                            mNumber = mNumber + 1;
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            mData2.add(mBFile.getFileUrl());
                        }
                    }
                }
                // Shows the confirm bar while one or more files are selected, and hides it
                // otherwise.
                if (mNumber >= 1){
                    mLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}

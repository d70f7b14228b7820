/*
 * Loads album pages through AlbumCase and flattens them into one list where date strings act as
 * headers and BFile entries follow under them. The list is shown in a three-column grid with
 * full-width rows for view type 0. A tap on a cell opens PhotoViewActivity, and a tap on its check
 * area toggles selection, up to the host VideoAlbumActivity's photo count. Selection lives in each
 * BFile's status ("key" selected, "0" not), and mTotalBalbumResult is the one list shared by the
 * adapter, the selection logic and the viewer. Refresh resets the page and the list, load-more
 * advances the page, and the confirm button returns the selected URLs to the host activity.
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
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smartkitty.intelligent.complaints.videofragment.adapter.CaeraAdapter;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements ItemClickListener,View.OnClickListener{
    /**
     * Created on the first successful load and backed directly by mTotalBalbumResult, so list
     * changes only need a notify call.
     */
    private CaeraAdapter mVideoAdapter;
    private RecyclerView mMessageRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Date headers (String) and files (BFile) in display order; positions from the adapter index
     * straight into it.
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * Zero-based page index, sent to the server as a string.
     */
    int mPageNumber = 0;
    private BFile mBFile;
    private LinearLayout mLinearLayout;
    private Button mYes;
    /**
     * File ids, as strings, of entries picked through the check area: added on select, removed on
     * deselect.
     */
    private List<String> mStr = new ArrayList<>();
    private int mNumber;
    /**
     * Preview URLs, refilled on each cell tap; a new empty list is made after every successful
     * load.
     */
    ArrayList<Object> mData1;
    ArrayList<Object> mData;
    /**
     * URLs of the currently selected files, rebuilt on every check tap and returned by onClick.
     */
    ArrayList<Object> mData2;
    /**
     * When 1, each load marks every file as selected; refresh sets it back to 0.
     */
    private int mFlags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera,container,false);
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
                // The page advances before the request, and onFailure steps it back, so a retry
                // asks for the same page.
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNumber = 0;
                // Clearing and notifying before the reload keeps the grid from drawing positions
                // that no longer exist.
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
        // Requests the current page; the subscriber merges the result into mTotalBalbumResult.
        new AlbumCase(SmartKittyApp.getInstance().getUser_2().getId(), 4, mPageNumber + "", "21").execute(new ParseSubscriber<BAlbumResult>() {
            @Override
            public void onSuccess(BAlbumResult result) {


                mData = new ArrayList<>();
                for (int i = 0; i < result.getFileList().size(); i++) {
                    // A day whose header is already present from an earlier page only gets its
                    // files appended. If page 0 ends inside a day and page 1 starts with the same
                    // day, page 1's files continue under the existing header.
                    if (mTotalBalbumResult.contains(result.getFileList().get(i).getTime())) {
                        mData.addAll(result.getFileList().get(i).getFList());
                    } else {
                        mData.add(result.getFileList().get(i).getTime());
                        mData.addAll(result.getFileList().get(i).getFList());
                    }
                }

                // The page is appended after the loop, so the contains check above only sees
                // headers from earlier pages.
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
                // The first successful load builds the grid; later loads only notify it.
                if (mVideoAdapter == null) {
                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();


                mData1 = new ArrayList<>();

            }

            @Override
            public void onFailure(Throwable e) {
                // Keeps the page index from going below zero when the first page fails.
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
                // Rows with view type 0 fill all three columns; every other row takes one cell, so
                // files sit three per grid row.
                int spanSize = 1;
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
    public void OnItemClick(View view, int position) {
        // The adapter reports the clicked child view, and its id picks preview or selection.
        switch (view.getId()) {
            case R.id.down_rl:
                mData1.clear();
                // Collects viewer URLs for every loaded file through OSSMgr, skipping headers, in
                // list order.
                for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                    if (!(mTotalBalbumResult.get(i) instanceof String)) {
                        mBFile = (BFile) mTotalBalbumResult.get(i);
                        mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    }
                }
                statPhotoViewActivity(position);
                break;
            case R.id.check_framelayout:
                mData2 = new ArrayList<>();
                mBFile = (BFile) mTotalBalbumResult.get(position);
                // An empty or "0" status counts as unselected. Before selecting, the loop counts
                // the files already selected so the host's limit holds: with a limit of 3 and 3
                // selected, the toast shows and nothing changes.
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
                        // Tells the user that at most the given number of photos can be selected.
                        CustomToast.showToast(getActivity(), "最多支持选取" + videoAlbumActivity.getPhotoCount() + "张照片");
                    } else {
                        mBFile = (BFile) mTotalBalbumResult.get(position);
                        mBFile.setStatus("key");
                    }
                } else {
                    // Tapping an already selected file deselects it.
                    mBFile.setStatus("0");
                }
                // Only the tapped cell is redrawn.
                mVideoAdapter.notifyItemChanged(position);

                // Runs before the recount below, which reassigns mBFile to each file it visits.
                if (mBFile.getStatus().equals("key")){
                    mStr.add(String.valueOf(mBFile.getFileId()));
                }else {
                    if (mStr.contains(String.valueOf(mBFile.getFileId()))){
                        mStr.remove(String.valueOf(mBFile.getFileId()));
                    }
                }
                mNumber = 0;
                // The recount rebuilds mData2 from scratch, so it holds the URLs of every selected
                // file across all loaded pages, in list order.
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
                // The confirm bar is visible while at least one file is selected.
                if (mNumber >= 1){
                    mLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Passes the URL list, the tapped position in the mixed list, the mixed list itself and a
     * fixed "GONE" extra.
     */
    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        intent.putExtra("mList", (Serializable) mTotalBalbumResult);
        intent.putExtra("GONE", "GONE");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The confirm button is shown only after a check tap, which is what fills mData2. It
        // returns the list as "imageList" with result code 88 and closes the host activity.
        Intent in=new Intent();
        in.putExtra("imageList", mData2);
        getActivity().setResult(88,in);
        getActivity().finish();
    }
}

/*
 * Loads the user's pending events and lists them through EmployeePendingAdapter, opening the event
 * details screen when a row is clicked. Each load keeps two copies of the result: mTotalData holds
 * everything, and mData holds what is shown. search narrows mData from mTotalData and rebuilds the
 * adapter. onResume reloads when the parent EmployeeFragment has a new sort filter.
 */
package com.caltaren.smartkitty.business.employee.pendingevent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.employee.EmployeeFragment;
import com.caltaren.smartkitty.data.interactors.employee.usecase.EmployeeEventCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smartkitty.data.model.employee.pendingvent.BPendingFileList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingEventFragment extends Fragment implements ItemClickListener
{
    private RecyclerView mList;

    // empty until the first load, so a search typed before it finds nothing
    private List<BPendingFileList> mData = new ArrayList<>(), mTotalData = new ArrayList<>();

    private EmployeePendingAdapter adapter;

    private long currentTime;

    /**
     * Null until onResume copies a non-null value from the parent; it is sent with every load.
     */
    private String sortIds = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pending_event, container, false);
        mList = (RecyclerView) view.findViewById(R.id.rv_pending_event);
        LoadData();
        return view;
    }

    /**
     * The first load runs from onCreateView with sortIds still null. If the parent already has a
     * filter, the first onResume then loads a second time.
     */
    public void LoadData()
    {
        //获取待处理事件列表
        EmployeeEventCase useCase = new EmployeeEventCase(SmartKittyApp.getInstance().getUser_2().getId(), null, null, null, null, sortIds, getString(R.string.zero));
        useCase.execute(new ParseSubscriber<BPendingEventResult>()
        {
            @Override
            public void onSuccess(BPendingEventResult bPendingEventResult)
            {
                currentTime = DateUtils.convertoDate(bPendingEventResult.getCurrentTime());
                // Fresh lists on each success, so earlier search results and the adapter built on
                // the old list are both dropped.
                mData = new ArrayList<>();
                mTotalData = new ArrayList<>();
                mData.addAll(bPendingEventResult.getiList());
                mTotalData.addAll(bPendingEventResult.getiList());
                initRecyclerView();
            }
        });
    }

    /**
     * Builds a new adapter every time, so it picks up the latest currentTime. It needs mList, so
     * it only works after onCreateView.
     */
    private void initRecyclerView()
    {
        adapter = new EmployeePendingAdapter(mData, currentTime);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position)
    {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        // Positions index mData, the filtered list the adapter shows, not mTotalData.
        intent.putExtra(getString(R.string.fileId), mData.get(position).getFileId());
        intent.putExtra(getString(R.string.actionId), mData.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EmployeeFragment employeeFragment = (EmployeeFragment) getParentFragment();
        // A null parent value never causes a reload, and neither does an unchanged one.
        if (employeeFragment.getSortIds() != null && !employeeFragment.getSortIds().equals(sortIds)) {
            sortIds = employeeFragment.getSortIds();
            LoadData();
        }
    }

    /**
     * Matching uses String.contains, so it is case-sensitive: "mall" finds "Westmall" but not
     * "Mall One". Empty text restores the full list.
     */
    public void search(String text)
    {
        mData.clear();
        //处理搜索展示
        if (IsEmpty.string(text)) {
            mData.addAll(mTotalData);
            initRecyclerView();
        } else {
            for (int i = 0; i < mTotalData.size(); i++) {
                if (mTotalData.get(i).getStatus().contains(text) || mTotalData.get(i).getStoreName().contains(text)) {
                    mData.add(mTotalData.get(i));
                }
            }
            initRecyclerView();
        }
    }
}

/*
 * Lists pending events for the current user and for the store ids and date range from the fragment
 * arguments. onCreateView calls loadData, whose success callback builds a PendingEventAdapter from
 * the result plus a range label. The callback also keeps the result's pending list so clicks can
 * be resolved, and initRecyclerView then attaches the adapter. onResume reloads when the parent
 * BusinessFragment's store ids or range have changed, and clicking an item opens
 * EventDetailsActivity for that event.
 */
package com.caltaren.smartkitty.business.manager;

import android.content.Context;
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
import com.caltaren.smartkitty.data.interactors.manager.usecase.EventCountCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smartkitty.data.model.manager.eventcount.BPendingEvent;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;

import java.util.List;

public class EventCountFragment extends Fragment implements ItemClickListener {

    private RecyclerView mPendingEventList;
    /**
     * Pending events from the last load; OnItemClick indexes into it by the clicked position.
     */
    private List<BPendingEvent> list;
    private String storeIds;
    String startTime,endTime;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before attach, since they are read without a null check.
        Bundle b = getArguments();
        storeIds = b.getString(getString(R.string.storeIds));
        startTime = b.getString(getString(R.string.startTime));
        endTime = b.getString(getString(R.string.endTime));


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_count, container,false);
        mPendingEventList = (RecyclerView) view.findViewById(R.id.rv_event_count);
        loadData();
        return view;
    }

    private PendingEventAdapter adapter;

    private void loadData() {
        new EventCountCase(SmartKittyApp.getInstance().getUser_2().getId()+"",storeIds,startTime,endTime).execute(new ParseSubscriber<BEventCountResult>() {
            @Override
            public void onSuccess(BEventCountResult result) {
                // The range label joins the start and end times with 至.
                adapter = new PendingEventAdapter(result,startTime+ "至"+endTime);
                list = result.getpList();
                adapter.setItemClickListener(EventCountFragment.this);
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mPendingEventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPendingEventList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusinessFragment parent = (BusinessFragment) getParentFragment();
        // Reload only when the parent's selection differs from the values last used, so an
        // unchanged resume keeps the current list.
        if (!storeIds.equals(parent.getStoreIds()) || !startTime.equals(parent.getStartTime()) || !endTime.equals(parent.getEndTime())) {
            storeIds = parent.getStoreIds();
            startTime = parent.getStartTime();
            endTime = parent.getEndTime();
            loadData();
        }
    }

    @Override
    public void OnItemClick(View v, int position) {
        // The clicked position must be a valid index into list; the event's action id and file id
        // are passed as extras under string-resource keys.
        Intent intent = new Intent(getActivity(),EventDetailsActivity.class);
        intent.putExtra(getString(R.string.actionId),list.get(position).getActionId());
        intent.putExtra(getString(R.string.fileId),list.get(position).getFileId());
        startActivity(intent);
    }
}

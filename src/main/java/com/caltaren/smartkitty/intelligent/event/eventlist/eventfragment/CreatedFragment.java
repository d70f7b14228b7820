/*
 * Shows the my-created tab with the same flow as the all-events tab: on each resume it syncs
 * changed filters from the host activity, requests the list, and fills a RecyclerView through an
 * AllEventsAdapter. Unlike that tab, it leaves the tab counts untouched. Tapping a row opens
 * EventDetailsActivity with the event's id and file id.
 */
package com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.event.usecase.EventListCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.event.BEventList;
import com.caltaren.smartkitty.data.model.event.BEventResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.intelligent.event.eventlist.EventListActivity;
import com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.eventlistadapter.AllEventsAdapter;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class CreatedFragment extends Fragment implements ItemClickListener {

    private RecyclerView mRecyclerView;
    private AllEventsAdapter mAllEventsAdapter;
    private List<BEventList> mBEventLists;

    /**
     * Local copies of the activity's filters, null until a resume copies them over.
     */
    private String storeIds;
    private String startTime;
    private String endTime;
    private String sortIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_created, container,false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_created_events_container);
        return mView;
    }

    private void loadData() {
        String id = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        // "1" is the only argument that sets this tab's request apart from the other two.
        new EventListCase(id,storeIds,startTime,endTime,sortIds,"1")
                .execute(new ParseSubscriber<BEventResult>() {
                    @Override
                    public void onSuccess(BEventResult result) {
                        // The first success creates the list and the adapter that wraps it. Later
                        // successes clear and refill that same list, so notifyDataSetChanged is
                        // enough. A failed first load leaves the list null for the next resume to
                        // retry.
                        if (null == mBEventLists) {
                            mBEventLists = new ArrayList<>();
                            mBEventLists.addAll(result.getiList());
                            initRecyclerView();
                        } else {
                            mBEventLists.clear();
                            mBEventLists.addAll(result.getiList());
                            mAllEventsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void initRecyclerView() {
        mAllEventsAdapter = new AllEventsAdapter(mBEventLists);
        mAllEventsAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAllEventsAdapter);
    }

    @Override
    public void OnItemClick(View view, int postion) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        // Both ids are sent as strings, taken from the list entry at the tapped position.
        intent.putExtra("actionId",String.valueOf(mBEventLists.get(postion).getId()));
        intent.putExtra("fileId",String.valueOf(mBEventLists.get(postion).getFileId()));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventListActivity eventListActivity = (EventListActivity) getActivity();
        // Any filter that is non-empty in the activity and differs from the local copy triggers
        // copying all four. For example, a new sortIds after the type picker returns makes this
        // tab reload with the new types.
        if(isTrue(eventListActivity.getStoreIds(),storeIds)||
                isTrue(eventListActivity.getStartTime(),startTime)||
                isTrue(eventListActivity.getEndTime(),endTime)||
                isTrue(eventListActivity.getSortIds(),sortIds)) {
            refresh(eventListActivity);
        }
        // Loads unconditionally, so returning to the screen always refreshes this tab.
        loadData();
    }

    private void refresh(EventListActivity eventListActivity) {
        storeIds = eventListActivity.getStoreIds();
        startTime = eventListActivity.getStartTime();
        endTime = eventListActivity.getEndTime();
        sortIds = eventListActivity.getSortIds();
    }

    /**
     * An empty activity value never reports a change, while any non-empty value differing from the
     * copy, including against null, does.
     */
    private boolean isTrue(String eventListActivity,String elActivity) {
        return !IsEmpty.string(eventListActivity) && !eventListActivity.equals(elActivity);
    }
}

/*
 * Shows the all-events tab. On each resume it copies changed filters from the host
 * EventListActivity, requests the event list with them, and renders the result in a RecyclerView.
 * Its responses also carry the three tab totals, which it pushes back to the activity's labels; of
 * the three tabs, only this one does so. Tapping a row opens EventDetailsActivity for that event.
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

public class AllEventsFragment extends Fragment implements ItemClickListener {

    private RecyclerView mRecyclerView;
    private AllEventsAdapter mAllEventsAdapter;
    private List<BEventList> mBEventLists;

    /**
     * Filters last copied from the activity. They stay null until a resume finds a non-empty value
     * there.
     */
    private String storeIds;
    private String startTime;
    private String endTime;
    private String sortIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_all_events, container,false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_all_events_container);
        return mView;
    }

    private void loadData() {
        String id = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        // The last argument "2" is the only one that differs from the other two tabs' requests.
        new EventListCase(id,storeIds,startTime,endTime,sortIds,"2")
                .execute(new ParseSubscriber<BEventResult>() {
                    @Override
                    public void onSuccess(BEventResult result) {
                        // A null list marks the first success, which builds the adapter around
                        // this list. Later successes refill the same list in place, so the
                        // adapter, which holds it, only needs notifying. If the first request
                        // fails, the list stays null and the next resume tries again.
                        if (null == mBEventLists) {
                            mBEventLists = new ArrayList<>();
                            mBEventLists.addAll(result.getiList());
                            initRecyclerView();
                        } else {
                            mBEventLists.clear();
                            mBEventLists.addAll(result.getiList());
                            mAllEventsAdapter.notifyDataSetChanged();
                        }
                        //赋值
                        setActivityNumber(result.getPendTotal(),result.getMyTotal(),result.getAllTotal());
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
        // The position indexes the same list the adapter shows, so it maps straight to the tapped
        // event.
        intent.putExtra("actionId",String.valueOf(mBEventLists.get(postion).getId()));
        intent.putExtra("fileId",String.valueOf(mBEventLists.get(postion).getFileId()));
        startActivity(intent);
    }

    //赋值
    private void setActivityNumber(String actionCount,String actionCount1,String actionCount2) {
        EventListActivity eventListActivity = (EventListActivity) getActivity();
        // The response may arrive after the fragment is detached, when getActivity returns null.
        if (null != eventListActivity) {
            eventListActivity.setNumber(actionCount,actionCount1,actionCount2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventListActivity eventListActivity = (EventListActivity) getActivity();
        // Copies all four filters if any one is non-empty in the activity and differs from the
        // copy here. The activity's start time is set from the start, so the first resume always
        // copies. A value the activity has emptied does not, on its own, count as a change.
        if(isTrue(eventListActivity.getStoreIds(),storeIds)||
                isTrue(eventListActivity.getStartTime(),startTime)||
                isTrue(eventListActivity.getEndTime(),endTime)||
                isTrue(eventListActivity.getSortIds(),sortIds)){
            refresh(eventListActivity);
        }
        // Reloads on every resume, whether or not a filter changed.
        loadData();
    }

    private void refresh(EventListActivity eventListActivity) {
        storeIds = eventListActivity.getStoreIds();
        startTime = eventListActivity.getStartTime();
        endTime = eventListActivity.getEndTime();
        sortIds = eventListActivity.getSortIds();
    }

    /**
     * True when the activity's value is non-empty per IsEmpty.string and not equal to the cached
     * value; a null cached value counts as different.
     */
    private boolean isTrue(String eventListActivity,String elActivity){
        return !IsEmpty.string(eventListActivity)&&!eventListActivity.equals(elActivity);
    }

}

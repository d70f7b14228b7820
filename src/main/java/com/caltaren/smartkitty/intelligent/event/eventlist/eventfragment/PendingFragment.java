/*
 * Shows the pending tab. On each resume it syncs changed filters from the host activity, requests
 * the list, and renders it with a PendingAdapter that also takes the server's current time from
 * the response. Tapping a row opens EventDetailsActivity for that event. It does not update the
 * tab counts.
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
import com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.eventlistadapter.PendingAdapter;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class PendingFragment extends Fragment implements ItemClickListener {

    private RecyclerView mRecyclerView;
    private PendingAdapter mPendingAdapter;
    private List<BEventList> mBEventLists;
    /**
     * Server time from the first successful response only. Later loads do not update it, and it
     * reaches the adapter only when the adapter is built.
     */
    private String currentTime;

    /**
     * Filter copies taken from the activity on resume, null before the first copy.
     */
    private String storeIds;
    private String startTime;
    private String endTime;
    private String sortIds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_pending, container,false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_pending_events_container);
        return mView;
    }

    private void loadData() {
        String id = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        // The last argument "0" is the only one that differs from the other tabs' requests.
        new EventListCase(id,storeIds,startTime,endTime,sortIds,"0")
                .execute(new ParseSubscriber<BEventResult>() {
                    @Override
                    public void onSuccess(BEventResult result) {
                        // The first success creates the list, records the current time and builds
                        // the adapter. Later successes refill the existing list and notify the
                        // adapter. If the first attempt fails, all of this is retried on the next
                        // resume.
                        if (null == mBEventLists) {
                            mBEventLists = new ArrayList<>();
                            mBEventLists.addAll(result.getiList());
                            //当前时间
                            currentTime = result.getCurrentTime();
                            initRecyclerView();
                        } else {
                            mBEventLists.clear();
                            mBEventLists.addAll(result.getiList());
                            mPendingAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void initRecyclerView() {
        // The adapter is built once, with the time captured from the first response.
        mPendingAdapter = new PendingAdapter(mBEventLists,currentTime);
        mPendingAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPendingAdapter);
    }

    @Override
    public void OnItemClick(View view, int postion) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        // The tapped position indexes the list the adapter shows, giving that event's id and file
        // id.
        intent.putExtra("actionId",String.valueOf(mBEventLists.get(postion).getId()));
        intent.putExtra("fileId",String.valueOf(mBEventLists.get(postion).getFileId()));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventListActivity eventListActivity = (EventListActivity) getActivity();
        // If any filter in the activity is non-empty and differs from the local copy, all four are
        // copied together. The activity always has a start time, so the first resume copies.
        if(isTrue(eventListActivity.getStoreIds(),storeIds)||
                isTrue(eventListActivity.getStartTime(),startTime)||
                isTrue(eventListActivity.getEndTime(),endTime)||
                isTrue(eventListActivity.getSortIds(),sortIds)) {
            refresh(eventListActivity);
        }
        // Every resume reloads, even when no filter changed.
        loadData();
    }

    private void refresh(EventListActivity eventListActivity) {
        storeIds = eventListActivity.getStoreIds();
        startTime = eventListActivity.getStartTime();
        endTime = eventListActivity.getEndTime();
        sortIds = eventListActivity.getSortIds();
    }

    /**
     * Reports a change only for a non-empty activity value that differs from the cached one, so
     * clearing a filter in the activity is not picked up by itself.
     */
    private boolean isTrue(String eventListActivity, String elActivity) {
        return !IsEmpty.string(eventListActivity) && !eventListActivity.equals(elActivity);
    }


}

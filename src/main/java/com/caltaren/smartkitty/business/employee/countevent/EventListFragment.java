/*
 * Shows all events for the current user, filtered by the sort ids chosen in the parent
 * EmployeeFragment, and supports a local text search. LoadData keeps the full result in mTotalData
 * and a displayed copy in mData. Search rebuilds mData from mTotalData and rebuilds the adapter
 * over it. onResume compares the parent's sort ids with its own and reloads when they differ, and
 * tapping a row opens EventDetailsActivity with that row's file id and id.
 */
package com.caltaren.smartkitty.business.employee.countevent;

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

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends Fragment implements ItemClickListener{

    private RecyclerView mList;
    private EmployeeEventAdapter adapter;
    /**
     * Rows currently displayed; the adapter and OnItemClick both index into this list.
     */
    private List<BPendingFileList> mData = new ArrayList<>();
    /**
     * The full result of the last load, kept so that clearing the search can restore every row.
     */
    private List<BPendingFileList> mTotalData = new ArrayList<>();
    private String  sortIds= null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_count,container,false);
        mList = (RecyclerView) view.findViewById(R.id.rv_employee_event);
        LoadData();
        return view;
    }

    public void LoadData(){
        // Sends the user id, nulls, the current sortIds and the R.string.two string; on success
        // both lists are replaced with fresh ones before a new adapter is built.
        new EmployeeEventCase(SmartKittyApp.getInstance().getUser_2().getId(),null,null,null,null,sortIds,EventListFragment.this.getString(R.string.two)).execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult data) {
                mData = new ArrayList<>();
                mTotalData = new ArrayList<>();
                mData.addAll(data.getiList());
                mTotalData.addAll(data.getiList());
                initRecyclerView();
            }


        });
    }


    private void initRecyclerView() {
        // A new adapter is built on every load and every search, bound to mData as it is at that
        // moment.
        adapter = new EmployeeEventAdapter(mData);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(),EventDetailsActivity.class);
        // The position indexes mData, the list the adapter shows, so it points at the tapped row
        // even while a search is active.
        intent.putExtra(getString(R.string.fileId), mData.get(position).getFileId());
        intent.putExtra(getString(R.string.actionId), mData.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes this fragment is a child of EmployeeFragment and fails otherwise.
        EmployeeFragment ef = (EmployeeFragment)getParentFragment();
        // Reloads only when the parent's ids are non-null and differ from the ids last used:
        // parent "3" with local null reloads and stores "3", and a later resume with "3" does
        // nothing.
        if (ef.getSortIds()!=null&&!ef.getSortIds().equals(sortIds)) {
            sortIds = ef.getSortIds();
            LoadData();
        }
    }
    public void search(String search){
        mData.clear();
        // When IsEmpty.string is true for the text, every row from mTotalData is shown again.
        if(IsEmpty.string(search)) {
            mData.addAll(mTotalData);
            initRecyclerView();
            return;
        }
        for(int i=0;i<mTotalData.size();i++){
            // A row is kept when its status or store name contains the text, case-sensitively: for
            // the store name "North Lot", the search "North" keeps the row and "north" does not.
            if(mTotalData.get(i).getStatus().contains(search)||mTotalData.get(i).getStoreName().contains(search))
                mData.add(mTotalData.get(i));

        }
        initRecyclerView();
    }
}

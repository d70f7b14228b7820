/*
 * Shows the workshop's pending-dispatch orders for the current user, with plate-number search and
 * a three-way sort chosen by tapping a label. The label text holds the sort state: getSort turns
 * it into a request code for loadData. loadData runs a DispatchingListCase, rebuilds both lists
 * and the PendingAssignAdapter, reapplies the search text and updates the parent
 * WorkShopFragment's counters. Row buttons open the pre-check or dispatching screens, or cancel
 * the dispatch through EndDispatchingCase after confirmation and then reload.
 */
package com.caltaren.smartkitty.business.workshop.assign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.PreCheckActivity;
import com.caltaren.smartkitty.business.workshop.AddWorkActivity;
import com.caltaren.smartkitty.business.workshop.DispatchingActivity;
import com.caltaren.smartkitty.business.workshop.WorkShopFragment;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.DispatchingListCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.EndDispatchingCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.workshop.BDispatching;
import com.caltaren.smartkitty.data.model.workshop.BDispatchingResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingAssignFragment extends Fragment implements View.OnClickListener, ItemClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter. search() refills this list in place.
     */
    private List<BDispatching> mData;
    /**
     * Full result of the last successful load, and the source search() filters from.
     */
    private List<BDispatching> allData;
    private EditText mSearch;
    private TextView mSort;
    private SmartRefreshLayout refreshLayout;
    /**
     * Counts taps on the sort label. Only flag % 3 is used, to pick the label from sorts.
     */
    private int flag;
    /**
     * The label texts double as sort state: getSort compares the shown text against these exact
     * strings.
     */
    private String[] sorts = new String[]{"按接车排序", "按等待排序", "按交车排序"};
    private PendingAssignAdapter assignAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_assign, container, false);
        mSearch = (EditText) view.findViewById(R.id.et_pending_assign_search);
        mSort = (TextView) view.findViewById(R.id.tv_pending_assign_sort);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_pending_assign);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads with the sort the label currently shows, and loadData's callbacks stop
                // the animation.
                loadData(getSort(mSort.getText().toString().trim()));
            }
        });
        view.findViewById(R.id.image_button_pending_assign).setOnClickListener(this);
        mSort.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_pending_assign);
        // The watcher is attached before the first load. Until that load succeeds, search()
        // returns at once.
        initSearch();
        refresh();
        return view;
    }

    private void initSearch() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Upper-cased and trimmed, so "ab1 " matches a plate containing "AB1". The
                // contains check itself is case-sensitive.
                search(s.toString().toUpperCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(String keyWord) {
        // Does nothing until a load has filled allData with rows.
        if (IsEmpty.list(allData)) return;
        mData.clear();
        if (IsEmpty.string(keyWord)) {
            mData.addAll(allData);
            assignAdapter.notifyDataSetChanged();
            return;
        }
        // Keeps each row whose plate number contains the keyword, in the order the server returned
        // them.
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).getPlateNumber().contains(keyWord)) {
                mData.add(allData.get(i));
            }
        }
        assignAdapter.notifyDataSetChanged();
    }

    private void loadData(String sort) {
        // Looked up before the request for use in the success callback. The cast requires this
        // fragment to be hosted inside WorkShopFragment.
        final WorkShopFragment fragment = (WorkShopFragment) getParentFragment();
        // Sort code "2" sends key "1" and any other code sends key "2". For example, "0" from the
        // second label sends key "2".
        final String key = sort.equals("2") ? "1" : "2";
        // The fourth argument is "0" here, where the added list passes "1".
        new DispatchingListCase(SmartKittyApp.getInstance().getUser_2().getId(), sort, null, "0", key)
                .execute(new ParseSubscriber<BDispatchingResult>() {
                    @Override
                    public void onSuccess(BDispatchingResult bDispatchingResult) {
                        // Lists and adapter are rebuilt on every success, so old positions never
                        // index new data.
                        allData = new ArrayList<>();
                        allData.addAll(bDispatchingResult.getwList());
                        mData = new ArrayList<BDispatching>();
                        mData.addAll(bDispatchingResult.getwList());
                        assignAdapter = new PendingAssignAdapter(mData);
                        assignAdapter.setItemClickListener(PendingAssignFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(assignAdapter);
                        // Reapplies the current search text so a reload keeps the filter.
                        search(mSearch.getText().toString().trim().toUpperCase());
                        // Updates the parent's three waiting counts from the result.
                        fragment.setRadioButton(bDispatchingResult.getWaitDispatchCount(), bDispatchingResult.getWaitExtraCount(), bDispatchingResult.getWaitFinishCount());
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Ends the refresh animation as failed and leaves the current list.
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_pending_assign: {
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), AddWorkActivity.class);
                intent.putExtra("clickTime", clickTime);
                startActivityForResult(intent, 0x01);
                break;
            }
            case R.id.tv_pending_assign_sort: {
                // Each tap steps to the next label: from flag 0 the first tap shows sorts[1], then
                // sorts[2], then sorts[0] again. The reload reads the new text back through
                // getSort.
                flag++;
                mSort.setText(sorts[flag % 3]);
                loadData(getSort(mSort.getText().toString().trim()));
            }
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            // position indexes the filtered mData, matching the adapter's rows.
            case R.id.tv_dispatching_pre: {
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivity(intent);
                break;
            }
            case R.id.tv_dispatching_dispatching: {
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), DispatchingActivity.class);
                // This list sends type "1" to DispatchingActivity.
                intent.putExtra("type", "1");
                intent.putExtra("clickTime", clickTime);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivityForResult(intent, 0x01);
                break;
            }
            case R.id.tv_dispatching_cancel: {
                // The tap time is captured now and the confirm time inside onConfirm, and both go
                // to the cancel request.
                final String ClickTime = DateUtils.createDate(System.currentTimeMillis());
                final String preCheckId = mData.get(position).getPreCheckId();
                new WhiteDialog(getActivity(), "是否确认取消派工", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final String cancelTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(preCheckId, ClickTime, cancelTime);
                    }
                }).show();
                break;
            }
        }
    }

    private void Cancel(String preCheckId, String ClickTime, String cancelTime) {
        // Flag "0" matches the value this list's loadData sends.
        new EndDispatchingCase(preCheckId, ClickTime, cancelTime, "0")
                .execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Reloads with the sort the label shows.
                        refresh();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A failure shows the error message in a toast and keeps the current list.
                        CustomToast.showToast(getActivity(), "取消失败" + e.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 0x10 and 0x12 reload. The request code is not checked.
        if (resultCode == 0x10 || resultCode == 0x12) refresh();
    }

    public void refresh() {
        loadData(getSort(mSort.getText().toString().trim()));
    }

    private String getSort(String sort) {
        // Maps each label to a request code: the first label gives "2", the second "0" and the
        // third "1". Any other text falls back to "2".
        if (sort.equals(sorts[0])) return "2";
        else if (sort.equals(sorts[1])) return "0";
        else if (sort.equals(sorts[2])) return "1";
        else return "2";
    }

    public void refreshTime() {
        // With an adapter, this only re-binds rows, which recomputes each wait in minutes from the
        // current time. Before the first successful load it fetches instead.
        if (assignAdapter != null) assignAdapter.notifyDataSetChanged();
        else loadData(getSort(mSort.getText().toString().trim()));
    }
}

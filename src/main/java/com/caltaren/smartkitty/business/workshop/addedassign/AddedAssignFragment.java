/*
 * Shows the workshop's list of added-dispatch orders for the current user. The list can be
 * filtered with a plate-number search box and ordered with a two-state sort toggle. Every reload
 * goes through loadData, which runs a DispatchingListCase, rebuilds both lists and the adapter,
 * reapplies the current search text and pushes three waiting counts to the parent
 * WorkShopFragment. Pull-to-refresh, the sort toggle, a successful cancel, two activity result
 * codes and the public refresh methods all lead back to loadData. Row buttons open the pre-check,
 * dispatching or add-item screens, or end the dispatch through EndDispatchingCase after a confirm
 * dialog.
 */
package com.caltaren.smartkitty.business.workshop.addedassign;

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
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.AddNapeActivity;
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

public class AddedAssignFragment extends Fragment implements View.OnClickListener, ItemClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Rows the adapter shows. search() refills this same list in place, so the adapter built on it
     * sees each change after notifyDataSetChanged.
     */
    private List<BDispatching> mData;
    /**
     * Unfiltered result of the last successful load. search() always filters from this list, never
     * from mData.
     */
    private List<BDispatching> allData;
    private EditText mSearch;
    private ToggleButton mSort;
    private AddedAssignAdapter assignAdapter;
    private ImageButton imageButton;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_added_assign, container, false);
        mSearch = (EditText) view.findViewById(R.id.et_added_assign_search);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_added_assign);
        // Pull-to-refresh reloads with the current toggle state, and loadData's callbacks end the
        // refresh animation with success or failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(mSort.isChecked() ? "0" : "1");
            }
        });
        mSort = (ToggleButton) view.findViewById(R.id.tv_added_assign_sort);
        imageButton = (ImageButton) view.findViewById(R.id.image_button_added_assign);
        imageButton.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_added_assign);
        // mSort is already bound above, so the first load can read the toggle. The adapter only
        // exists once that load succeeds.
        refresh();
        initSearch();
        return view;
    }

    private void initSearch() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Upper-casing makes the match independent of typed case, because search compares
                // with a case-sensitive contains: typing "ab1" looks for "AB1" in plate numbers.
                // Unlike the reload path, this text is not trimmed.
                String keyWord = s.toString().toUpperCase();
                search(keyWord);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 0x10 and 0x12 trigger a reload. The request code is not checked, so
        // both screens started with 0x01 share this handling.
        if (resultCode == 0x10 || resultCode == 0x12) refresh();
    }

    private void search(String keyWord) {
        // Returns before touching mData or the adapter until a load has filled allData with at
        // least one row.
        if (IsEmpty.list(allData)) return;
        mData.clear();
        // An empty keyword restores the full list.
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
        // Looked up before the request so the success callback can update the parent's counters.
        // The cast requires this fragment to be hosted inside WorkShopFragment.
        final WorkShopFragment fragment = (WorkShopFragment) getParentFragment();
        // Requests the current user's list with the given sort code. This list passes "1" as the
        // fourth argument and no key, where PendingAssignFragment passes "0" and a key.
        new DispatchingListCase(SmartKittyApp.getInstance().getUser_2().getId(), sort, null, "1",null)
                .execute(new ParseSubscriber<BDispatchingResult>() {
                    @Override
                    public void onSuccess(BDispatchingResult bDispatchingResult) {
                        // Fresh lists and a fresh adapter are built each time, so positions from
                        // before the reload never index the new data.
                        allData = new ArrayList<>();
                        allData.addAll(bDispatchingResult.getwList());
                        mData = new ArrayList<BDispatching>();
                        mData.addAll(bDispatchingResult.getwList());
                        assignAdapter = new AddedAssignAdapter(mData);
                        assignAdapter.setItemClickListener(AddedAssignFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(assignAdapter);
                        // Reapplies whatever is in the search box, so a reload keeps the user's
                        // filter.
                        search(mSearch.getText().toString().trim().toUpperCase());
                        // Pushes the three waiting counts from the result to the parent fragment.
                        fragment.setRadioButton(bDispatchingResult.getWaitDispatchCount(), bDispatchingResult.getWaitExtraCount(), bDispatchingResult.getWaitFinishCount());
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Stops the pull-to-refresh animation as failed. The shown list stays as
                        // it was.
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_added_assign: {
                // Captures when the add button was tapped and hands that time to the next screen.
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), AddWorkActivity.class);
                intent.putExtra("clickTime", clickTime);
                startActivityForResult(intent, 0x01);
                break;
            }
            case R.id.tv_added_assign_sort: {
                // A checked toggle sorts with code "0" and an unchecked one with "1". Every reload
                // in this class uses the same mapping.
                loadData(mSort.isChecked() ? "0" : "1");
                break;
            }
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // position indexes mData, the filtered list, which matches the adapter's rows.
        switch (view.getId()) {
            case R.id.tv_added_pre: {
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivity(intent);
                break;
            }
            case R.id.tv_added_cancel: {
                // Two timestamps go to the cancel request: when the cancel button was tapped, and,
                // inside onConfirm, when the dialog was confirmed.
                final String ClickTime = DateUtils.createDate(System.currentTimeMillis());
                final String preCheckId = mData.get(position).getPreCheckId();
                new WhiteDialog(getActivity(), "是否确认取消增派", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final String cancelTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(preCheckId, ClickTime, cancelTime);
                    }
                }).show();
                break;
            }
            case R.id.tv_added_dispatching: {
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), DispatchingActivity.class);
                // This screen sends type "4" to DispatchingActivity, where the pending list sends
                // "1".
                intent.putExtra("type", "4");
                intent.putExtra("clickTime", clickTime);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivityForResult(intent, 0x01);
                break;
            }
            case R.id.tv_added_added:{
                Intent intent = new Intent(getActivity(), AddNapeActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                intent.putExtra("type", "");
                startActivity(intent);
                break;
            }
        }
    }

    private void Cancel(String preCheckId, String ClickTime, String cancelTime) {
        // The "1" flag is the same value this list's loadData sends. A successful cancel reloads
        // with the toggle's sort, and a failed one shows the error text in a toast.
        new EndDispatchingCase(preCheckId, ClickTime, cancelTime, "1")
                .execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(getActivity(), "取消失败" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        loadData(mSort.isChecked() ? "0" : "1");
                    }
                });
    }

    public void refresh() {
        loadData(mSort.isChecked() ? "0" : "1");
    }

    /**
     * When an adapter exists, this only re-binds the shown rows without a request. Before the
     * first successful load it fetches instead.
     */
    public void refreshTime() {
        if (assignAdapter != null) assignAdapter.notifyDataSetChanged();
        else loadData(mSort.isChecked() ? "0" : "1");
    }
}

/*
 * Shows the pending-work list loaded by WaitFinishCase for the current user, filters it by plate
 * number and turns row button clicks into new screens or a cancel request. Two lists are kept:
 * allData holds the full load result and mData holds what the adapter shows. search rebuilds mData
 * from allData inside the same list object the adapter holds. Each successful load builds a new
 * adapter, sends three counts to the parent WorkShopFragment and reapplies the search text. Row
 * clicks record currentPosition so onActivityResult can update or remove that row when a launched
 * screen returns result code 16, 17 or 18.
 */
package com.caltaren.smartkitty.business.workshop.pendingwork;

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

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.AddNapeActivity;
import com.caltaren.smartkitty.business.consultant.PreCheckActivity;
import com.caltaren.smartkitty.business.workshop.AddWorkActivity;
import com.caltaren.smartkitty.business.workshop.DispatchingActivity;
import com.caltaren.smartkitty.business.workshop.FinishWorkActivity;
import com.caltaren.smartkitty.business.workshop.WorkShopFragment;
import com.caltaren.smartkitty.data.interactors.consultant.custom.NewNapeCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.EndDispatchingCase;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.WaitFinishCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smartkitty.data.model.workshop.BWaitFinish;
import com.caltaren.smartkitty.data.model.workshop.BWaitFinishResult;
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

public class PendingWorkFragment extends Fragment implements ItemClickListener,View.OnClickListener{

    private RecyclerView mRecyclerView ;
    private EditText mSearch;
    /**
     * The filtered list the adapter shows; search clears and refills this same object rather than
     * replacing it, because the adapter keeps the reference.
     */
    private List<BWaitFinish> mData;
    private SmartRefreshLayout refreshLayout;
    private PendingWorkAdapter adapter;
    /**
     * Row of the last click, used by onActivityResult; it indexes mData as it was filtered at
     * click time.
     */
    private int currentPosition;
    /**
     * Unfiltered result of the last successful load; null until the first load succeeds.
     */
    private List<BWaitFinish> allData;
    private ImageButton imageButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_work, container,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_pending_work);
        mSearch = (EditText) view.findViewById(R.id.et_pending_work_search);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_pending_work);
        // Pull-to-refresh reloads everything, and loadData then ends the refresh with success or
        // failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        imageButton = (ImageButton) view.findViewById(R.id.image_button_pending_work);
        imageButton.setOnClickListener(this);
        // The search text is reapplied in loadData's success callback, so text typed before the
        // result arrives still filters it.
        loadData();
        initSearch();
        return  view;
    }

    private void initSearch() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and upper-cased, so ' ab1 ' searches for 'AB1'.
                search(s.toString().trim().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(String query) {
    //搜索完后通知改变数据
        if (IsEmpty.list(allData)) return;
        mData.clear();
        // An empty query restores the full list.
        if (IsEmpty.string(query)) {
            mData.addAll(allData);
            adapter.notifyDataSetChanged();
            return;
        }
        // Case-sensitive substring match against the upper-cased query: with plates 'AB123' and
        // 'CD456', the query 'B12' keeps only the first.
        for (int i = 0; i < allData.size(); i++) {
            //把得到的数据放到后者集合里
            if (allData.get(i).getPlateNumber().contains(query))
                mData.add(allData.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    //加载数据
    private void loadData() {
        // Captured before the async call and cast to WorkShopFragment, so this fragment is assumed
        // to be hosted by one.
        WorkShopFragment parentFragment = (WorkShopFragment) getParentFragment();
        new WaitFinishCase(SmartKittyApp.getInstance().getUser_2().getId(),null,"2",null,null).execute(new ParseSubscriber<BWaitFinishResult>(){
            @Override
            public void onSuccess(BWaitFinishResult bWaitFinishResult) {
                // Every success creates fresh lists and a fresh adapter with the same records in
                // both lists, replacing any earlier filter state.
                allData = new ArrayList<>();
                mData = new ArrayList<>();
                mData.addAll(bWaitFinishResult.getwList());
                allData.addAll(bWaitFinishResult.getwList());
                adapter = new PendingWorkAdapter(mData);
                adapter.setItemClickListener(PendingWorkFragment.this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(adapter);
                parentFragment.setRadioButton(bWaitFinishResult.getWaitDispatchCount(),bWaitFinishResult.getWaitExtraCount(),bWaitFinishResult.getWaitFinishCount());
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
                search(mSearch.getText().toString().trim().toUpperCase());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // On failure the existing lists and adapter stay as they were.
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Saved for onActivityResult, which acts on the row at this index.
        currentPosition = position;
        switch (view.getId()){
            case R.id.tv_pending_work_added:
                Intent intent1 = new Intent(getActivity(), AddNapeActivity.class);
                intent1.putExtra("preCheckId",mData.get(position).getPreCheckId());
                startActivity(intent1);
                break;
            case R.id.tv_pending_work_cancel:
                // Cancel sends two times: this click time, and the time the dialog is confirmed.
                String ClickTime1 = DateUtils.createDate(System.currentTimeMillis());
                String preCheckId = mData.get(position).getPreCheckId();
                new WhiteDialog(getActivity(), "是否确认取消", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String endTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(preCheckId,ClickTime1,endTime);
                    }
                }).show();
                break;
            case R.id.tv_pending_work_over:
                String clickTime= DateUtils.createDate(System.currentTimeMillis());
                final Intent intent = new Intent(getActivity(), FinishWorkActivity.class);
                intent.putExtra("clickTime",clickTime);
                intent.putExtra("preCheckId",mData.get(position).getPreCheckId());
                // Before FinishWorkActivity opens, NewNapeCase checks the record. A getHasUnfinish
                // value of '0' opens it directly; any other value asks for confirmation through
                // unFinish first. preCheckId is parsed as an int here, so a non-numeric id throws
                // NumberFormatException.
                new NewNapeCase(Integer.parseInt(mData.get(position).getPreCheckId()),SmartKittyApp.getInstance().getUser_2().getId()).execute(new ParseSubscriber<BNewNapeResult>() {
                    @Override
                    public void onSuccess(BNewNapeResult bNewNapeResult) {
                        if (bNewNapeResult.getHasUnfinish().equals("0"))
                            startActivityForResult(intent,1);
                        else
                            unFinish(intent);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(getActivity(),e.getMessage(),100);
                    }
                });
                break;
            case R.id.tv_pending_work_pre:
                Intent intent2 = new Intent(getActivity(), PreCheckActivity.class);
                intent2.putExtra("preCheckId",mData.get(position).getPreCheckId());
                startActivity(intent2);
                break;
            // Rework and re-dispatch both open DispatchingActivity; they differ in the type extra
            // ('3' or '2') and the request code (3 or 2) that onActivityResult switches on.
            case R.id.tv_pending_work_remade:
                String  clickTime1 = DateUtils.createDate(System.currentTimeMillis());
                Intent intent3 = new Intent(getActivity(), DispatchingActivity.class);
                intent3.putExtra("type","3");
                intent3.putExtra("clickTime",clickTime1);
                intent3.putExtra("preCheckId",mData.get(position).getPreCheckId());
                startActivityForResult(intent3,3);
                break;
            case R.id.tv_pending_work_retry:
                String  clickTime2 = DateUtils.createDate(System.currentTimeMillis());
                Intent intent4 = new Intent(getActivity(), DispatchingActivity.class);
                intent4.putExtra("type","2");
                intent4.putExtra("clickTime",clickTime2);
                intent4.putExtra("preCheckId",mData.get(position).getPreCheckId());
                startActivityForResult(intent4,2);
                break;
        }
    }

    /**
     * Starts the finish screen with request code 1 only if the user confirms.
     */
    private void unFinish(final Intent over) {
        new WhiteDialog(getActivity(), "该车辆还有增项未派工，是否确认完工", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                startActivityForResult(over, 1);
            }
        }).show();
    }

    /**
     * Ends dispatching with type '2'; on success the whole list is reloaded instead of the row
     * being removed locally.
     */
    private void Cancel(String preCheckId, String clickTime, String endTime) {
        new EndDispatchingCase(preCheckId,clickTime,endTime,"2").execute(new ParseSubscriber<Object>(){
            @Override
            public void onSuccess(Object o) {
                loadData();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(),"取消失败"+e.getMessage());
            }
        });
    }

    //重派 返工成功后改变按钮状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 16 marks the clicked row. Request 2 appends the re-dispatch marker and request 3
        // the rework marker to its job type, and the adapter checks these when it rebinds the row
        // to grey out the matching label. Other request codes change nothing.
        if (resultCode == 16)
        switch (requestCode){
            case 2:
                mData.get(currentPosition).setJobType(mData.get(currentPosition).getJobType()+"重派");
                adapter.notifyItemChanged(currentPosition);
                break;
            case 3:
                mData.get(currentPosition).setJobType(mData.get(currentPosition).getJobType()+"返工");
                adapter.notifyItemChanged(currentPosition);
                break;
        }
        // Result 17 removes the clicked row from both lists: mData.remove returns the record,
        // which allData then removes by equality, and the parent is told that one job is gone.
        if (resultCode == 17){
            allData.remove(mData.remove(currentPosition));
            adapter.notifyItemRemoved(currentPosition);
            // Rows after the removed one move up by one, so they must be rebound to refresh the
            // position tags their click handling reads.
            adapter.notifyItemRangeChanged(currentPosition, mData.size()); //现在后面的position变了 所以 范围也要改变
            WorkShopFragment parentFragment = (WorkShopFragment) getParentFragment();
            parentFragment.removeWork();
        }
        // Result 18 reloads the full list through loadData.
        if (resultCode == 18){
            loadData();
        }

    }

    @Override
    public void onClick(View v) {
        // Add-work uses request code 1, the same as the finish screen; onActivityResult acts only
        // on result codes, so both are handled alike.
        if (v.getId() == R.id.image_button_pending_work){
            String  clickTime = DateUtils.createDate(System.currentTimeMillis());
            Intent intent = new Intent(getActivity(), AddWorkActivity.class);
            intent.putExtra("clickTime",clickTime);
            startActivityForResult(intent,1);
        }
    }

}

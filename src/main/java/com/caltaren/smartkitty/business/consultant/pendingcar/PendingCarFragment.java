/*
 * Shows the consultant's pending-handover cars in a pull-to-refresh RecyclerView, filtered by
 * plate number and by a category picked from a drop-down popup. loadData fetches rows for the
 * current type and keeps the full result in mTotalData. It then copies the filtered subset into
 * mBPendingCarList, which the adapter displays by reference. The search box and the popup both
 * rebuild that subset. Row buttons call back into OnItemClick, which opens the pre-check or
 * add-item screens, plays a video, or confirms a handover through HandCar. A successful handover
 * sets mFlags, so the following reload shows a progress dialog and its outcome.
 */
package com.caltaren.smartkitty.business.consultant.pendingcar;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.AddNapeActivity;
import com.caltaren.smartkitty.business.consultant.ConsultantFragment;
import com.caltaren.smartkitty.business.consultant.PreCheckActivity;
import com.caltaren.smartkitty.business.consultant.pendingcar.adapter.PendingCarAdapter;
import com.caltaren.smartkitty.data.interactors.consultant.pendingcar.usecase.HandInCarCase;
import com.caltaren.smartkitty.data.interactors.consultant.pendingcar.usecase.PendingCarCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.pending.BPendingCarList;
import com.caltaren.smartkitty.data.model.consultant.pending.BPendingCarResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingCarFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Filtered rows actually displayed. The adapter holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<BPendingCarList> mBPendingCarList;
    private PendingCarAdapter mAdapter;
    private EditText mEtSearch;
    private TextView mAllCar;
    private PopupWindow mWindow;
    private TextView mComplete, mOverdue, mMe;
    /**
     * Category sent to PendingCarCase. changeText sets it to 0 through 3 from the label picked in
     * the popup, and it starts at 3, the same value the 我的 branch gives.
     */
    private int type = 3;
    private SmartRefreshLayout mHandCarSmartRefresh;
    /**
     * Set to 1 only after a successful handover, so the next loadData shows a progress dialog and
     * then a success or error result. Either outcome resets it to 0.
     */
    private int mFlags;
    /**
     * Unfiltered rows from the last successful load. search always filters from here, so clearing
     * the search box brings every row back.
     */
    private List<BPendingCarList>mTotalData;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_pending_car, container, false);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_pending_car);
        mEtSearch = (EditText) mView.findViewById(R.id.et_search);
        mAllCar = (TextView) mView.findViewById(R.id.tv_pending_all);

        mHandCarSmartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.handCar_smartrefresh);
        // Pull-to-refresh reloads with the current type. The spinner is stopped in
        // initRecyclerView on success, or in onFailure.
        mHandCarSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        mBPendingCarList = new ArrayList<>();
        mTotalData=new ArrayList<>();

        // initPopup has to run before setOnClick, because it creates the popup item views that
        // setOnClick attaches listeners to.
        initPopup();
        loadData();
        setOnClick();
        return mView;
    }

    public void setOnClick() {
        mAllCar.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mOverdue.setOnClickListener(this);
        mMe.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Before the first successful load there is no adapter, so typing has no effect.
                // loadData applies the search text itself once data arrives.
                if(mAdapter !=null){
                    mBPendingCarList.clear();
                    // The key is upper-cased but, unlike in loadData, not trimmed. For example,
                    // typing "ab1" searches for "AB1" and keeps a plate "XAB123".
                    mBPendingCarList.addAll(search(mTotalData,s.toString().toUpperCase()));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Builds the category popup once. Its three TextViews are kept in fields so that changeText
     * can relabel them after each choice.
     */
    private void initPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_wait_car_sort, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mComplete = (TextView) contentView.findViewById(R.id.tv_popudow_pending_complete);
        mOverdue = (TextView) contentView.findViewById(R.id.tv_popudow_pending_overdue);
        mMe = (TextView) contentView.findViewById(R.id.tv_popudow_pending_me);

        mWindow.setContentView(contentView);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
    }


    /**
     * position indexes mBPendingCarList, the filtered list the adapter shows, so it points at the
     * tapped row even while a search is active.
     */
    @Override
    public void OnItemClick(View v, final int position) {

        switch (v.getId()){
            case R.id.bt_pending_single_preview:
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId",mBPendingCarList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.bt_pending_add_sum:
                Intent addIntent = new Intent(getActivity(), AddNapeActivity.class);
                addIntent.putExtra("preCheckId",mBPendingCarList.get(position).getId());
                addIntent.putExtra("originalTime", mBPendingCarList.get(position).getPredictTime());
                addIntent.putExtra("type","add");
                startActivity(addIntent);
                break;
            case R.id.bt_pending_surrender_car:
                // Two times are sent: the tap on the handover button, captured here, and the
                // confirmation, taken inside onConfirm.
                final String clickTime = DateUtils.createDate(System.currentTimeMillis());
                WhiteDialog dialog = new WhiteDialog(getActivity(), "是否确认交车", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Sends state 1 for this row. Integer.valueOf throws NumberFormatException
                        // if the row id is not numeric.
                        HandCar(1,mBPendingCarList.get(position).getPlateNumber(),Integer.valueOf(mBPendingCarList.get(position).getId()),
                                clickTime,DateUtils.createDate(System.currentTimeMillis()));
                    }
                });

                dialog.show();
                break;
            case R.id.tv_video:
                // 主页界面播放视频
                if (!IsEmpty.string(mBPendingCarList.get(position).getCheckUrl())) {// 视频接口 当字段不为空的时候可调用播放
                    CommonsUtils.playVideo(getActivity(), mBPendingCarList.get(position).getCheckUrl());
                }
                break;
        }
    }

    // 交车
    public void HandCar(int state, String plateNumber, int carId, String clickTime,String nowTime) {
        // On success, flags the next load for feedback dialogs and reloads, so the list and the
        // parent's counters reflect the handover. Failures get only ParseSubscriber's own
        // handling.
        new HandInCarCase(state,plateNumber,carId,clickTime,nowTime).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                mFlags = 1;
                loadData();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The header opens the popup. Each popup item copies its label into the header before
        // calling changeText, because changeText reads the header text to choose type; then it
        // reloads and closes the popup.
        switch (v.getId()) {
            case R.id.tv_pending_all:
                mWindow.showAsDropDown(mAllCar, 0, 0);
                break;
            case R.id.tv_popudow_pending_complete:
                mAllCar.setText(mComplete.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;
            case R.id.tv_popudow_pending_overdue:
                mAllCar.setText(mOverdue.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;
            case R.id.tv_popudow_pending_me:
                mAllCar.setText(mMe.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;

        }
    }

    /**
     * Maps the header label to type and relabels the popup so it offers the other choices,
     * replacing the chosen option's slot with "total". For example, picking 逾期 gives type 2 and
     * the popup then shows total, complete and me. Picking total falls to the else branch, giving
     * type 0 and restoring complete, overdue and me.
     */
    public void changeText() {
        if (mAllCar.getText().equals("完工")) {
            type = 1;
            mComplete.setText(R.string.total);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.me);
        } else if (mAllCar.getText().equals("逾期")) {
            type = 2;
            mComplete.setText(R.string.total);
            mOverdue.setText(R.string.complete);
            mMe.setText(R.string.me);
        } else if (mAllCar.getText().equals("我的")) {
            type = 3;
            mComplete.setText(R.string.complete);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.total);
        } else {
            type = 0;
            mComplete.setText(R.string.complete);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.me);
        }
    }

    public void loadData() {
        // The dialog is created on every load but shown only when mFlags is 1, which is right
        // after a handover.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity());
        if(mFlags ==1)dialog.show();
        // The cast assumes the parent fragment is a ConsultantFragment. It receives the two
        // counters after each successful load.
        final ConsultantFragment fragment= (ConsultantFragment) getParentFragment();
        new PendingCarCase("", type, SmartKittyApp.getInstance().getUser_2().getId())
                .execute(new ParseSubscriber<BPendingCarResult>() {
                    @Override
                    public void onSuccess(BPendingCarResult bPendingCarResult) {
                        mTotalData = bPendingCarResult.getCList();
                        mBPendingCarList.clear();
                        // Re-applies the current search text, trimmed and upper-cased, so a
                        // refresh keeps the user's filter.
                        mBPendingCarList.addAll(search(mTotalData,mEtSearch.getText().toString().trim().toUpperCase()));
                        initRecyclerView();
                        if(mFlags ==1){DialogUtil.showSuccess(dialog,"请求成功！");mFlags =0;}
                        // Passes the received-car count and the waiting-delivery count to the
                        // parent as strings.
                        fragment.setNumber(String.valueOf(bPendingCarResult.getReceiveCarCount()),String.valueOf(bPendingCarResult.getWaitDeliveryCount()));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if(mFlags ==1){DialogUtil.showError(dialog,"请求失败！");mFlags =0;}
                        // On success the spinner is stopped inside initRecyclerView, so on failure
                        // it has to be stopped here.
                        if(mHandCarSmartRefresh.isRefreshing()){mHandCarSmartRefresh.finishRefresh();}
                        super.onFailure(e);
                    }

                });

    }

    /**
     * A new adapter is built on every successful load. This fragment is set as its click listener
     * before the adapter is attached, so every holder it creates gets the listener.
     */
    private void initRecyclerView() {
        mAdapter = new PendingCarAdapter(mBPendingCarList, getContext());
        mAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        if(mHandCarSmartRefresh.isRefreshing()){
            mHandCarSmartRefresh.finishRefresh();
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<BPendingCarList> search(List<BPendingCarList> list, String key) {
        // An empty key returns the input list itself, not a copy. Callers only addAll from it into
        // the separate displayed list.
        if (IsEmpty.string(key)) return list;
        List<BPendingCarList> re_list = new ArrayList<>();
        for (int i=0;i<list.size();i++) {
            // Case-sensitive substring match. Callers pass an upper-cased key, so a plate
            // containing lowercase letters at the matching spot would not match.
            if (list.get(i).getPlateNumber().contains(key)) {
                re_list.add(list.get(i));
            }
        }
        return re_list;
    }
}

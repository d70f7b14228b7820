/*
 * Shows cars waiting for reception, loaded through WaitCarCase, with a sort toggle, a plate-number
 * filter, pull-to-refresh and a 30-second redraw timer. loadData fetches the full list into
 * mWaitLists, filters it by the search text into mWaitLists1, which the adapter displays, and
 * passes the reception and delivery counts to the parent ConsultantFragment. Receiving a car runs
 * OwnerCase, then ReceivesCase. If the plate still has an undelivered record, the user is asked to
 * hand it over through HandCarCase type 2; otherwise PreviewTableActivity opens. Ignoring a car
 * asks for confirmation and calls HandCarCase type 0. The mHand*, mPosition and mClickTime fields
 * carry the clicked car through these chained callbacks.
 */
package com.caltaren.smartkitty.business.consultant.waitcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.ConsultantFragment;
import com.caltaren.smartkitty.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smartkitty.business.consultant.waitcar.adapter.WaitAdapter;
import com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.usecase.HandCarCase;
import com.caltaren.smartkitty.data.interactors.consultant.owner.usecase.OwnerCase;
import com.caltaren.smartkitty.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smartkitty.data.interactors.consultant.waitcar.usecase.WaitCarCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarResult;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mSort;
    private EditText mSearch;
    public SmartRefreshLayout mRefreshLayout;
    private WaitAdapter mAdapter;

    /**
     * mWaitLists holds the full server result, and mWaitLists1 holds the filtered subset that
     * backs the adapter; both are refilled in place rather than replaced.
     */
    private ArrayList<BWaitCarList> mWaitLists = new ArrayList<>();
    private ArrayList<BWaitCarList> mWaitLists1 = new ArrayList<>();
    /**
     * The sort order sent to WaitCarCase, toggled between 1 and 0 by tapping the sort label.
     */
    private int sortBy = 1;

    private String mHandPreCheckId;
    private String mHandPlateNumber;
    private String mClickTime;
    private int mPosition;
    private BWaitCarList mHandCar;
    /**
     * When 1, the next loadData shows a progress dialog and then a success or failure message, and
     * sets it back to 0.
     */
    private int mFlags;

    private Handler mHandler = new Handler();
    //每30秒刷新一次列表
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Reposting itself keeps the cycle running until onStop removes all callbacks; it only
            // rebinds rows and never fetches.
            mHandler.postDelayed(this, 30000);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_wait_car);
        mSort = (TextView) view.findViewById(R.id.tv_wait_car_sort);
        mSearch = (EditText) view.findViewById(R.id.et_search_car);
        mSort.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.wait_smartrefresh);
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // The first load runs each time the view is created.
        loadData();
        setOnClick();
        return view;

    }

    public void loadData() {
        // The dialog is built on every call but shown only when mFlags is 1; the callbacks use the
        // same instance to show the result.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity());
        if (mFlags == 1) {
            dialog.show();
        }
        // The parent is captured before the request, and it must be a ConsultantFragment or the
        // cast fails.
        final ConsultantFragment cf = (ConsultantFragment) getParentFragment();
        new WaitCarCase(null, String.valueOf(sortBy), "0")
                .execute(new ParseSubscriber<BWaitCarResult>() {
                    @Override
                    public void onSuccess(BWaitCarResult result) {
                        mWaitLists.clear();
                        mWaitLists1.clear();
                        mWaitLists.addAll(result.getcList());
                        // The current search text is applied again, so a reload keeps the user's
                        // filter; here it is trimmed and uppercased, while typing only uppercases
                        // it.
                        mWaitLists1.addAll(search(mWaitLists, mSearch.getText().toString().trim().toUpperCase()));
                        initRecyclerView();

                        if (mFlags == 1) {
                            DialogUtil.showSuccess(dialog, "请求成功！");
                            mFlags = 0;
                        }
                        cf.setNumber(String.valueOf(result.getReceiveCarCount()), String.valueOf(result.getWaitDeliveryCount()));
                    }

                    @Override
                    public void onFailure(Throwable e, Response response) {
                        super.onFailure(e, response);
                        // On success the refresh spinner is stopped in initRecyclerView, so
                        // failure must stop it here.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mFlags == 1) {
                            DialogUtil.showError(dialog, "请求失败！");
                            mFlags = 0;
                        }
                    }
                });
    }

    private void initRecyclerView() {
        // Each successful load builds a new adapter over mWaitLists1; later in-place changes to
        // that list show up after notifyDataSetChanged.
        mAdapter = new WaitAdapter(mWaitLists1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        mAdapter.setItemClickListener(this);                                               //设置监听
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.bt_wait_car_ignore:
                mPosition = position;
                mClickTime = DateUtils.createDate(System.currentTimeMillis());
                // position indexes the filtered list mWaitLists1, the same list the adapter shows.
                mHandPlateNumber = mWaitLists1.get(position).getPlateNumber();
                doIgnore();
                break;
            case R.id.bt_wait_car_receives:
                mPosition = position;
                mHandPlateNumber = mWaitLists1.get(position).getPlateNumber();
                mClickTime = DateUtils.createDate(System.currentTimeMillis());
                doOwnerCase();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tap toggles the order, e.g. from 1 it changes the label to chronological, sets 0 and
        // reloads.
        switch (sortBy) {
            case 0:
                mSort.setText(R.string.wait_sort);
                sortBy = 1;
                loadData();
                break;
            case 1:
                mSort.setText(R.string.chronological_sort);
                sortBy = 0;
                loadData();
                break;
        }
    }

    private void doOwnerCase() {
        // The clicked car is stored because the later callbacks and the preview intent need it
        // after the request returns.
        mHandCar = mWaitLists1.get(mPosition);
        mHandPreCheckId = mHandCar.getPreCheckId();
        new OwnerCase(mHandPreCheckId, "0")
                .execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        doReceivesStatus();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(getActivity(), "该车已接待！");
                        loadData();
                    }
                });
    }


    private void doReceivesStatus() {
        new ReceivesCase(mHandPlateNumber)
                .execute(new ParseSubscriber<BReceivesResult>() {
                    @Override
                    public void onSuccess(BReceivesResult result) {
                        if (result.getHasFinish().equals("0")) {//0表示还没有交车
                            // The pre-check id is replaced by the returned record's id, so the
                            // hand-over in doHint targets that undelivered record and not the
                            // clicked one.
                            mHandPreCheckId = result.getPreCheckId();
                            doHint();
                        } else {
                            // For an already delivered record, the preview opens with the car, the
                            // formatted current time and the pre-check id.
                            Intent intent = new Intent(getActivity(), PreviewTableActivity.class);
                            SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String currentTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                            intent.putExtra("mWaitLists", (Serializable) mHandCar);
                            intent.putExtra("currentTime", currentTime);
                            intent.putExtra("mHandPreCheckId", mHandPreCheckId);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void doHint() {
        new WhiteDialog(getActivity(), "该车辆还未交车,请先交车后再次接车", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // doIgnoreAndHandCar reads mHandPlateNumber while it builds the request, so
                // clearing it afterwards does not affect this call.
                doIgnoreAndHandCar(2);
                mHandPlateNumber = null;
            }
        }).show();
    }


    private void doIgnoreAndHandCar(int type) {
        // mClickTime was recorded when the item was tapped, and handTime is recorded now, at
        // confirmation.
        String handTime = DateUtils.createDate(System.currentTimeMillis());
        new HandCarCase(String.valueOf(type), mHandPlateNumber, mHandPreCheckId, mClickTime, handTime)
                .execute(new ParseSubscriber<BHandResult>() {
                    @Override
                    public void onSuccess(BHandResult result) {
                        // Setting the flag makes the reload show a progress dialog and a result
                        // message.
                        mFlags = 1;
                        loadData();
                    }

                    @Override
                    public void onFailure(Throwable e, Response response) {
                    }
                });
    }

    private void doIgnore() {
        new WhiteDialog(getActivity(), "是否确认忽略?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The pre-check id is read at confirmation time from the item at the stored
                // position.
                mHandPreCheckId = mWaitLists1.get(mPosition).getPreCheckId();
                doIgnoreAndHandCar(0);
            }
        }).show();
    }

    private void setOnClick() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first load creates the adapter, typing does nothing here; loadData's
                // success applies the text later anyway.
                if (mAdapter != null) {
                    mWaitLists1.clear();
                    mWaitLists1.addAll(search(mWaitLists, s.toString().toUpperCase()));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private List<BWaitCarList> search(List<BWaitCarList> mWaitLists, String s) {
        List<BWaitCarList> lists = new ArrayList<>();
        for (int i = 0; i < mWaitLists.size(); i++) {
            // The match is case-sensitive and the query is uppercased, so "a12" finds "XA123"; an
            // empty query keeps every car, because contains("") is true.
            if (mWaitLists.get(i).getPlateNumber().contains(s)) {
                lists.add(mWaitLists.get(i));
            }
        }
        return lists;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer starts on resume and is removed in onStop.
        mHandler.postDelayed(mRunnable, 30000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, mRunnable
        // included.
        mHandler.removeCallbacksAndMessages(null);
    }

}

/*
 * Lists the current user's trainer plans and lets the user open a plan's content in a popup or
 * enter the plan. Each onResume fetches the plans again through TrainerCase; on success it
 * replaces mData and builds a new TrainerCoreAdapter with this fragment as its click listener.
 * OnItemClick tells the two tapped controls apart by view id. The content text opens a centred
 * popup built from ContentAdapter, whose close icon routes back to onClick. The enter button sends
 * a read-state request and starts TrainerPlanActivity.
 */
package com.caltaren.smartkitty.business.trainer.core;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.trainer.ContentAdapter;
import com.caltaren.smartkitty.business.trainer.task.TrainerPlanActivity;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.ChangePlanReadCase;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.TrainerCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.trainer.BTrainer;
import com.caltaren.smartkitty.data.model.trainer.BTrainerResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;

import java.util.ArrayList;
import java.util.List;

public class TrainerCoreFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TrainerCoreAdapter adapter;
    private List<BTrainer> mData;

    private PopupWindow mContentPopup;
    private DisplayMetrics dm;
    private RecyclerView mContentRecycler;
    private ContentAdapter mAdapter;
    private ImageView mContentClose;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainer_core, container, false);
        mRecyclerView = view.findViewById(R.id.rv_trainer_core);

        // Read once here; showContentPopup sizes the popup from these metrics, so it depends on
        // the view having been created.
        dm = getResources().getDisplayMetrics();

        return view;
    }

    private void loadData() {
        // The user id and the R.string.one value go to TrainerCase as strings; this callback is
        // the only place mData is assigned.
        new TrainerCase(String.valueOf(SmartKittyApp.getInstance().getUser_2().getId()), getString(R.string.one)).execute(new ParseSubscriber<BTrainerResult>() {
            @Override
            public void onSuccess(BTrainerResult result) {
                mData = result.getpList();
                // A fresh adapter is built on every successful load, so the rows always show the
                // latest fetched list.
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new TrainerCoreAdapter(mData);
        adapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.tv_trainer_core_content:
                // The position comes from the tag set during binding and indexes the same mData
                // list the adapter shows.
                showContentPopup(mData.get(position).getPlanContent());
                break;
            case R.id.bt_trainer_core_enter:
                // The read-state request is not awaited and its result is ignored; the plan screen
                // opens right away.
                new ChangePlanReadCase(String.valueOf(mData.get(position).getId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });

                Intent intent = new Intent(getActivity(), TrainerPlanActivity.class);
                intent.putExtra("planName", mData.get(position).getPlanName());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                // planId is passed as a String, made by appending an empty string to the id.
                intent.putExtra("planId", mData.get(position).getId() + "");
                intent.putExtra("storeName", mData.get(position).getStoreName());
                startActivity(intent);
                break;
        }
    }

    private void showContentPopup(String content) {

        // The content is wrapped in a one-entry list, so the popup's recycler shows the whole text
        // as a single row.
        List<String> data = new ArrayList<>();
        data.add(content);

        float density = dm.density;

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_trainer_content, null);
        mContentRecycler = v.findViewById(R.id.rv_trainer_content);
        mContentClose = v.findViewById(R.id.iv_trainer_content);
        mContentClose.setOnClickListener(this);
        mAdapter = new ContentAdapter(data);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentRecycler.setAdapter(mAdapter);

        // A new popup is built on every tap, and the field keeps only the latest one for onClick
        // to dismiss. Width is the screen width minus 80 dp and height the screen height minus 240
        // dp. On a 1080 by 1920 pixel screen at density 2 that gives 920 by 1440 pixels, centred
        // and shifted down by 40 pixels (20 dp).
        mContentPopup = new PopupWindow(getActivity());
        //设置宽度
        mContentPopup.setWidth((int) (dm.widthPixels - 80 * density));
        //设置高度
        mContentPopup.setHeight((int) (dm.heightPixels - 240 * density));
        //设置显示的布局
        mContentPopup.setContentView(v);
        //点击PopupWindow之外的地方PopupWindow会消失，设置如下两个
        mContentPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        //是否响应touch事件
        mContentPopup.setOutsideTouchable(false);
        //设置PopupWindow可获取焦点
        mContentPopup.setFocusable(true);
        //显示PopupWindow
        mContentPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, (int) (20 * density));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, rather than once at creation, refreshes the list each time the fragment
        // comes back to the foreground, for example after returning from the plan screen.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the popup's close icon registers this fragment as its click listener, so a popup
        // has been shown before this runs.
        mContentPopup.dismiss();
    }
}

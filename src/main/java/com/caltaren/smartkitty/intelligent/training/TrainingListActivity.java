/*
 * Lists training certification tasks for the logged-in user. The int extra "type" chooses either
 * the current list (0, with a history button) or the history list (any other value). getData runs
 * TaskListCase with the type, the current search text and the user's login name. On success it
 * replaces trainingList and rebuilds the adapter. Row clicks arrive through OnItemClick, and
 * freshClick routes each task by status to the live screen, a toast, a dialog or recorded-video
 * playback.
 */
package com.caltaren.smartkitty.intelligent.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.GetVideoAdressCase;
import com.caltaren.smartkitty.data.interactors.training.usecase.TaskListCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.BPaging;
import com.caltaren.smartkitty.data.model.training.BTraining;
import com.caltaren.smartkitty.data.model.training.TaskVideoAdressBean;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.PlayListActivity;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.WhiteConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 培训直播
 */

public class TrainingListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private CustomBackToolbar mToolbar;
    private RecyclerView recyclerView;
    private TrainingListAdapter listAdapter;
    /**
     * Holds 0 for the current list and any other value for history; it is also sent with every
     * TaskListCase request.
     */
    private int type;
    private TextView mHis;
    /**
     * Replaced on every successful load; OnItemClick indexes into it by adapter position.
     */
    private List<BTraining> trainingList;
    /**
     * Holds the last submitted search text, or null for no filter, and is sent with every load.
     */
    private String taskName;
    private EditText mEt;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_training_list);
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_training_list);
        recyclerView = findViewById(R.id.rv_training_list);
        mHis = findViewById(R.id.tv_training_list_his);
        mEt = findViewById(R.id.et_training_list_search);
        findViewById(R.id.tv_training_list_search).setOnClickListener(this);
        // The extras must carry "type" as an int, as startIntent puts it; a missing extra fails on
        // the cast or unboxing.
        type = (int) getIntent().getExtras().get("type");
        if (type == 0) {
            mToolbar.setTvMainTitleText(getString(R.string.training));
            mToolbar.getmRightTv().setText(getString(R.string.history));
            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
            mToolbar.addOnClickListener(this);
            mHis.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setTvMainTitleText(getString(R.string.training_history));
            mHis.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        getData(null);
    }

    /**
     * key is a task id to act on after the reload, not a search term; filtering uses the taskName
     * field instead.
     */
    private void getData(String key) {
        new TaskListCase(type, 1, -1, taskName, SmartKittyApp.getInstance().getUser_2().getLoginName())
                .execute(new ParseSubscriber<BPaging<BTraining>>() {
                    @Override
                    public void onSuccess(BPaging<BTraining> data) {
                        trainingList = data.getRecords();
                        // A new adapter is created on each load rather than updating the old one.
                        initRecyclerView();
                        if (!IsEmpty.string(key)) {
                            // Every task whose id equals key is passed to freshClick, so the
                            // action uses the status just fetched.
                            for (int i = 0; i < trainingList.size(); i++) {
                                if (trainingList.get(i).getTaskId().equals(key)) {
                                    freshClick(trainingList.get(i));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据任务状态，跳转不同的页面
     *
     * @param btraining
     */

    private void freshClick(BTraining btraining) {
        // Statuses as the adapter describes them: 0 shows a wait toast, 1 and 2 open the live
        // screen, 3 shows a disqualification dialog, 5 fetches replay addresses. Status 4 and any
        // unlisted value do nothing.
        switch (btraining.getTaskStatus()) {
            case 0:
                CustomToast.showToast(TrainingListActivity.this, "老师未进入直播间，请稍后再试");
                break;
            case 1:
            case 2:
                //点击跳转直播界面
                startActivity(TrainingLiveActivity.startIntent(getApplicationContext(), btraining));
                break;
            case 3:
                new WhiteConfirmDialog(this, "您未在认证开始五分钟之内进入直播间，资格已被取消", null).show();
                break;
            case 4:
                break;
            case 5:
                //录像回访
                getVideoAdressCase(btraining.getTaskId());
                break;
        }
    }


    private void initRecyclerView() {
        listAdapter = new TrainingListAdapter(trainingList);
        listAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Type 0 opens the current list; this activity itself passes 1 to open the history list.
     */
    public static Intent startIntent(Context context, int type) {
        Intent intent = new Intent(context, TrainingListActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toolbar_right:
                // Opens a second instance of this activity in history mode.
                startActivity(startIntent(getApplicationContext(), 1));
                break;
            case R.id.tv_training_list_search:
                // A reload happens only when the search text changes. Empty input clears the
                // filter and reloads only if a filter was set. Searching "abc" twice in a row
                // loads once.
                String key = mEt.getText().toString().trim();
                if (IsEmpty.string(key)) {
                    if (!IsEmpty.string(taskName)) {
                        taskName = null;
                        getData(null);
                    }
                } else if (!key.equals(taskName)) {
                    taskName = key;
                    getData(null);
                }
                break;
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // In the current list, status 1 or 2 opens the live screen straight from the cached item.
        // Any other status triggers a reload, and freshClick then acts on the task's fresh status.
        // The history list acts on the cached status immediately.
        if (type == 0) {
            if (trainingList.get(position).getTaskStatus() == 1 || trainingList.get(position).getTaskStatus() == 2) {
                startActivity(TrainingLiveActivity.startIntent(getApplicationContext(),
                        trainingList.get(position)));
            } else {
                getData(trainingList.get(position).getTaskId());
            }
        } else {
            freshClick(trainingList.get(position));
        }
    }

    /**
     * 获取录像回放地址
     */

    private void getVideoAdressCase(String taskId) {
        // The task id must parse as an int; otherwise parseInt throws NumberFormatException.
        new GetVideoAdressCase(Integer.parseInt(taskId))
                .execute(new ParseSubscriber<List<TaskVideoAdressBean>>() {
                    @Override
                    public void onSuccess(List<TaskVideoAdressBean> data) {
                        filterUrilist(data);
                        Intent intent = new Intent(TrainingListActivity.this, PlayListActivity.class);
                        // filterUrilist returns an ArrayList, so the cast to Serializable succeeds
                        // for the extra.
                        intent.putExtra("videoUrlList", (Serializable) filterUrilist(data));
                        startActivity(intent);
                    }
                });
    }

    /**
     * 留下 pkId 非 0 且 videoSource==0 的录像地址
     *
     * @param date
     * @return
     */
    private List<String> filterUrilist(List<TaskVideoAdressBean> date) {
        // Example: entries (pkId 0, source 0), (pkId 5, source 0) and (pkId 6, source 1) yield
        // only the second entry's URL. Empty input yields an empty list.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getPkId() != 0) {
                if (date.get(i).getVideoSource() == 0) {
                    data.add(date.get(i).getVideoUrl());
                }
            }
        }
        return data;
    }
}

/*
 * Shows one store's tasks for a training plan in a two-column grid. The user can filter the tasks
 * by completion state and sort them by task time. Fetched tasks go into mFilterData, which keeps
 * the fetched set, and filterData rebuilds mData from it. mData is the very list the adapter
 * shows, so both lists are only cleared and refilled in place, never replaced. The two drop-down
 * menus change type and isShort and then re-run filterData, while tapping a pending task fetches
 * its content into a popup whose enter button uses currentPosition to choose and start the next
 * activity.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.trainer.ContentAdapter;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.GetTaskContentCase;
import com.caltaren.smartkitty.data.interactors.trainer.usecase.TrainerTaskCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.trainer.BTask;
import com.caltaren.smartkitty.data.model.trainer.BTaskContentResult;
import com.caltaren.smartkitty.data.model.trainer.BTaskResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *@Description 培训计划Activity：培训任务列表
 */

public class TrainerPlanActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private CustomBackToolbar mToolbar;//标题栏
    private TextView mPlay;//任务状态（未完成 已完成 全部）
    private TextView mTime;//时间（由长到短 由短到长）
    private TextView mPlayPopupOne;//任务状态选项一
    private TextView mPlayPopupTwo;//任务状态选项二
    private RelativeLayout mPlayRl;//任务状态点击事件view
    private RelativeLayout mTimeRl;//时间点击事件view
    private RecyclerView mTask;//培训任务列表控件
    private PopupWindow mPopupPlay;//任务状态popup
    private PopupWindow mPopupTime;//时间popup
    private DisplayMetrics mMetrics;//屏幕高宽
    /**
     * Starts at 0, so no sort runs and the list keeps the fetched order until a time option is
     * picked.
     */
    private int isShort;//1 由短到长 2 由长到短
    private TrainerTaskAdapter adapter;//培训任务列表适配器
    /**
     * Shown list; the adapter holds this same instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<BTask> mData = new ArrayList<>();//培训任务列表列表
    /**
     * Every fetched task, unfiltered; filterData only reads from it.
     */
    private List<BTask> mFilterData = new ArrayList<>();//培训任务原始列表
    private PopupWindow mContentPopup;//任务任务内容popup
    private ContentAdapter mContentAdapter;//任务内容适配器
    /**
     * Starts at 1, so only pending tasks show until another state is picked; compared with
     * BTask.getType in filterData.
     */
    private int type = 1;//0 已完成 1 未完成 2 全部
    private String planId, StoreId, storeName;//培训计划id 门店id和门店名称
    /**
     * Set together with mFileCount by mExpression just before either is put into an intent.
     */
    private String mExpression;//文件数比较符
    private String mFileCount;//文件数量
    /**
     * Index into mData of the last pending task tapped; read later by the content popup's enter
     * button.
     */
    private int currentPosition;//当前点击任务

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_trainer_plan);
        // All four extras are cast to String; getExtras() needs the launching intent to carry a
        // bundle.
        planId = (String) getIntent().getExtras().get("planId");
        StoreId = (String) getIntent().getExtras().get("storeId");
        storeName = (String) getIntent().getExtras().get("storeName");
        mToolbar = findViewById(R.id.toolbar_trainer_plan);
        mToolbar.setTvMainTitleText((String) getIntent().getExtras().get("planName"));
        mPlay = findViewById(R.id.tv_trainer_plan_play);
        mTime = findViewById(R.id.tv_trainer_plan_time);
        mPlayRl = findViewById(R.id.rl_trainer_plan_play);
        mPlayRl.setOnClickListener(this);
        mTimeRl = findViewById(R.id.rl_trainer_plan_time);
        mTimeRl.setOnClickListener(this);
        mTask = findViewById(R.id.rv_trainer_plan);
        // Kept for sizing popups: density turns dp into pixels and widthPixels/heightPixels give
        // the screen size.
        mMetrics = this.getResources().getDisplayMetrics();
        initPopup();
    }

    /**
     * 初始化任务状态popup
     * 初始化时间popup
     */
    private void initPopup() {
        // Both menus are built once here and reused; each is 101dp high (303px at density 3) and
        // half the screen wide.
        float density = mMetrics.density;
        View viewPlay = LayoutInflater.from(this).inflate(R.layout.popup_trainer_play, null);
        mPlayPopupOne = viewPlay.findViewById(R.id.tv_popup_trainer_one);
        mPlayPopupTwo = viewPlay.findViewById(R.id.tv_popup_trainer_two);
        mPlayPopupOne.setOnClickListener(this);
        mPlayPopupTwo.setOnClickListener(this);
        mPopupPlay = new PopupWindow(this);
        mPopupPlay.setContentView(viewPlay);
        mPopupPlay.setHeight((int) (101 * density));
        mPopupPlay.setWidth(mMetrics.widthPixels / 2);
        mPopupPlay.setOutsideTouchable(false);
        mPopupPlay.setFocusable(true);

        View viewTime = LayoutInflater.from(this).inflate(R.layout.popup_trainer_time, null);
        TextView mTimeLong = viewTime.findViewById(R.id.tv_popup_trainer_long);
        TextView mTimeShort = viewTime.findViewById(R.id.tv_popup_trainer_short);
        mTimeLong.setOnClickListener(this);
        mTimeShort.setOnClickListener(this);
        mPopupTime = new PopupWindow(this);
        mPopupTime.setContentView(viewTime);
        mPopupTime.setHeight((int) (101 * density));
        mPopupTime.setWidth(mMetrics.widthPixels / 2);
        mPopupTime.setOutsideTouchable(false);
        mPopupTime.setFocusable(true);
    }

    /**
     * 显示任务内容popup
     *
     * @param mData 任务内容列表数据
     */
    private void showContentPopup(List<String> mData) {
        // A new view, adapter and window are made on every call, so each task's content gets a
        // fresh popup.
        float density = mMetrics.density;
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.popup_task_content, null);
        RecyclerView mContentList = view.findViewById(R.id.rv_task_content);
        ImageView mContentClose = view.findViewById(R.id.iv_task_content_close);
        TextView mEnter = view.findViewById(R.id.tv_trainer_task_enter);
        TextView mGood = view.findViewById(R.id.tv_trainer_task_good);
        mEnter.setOnClickListener(this);
        mGood.setOnClickListener(this);
        mContentClose.setOnClickListener(this);
        mContentAdapter = new ContentAdapter(mData);
        mContentList.setLayoutManager(new LinearLayoutManager(this));
        mContentList.setAdapter(mContentAdapter);
        mContentPopup = new PopupWindow(this);
        // Leaves 40dp on each side and takes 240dp off the height; a 1080x1920 screen at density 3
        // gives 840x1200 px.
        mContentPopup.setWidth((int) (mMetrics.widthPixels - 80 * density));
        mContentPopup.setHeight((int) (mMetrics.heightPixels - 240 * density));
        mContentPopup.setContentView(view);
        mContentPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mContentPopup.setOutsideTouchable(false);
        mContentPopup.setFocusable(true);
        // Centred on the decor view, then shifted 20dp down.
        mContentPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, (int) (density * 20));
    }

    /**
     * 加载数据：培训任务列表
     *
     * @param savedInstanceState
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        new TrainerTaskCase(planId, StoreId).execute(new ParseSubscriber<BTaskResult>() {
            @Override
            public void onSuccess(BTaskResult bTaskResult) {
                // Replaces the stored tasks in place.
                mFilterData.clear();
                mFilterData.addAll(bTaskResult.gettList());
                // The adapter is made on the first successful response only; later responses just
                // notify it.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Rebuilds mData with the current filter and sort, then notifies again.
                filterData();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Gets mData itself, so later refills of that list show up after a notify.
        adapter = new TrainerTaskAdapter(mData);
        // Set before setAdapter because holders keep the listener they were given when created.
        adapter.setItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mTask.setLayoutManager(gridLayoutManager);
        mTask.setAdapter(adapter);
    }

    /**
     * 点击事件
     *
     * @param v 点击view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_trainer_plan_play:
                mPopupPlay.showAsDropDown(mPlayRl);
                break;
            case R.id.tv_popup_trainer_one:
                // The chosen option's label becomes the header label; freshText then maps that
                // label back to a type.
                mPlay.setText(mPlayPopupOne.getText());
                mPopupPlay.dismiss();
                freshText();
                break;
            case R.id.tv_popup_trainer_two:
                mPlay.setText(mPlayPopupTwo.getText());
                mPopupPlay.dismiss();
                freshText();
                break;
            case R.id.rl_trainer_plan_time:
                mPopupTime.showAsDropDown(mTimeRl);
                break;
            case R.id.tv_popup_trainer_long:
                mPopupTime.dismiss();
                mTime.setText(getString(R.string.long_to_short));
                // 2 sorts by task time descending, 1 ascending.
                isShort = 2;
                filterData();
                break;
            case R.id.tv_popup_trainer_short:
                mPopupTime.dismiss();
                mTime.setText(getString(R.string.short_to_long));
                isShort = 1;
                filterData();
                break;
            case R.id.iv_task_content_close:
                mContentPopup.dismiss();
                break;
            case R.id.tv_trainer_task_enter:
                mContentPopup.dismiss();
                Intent intent = new Intent();
                // Splits the task's file-count rule into mExpression and mFileCount first, so the
                // photo and upload branches can pass them on.
                mExpression(mData.get(currentPosition).getTaskFileCount());
                // Tasks with on-site evidence go to the photo or video screen; any other evidence
                // goes to the upload screen, which also gets the task type.
                if (mData.get(currentPosition).getEvidence().equals("现场取证")) {
                    // Type "1" opens the video screen, which gets the task-store id instead; "0",
                    // "2" and any other type open the photo screen with the file-count rule.
                    switch (mData.get(currentPosition).getTaskType()) {
                        case "0":
                        case "2":
                        default:
                            intent = new Intent(this, PhotoTaskActivity.class);
                            intent.putExtra("taskFileCount", mFileCount);
                            intent.putExtra("mExpression", mExpression);
                            break;
                        case "1":
                            intent = new Intent(this, TaskVideoActivity.class);
                            intent.putExtra("taskStoreId", mData.get(currentPosition).getTaskStoreId());
                            break;
                    }
                } else {
                    intent = new Intent(this, UploadActivity.class);
                    intent.putExtra("taskType", mData.get(currentPosition).getTaskType());
                    intent.putExtra("taskFileCount", mFileCount);
                    intent.putExtra("mExpression", mExpression);
                }
                // Task time is sent as text; these four extras go to every target screen.
                intent.putExtra("taskTime", "" + mData.get(currentPosition).getTaskTime());
                intent.putExtra("taskId", mData.get(currentPosition).getId());
                intent.putExtra("storeId", StoreId);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
                break;
            case R.id.tv_trainer_task_good:
                mContentPopup.dismiss();
                CustomToast.showToast(this, getString(R.string.not_open_yet));
                break;
            default:
                break;
        }
    }

    /**
     * 拆分文件数限制为比较符和数量
     *
     * @param taskFileCount 文件数限制，如 ">3"
     */
    private void mExpression(String taskFileCount) {
        // Checked in the order >, <, =, and the operator is taken to be the first character: ">3"
        // gives ">" and "3", "=2" gives "=" and "2".
        if (taskFileCount.contains(">")) {
            mExpression = ">";
            mFileCount = taskFileCount.substring(1, taskFileCount.length());
        } else if (taskFileCount.contains("<")) {
            mExpression = "<";
            mFileCount = taskFileCount.substring(1, taskFileCount.length());
        } else if (taskFileCount.contains("=")) {
            mExpression = "=";
            mFileCount = taskFileCount.substring(1, taskFileCount.length());
        } else if (!taskFileCount.contains("=") && !taskFileCount.contains(">") && !taskFileCount.contains("<")) {
            mExpression = "=";
            mFileCount = taskFileCount;
        }
    }

    /**
     * 过滤数据
     */
    private void filterData() {
        // Cleared and refilled rather than reassigned because the adapter holds this list.
        mData.clear();
        // Type 2 keeps all tasks; 0 or 1 keeps only tasks whose getType equals it.
        if (type == 2) {
            mData.addAll(mFilterData);
        } else {
            for (int i = 0; i < mFilterData.size(); i++) {
                if (mFilterData.get(i).getType() == type) {
                    mData.add(mFilterData.get(i));
                }
            }
        }
        // With isShort 0 neither sort runs and the fetched order stays.
        if (isShort == 1) {
            Collections.sort(mData, new Comparator<BTask>() {
                @Override
                public int compare(BTask o1, BTask o2) {
                    return o1.getTaskTime() - o2.getTaskTime();
                }
            });
        }
        if (isShort == 2) {
            Collections.sort(mData, new Comparator<BTask>() {
                @Override
                public int compare(BTask o1, BTask o2) {
                    return o2.getTaskTime() - o1.getTaskTime();
                }
            });
        }
        // adapter is null until the first fetch succeeds, so earlier calls only rebuild the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新状态文字
     */
    private void freshText() {
        // Anything that is neither all nor pending counts as done (type 0). The two options are
        // then set to the two states not selected, so picking all leaves pending and done in the
        // menu.
        if (mPlay.getText().equals(getString(R.string.all_task))) {
            type = 2;
            mPlayPopupOne.setText(getString(R.string.pending_task));
            mPlayPopupTwo.setText(getString(R.string.already_task));
        } else if (mPlay.getText().equals(getString(R.string.pending_task))) {
            type = 1;
            mPlayPopupOne.setText(getString(R.string.already_task));
            mPlayPopupTwo.setText(getString(R.string.all_task));
        } else {
            type = 0;
            mPlayPopupOne.setText(getString(R.string.pending_task));
            mPlayPopupTwo.setText(getString(R.string.all_task));
        }
        filterData();
    }

    /**
     * 任务点击事件
     *
     * @param v             任务view
     * @param currentPosition 当前点击的任务
     */
    @Override
    public void OnItemClick(View v, int currentPosition) {
        // Only pending tasks (type 1) respond; taps on others do nothing.
        if (mData.get(currentPosition).getType() == 1) {
            // Stored now because the enter button, tapped later, has only this index to find the
            // task.
            this.currentPosition = currentPosition;
            new GetTaskContentCase(mData.get(currentPosition).getId()).execute(new ParseSubscriber<BTaskContentResult>() {
                @Override
                public void onSuccess(BTaskContentResult bTaskContentResult) {
                    dealString(bTaskContentResult);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }
            });
        }
    }

    /**
     * 处理task数据以适应ContentAdapter
     *
     * @param bTaskContentResult
     */
    private void dealString(BTaskContentResult bTaskContentResult) {
        // Flattened for ContentAdapter: the task text first, then the name and content of each
        // sub-item in turn, so two sub-items give five strings.
        List<String> mData = new ArrayList<>();
        mData.add(bTaskContentResult.getTaskContent());
        for (int i = 0; i < bTaskContentResult.gettList().size(); i++) {
            mData.add(bTaskContentResult.gettList().get(i).getName());
            mData.add(bTaskContentResult.gettList().get(i).getContent());
        }
        showContentPopup(mData);
    }

    /**
     * 未登录时登录iLive，并刷新培训任务列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logs into iLive with the lower-cased login name and the signature stored under "sig";
        // the callbacks do nothing, and the refresh below does not wait for them.
        if (!ILiveLoginManager.getInstance().isLogin()) {
            ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUser_2().getLoginName().toLowerCase(), StorageMgr.get("sig"), new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
        // Runs on every resume, so returning from an evidence screen reloads task states.
        refresh();
    }

    /**
     * 刷新培训任务列表状态
     */
    private void refresh() {
        // Same handling as loadData: refill mFilterData, create or notify the adapter, then
        // reapply the filter and sort.
        new TrainerTaskCase(planId, StoreId).execute(new ParseSubscriber<BTaskResult>() {
            @Override
            public void onSuccess(BTaskResult bTaskResult) {
                mFilterData.clear();
                mFilterData.addAll(bTaskResult.gettList());
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                filterData();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

}

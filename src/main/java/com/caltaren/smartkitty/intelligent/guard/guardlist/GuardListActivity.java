/*
 * Shows the current user's anti-theft plans and lets the user open, delete or create one. Each
 * onResume runs loadData, which fetches the plans into mBGuardList and then shows either the
 * add-plan layout when none come back, or the toolbar's right icon and a list built on a new
 * adapter over the same list. Deleting goes through a confirmation dialog and then a progress
 * dialog whose confirm button calls back into onClick here, which reloads the list. Creating while
 * a plan exists first asks the user to accept replacing it, as the hint dialog states.
 */
package com.caltaren.smartkitty.intelligent.guard.guardlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardDeleteCase;
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardListCase;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.listener.OnItemClickListener;
import com.caltaren.smartkitty.data.model.guard.BGuardList;
import com.caltaren.smartkitty.data.model.guard.BGuardResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.guard.guardcreate.GuardCreateActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smartkitty.intelligent.guard.guardlist.guardlistadapter.GuardListAdapter;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smartkitty.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ProjectName: SmartKitty
 * 类描述:防盗监控列表
 */

public class GuardListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener {

    private LinearLayout mLinearLayout;
    private Button mButton;
    private ItemRemoveRecyclerView mRecyclerView;
    private GuardListAdapter mGuardListAdapter;
    private CustomBackToolbar mCustomBackToolbar;
    /**
     * Handed to each new adapter and indexed by position in the click callbacks; each load clears
     * and refills it in place rather than replacing it.
     */
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();
    private String planId = null;

    /**
     * Left empty; fetching happens in the no-argument loadData called from onResume, so it re-runs
     * each time the screen returns to the foreground.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_list);
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.guard_toobar);
        mCustomBackToolbar.setTvMainTitleText("防盗监控");
        mRecyclerView = (ItemRemoveRecyclerView) findViewById(R.id.rv_guardlist_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout = (LinearLayout) findViewById(R.id.guard_add_layout);

    }

    private void initRecyclerView() {
        mGuardListAdapter = new GuardListAdapter(mBGuardList);
        mRecyclerView.setAdapter(mGuardListAdapter);
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GuardListActivity.this, GuardDetailsActivity.class);
                // The whole plan is passed as a Serializable extra under the key "mBGuardList", so
                // the detail screen receives it in the intent.
                intent.putExtra("mBGuardList", (Serializable) mBGuardList.get(position));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(final int position) {
                new WhiteDialog(GuardListActivity.this, "删除后所有人将看不到该计划?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(GuardListActivity.this);
                        // Registering the activity as the dialog's confirm listener makes the
                        // confirm button reload the list and dismiss the dialog through onClick
                        // below.
                        dialog.setConfirmClickListener(GuardListActivity.this);
                        dialog.show();
                        // This local shadows the planId field; the id comes from the row at the
                        // clicked position.
                        String planId = String.valueOf(mBGuardList.get(position).getPlanId());
                        new GuardDeleteCase(planId).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object object) {
                                DialogUtil.showSuccess(dialog, "删除成功！");
                                // The row is removed from the adapter only after the server
                                // reports success; on failure only the error is shown.
                                mGuardListAdapter.removeItem(position);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A null or empty error message falls back to a timeout text.
                                String msg = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                                DialogUtil.showError(dialog, msg);
                            }
                        });
                    }
                }).show();
            }
        });
    }

    private void doAdd() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The button is looked up here rather than in initComponent, so it gets its listener only
        // once the empty-list layout is shown.
        mButton = (Button) findViewById(R.id.guard_addplan);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
            }
        });
    }

    private void initToobar() {
        mCustomBackToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any plan is present, the user must confirm a replacement first; if there are
                // none, creation starts straight away.
                if (mBGuardList.size() >= 1) {
                    doHint();
                } else {
                    startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
                }
            }
        });
    }

    private void doHint() {
        new WhiteDialog(this, "每家门店只可创建一个防盗计划继续创建会删除之前该门店创建的计划", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Only the first plan is deleted, and the create screen opens right after the
                // request is sent, without waiting for its result.
                String planId = String.valueOf(mBGuardList.get(0).getPlanId());
                new GuardDeleteCase(planId).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
                startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
            }
        }, "继续创建") {
        }.show();
    }

    private void loadData() {
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        new GuardListCase(userId, planId).execute(new ParseSubscriber<BGuardResult>() {
            @Override
            public void onSuccess(BGuardResult bGuardResult) {
                mBGuardList.clear();
                mBGuardList.addAll(bGuardResult.getPList());
                // initToobar and initRecyclerView run again on every non-empty load, so the
                // adapter and its listeners are replaced each time the screen resumes.
                if (mBGuardList.size() == 0) {
                    doAdd();
                    mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);
                } else {
                    initToobar();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    initRecyclerView();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


    /**
     * Called by the progress dialog's confirm button, which is set during deletion, to refresh the
     * list from the server and close the dialog.
     */
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        loadData();
        sweetAlertDialog.dismiss();
    }
}

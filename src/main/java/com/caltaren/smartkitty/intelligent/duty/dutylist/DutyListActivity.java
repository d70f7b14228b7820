/*
 * Shows the current user's duty plans, loading them on every resume through DutyListCase with the
 * user id and planId. An empty result shows an add panel and hides the toolbar's right icon;
 * otherwise the icon and list appear and a new adapter is built over the shared mBDutyList.
 * Tapping a row opens the details screen with that plan, and the delete action asks for
 * confirmation, runs DutyDeleteCase and removes the row on success. The activity also handles the
 * progress dialog's confirm button by reloading and dismissing it.
 */
package com.caltaren.smartkitty.intelligent.duty.dutylist;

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
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyDeleteCase;
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyListCase;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.listener.OnItemClickListener;
import com.caltaren.smartkitty.data.model.duty.BDutyList;
import com.caltaren.smartkitty.data.model.duty.BDutyResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.duty.dutycreate.DutyCreateActivity;
import com.caltaren.smartkitty.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smartkitty.intelligent.duty.dutylist.dutylistadapter.DutyListAdapter;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smartkitty.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class DutyListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener {

    private LinearLayout mLinearLayout;
    private CustomBackToolbar mCustomBackToolbar;
    /**
     * One list instance shared with the adapter: onSuccess refills it in place and
     * DutyListAdapter.removeItem removes from the same object.
     */
    private ArrayList<BDutyList> mBDutyList = new ArrayList<>();
    private ItemRemoveRecyclerView mRecyclerView;
    private DutyListAdapter mDutyListAdapter;
    private Button mButton;

    private String planId;


    /**
     * Only finds views and sets the layout manager; data loading is left to onResume.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duty_list);
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.duty_toobar);
        mCustomBackToolbar.setTvMainTitleText("脱岗查询");
        mRecyclerView = (ItemRemoveRecyclerView) findViewById(R.id.rv_dutylist_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout = (LinearLayout) findViewById(R.id.duty_add_layout);

    }

    @Override
    protected void loadData(Bundle bundle) {

    }


    /**
     * The user id comes from the app singleton and is sent as a string together with planId.
     */
    private void loadData() {
        String bUserId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        DutyListCase mDutyListCase = new DutyListCase(bUserId, planId);
        mDutyListCase.execute(new ParseSubscriber<BDutyResult>() {


            @Override
            public void onSuccess(BDutyResult bDutyResult) {
                // Clearing before addAll keeps repeated loads on each resume from duplicating
                // rows.
                mBDutyList.clear();
                mBDutyList.addAll(bDutyResult.getpList());
                if (mBDutyList.size() == 0) {
                    // The add panel replaces the list when there are no plans, and the create icon
                    // is hidden since the panel has its own button.
                    doAdd();
                    mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);
                } else {
                    initToobar();

                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    // A fresh adapter is created on every non-empty load, bound to the same
                    // mBDutyList.
                    initRecyclerView();
                }

            }
        });
    }

    private void doAdd() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The button is looked up and its listener replaced each time the empty branch runs.
        mButton = (Button) findViewById(R.id.duty_addplan);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DutyListActivity.this, DutyCreateActivity.class));
            }
        });
    }

    private void initToobar() {
        mCustomBackToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DutyListActivity.this, DutyCreateActivity.class));
            }
        });
    }


    private void initRecyclerView() {
        mDutyListAdapter = new DutyListAdapter(mBDutyList);
        mRecyclerView.setAdapter(mDutyListAdapter);
        // ItemRemoveRecyclerView reports both row taps and delete taps through this one listener.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DutyListActivity.this, DutyDetailsActivity.class);
                // The tapped plan is passed under the key "mBDutyList", which the details screen
                // must read with the same key.
                intent.putExtra("mBDutyList", (Serializable) mBDutyList.get(position));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(final int position) {
                new WhiteDialog(DutyListActivity.this, "删除后所有人将看不到该计划?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(DutyListActivity.this);
                        // Making the activity the confirm handler means pressing the dialog's
                        // confirm button reloads the list from the server and closes the dialog.
                        dialog.setConfirmClickListener(DutyListActivity.this);
                        dialog.show();
                        // The plan id is read from the row tapped, using the position captured
                        // when delete was pressed.
                        String id = String.valueOf(mBDutyList.get(position).getPlanId());
                        DutyDeleteCase case_duty = new DutyDeleteCase(id);
                        case_duty.execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                DialogUtil.showSuccess(dialog, "删除成功！");
                                // Only the local row is removed here; the full list is fetched
                                // again when the dialog is confirmed or the screen resumes.
                                mDutyListAdapter.removeItem(position);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // When the throwable has no message by IsEmpty.string, a fixed
                                // fallback text is shown instead.
                                String msg = IsEmpty.string(throwable.getMessage()) ? "连接超时" : throwable.getMessage();
                                DialogUtil.showError(dialog, msg);
                            }
                        });
                    }
                }).show();
            }
        });
    }


    /**
     * Reloading here refreshes the list whenever the screen returns, such as after creating a plan
     * in DutyCreateActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        loadData();
        sweetAlertDialog.dismiss();
    }
}

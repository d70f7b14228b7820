/*
 * Shows the inspection plans for the logged-in user's enterprise and switches between a plan list
 * and an empty-state panel with an add button. onResume fetches the plans through
 * InspectionListCase each time the screen comes back to the foreground. On success it replaces the
 * contents of the shared list and builds a new adapter. Tapping a row opens the details screen for
 * that plan, and a delete tap runs InspectionDeleteCase behind a progress dialog. That dialog's
 * confirm button routes to this activity's onClick, which reloads the list and dismisses the
 * dialog.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectionlist;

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
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionDeleteCase;
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionListCase;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.listener.OnItemClickListener;
import com.caltaren.smartkitty.data.model.inspection.BInspectionList;
import com.caltaren.smartkitty.data.model.inspection.BInspectionResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.InspectionCreateActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectionlist.inspectionlistadapter.InspectionListAdapter;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smartkitty.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class InspectionListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener{
    private CustomBackToolbar mToolbar;
    private ItemRemoveRecyclerView mRecyclerView;
    /**
     * The adapter receives this same list instance, so clearing and refilling it here changes what
     * the adapter shows.
     */
    private ArrayList<BInspectionList> mBInspectionList=new ArrayList<>();
    private InspectionListAdapter mInspectionListAdapter;
    private Button mButton;
    private LinearLayout mLinearLayout;
    /**
     * This is sent as null in the list query. The planId locals inside the delete handlers are
     * separate variables.
     */
    private String planId=null;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_list);
        mToolbar= (CustomBackToolbar) findViewById(R.id.inspection_toobar);
        mToolbar.setTvMainTitleText("定时巡店");
        mRecyclerView= (ItemRemoveRecyclerView) findViewById(R.id.rv_inspectionlist_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout= (LinearLayout) findViewById(R.id.inspection_add_layout);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    private void loadData(){
        // The enterprise id comes from the user held by the application object and is converted to
        // a string for the request.
        String enterpriseId= String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        new InspectionListCase(enterpriseId,planId).execute(new ParseSubscriber<BInspectionResult>() {
            @Override
            public void onSuccess(BInspectionResult response) {
                // Clearing before adding stops repeated reloads, from onResume or from the
                // dialog's confirm button, from duplicating plans.
                mBInspectionList.clear();
                mBInspectionList.addAll(response.getPList());
                // An empty result shows the add panel and hides the toolbar's right icon.
                // Otherwise the icon becomes a shortcut to the create screen and the list is
                // shown.
                if(mBInspectionList.size()==0){
                    doAdd();
                    mToolbar.getmRightIv().setVisibility(View.GONE);
                }else{
                    initToobar();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    // A new adapter is built on every non-empty load instead of refreshing the
                    // existing one.
                    initRecyclerView();
                }
            }
        });
    }
    /**
     * Both the empty-state button and the toolbar icon open the create screen. When the user comes
     * back, onResume reloads the list.
     */
    private void doAdd(){
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mButton= (Button) findViewById(R.id.inspection_addplan);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InspectionListActivity.this,InspectionCreateActivity.class));
            }
        });
    }
    private void initToobar(){
        mToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InspectionListActivity.this,InspectionCreateActivity.class));
            }
        });
    }
    // Fills the list with sample plans.
    private void loadFalse(){
        for(int i=0;i<10;i++){
            BInspectionList inspectionList=new BInspectionList();
            inspectionList.setPlanName("巡店计划"+i);
            inspectionList.setStoreCount(3);
            inspectionList.setStoreName("安庆门店，安庆门店，安庆门店");
            inspectionList.setPatrolTime("9:00");
            inspectionList.setFstatus(0);
            mBInspectionList.add(inspectionList);
        }
    }
    private void initRecyclerView(){
        mInspectionListAdapter=new InspectionListAdapter(mBInspectionList);
        mRecyclerView.setAdapter(mInspectionListAdapter);
        // This listener reports both row taps and delete taps, each with the row position.
        mRecyclerView.setOnClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent=new Intent(InspectionListActivity.this, InspectionDetailsActivity.class);
                // The cast requires BInspectionList to be Serializable; otherwise it throws
                // ClassCastException before the details screen starts.
                intent.putExtra("mBInspectionList",(Serializable) mBInspectionList.get(pos));
                startActivity(intent);
            }
            @Override
            public void onDeleteClick(int pos) {
                final SweetAlertDialog dialog= DialogUtil.getProgressDialog(InspectionListActivity.this);
                dialog.setConfirmClickListener(InspectionListActivity.this);
                dialog.show();
                // The id is read before the request starts, and the row is removed only after the
                // server reports success.
                String planId= String.valueOf(mBInspectionList.get(pos).getPlanId());
                // pos is copied into a final local so the anonymous subscriber can still use it
                // when the response arrives.
                final int position=pos;
                new InspectionDeleteCase(planId).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogUtil.showSuccess(dialog,"删除成功！");
                        mInspectionListAdapter.removeItem(position);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Falls back to a fixed timeout message when the exception has no text of
                        // its own.
                        String msg = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                        DialogUtil.showError(dialog, msg);
                    }
                });
            }

        });
    }

    private void doHint(final int pos){
        // The delete runs only from onConfirm, so the user must accept the prompt first.
        WhiteDialog failedDialog=new WhiteDialog(this,"删除后所有人将看不到该计划?",new OnConfirmListener(){
            @Override
            public void onConfirm() {
                final SweetAlertDialog dialog=DialogUtil.getProgressDialog(InspectionListActivity.this);
                dialog.setConfirmClickListener(InspectionListActivity.this);
                dialog.show();
                String planId= String.valueOf(mBInspectionList.get(pos).getPlanId());
                new InspectionDeleteCase(planId).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogUtil.showSuccess(dialog,"删除成功！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        String msg = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                        DialogUtil.showError(dialog, msg);
                    }
                });
                mInspectionListAdapter.removeItem(pos);
            }
        });
        failedDialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from the create or details screen shows the current
        // plans.
        loadData();
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        loadData();
        sweetAlertDialog.dismiss();
    }
}

/*
 * Shows the entries stored for one pre-check and lets the user start adding a new one. It fetches
 * them through NewNapeCase, using the pre-check id from the intent and the current user's id. The
 * intent's "type" extra picks the mode. With "add", it shows either an empty-state add prompt or
 * the list plus the toolbar's add icon; any other value shows a read-only list or a no-data panel.
 * Both add paths open NewAddNapeActivity with the latest time from the last loaded result and then
 * finish this screen, and tapping a list item opens EventPhotoActivity.
 */
package com.caltaren.smartkitty.business.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.consultantadapter.NewNapeAdapter;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.custom.NewNapeCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNapeList;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AddNapeActivity extends BaseActivity implements View.OnClickListener,ItemClickDataListener<String> {

    private TextView mAddNewNape;
    private RecyclerView mRvAddNape;
    private List<BNapeList> mBNapeLists;
    private NewNapeAdapter mNewNapeAdapter;
    /**
     * Starts as an empty result, so onClick can call getLatestTime() before the request returns or
     * after it fails.
     */
    private BNewNapeResult mBNewNapeResult;
    private String preCheckId;
    private RelativeLayout mRlAddNape;
    private CustomBackToolbar mToobar;
    private String type;//判断是查看还是新增车身照的标志
    private RelativeLayout mRlNoneNape;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_nape);
        mAddNewNape = (TextView) findViewById(R.id.add_new_nape);
        mRvAddNape = (RecyclerView) findViewById(R.id.rv_add_nape);
        mRlAddNape = (RelativeLayout) findViewById(R.id.rl_add_nape);
        mRlNoneNape = (RelativeLayout) findViewById(R.id.rl_none_nape);
        mToobar = (CustomBackToolbar) findViewById(R.id.cus_toobar);
        mBNewNapeResult = new BNewNapeResult();
        // Must hold a decimal integer string, because loadData parses it with Integer.valueOf,
        // which throws NumberFormatException on null or non-numeric text.
        preCheckId = getIntent().getStringExtra("preCheckId");
        type = getIntent().getStringExtra("type");
        // Only the toolbar's right icon is wired here; the empty-state add view gets this listener
        // only in the add branch of loadData.
        mToobar.getmRightIv().setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        NewNapeCase case1 = new NewNapeCase(Integer.valueOf(preCheckId),SmartKittyApp.getInstance().getUser_2().getId());
        case1.execute(new ParseSubscriber<BNewNapeResult>() {
            @Override
            public void onSuccess(BNewNapeResult result) {
                mBNewNapeResult = result;
                mBNapeLists = new ArrayList<>();
                // Any type other than "add" takes the view branch below, which never shows the add
                // prompt or the add icon.
                if (!IsEmpty.string(type)&&type.equals("add")) {
                    //新增车身
                    if (IsEmpty.list(result.getEList())) {
                        //为空，显示新增信息
                        mRvAddNape.setVisibility(View.GONE);
                        mRlAddNape.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the icon but keeps its layout space, and only this
                        // branch hooks up the add_new_nape view.
                        mToobar.getmRightIv().setVisibility(View.INVISIBLE);
                        mAddNewNape.setOnClickListener(AddNapeActivity.this);
                    } else {
                        //有信息直接显示
                        mBNapeLists = result.getEList();
                        mRlAddNape.setVisibility(View.GONE);
                        mRvAddNape.setVisibility(View.VISIBLE);
                        mToobar.getmRightIv().setVisibility(View.VISIBLE);
                        initRecyclerView(mBNapeLists);
                    }
                }else {
                    //是点击查看已新增内容
                    mRlAddNape.setVisibility(View.GONE);
                    mToobar.getmRightIv().setVisibility(View.GONE);
                    mRvAddNape.setVisibility(View.VISIBLE);
                    mBNapeLists = result.getEList();
                    // In view mode the list stays visible and the no-data panel shows when the
                    // result has no entries; an adapter is created only when there is something to
                    // list.
                    if (IsEmpty.list(result.getEList())) {
                        mRlNoneNape.setVisibility(View.VISIBLE);
                    }else {
                        mRlNoneNape.setVisibility(View.INVISIBLE);
                        initRecyclerView(mBNapeLists);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A failed load falls back to the list layout with the add icon visible, so the
                // user can still start adding; no adapter is attached in this path.
                mRlAddNape.setVisibility(View.GONE);
                mRvAddNape.setVisibility(View.VISIBLE);
                mToobar.getmRightIv().setVisibility(View.VISIBLE);
                CustomToast.showToast(AddNapeActivity.this,e.getMessage(), 100);
            }
        });
    }

    /**
     * Builds a new adapter on each call and registers this activity as its item listener, so row
     * clicks come back to OnItemClick.
     */
    public void initRecyclerView(List<BNapeList> list) {
        mNewNapeAdapter = new NewNapeAdapter(list,this);
        mNewNapeAdapter.setItemClickDataListener(this);
        mRvAddNape.setLayoutManager(new LinearLayoutManager(this));
        mRvAddNape.setAdapter(mNewNapeAdapter);
        mNewNapeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AddNapeActivity.this,NewAddNapeActivity.class);
        // The extras are built before the switch because both cases send the same data;
        // getLatestTime() comes from the last successful load or from the empty initial result.
        intent.putExtra("originalTime",mBNewNapeResult.getLatestTime());
        intent.putExtra("preCheckId",preCheckId);
        switch (v.getId()) {
            case R.id.add_new_nape://新增车身
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // NewAddNapeActivity does not return here.
                finish();
                break;
            case R.id.iv_toolbar_right:
                //点击+新增车身
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void OnItemClick(View v, String oPosition) {
        Intent intent = new Intent(this, EventPhotoActivity.class);
        intent.putExtra("file",oPosition);
        startActivity(intent);
    }
}

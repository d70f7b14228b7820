/*
 * Shows a grouped, index-navigable list of people loaded through ArtificerAndSaCase and lets the
 * user select at most one, which is returned on confirm. loadData flattens the loaded groups into
 * mData and records where each group starts. initRecyclerView then binds the list to
 * SASelectAdapter with group title decorations. Index bar touches scroll to a group's start, row
 * clicks toggle the single selection held in mChecked, and the confirm view sets the result and
 * finishes.
 */
package com.caltaren.smartkitty.common.saselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.workshop.usecase.ArtificerAndSaCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.workshop.BArtificerAndSaResult;
import com.caltaren.smartkitty.data.model.workshop.BGroup;
import com.caltaren.smartkitty.data.model.workshop.BMember;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.IndexBar;
import com.caltaren.smartkitty.widget.ItemDecoration.TitleDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SASelectActivity extends BaseActivity implements View.OnClickListener,
        IndexBar.OnTouchingLetterChangeListener,ItemClickListener{

    private BGroup mChecked;
    private TextView mHint;
    private IndexBar indexBar;
    private RecyclerView mRecyclerView;
    private SASelectAdapter adapter;
    private List<BGroup> mData;
    private LinearLayoutManager manager;
    /**
     * Maps a group name to the position of its first row in mData; it is filled together with
     * mData and indexShowData in onSuccess.
     */
    private Map<String, Integer> indexData;
    private List<String> indexShowData;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_sa_select);
        findViewById(R.id.tv_sa_select_confirm).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sa_select);
        mHint = (TextView) findViewById(R.id.tv_sa_select_hint);
        indexBar = (IndexBar) findViewById(R.id.index_sa_select);
        indexBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        new ArtificerAndSaCase(getString(R.string.one)).execute(new ParseSubscriber<BArtificerAndSaResult>() {
            @Override
            public void onSuccess(BArtificerAndSaResult result) {
                mData = new ArrayList<>();
                indexData = new HashMap<>();
                indexShowData = new ArrayList<>();

                // Each member's start is mData's size before its list is appended, so groups of 3
                // and then 2 rows map to 0 and 3; a repeated group name keeps the later start but
                // appears twice in the index bar.
                for (int i = 0; i < result.getMemberList().size(); i++) {
                    BMember member = result.getMemberList().get(i);
                    indexShowData.add(member.getGroupName());
                    indexData.put(member.getGroupName(),mData.size());
                    mData.addAll(member.getGroupList());
                }
                // The list is built only after loading succeeds, and the index callbacks rely on
                // manager and indexData from this point on.
                indexBar.setNavigators(indexShowData);
                initRecyclerView();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sa_select_confirm){
            // No selection returns result code 0; otherwise the chosen BGroup goes under "sa" with
            // result code 13.
            if (IsEmpty.object(mChecked)){
                setResult(0);
            }else {
                Intent intent = new Intent();
                intent.putExtra("sa",mChecked);
                setResult(13,intent);
            }
            finish();
        }
    }

    @Override
    public void onTouchingLetterChanged(String key) {
        mHint.setText(key);
        mHint.setVisibility(View.VISIBLE);
        // Letters with no matching group leave the list where it is; a match puts that group's
        // first row at the top.
        if (indexData.containsKey(key)){
            manager.scrollToPositionWithOffset(indexData.get(key),0);
        }
    }

    @Override
    public void onTouchingStart(String key) {
        mHint.setText(key);
        mHint.setVisibility(View.VISIBLE);
        if (indexData.containsKey(key)){
            manager.scrollToPositionWithOffset(indexData.get(key),0);
        }
    }

    @Override
    public void onTouchingEnd(String key) {
        mHint.setVisibility(View.GONE);
    }

    private void initRecyclerView(){
        adapter = new SASelectAdapter(mData);
        adapter.setItemClickListener(this);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The decoration and the adapter share the same mData list; 14dp is converted to pixels
        // for the decoration.
        mRecyclerView.addItemDecoration(new TitleDecoration(this, mData,
                DisplayUtil.dp2px(SASelectActivity.this, 14.0)));
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void OnItemClick(View view, int position) {

        // Clicking the selected row clears the selection and any other row replaces it, so at most
        // one row is selected; the adapter then redraws all rows from the new value.
        if (mData.get(position).equals(mChecked)){
            mChecked = null;
        }else {
            mChecked = mData.get(position);
        }
        adapter.setmCheck(mChecked);
    }
}

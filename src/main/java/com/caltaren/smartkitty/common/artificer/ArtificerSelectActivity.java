/*
 * Shows the account's technicians as one flat list grouped by name, with a letter index bar beside
 * it, and returns the ones the user ticks. loadData fetches the groups, flattens them into mData
 * and records in indexData where each group starts; initRecyclerView then binds mData through
 * ArtificerSelectAdapter. Touches on the index bar look up that start to scroll the list. Item
 * clicks toggle entries in mChecked, and the confirm button returns the ticked members.
 */
package com.caltaren.smartkitty.common.artificer;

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
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.account.AccountManagementActivity;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.IndexBar;
import com.caltaren.smartkitty.widget.ItemDecoration.TitleDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief 技师选择页面
 */

public class ArtificerSelectActivity extends BaseActivity implements View.OnClickListener, IndexBar.OnTouchingLetterChangeListener, ItemClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private ArtificerSelectAdapter adapter;
    private TextView mHint;
    private IndexBar indexBar;
    private List<BGroup> mData;
    /**
     * Maps each group name to the index in mData of that group's first member; it stays null until
     * the load succeeds.
     */
    private Map<String, Integer> indexData;
    /**
     * Group names in the order they arrive, used as the index bar's labels.
     */
    private List<String> indexShowData;
    /**
     * Members ticked so far, in click order; this list is what the confirm button returns.
     */
    private ArrayList<BGroup> mChecked = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_artificer_select);
        ((CustomBackToolbar) findViewById(R.id.toolbar_artificer_select_activity)).addOnClickListener(this);
        findViewById(R.id.tv_artificer_select_confirm).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_artificer_select);
        mHint = (TextView) findViewById(R.id.tv_artificer_select_hint);
        indexBar = (IndexBar) findViewById(R.id.index_artificer_select);
        indexBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        new ArtificerAndSaCase(getString(R.string.zero)).execute(new ParseSubscriber<BArtificerAndSaResult>() {
            @Override
            public void onSuccess(BArtificerAndSaResult artificerAndSaResult) {
                mData = new ArrayList<>();
                indexData = new HashMap<>();
                indexShowData = new ArrayList<>();
                if (artificerAndSaResult.getMemberList().size() > 0) {
                    for (int i = 0; i < artificerAndSaResult.getMemberList().size(); i++) {
                        indexShowData.add(artificerAndSaResult.getMemberList().get(i).getGroupName());
                        // The start index is recorded before addAll, so it points at the group's
                        // first member. Example: group A with 3 members and group B with 2 give
                        // A→0, B→3 and an mData of size 5.
                        indexData.put(artificerAndSaResult.getMemberList().get(i).getGroupName(), mData.size());
                        mData.addAll(artificerAndSaResult.getMemberList().get(i).getGroupList());
                    }
                    // The list and its layout manager are built only when at least one group came
                    // back. Otherwise indexData stays empty, so index touches show the hint but
                    // never reach manager, which is still null.
                    initRecyclerView();
                } else {
                    CustomToast.showToast(ArtificerSelectActivity.this, "该账号下暂无技师！");
                }
                // This also runs for an empty result, passing an empty label list.
                indexBar.setNavigators(indexShowData);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_artificer_select_confirm://技师选择确定按钮
                Intent artificer = new Intent();
                // The caller tells the outcomes apart by result code: 12 carries the "artificer"
                // list, and 0 carries nothing.
                if (IsEmpty.list(mChecked)) {
                    setResult(0);
                } else {
                    artificer.putExtra("artificer", mChecked);
                    setResult(12, artificer);
                }
                finish();
                break;
            case R.id.tv_toolbar_right:
                // Opens account management with "flags" set to "1"; this screen is not finished,
                // so it stays on the back stack.
                Intent select = new Intent(this, AccountManagementActivity.class);
                select.putExtra("flags", "1");
                startActivity(select);
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String letters) {
        mHint.setText(letters);
        mHint.setVisibility(View.VISIBLE);
        // A letter with no group in indexData still shows the hint but does not scroll. Offset 0
        // puts the group's first member at the top.
        if (indexData.containsKey(letters)) {
            manager.scrollToPositionWithOffset(indexData.get(letters), 0);
        }
    }

    @Override
    public void onTouchingStart(String letters) {
        mHint.setText(letters);
        mHint.setVisibility(View.VISIBLE);
        if (indexData.containsKey(letters)) {
            manager.scrollToPositionWithOffset(indexData.get(letters), 0);
        }
    }

    @Override
    public void onTouchingEnd(String letters) {
        // Only hides the hint; the scroll position from the last touch is kept.
        mHint.setVisibility(View.GONE);
    }


    private void initRecyclerView() {
        adapter = new ArtificerSelectAdapter(mData);
        adapter.setItemClickListener(this);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new TitleDecoration(this, mData, DisplayUtil.dp2px(this, 14.0)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int postion) {
        // Toggles by list membership: a member already in mChecked is removed, otherwise it is
        // appended. The adapter flips its own toggle by position on the same click, so both
        // records of the selection change together.
        if (mChecked.contains(mData.get(postion))) {
            mChecked.remove(mData.get(postion));
        } else {
            mChecked.add(mData.get(postion));
        }
    }

}

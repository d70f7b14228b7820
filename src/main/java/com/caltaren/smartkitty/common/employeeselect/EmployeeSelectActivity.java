/*
 * Lets the user pick employees from a server-supplied list, shown grouped under role headings, and
 * hands the picks back to the caller as an activity result. The "source" extra sets the mode:
 * "event" and "plan" keep at most one pick, while "live" keeps many and adds a select-all toggle
 * plus a synthetic 培训检核 entry that must be chosen alone. loadData fetches the people, dealList
 * groups them for EmployeeSelectAdapter, and search refilters as the user types. mCheck holds the
 * selection; OnItemClick and the select-all handler edit it, and it is passed by reference to the
 * adapter through setCheck.
 */
package com.caltaren.smartkitty.common.employeeselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.PeopleListCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.about.peoplelist.BPeopleLevelResult;
import com.caltaren.smartkitty.data.model.about.peoplelist.BPeopleListResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectActivity extends BaseActivity implements View.OnClickListener, ItemClickDataListener<BLevelList> {
    private RecyclerView mEventRv;
    private EmployeeSelectAdapter mEventPeopleAdapter;
    /**
     * Grouped rows the adapter draws; search rewrites its contents in place so the adapter's
     * reference stays valid.
     */
    private List<BPeopleLevelResult> mPeopleLists;
    private CustomBackToolbar mEventToobar;
    private EditText mSearchEt;
    private TextView submit_bt;
    private int level;
    private String storeIds;
    /**
     * Full list from the last successful load; search always filters from this, never from the
     * previous result.
     */
    private List<BLevelList> mBLevelLists;
    /**
     * Currently filtered people, also the base that select-all checks against.
     */
    private List<BLevelList> mBSearchLevelLists;
    /**
     * Ordered selection; in "event" and "plan" only index 0 is returned.
     */
    private ArrayList<BLevelList> mCheck;
    private String source;
    /**
     * The current user's own entry, built only in "plan" mode and appended to the shown list after
     * the search base is seeded.
     */
    private BLevelList list;
    private int mFlags = 0;//控制如果已经点击选择过培训检核则不可再选择

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_detail);
        // Both extras are read unchecked; source must be non-null because equals is called on it
        // throughout.
        source = (String) getIntent().getExtras().get("source");
        storeIds = (String) getIntent().getExtras().get("storeId");
        // "event" asks for the signed-in user's level, every other mode asks PeopleListCase for
        // level 3.
        level = source.equals("event") ? SmartKittyApp.getInstance().getUser_2().getLevel() : 3;

        mEventRv = (RecyclerView) findViewById(R.id.event_rv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        submit_bt = (TextView) findViewById(R.id.event_detial_bt);
        mPeopleLists = new ArrayList<>();
        mBSearchLevelLists = new ArrayList<>();
        initToolbar();
        mCheck = new ArrayList<>();
        setOnClick();
    }

    private void initToolbar() {
        mEventToobar = (CustomBackToolbar) findViewById(R.id.event_toolbar);
        // Only "live" shows and listens on the toolbar's right text, which acts as the select-all
        // toggle.
        if (source.equals("event")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_event));
            mEventToobar.getmRightTv().setVisibility(View.INVISIBLE);
        } else if (source.equals("live")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_watcher));
            mEventToobar.getmRightTv().setText(getString(R.string.all_select));
            mEventToobar.getmRightTv().setVisibility(View.VISIBLE);
            mEventToobar.getmRightTv().setOnClickListener(this);
        } else if (source.equals("plan")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_event));
            mEventToobar.getmRightTv().setVisibility(View.INVISIBLE);
            list = new BLevelList();
            list.setId(SmartKittyApp.getInstance().getUser_2().getId());
            list.setNickName(SmartKittyApp.getInstance().getUser_2().getNickname());
            list.setRoleName(SmartKittyApp.getInstance().getUser_2().getRoleName());
            list.setLevel(SmartKittyApp.getInstance().getUser_2().getLevel());
        }

    }

    public void initRecyclerView() {
        mEventPeopleAdapter = new EmployeeSelectAdapter(mPeopleLists, this);
        mEventPeopleAdapter.setClickDataListener(this);
        mEventRv.setLayoutManager(new LinearLayoutManager(this));
        mEventRv.setAdapter(mEventPeopleAdapter);
    }

    public void setOnClick() {
        submit_bt.setOnClickListener(this);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped until a load has filled mBLevelLists; an empty query
                // matches everyone, since contains("") is true, which restores the full list.
                if (!IsEmpty.list(mBLevelLists)) {
                    search(mBLevelLists, s.toString().trim());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData(Bundle state) {
        PeopleListCase useCase = new PeopleListCase(level, storeIds);
        useCase.execute(new ParseSubscriber<BPeopleListResult>() {
            @Override
            public void onSuccess(BPeopleListResult response) {
                mBLevelLists = response.getUList();
                // The synthetic entry sets only role and nick name, no id, so dealList puts it in
                // its own group and it lands last in "live".
                if (source.equals("live")) {
                    BLevelList levelList = new BLevelList();
                    levelList.setRoleName("培训师");
                    levelList.setNickName("培训检核");
                    mBLevelLists.add(levelList);
                }
                // The search base is copied before the user's own entry is appended.
                mBSearchLevelLists.addAll(mBLevelLists);
                if (list != null) {
                    mBLevelLists.add(list);
                }
                mPeopleLists = dealList(mBLevelLists);
                // The first success builds the adapter around the freshly grouped list; later ones
                // only notify.
                if (mEventPeopleAdapter == null) {
                    initRecyclerView();
                } else {
                    mEventPeopleAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Keeps entries whose role or nick name contains the query, e.g. "an" keeps nick name "Jane"
     * with any role.
     */
    private void search(List<BLevelList> list, String string) {
        List<BLevelList> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRoleName().contains(string) || list.get(i).getNickName().contains(string)) {
                lists.add(list.get(i));
            }
        }
        mBSearchLevelLists.clear();
        mBSearchLevelLists.addAll(lists);
        mPeopleLists.clear();
        mPeopleLists.addAll(dealList(mBSearchLevelLists));
        // Typing resets the label to its unselected text even though mCheck keeps any earlier
        // picks.
        if (source.equals("live")) {
            mEventToobar.getmRightTv().setText("全选");
            mEventToobar.getmRightTv().setVisibility(View.VISIBLE);
        } else {
            mEventToobar.getmRightTv().setVisibility(View.INVISIBLE);
        }
        mEventPeopleAdapter.notifyDataSetChanged();
    }

    /**
     * Groups by role in first-seen order: roles [A, B, A] for p0, p1, p2 give groups A:[p0, p2]
     * and B:[p1].
     */
    private List<BPeopleLevelResult> dealList(List<BLevelList> list) {
        List<BPeopleLevelResult> lists = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            //去除掉重复的职位名称
            if (!strings.contains(list.get(i).getRoleName())) {
                strings.add(list.get(i).getRoleName());
            }
        }
        for (int i = 0; i < strings.size(); i++) {
            BPeopleLevelResult levelResult = new BPeopleLevelResult();
            List<BLevelList> levelLists = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                //根据职位名称分装成不同的职位集合
                if (strings.get(i).equals(list.get(j).getRoleName())) {
                    levelLists.add(list.get(j));
                }
            }
            levelResult.setType(strings.get(i));
            levelResult.setuList(levelLists);
            lists.add(levelResult);
        }
        return lists;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_detial_bt:
                // Nothing picked returns result code 0 with no data.
                if (mCheck.size() == 0) {
                    setResult(0);
                    finish();
                } else if (mCheck.get(0).getNickName().equals("培训检核") && storeIds.contains(",")) {
                    CustomToast.showToast(EmployeeSelectActivity.this, "培训检核的直播只允许选中一家门店");
                } else {
                    Intent intent = new Intent();
                    // Single-pick modes return one entry; "live" returns the whole list; both use
                    // result code 4.
                    if (source.equals("event") || source.equals("plan")) {
                        intent.putExtra("people", mCheck.get(0));

                    } else {
                        intent.putExtra("people", mCheck);
                    }
                    setResult(4, intent);
                    finish();
                }
                break;
            case R.id.tv_toolbar_right:
                // Neither branch below leaves 培训检核 checked, so its lock is cleared.
                mFlags = 0;
                // Equal sizes are taken to mean everything visible is already checked, so the
                // toggle unchecks all.
                if (mCheck.size() == mBSearchLevelLists.size()) {
                    mEventToobar.getmRightTv().setText(getString(R.string.all_select));
                    mCheck.clear();
                } else {
                    mCheck.clear();
                    // Removes the 培训检核 entry (last after a fresh load) from the search base
                    // itself, then checks the rest.
                    if (!mBSearchLevelLists.isEmpty() && mBSearchLevelLists.get(mBSearchLevelLists.size() - 1).getNickName().equals("培训检核")) {
                        mBSearchLevelLists.remove(mBSearchLevelLists.size() - 1);
                    }
                    mCheck.addAll(mBSearchLevelLists);
                    mEventToobar.getmRightTv().setText(getString(R.string.cancel_select));
                    CustomToast.showToast(EmployeeSelectActivity.this, "由于培训检核不能和其他角色一起选中,所以全选后不会选中培训检核");
                }
                mEventPeopleAdapter.setCheck(mCheck);
                break;
            default:
                break;

        }

    }

    @Override
    public void OnItemClick(View view, BLevelList data) {
        // Tapping a checked entry unchecks it; unchecking 培训检核 lifts its lock.
        if (mCheck.contains(data)) {
            mCheck.remove(data);
            if (data.getNickName().equals("培训检核")) {
                mFlags = 0;
            }
        } else {
            // Single-pick modes drop the earlier pick before taking the new one.
            if (source.equals("event") || source.equals("plan")) {
                mCheck.clear();
            }
            // 培训检核 is refused while anyone else is checked.
            if (mCheck.size() >= 1 && data.getNickName().equals("培训检核")) {
                CustomToast.showToast(EmployeeSelectActivity.this, "培训检核不能和其他角色一起选中");
            } else {
                // Trace: with 培训检核 checked mFlags is 1, so tapping another person shows the toast
                // and adds nothing.
                if (mFlags == 1) {
                    CustomToast.showToast(EmployeeSelectActivity.this, "培训检核不能和其他角色一起选中");
                } else {
                    mCheck.add(data);
                }
                if (data.getNickName().equals("培训检核")) {
                    mFlags = 1;
                }
            }

        }
        // Hands the list back so every toggle redraws from it.
        mEventPeopleAdapter.setCheck(mCheck);
    }
}

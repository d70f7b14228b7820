/*
 * Shows a searchable list of projects for the stores held by the app instance, and opens
 * LoseScoreActivity for a tapped project. loadData joins the store ids, requests the projects
 * through ProjectListCase, and on success fills two lists and builds the adapter. projectList
 * keeps every fetched project, while projectList1 is what the adapter displays and what clicks
 * index into. onTextChanged refills projectList1 from projectList through search, and an input
 * filter on the search box rejects text that contains characters from its pattern.
 */
package com.caltaren.smartkitty.intelligent.complaints;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase.ProjectListCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectListResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.dealer.DealerAdapter;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//经销商
public class DealerItemListActivity extends BaseActivity implements ItemClickListener, TextWatcher {

    private RecyclerView mDealerRecyclerView;
    private DealerAdapter mAdapter;
    private EditText mEditText;
    /**
     * Comma-joined store ids sent with the project request; built in loadData.
     */
    private String storeIds = "";
    /**
     * Full result of the request; it is only ever added to, so every search starts from the
     * complete set.
     */
    private List<ProjectList> projectList = new ArrayList<>();
    /**
     * List handed to the adapter and shown on screen; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private List<ProjectList> projectList1 = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_dealer_item_list);
        mDealerRecyclerView = (RecyclerView) findViewById(R.id.rv_dealer);
        mEditText = (EditText) findViewById(R.id.et_project_list);
        mEditText.addTextChangedListener(this);

        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Joins the ids with commas: ids 3, 7 and 9 give "3,7,9", since the comma is skipped after
        // the last id. An empty store list leaves storeIds empty.
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
            storeIds = storeIds + SmartKittyApp.getInstance().getStoreList().get(i).getId();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                storeIds = storeIds + ",";
            }
        }

        // The adapter is only created once this request succeeds, so the list stays empty until
        // then.
        new ProjectListCase("", "", storeIds).execute(new ParseSubscriber<ProjectListResult>() {
            @Override
            public void onSuccess(ProjectListResult result) {
                projectList.addAll(result.getProjectList());
                projectList1.addAll(result.getProjectList());
                initRecycleView();
            }
        });
    }

    void initRecycleView() {
        mAdapter = new DealerAdapter(projectList1);
        mDealerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDealerRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }


    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(this, LoseScoreActivity.class);
        // position indexes projectList1, so after filtering it picks the row actually shown, not
        // the item at that index in the full list.
        intent.putExtra("projectList", projectList1.get(position));
        startActivity(intent);
    }

    /**
     * EditText添加监听器，动态过滤
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // mAdapter is null until the request succeeds, so text typed before then does not filter
        // anything.
        if (mAdapter != null) {
            projectList1.clear();
            projectList1.addAll(search(projectList, charSequence.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 条件搜索
     */
    private List<ProjectList> search(List<ProjectList> searchList, String search) {
        List<ProjectList> tempList = new ArrayList<>();
        for (int i = 0; i < searchList.size(); i++) {
            // Case-sensitive substring match on either the project name or the number name. An
            // empty query matches every item, so clearing the box restores the full list.
            if (searchList.get(i).getProjectName().contains(search) || searchList.get(i).getNumberName().contains(search)) {
                tempList.add(searchList.get(i));
            }
        }
        return tempList;
    }

    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE |Pattern.CASE_INSENSITIVE );


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher emojiMatcher = emoji.matcher(source);

            // If any character of the inserted text matches, the whole insertion is replaced by an
            // empty string and a toast is shown. Returning null keeps the input as typed.
            if (emojiMatcher.find()) {
                CustomToast.showToast(DealerItemListActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

}

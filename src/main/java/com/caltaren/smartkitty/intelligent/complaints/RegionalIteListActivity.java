/*
 * Shows a searchable list of area projects and opens AreaLoseListActivity for a tapped one.
 * loadData calls AreaCase with two empty arguments, and on success copies the result into a full
 * list and a displayed list, then builds the adapter. Each text change rebuilds the displayed list
 * from the full one by name matching and refreshes the adapter. The search box carries an input
 * filter that drops any insertion containing characters from its pattern.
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
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.AreaCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectList;
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.regional.RegionalAdapter;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//区域经理
public class RegionalIteListActivity extends BaseActivity implements ItemClickListener, TextWatcher {

    private RecyclerView mRegionRecyclerView;
    private RegionalAdapter mAdapter;
    private EditText mSearch;
    /**
     * Complete fetched list; it is only added to, and it is the source for every search.
     */
    private List<AreaProjectList> projectList = new ArrayList<>();
    /**
     * List owned by the adapter and shown on screen; it is cleared and refilled in place, so the
     * adapter keeps the same list object.
     */
    private List<AreaProjectList> projectList1 = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_regional_ite_list);
        mRegionRecyclerView = (RecyclerView) findViewById(R.id.rv_region);
        mSearch = (EditText)  findViewById(R.id.et_serch);
        mSearch.addTextChangedListener(this);

        mSearch.setFilters(new InputFilter[]{emojiFilter});

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        new AreaCase("", "").execute(new ParseSubscriber<AreaProjectResult>() {
            @Override
            public void onSuccess(AreaProjectResult result) {
                // Both lists start with identical contents, so the screen first shows every
                // project.
                projectList.addAll(result.getProjectList());
                projectList1.addAll(result.getProjectList());
                initRecycleView();
            }
        });
    }

    void initRecycleView() {
        mAdapter = new RegionalAdapter(projectList1);
        mRegionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRegionRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(RegionalIteListActivity.this, AreaLoseListActivity.class);
        // position refers to the filtered list, matching the row the user tapped.
        intent.putExtra("projectList", projectList1.get(position));
        startActivity(intent);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Before the request succeeds there is no adapter, so typing then leaves the list
        // untouched.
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

    private List<AreaProjectList> search(List<AreaProjectList> searchList, String search) {
        List<AreaProjectList> tempList = new ArrayList<>();
        for (int i = 0; i < searchList.size(); i++) {
            // Keeps an item when its project name or number name contains the query,
            // case-sensitively. The query "" matches all items.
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

            // One matching character rejects the entire inserted chunk: an empty string is
            // returned and a toast is shown. Null leaves the input unchanged.
            if (emojiMatcher.find()) {
                CustomToast.showToast(RegionalIteListActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };
}

/*
 * Shows one review project's stores in a list with a live search by store name, asking
 * MissStoreCase with the project id and the label 已处理 as the fourth argument. onCreateView fills
 * the header from the project held by AreaLoseListActivity, and each onResume empties both store
 * lists and reloads them. missStoreList keeps the full result and missStoreList1 the rows on
 * screen; typing filters one into the other, and a tap opens AreaLoseActivity with the same label
 * passed as the pending extra. An input filter refuses any inserted text that matches an emoji
 * pattern.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.interactors.consultant.area.usecase.MissStoreCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectList;
import com.caltaren.smartkitty.data.model.consultant.area.MissStoreList;
import com.caltaren.smartkitty.data.model.consultant.area.MissStoreResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.AreaLoseActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.fragment.adapter.AreaAdapter;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaProcessedFragment extends Fragment implements ItemClickListener,TextWatcher{
    private RecyclerView mRecyclerView;
    private AreaAdapter mAreaAdapter;
    /**
     * Full result of the last load; searches always filter from here, so a shorter query brings
     * back stores that a longer one hid.
     */
    private List<MissStoreList> missStoreList=new ArrayList<>();
    /**
     * Rows on screen: the adapter is built on this list, onTextChanged refills it in place, and
     * OnItemClick reads row positions from it.
     */
    private List<MissStoreList> missStoreList1=new ArrayList<>();
    private EditText mEditText;
    private TextView mAppraisalName;
    private TextView mBrand;
    private TextView mPeriods;
    private TextView mCycle;
    private TextView mExplain;
    private AreaProjectList projectList;
    public AreaProcessedFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_area_processed, container, false);
        mRecyclerView=(RecyclerView) view.findViewById(R.id.rv_area);
        // Read from a static getter on AreaLoseListActivity, so that activity must hold the
        // project before this view is created; the header, the request and the click extras all
        // depend on it.
        projectList= AreaLoseListActivity.getProject();
        mAppraisalName=(TextView)view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mBrand=(TextView)view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mPeriods=(TextView)view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle=(TextView)view.findViewById(R.id.tv_cycle);
        // Review start and end come as yyyy-MM-dd HH:mm:ss and are shown as year, month and day
        // joined by a hyphen, dropping the time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date= null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getReviewStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String start_time = format.format(date);
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getReviewEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String end_time = format.format(date);
        mCycle.setText(start_time + "-" + end_time);
        mExplain=(TextView)view.findViewById(R.id.tv_explain);
        // The explanation is written only when the project has a non-empty default review value;
        // otherwise the layout's text is left as is.
        if(!IsEmpty.string(projectList.getReviewDefault())){
            mExplain.setText("如超期未处理,自动"+projectList.getReviewDefault()+"申诉");

        }
        mEditText=(EditText) view.findViewById(R.id.et_area_processed);
        mEditText.addTextChangedListener(this);
        // setFilters replaces earlier filters on the EditText, so emojiFilter is the only one in
        // force.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing both lists and notifying before the reload keeps rows from a previous visit off
        // screen and stops the new result being appended after the old one.
        missStoreList.clear();
        missStoreList1.clear();
        if (mAreaAdapter != null) {
            mAreaAdapter.notifyDataSetChanged();
        }
        getData();
    }
    private void getData() {
        // The fourth argument is the same label this tab later sends as the pending extra, unlike
        // the pending tab, which leaves it empty.
        new MissStoreCase(String.valueOf(projectList.getProjectId()),"","","已处理").execute(new ParseSubscriber<MissStoreResult>(){
            @Override
            public void onSuccess(MissStoreResult missStoreResult) {
                // Both lists receive the same items, so the shown list starts unfiltered after
                // each reload even with text still in the search box.
                missStoreList.addAll(missStoreResult.getMissStoreList());
                missStoreList1.addAll(missStoreResult.getMissStoreList());
                initRecycleView();
            }
        });
    }
    void initRecycleView(){
        mAreaAdapter=new AreaAdapter(missStoreList1);
        // Unlike the pending tab, this adapter is given the string flags before it is attached.
        mAreaAdapter.setString("flags");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setItemClickListener(this);
    }
    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), AreaLoseActivity.class);
        // Reading from missStoreList1 keeps a tap on a filtered list tied to the store shown in
        // that row.
        intent.putExtra("storeId",missStoreList1.get(position).getStoreId());
        intent.putExtra("storeName",missStoreList1.get(position).getStoreName());
        intent.putExtra("projecId", AreaLoseListActivity.getProjectId());
        intent.putExtra("projecName", AreaLoseListActivity.getProjectName());
        intent.putExtra("brandName", AreaLoseListActivity.getBrandName());
        intent.putExtra("redirs", AreaLoseListActivity.getProjectRedris());
        intent.putExtra("pending","已处理");
        // time is the raw review end string from the project, not the formatted header text.
        intent.putExtra("time",projectList.getReviewEndTime());
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before the first load finishes the adapter is null and typing has no effect on the list.
        if (mAreaAdapter != null) {
            missStoreList1.clear();//清除原有数据
            //更新数据源
            List<MissStoreList> result = search(missStoreList, s.toString());
            missStoreList1.addAll(result);
            mAreaAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Keeps the original order and adds each store whose name contains the text, case-sensitively;
     * an empty query matches every store, so clearing the box shows the full list again.
     */
    private List<MissStoreList> search(List<MissStoreList> str,String string) {
        List<MissStoreList> dataList = new ArrayList<MissStoreList>();
        for(int i=0;i<str.size();i++){
            if(str.get(i).getStoreName().contains(string)){
                dataList.add(str.get(i));
            }
        }
        return dataList;
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Initialised with the fragment instance, so it is ready before onCreateView installs it.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted text is searched, so a single matching character rejects
            // everything typed or pasted in that edit.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(),"不支持输入Emoji表情符号");
                // An empty result makes the EditText insert nothing; the null below keeps the
                // input unchanged.
                return "";
            }
            return null;
        }
    };
}

/*
 * Shows one review project's stores in a list with a live search by store name, asking
 * MissStoreCase with only the project id and an empty fourth argument. onCreateView fills the
 * header from the project held by AreaLoseListActivity, and each onResume empties both store lists
 * and reloads them. The full result stays in missStoreList while missStoreList1 holds the rows on
 * screen; typing filters the first into the second, and a tap opens AreaLoseActivity for the store
 * at that shown row. An input filter refuses any inserted text that matches an emoji pattern.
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

public class AreaPendingFragment extends Fragment implements ItemClickListener,TextWatcher {
    private RecyclerView mRecyclerView;
    private AreaAdapter mAreaAdapter;
    /**
     * Full result of the last load; every search filters from this list, so narrowing the query
     * and then widening it again never loses stores.
     */
    private List<MissStoreList> missStoreList=new ArrayList<>();
    /**
     * Rows currently shown: the adapter is built on this list and onTextChanged refills it in
     * place before notifying, so row positions in OnItemClick index into this list, not into
     * missStoreList.
     */
    private List<MissStoreList> missStoreList1=new ArrayList<>();
    private EditText mEditText;
    private TextView mAppraisalName;
    private TextView mBrand;
    private TextView mPeriods;
    private TextView mCycle;
    private TextView mExplain;
    private AreaProjectList projectList;
    public AreaPendingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_area_pending, container, false);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.rv_area);
        // The project comes from a static getter on AreaLoseListActivity, so it must be set there
        // before this view is created; every header field, the load request and the click extras
        // read it.
        projectList= AreaLoseListActivity.getProject();
        mAppraisalName=(TextView)view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mBrand=(TextView)view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mPeriods=(TextView)view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle=(TextView)view.findViewById(R.id.tv_cycle);
        // Review times arrive as yyyy-MM-dd HH:mm:ss and are shown in year, month and day form, so
        // the time of day is dropped and the two ends are joined by a hyphen.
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
        // The explanation is only set when the project has a non-empty default review value;
        // otherwise the layout's own text stays.
        if(!IsEmpty.string(projectList.getReviewDefault())){
            mExplain.setText("如超期未处理,自动"+projectList.getReviewDefault()+"申诉");

        }
        mEditText=(EditText) view.findViewById(R.id.et_area_pending);
        mEditText.addTextChangedListener(this);
        // setFilters replaces any filters the EditText already had, leaving emojiFilter as the
        // only one.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both lists are emptied and the adapter told before reloading, so returning from
        // AreaLoseActivity shows no stale rows while the request runs and the new result is not
        // appended to the old one.
        missStoreList.clear();
        missStoreList1.clear();
        if (mAreaAdapter != null) {
            mAreaAdapter.notifyDataSetChanged();
        }
        getData();
    }
    private void getData() {
        // Only the project id is sent; the other three arguments are empty strings, unlike the
        // processed tab, which passes a non-empty fourth argument.
        new MissStoreCase(String.valueOf(projectList.getProjectId()),"","","").execute(new ParseSubscriber<MissStoreResult>(){
            @Override
            public void onSuccess(MissStoreResult missStoreResult) {
                // Both lists get the same items, so after a reload the shown list is unfiltered
                // even if the search box still holds text.
                missStoreList.addAll(missStoreResult.getMissStoreList());
                missStoreList1.addAll(missStoreResult.getMissStoreList());
                initRecycleView();
            }
        });
    }
    /**
     * Builds a new adapter on every successful load and registers this fragment as its click
     * listener; onTextChanged uses a non-null mAreaAdapter as the sign that data has arrived.
     */
    void initRecycleView(){
        mAreaAdapter=new AreaAdapter(missStoreList1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setItemClickListener(this);
    }
    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), AreaLoseActivity.class);
        // The store is read from missStoreList1 so a tap on a filtered list opens the store
        // actually shown in that row.
        intent.putExtra("storeId",missStoreList1.get(position).getStoreId());
        intent.putExtra("storeName",missStoreList1.get(position).getStoreName());
        intent.putExtra("projecId", AreaLoseListActivity.getProjectId());
        intent.putExtra("projecName", AreaLoseListActivity.getProjectName());
        intent.putExtra("brandName", AreaLoseListActivity.getBrandName());
        intent.putExtra("redirs", AreaLoseListActivity.getProjectRedris());
        // pending carries this tab's label, and time carries the raw review end string, not the
        // formatted text in the header.
        intent.putExtra("pending","未处理");
        intent.putExtra("time",projectList.getReviewEndTime());
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing before the first load finishes changes nothing, because the adapter does not
        // exist yet.
        if (mAreaAdapter != null) {
            missStoreList1.clear();//清除原有数据
            //更新数据源
            List<MissStoreList> result = search(missStoreList, s.toString());
            missStoreList1.addAll(result);
            mAreaAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns, in original order, each store whose name contains the text as a case-sensitive
     * substring; an empty query matches all stores since contains of an empty string is true, so
     * clearing the box restores the full list.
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
     * Created as a field when the fragment is constructed, so it already exists when onCreateView
     * installs it.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted text is searched; one matching character anywhere rejects the
            // entire insertion, not just that character.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(),"不支持输入Emoji表情符号");
                // Returning an empty string makes the EditText insert nothing, while returning
                // null below keeps the typed text unchanged.
                return "";
            }
            return null;
        }
    };
}

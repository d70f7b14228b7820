/*
 * Shows the consultant's service history in a list that can be filtered by plate number. loadData
 * sends a RecordCase request; on success the records are copied into two lists, their time fields
 * are shortened, and the RecyclerView is built. Typing in the search box refilters the shown list.
 * Row clicks either open the add or pre-check screen with the record's pre-check id, or store the
 * owner's phone and open a confirm dialog whose confirm button places the call.
 */
package com.caltaren.smartkitty.business.consultant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.RecordCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.BRecord;
import com.caltaren.smartkitty.data.model.consultant.BRecordList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.WhiteDialog;

import java.util.ArrayList;
import java.util.List;

// 历史服务Activity
public class HistoryServiceActivity extends BaseActivity implements ItemClickListener {

    /**
     * The adapter's list, which search rewrites in place. It stays null until the request
     * succeeds.
     */
    private List<BRecord> mData;
    /**
     * Holds every loaded record so that clearing the search can restore the full list.
     */
    private List<BRecord> mAllData;
    private RecyclerView recycler;
    private HistoryAdapter adapter;
    private EditText mSearch;
    private WhiteDialog dialog;
    /**
     * Set by a phone click just before the dialog opens, then read by callPhone when the user
     * confirms.
     */
    private String currentPhone;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_history_service);
        mSearch = (EditText) findViewById(R.id.et_history_service_search);
        recycler = (RecyclerView) findViewById(R.id.rv_history_service);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is uppercased and contains is case-sensitive, so only plate numbers
                // stored in uppercase can match.
                String keyword = s.toString().trim().toUpperCase();
                search(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecordCase action = new RecordCase(null);
        action.execute(new ParseSubscriber<BRecordList>() {

            @Override
            public void onSuccess(BRecordList model) {
                // Both lists get the same BRecord objects, so the trimming below also changes the
                // records in mAllData.
                mAllData = new ArrayList<>();
                mData = new ArrayList<>();
                mData.addAll(model.getPlist());
                mAllData.addAll(model.getPlist());
                for (int i = 0; i < mData.size(); i++) {
                    BRecord records = mData.get(i);
                    if (!IsEmpty.string(mData.get(i).getEnter())) {
                        // Drops the first 5 and last 3 characters: a 19-character value keeps
                        // indices 5 through 15, which is 11 characters. Every non-empty value
                        // needs at least 8 characters, or substring throws. The same cut is
                        // applied to each time field below.
                        records.setEnter(mData.get(i).getEnter().substring(5, mData.get(i).getEnter().length() - 3));
                    }
                    if (!IsEmpty.string(mData.get(i).getPrecheck())) {
                        records.setPrecheck(mData.get(i).getPrecheck().substring(5, mData.get(i).getPrecheck().length() - 3));
                    }
                    if (!IsEmpty.string(mData.get(i).getDispatch())) {
                        records.setDispatch(mData.get(i).getDispatch().substring(5, mData.get(i).getDispatch().length() - 3));
                    }
                    if (!IsEmpty.string(mData.get(i).getWork())) {
                        records.setWork(mData.get(i).getWork().substring(5, mData.get(i).getWork().length() - 3));
                    }
                    if (!IsEmpty.string(mData.get(i).getFinish())) {
                        records.setFinish(mData.get(i).getFinish().substring(5, mData.get(i).getFinish().length() - 3));
                    }
                    if (!IsEmpty.string(mData.get(i).getDeliver())) {
                        records.setDeliver(mData.get(i).getDeliver().substring(5, mData.get(i).getDeliver().length() - 3));
                    }
                }
                // The adapter is only created here, after both lists are filled, so search can use
                // it whenever the lists are non-null.
                initRecyclerView();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });

        // Confirming the dialog dials whatever currentPhone was set to by the last phone click.
        dialog = new WhiteDialog(this, "是否拨打电话", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                callPhone();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new HistoryAdapter(mData);
        adapter.setItemClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // position indexes mData, the filtered list, so it refers to the row actually shown even
        // after a search.
        switch (view.getId()) {

            case R.id.tv_history_added:
                Intent addIntent = new Intent(this, AddNapeActivity.class);
                // The pre-check id is sent as a string, and type is passed empty.
                addIntent.putExtra("preCheckId", mData.get(position).getPrecheckId() + "");
                addIntent.putExtra("type", "");
                startActivity(addIntent);
                break;

            case R.id.tv_phone_history:
                currentPhone = mData.get(position).getOwnerPhone();
                dialog.show();
                break;

            case R.id.tv_history_pre:
                Intent preIntent = new Intent(this, PreCheckActivity.class);
                preIntent.putExtra("preCheckId", String.valueOf(mData.get(position).getPrecheckId()));
                startActivity(preIntent);
                break;

            default:
                break;
        }
    }

    private void callPhone() {
        //判断是否电话权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Activity.requestPermissions exists only from API 23, hence the version check.
                // The request code is 1.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            //直接拨打电话
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        }
    }

    private void search(String keyword) {
        // While the lists are still null, before the request succeeds, typing has no effect.
        if (!IsEmpty.object(mData) && !IsEmpty.object(mAllData)) {
            if (IsEmpty.string(keyword)) {
                // Clearing and refilling mData, rather than assigning a new list, keeps the same
                // list object that was handed to the adapter.
                mData.clear();
                mData.addAll(mAllData);
                adapter.notifyDataSetChanged();
            } else {
                mData.clear();
                for (BRecord curReservation : mAllData) {
                    // A match may sit anywhere in the plate: the keyword "A1" matches any plate
                    // containing "A1".
                    if (curReservation.getPlateNumber().contains(keyword)) {
                        mData.add(curReservation);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
}

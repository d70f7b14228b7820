/*
 * Lets the user pick devices from one or more stores, and returns them only when every requested
 * store has at least one picked device. The comma-separated "storeId" extra decides which stores
 * are loaded and how many must be covered. loadData fetches the stores, stamps each device with
 * its store id and binds DeviceStoreAdapter. Row clicks toggle devices in check, and the toolbar's
 * right button selects or clears everything. Confirm finishes with result code 2 and the "device"
 * extra, or with result code 0 when nothing is picked; otherwise it stays open and a toast says
 * how many stores are missing.
 */
package com.caltaren.smartkitty.common.deviceselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.StoreListCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 设备选择界面
 */
public class DeviceSelectActivity extends BaseActivity implements ItemClickDataListener<BDevice>, View.OnClickListener {
    private RecyclerView mStoreList;
    private TextView mConfirm;
    private CustomBackToolbar mToolbar;
    private DeviceStoreAdapter mStoreAdapter;
    private List<BStore> StoreList;
    /**
     * The activity's own selection. The adapters hold a separate list, and each click updates
     * both.
     */
    private ArrayList<BDevice> check = new ArrayList<>();
    /**
     * One entry per comma-separated part of storeId; its length is the number of stores that must
     * be covered.
     */
    private String[] result;
    private String storeId;
    private int mCount;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_device_select);
        // The launching intent must carry a String extra "storeId". The same string is split here
        // and also passed to StoreListCase.
        storeId = (String) getIntent().getExtras().get("storeId");
        result = storeId.split(",");
        mStoreList = (RecyclerView) findViewById(R.id.rv_device_select);
        mConfirm = (TextView) findViewById(R.id.tv_device_select_confirm);
        mConfirm.setOnClickListener(this);
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_device_select_activity);
        mToolbar.addOnClickListener(this);

    }

    private void initRecyclerView() {
        mStoreAdapter = new DeviceStoreAdapter(StoreList, this);
        mStoreAdapter.setItemClickDataListener(this);
        mStoreList.setLayoutManager(new LinearLayoutManager(this));
        mStoreList.setAdapter(mStoreAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        new StoreListCase(String.valueOf(SmartKittyApp.getInstance().getUser_2().getId()), null, null, null, null, null, null,storeId).execute(new ParseSubscriber<ArrayList<BStore>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(ArrayList<BStore> stores) {
                StoreList = new ArrayList<>();
                // setStoreId runs before binding, so every device already carries its store id
                // when isAllStore groups the selection by store.
                StoreList.addAll(setStoreId(stores));
                for(int i=0;i<StoreList.size();i++){
                    mCount=mCount+StoreList.get(i).getdList().size();
                }
                initRecyclerView();
            }
        });
    }

    @Override
    public void OnItemClick(View view, BDevice bDevice) {
        if (check.contains(bDevice)) {
            check.remove(bDevice);
        } else {
            check.add(bDevice);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_select_confirm:
                Intent cenvt = new Intent();
                if (check.size() != 0) {
                    if (isAllStore()==0) {
                        cenvt.putExtra("device", check);
                        setResult(2, cenvt);
                        finish();
                    } else {
                        CustomToast.showToast(this, "有" + isAllStore() + "家门店未添加点位，请添加点位后确认！");
                    }
                } else {
                    setResult(0);
                    finish();
                }
                break;
            // Toggle on the toolbar: if every device is selected, all selections are cleared;
            // otherwise every device of every store is selected. The label switches to match.
            case R.id.tv_toolbar_right:
                if (!IsEmpty.list(StoreList)) {
                    int total = 0;
                    for (int i = 0; i < StoreList.size(); i++) {
                        total += StoreList.get(i).getdList().size();
                    }
                    // Whether everything is selected is judged by count alone. Example: stores
                    // with 3 and 2 devices give a total of 5, so 5 ticked devices clear the
                    // selection and any fewer select all 5.
                    if (check.size() == total) {
                        check.clear();
                        // A copy is handed over because the item adapters add and remove the
                        // device in their own list on each click. If they shared check,
                        // OnItemClick would find the device already added and remove it again.
                        mStoreAdapter.setChecked(new ArrayList<>(check));
                        mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    } else {
                        check.clear();
                        for (int i=0;i<StoreList.size();i++){
                            check.addAll(StoreList.get(i).getdList());
                        }
                        mStoreAdapter.setChecked(new ArrayList<>(check));
                        mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    }
                }
                break;
        }
    }

    private ArrayList<BStore> setStoreId(ArrayList<BStore> stores) {
        for (int i = 0; i < stores.size(); i++) {
            // The cast requires getdList to return an ArrayList.
            ArrayList<BDevice> devices = (ArrayList<BDevice>) stores.get(i).getdList();
            mCount=mCount+devices.size();
            for (int j = 0; j < devices.size(); j++) {
                devices.get(j).setStoreId(stores.get(i).getStoreId());
            }
        }
        return stores;
    }

    /**
     * Returns how many requested stores have no picked device: the length of result minus the
     * number of distinct store ids in check. Example: storeId "s1,s2,s3" with devices picked from
     * s1 and s3 gives 3 - 2 = 1.
     */
    private int isAllStore() {
        List<String> storeIds = new ArrayList<>();
        for(int i=0;i<check.size();i++) {
            if(!storeIds.contains(check.get(i).getStoreId())){
                storeIds.add(check.get(i).getStoreId());
            }
        }
        return result.length-storeIds.size();
    }
}

/*
 * Shows one row per store, each holding a nested RecyclerView of that store's devices. Every bind
 * builds a fresh DeviceSelectItemAdapter that shares this adapter's listener and checked list. A
 * device ticked under one store therefore lands in the same list that the other rows read.
 * setChecked swaps that list and rebinds every store row.
 */
package com.caltaren.smartkitty.common.deviceselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 设备分类显示recyclerview嵌套
 */
public class DeviceStoreAdapter extends RecyclerView.Adapter<DeviceStoreAdapter.StoreViewHolder> {
    private List<BStore> mData;
    private ItemClickDataListener<BDevice> itemClickDataListener;
    private Context context;
    /**
     * Passed by reference to every item adapter, which edits it on each click.
     */
    private List<BDevice> checked = new ArrayList<>();//默认选中项为空
    private DisplayMetrics mMetrics;
    private SpacesItemDecoration itemDecoration;

    public DeviceStoreAdapter(List<BStore> data, Context context) {
        this.mData = data;
        this.context = context;
        this.mMetrics = context.getResources().getDisplayMetrics();
        // 40 dp and 20 dp are converted to pixels with rounding: at density 1.5, 40 * 1.5 + 0.5 =
        // 60.5, which the cast cuts to 60. This single instance is shared by all store rows.
        this.itemDecoration = new SpacesItemDecoration((int) (40 * mMetrics.density + 0.5f), (int) (20 * mMetrics.density + 0.5f), 1, context.getResources().getColor(R.color.gray_white), false);
    }

    /**
     * notifyDataSetChanged rebinds every store row, so each gets a new item adapter that reads the
     * new list.
     */
    public void setChecked(List<BDevice> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    public void setItemClickDataListener(ItemClickDataListener<BDevice> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_select_store, parent, false);
        StoreViewHolder holder = new StoreViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, final int position) {
        holder.mName.setText(mData.get(position).getsName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.mDeviceList.setLayoutManager(layoutManager);
        DeviceSelectItemAdapter adapter = new DeviceSelectItemAdapter(mData.get(position).getdList());
        adapter.setItemClickDataListener(itemClickDataListener);
        adapter.setChecked(checked);
        // Removing before adding keeps a recycled holder from collecting the same decoration
        // twice.
        holder.mDeviceList.removeItemDecoration(itemDecoration);
        holder.mDeviceList.addItemDecoration(itemDecoration);
        holder.mDeviceList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mData == null ? 0 : mData.size();
    }


    class StoreViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private RecyclerView mDeviceList;

        public StoreViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.tv_device_select_store);
            mDeviceList = (RecyclerView) itemView.findViewById(R.id.rv_device_select_device);
        }

    }

}

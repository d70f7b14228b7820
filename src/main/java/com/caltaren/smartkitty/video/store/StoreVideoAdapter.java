/*
 * Binds each store to a row that shows its code and name, a phone button, a four-screen button,
 * and a two-column grid of that store's devices that can be collapsed. Phone and four-screen taps
 * go to the ItemClickListener with the row position, and device taps go to the
 * ItemClickDataListener through each row's DeviceItemAdapter. mCloseList keeps the positions whose
 * grids are expanded, so rebinding a recycled row restores its toggle state.
 */
package com.caltaren.smartkitty.video.store;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.video.store.popupadapter.DeviceItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreVideoAdapter extends RecyclerView.Adapter<StoreVideoAdapter.StoreViewHolder> {
    private List<BStore> mData;
    private Context context;
    private ItemClickDataListener<BDevice> itemClickDataListener;
    private ItemClickListener itemClickListener;
    /**
     * Holds row positions, not stores, so after a data refresh the expanded state stays with the
     * position, whichever store now sits there.
     */
    private List<Integer> mCloseList = new ArrayList<>();

    public StoreVideoAdapter(List<BStore> stores) {
        mData = stores;
        // Position 0 starts expanded, so the first store shows its devices.
        mCloseList.add(0);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickDataListener(ItemClickDataListener<BDevice> listener) {
        itemClickDataListener = listener;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the GridLayoutManager built in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_video, parent, false);
        return new StoreViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).getStoreCode() + mData.get(position).getsName());
        // The position tag lets the holder report which row was tapped; the toggle handler also
        // reads the tag from mPhone.
        holder.mPhone.setTag(position);
        holder.mFour.setTag(position);
        if (mData.size() != 0) {
            // Each bind creates a new two-column layout manager and a new device adapter for this
            // store's devices.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            holder.mDeviceList.setLayoutManager(manager);
            DeviceItemAdapter adapter = new DeviceItemAdapter(mData.get(position).getdList());
            adapter.setItemClickDataListener(itemClickDataListener);
            holder.mDeviceList.setAdapter(adapter);
        }
        holder.mDeviceList.setVisibility(mCloseList.contains(position) ? View.VISIBLE : View.GONE);
        holder.mClose.setChecked(mCloseList.contains(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mClose;
        private ImageView mPhone, mFour;
        private RecyclerView mDeviceList;
        ItemClickListener itemClickListener;

        public StoreViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            mClose = (ToggleButton) itemView.findViewById(R.id.iv_item_store_push);
            mName = (TextView) itemView.findViewById(R.id.tv_item_store_name);
            mPhone = (ImageView) itemView.findViewById(R.id.iv_item_store_phone);
            mFour = (ImageView) itemView.findViewById(R.id.iv_item_store_four);
            mDeviceList = (RecyclerView) itemView.findViewById(R.id.rv_device_list);
            mFour.setOnClickListener(this);
            mPhone.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_item_store_push) {
                mDeviceList.setVisibility(mClose.isChecked() ? View.VISIBLE : View.GONE);
                if (mClose.isChecked()) {
                    // The cast to Integer makes remove below use List.remove(Object), so it
                    // removes the position value rather than the element at that index.
                    mCloseList.add((Integer) mPhone.getTag());
                } else {
                    mCloseList.remove((Integer) mPhone.getTag());
                }
            } else {
                // Passes the position stored in the tapped view's tag; the receiver tells phone
                // and four-screen taps apart by view id.
                if (itemClickListener != null)
                    itemClickListener.OnItemClick(view, (Integer) view.getTag());
            }
        }
    }
}

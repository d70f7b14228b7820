/*
 * Lists devices in a RecyclerView, with each row showing the device name, and reports a tapped
 * row's BDevice to an ItemClickDataListener. onBindViewHolder stores the row position as the row
 * view's tag, and the holder's click handler reads that tag back to look the device up in mData.
 * Each holder receives the listener when it is created, so setItemClickDataListener must be called
 * before rows are first built for those rows to report clicks.
 */
package com.caltaren.smartkitty.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.video.BDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceItemAdapter extends RecyclerView.Adapter<DeviceItemAdapter.DeviceViewHolder> {

    private List<BDevice> mData = new ArrayList<>();
    private ItemClickDataListener itemClickDataListener;

    public DeviceItemAdapter(List<BDevice> mData) {
        this.mData = mData;
    }

    public void setItemClickDataListener(ItemClickDataListener itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device,parent,false);
        return new DeviceViewHolder(view,itemClickDataListener);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.mDevice.setText(mData.get(position).getdName());
        // The position tag is how onClick finds the device. It is rewritten on every bind, so a
        // recycled row points at the item it now shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData==null?0:mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ItemClickDataListener<BDevice> itemClickListener;
        private TextView mDevice;
        public DeviceViewHolder(View view, ItemClickDataListener<BDevice> itemClickListener) {
            super(view);
            this.itemClickListener=itemClickListener;
            mDevice=view.findViewById(R.id.device_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener!=null){
                // The tag is unboxed to an int index into mData, so the listener receives the
                // device object rather than a position.
                itemClickListener.OnItemClick(v,mData.get((int)v.getTag()));
            }
        }
    }


}

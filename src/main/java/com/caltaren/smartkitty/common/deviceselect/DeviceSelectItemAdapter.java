/*
 * Lists the devices of one store inside a store row, each with a name and a toggle that shows
 * membership in checked. The checked list comes from setChecked, and the store adapter passes the
 * same object to every store row. A click here therefore adds or removes the device in a list that
 * all rows read from, and is then reported to the listener together with the device.
 */
package com.caltaren.smartkitty.common.deviceselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.video.BDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectItemAdapter extends RecyclerView.Adapter<DeviceSelectItemAdapter.DeviceViewHolder> {
    private List<BDevice> mData = new ArrayList<>();//默认数据源为空
    private List<BDevice> checked = new ArrayList<>();//默认选中项为空
    private ItemClickDataListener itemClickDataListener;

    public DeviceSelectItemAdapter(List<BDevice> data) {
        this.mData = data;
    }

    public void setItemClickDataListener(ItemClickDataListener itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    public void setChecked(List<BDevice> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }


    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_select, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view, itemClickDataListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).getdName());
        if (checked != null) {
            // Membership uses the list's equality test. With a null list the toggle keeps whatever
            // state the recycled holder last showed.
            holder.mChoose.setChecked(checked.contains(mData.get(position)));
        }
        //将position保存在Tag中，以便点击时进行获取
        holder.mChoose.setTag(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        ItemClickDataListener<BDevice> itemClickListener;

        public DeviceViewHolder(View itemView, ItemClickDataListener<BDevice> itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.select_store_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            //为itemView设置监听器
            itemView.setOnClickListener(this);
            // The toggle does not take clicks itself, so its state changes only through the row's
            // handler, which keeps checked in step.
            mChoose.setClickable(false);
        }

        @Override
        public void onClick(View view) {
            mChoose.setChecked(!mChoose.isChecked());
            if (mChoose.isChecked()) {
                // view is itemView here, and its tag holds the position bound in onBindViewHolder.
                checked.add(mData.get((Integer) view.getTag()));
            } else {
                checked.remove(mData.get((Integer) view.getTag()));
            }
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(view, mData.get((Integer) view.getTag()));
            }
        }
    }

}

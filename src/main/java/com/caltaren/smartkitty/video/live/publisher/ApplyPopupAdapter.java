/*
 * Shows each entry of a caller-owned apply list as a row with a nickname and a state label. Row
 * clicks go to an optional listener together with that entry. The list is kept by reference, so
 * the caller changes it and then notifies this adapter.
 */
package com.caltaren.smartkitty.video.live.publisher;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.video.apply.BApply;

import java.util.List;

/**
 * 连麦申请列表：昵称及是否已连麦，点击一行同意该申请
 */
public class ApplyPopupAdapter extends RecyclerView.Adapter<ApplyPopupAdapter.ApplyHolder> {

    private List<BApply> mData;
    private ItemClickDataListener<BApply> itemClickDataListener;

    public ApplyPopupAdapter(List<BApply> mData) {
        this.mData = mData;
    }

    public void setItemClickDataListener(ItemClickDataListener<BApply> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    @Override
    public ApplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(ApplyHolder holder, int position) {
        final BApply apply = mData.get(position);
        holder.mName.setText(apply.getNickName());
        // Active entries show the in-call label; all others show the agree label.
        holder.mState.setText(apply.isActive() ? "连麦中" : "同意");
        // Each bind replaces the click handler of the recycled row, so a click always carries the
        // entry bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after binding still works.
                // With no listener set, the click is ignored.
                if (itemClickDataListener != null) {
                    itemClickDataListener.OnItemClick(v, apply);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ApplyHolder extends RecyclerView.ViewHolder {
        TextView mName, mState;

        ApplyHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_item_apply_name);
            mState = (TextView) view.findViewById(R.id.tv_item_apply_state);
        }
    }
}

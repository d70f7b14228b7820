/*
 * Binds the flattened technician list, one row per member, each with a name, a toggle and a
 * divider. Toggle state is kept by adapter position in a SparseBooleanArray. A row click flips the
 * toggle, stores the new state, and then reports the position to the listener given through
 * setItemClickListener.
 */
package com.caltaren.smartkitty.common.artificer;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.workshop.BGroup;

import java.util.List;

/**
 * @brief 技师选择页面Adapter
 */

public class ArtificerSelectAdapter extends RecyclerView.Adapter<ArtificerSelectAdapter.ItemViewHolder> {
    private ItemClickListener itemClickListener;
    private List<BGroup> mData;
    /**
     * Positions that were never set read as false, so every row starts unticked.
     */
    private SparseBooleanArray mChecked = new SparseBooleanArray();

    public ArtificerSelectAdapter(List<BGroup> data) {
        this.mData = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artificer_select, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, itemClickListener);
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position).getNickname());
        holder.mChoose.setChecked(mChecked.get(position));
        // The divider is hidden under the last row and under the last member of each group. The
        // size check comes first, so position + 1 is never read past the end. Example: group names
        // A, A, B show the divider only under row 0.
        if (position == mData.size() - 1 || !(mData.get(position).getGroupName().equals(mData.get(position + 1).getGroupName()))) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        private View view;
        private ItemClickListener itemClickListener;

        public ItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_item_artificer_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_item_artificer_choose);
            view = itemView.findViewById(R.id.view_item_artificer_view);
            //为itemView设置监听器
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mChoose.setChecked(!mChoose.isChecked());
            // The position comes from the tag set in onBindViewHolder, so a recycled holder
            // records the row it currently shows.
            mChecked.put((Integer) itemView.getTag(), mChoose.isChecked());
            // this.view is the divider field, not the clicked view passed in, so the listener
            // receives the divider.
            itemClickListener.OnItemClick(this.view, (Integer) itemView.getTag());
        }
    }

}

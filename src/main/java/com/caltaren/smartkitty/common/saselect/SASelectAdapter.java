/*
 * Binds the flattened list of BGroup rows, showing each nickname, a toggle that reflects whether
 * the row equals the current selection, and a divider between rows of the same group. Clicks go
 * from each holder's row to the ItemClickListener with that row's position. setmCheck redraws
 * every row after the selection changes.
 */
package com.caltaren.smartkitty.common.saselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.workshop.BGroup;

import java.util.List;

public class SASelectAdapter extends RecyclerView.Adapter<SASelectAdapter.ItemViewHolder> {
    private List<BGroup> mData;
    private ItemClickListener itemClickListener;
    private BGroup mCheck;


    public SASelectAdapter(List<BGroup> data) {
        this.mData = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sa_select, parent, false);
        return new ItemViewHolder(itemView, itemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rebinds all rows, so the previously checked toggle is cleared as well as the new one set.
     */
    public void setmCheck(BGroup check) {
        this.mCheck = check;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position).getNickname());
        // The divider is hidden on the last row and wherever the next row starts another group;
        // position + 1 is read only when position is not the last.
        if (position == mData.size() - 1 || !mData.get(position).getGroupName().equals(mData.get(position + 1).getGroupName())) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);

        }
        // Set on every bind so a recycled holder never keeps the toggle state of an earlier row.
        holder.mChoose.setChecked(mData.get(position).equals(mCheck));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener itemClickListener;
        private View view;

        /**
         * The listener is captured at creation, so setItemClickListener must be called before the
         * first holder is created.
         */
        public ItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_item_sa_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_item_sa_choose);
            view = itemView.findViewById(R.id.view_item_sa_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Flips the toggle at once, then reports the position stored as the tag in
            // onBindViewHolder; the view passed on is the divider, not the row.
            mChoose.setChecked(!mChoose.isChecked());
            itemClickListener.OnItemClick(view, (int) itemView.getTag());

        }
    }
}

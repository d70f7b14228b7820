/*
 * Single-choice list adapter for the station labels. Each row shows a label, a toggle that is on
 * only for the row whose text equals mChecked, and a divider. A tap reports the row's position to
 * the ItemClickListener, and the caller then pushes the chosen label back through setmChecked.
 */
package com.caltaren.smartkitty.common.stationselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

import java.util.List;

public class StationSelectAdapter extends RecyclerView.Adapter<StationSelectAdapter.ItemViewHolder> {

    private ItemClickListener itemClickListener;
    private List<String> mData;
    private String mChecked;

    public StationSelectAdapter(List<String> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws every row so that the old choice turns off and the new one turns on.
     */
    public void setmChecked(String mChecked) {
        this.mChecked = mChecked;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_select, parent, false);
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click handler reads this tag, so it holds the position from the most recent bind.
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position));
        // The last row's divider is hidden, but INVISIBLE still keeps its space in the layout.
        holder.view.setVisibility((position == mData.size()-1) ? View.INVISIBLE : View.VISIBLE);
        // Matches by label text, not by position, so every row whose text equals the choice shows
        // as checked.
        holder.mChoose.setChecked(mData.get(position).equals(mChecked));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener itemClickListener;
        private View view;

        public ItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_station_item_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_station_item_choose);
            // Divider view; the onClick parameter of the same name hides this field inside that
            // method.
            view = itemView.findViewById(R.id.view_station_item_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null){
                // Passes the clicked row view and the position stored in the tag.
                itemClickListener.OnItemClick(view, (int) itemView.getTag());
            }
        }
    }

}

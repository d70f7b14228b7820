/*
 * Shows a list of brands after a fixed "全部" row and reports taps to an ItemClickListener as raw
 * adapter positions. Position 0 is the extra row and position n shows mData element n-1, so a
 * listener must subtract one to reach a brand. Each holder keeps the listener it was given at
 * creation, so the listener must be set before rows are created.
 */
package com.caltaren.smartkitty.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.common.BBrand;

import java.util.List;

public class PoPupStoreSiteAdapter extends RecyclerView.Adapter<PoPupStoreSiteAdapter.PopupTextViewViewHolder> {

    private List<BBrand> mData;

    private ItemClickListener itemClickListener;

    public PoPupStoreSiteAdapter(List<BBrand> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_site, parent, false);
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        // With brands [A, B], positions 0, 1 and 2 show "全部", A and B.
        if (position == 0) {
            holder.mText.setText("全部");
        } else {
            holder.mText.setText(mData.get(position - 1).getName());
        }
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Because of the extra row, an empty brand list still shows one row.
        return mData.size() + 1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemClickListener itemClickListener;
        TextView mText;

        public PopupTextViewViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = view.findViewById(R.id.tv_popup_site_video);
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The listener receives the adapter position, not a brand index, so position 0
                // means the "全部" row.
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }
}

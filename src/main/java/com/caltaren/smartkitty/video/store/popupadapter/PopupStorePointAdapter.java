/*
 * Shows a plain list of strings, one per row, and reports a tapped row to an ItemClickListener by
 * its position. Positions map one-to-one onto mData indexes. The bound position is kept as the
 * text view's tag for the click handler to read. Each holder captures the listener when it is
 * created, so the listener must be set before the rows are built.
 */
package com.caltaren.smartkitty.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

import java.util.List;

public class PopupStorePointAdapter extends RecyclerView.Adapter<PopupStorePointAdapter.PopupPointViewHolder> {

    private List<String> mData;

    private ItemClickListener itemClickListener;

    public PopupStorePointAdapter(List<String> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PopupPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_point, parent, false);
        return new PopupPointViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupPointViewHolder holder, int position) {
        holder.mText.setText(mData.get(position));
        // The tag is rewritten on each bind, so a recycled view reports the position it now shows.
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PopupPointViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemClickListener itemClickListener;
        TextView mText;

        public PopupPointViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = view.findViewById(R.id.tv_popup_province_point);
            // Only the text view listens for taps, so clicks elsewhere on the row are not
            // reported.
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }
}

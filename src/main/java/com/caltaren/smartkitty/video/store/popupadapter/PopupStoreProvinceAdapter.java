/*
 * Lists regions by name, followed by a trailing "全部" row, and reports taps as raw adapter
 * positions. The extra row sits at the end: positions 0 to size-1 map straight to mData, and
 * position size is the catch-all row. A listener can therefore test position == mData.size() to
 * detect the "全部" choice. Each holder captures the listener at creation.
 */
package com.caltaren.smartkitty.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.city.BCity;

import java.util.List;

public class PopupStoreProvinceAdapter extends RecyclerView.Adapter<PopupStoreProvinceAdapter.PopupTextViewViewHolder> {

    private List<BCity> mData;

    private ItemClickListener itemClickListener;

    public PopupStoreProvinceAdapter(List<BCity> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_province, parent, false);
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        // With three regions, positions 0 to 2 show region names and position 3 shows "全部".
        if (position == mData.size()) {
            holder.mText.setText("全部");
        } else {

            holder.mText.setText(mData.get(position).getRegName());
        }
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One row more than the region count, so an empty list yields only the "全部" row at
        // position 0.
        return mData.size() + 1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemClickListener itemClickListener;
        TextView mText;

        public PopupTextViewViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = view.findViewById(R.id.tv_popup_province_video);
            // Clicks are taken on the text view, whose tag carries the bound position.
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

/*
 * Adapter for a popup list of store brand names with a leading "all" row. Row 0 shows a string
 * resource with its image hidden, and row n shows mData.get(n-1).getBrandName() with the image
 * shown. A tap sends the image view and the adapter position to the ItemClickListener, which has
 * to undo the one-row offset.
 */
package com.caltaren.smartkitty.common.storeselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.common.BStoreBrandList;

import java.util.List;

public class PopupBrandAdapter extends RecyclerView.Adapter<PopupBrandAdapter.PopupViewHolder>{

    private List<BStoreBrandList> mData;
    private ItemClickListener itemClickListener;
    private Context context;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PopupBrandAdapter(List<BStoreBrandList> mData) {
        this.mData = mData;
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs it to read the "all" string for row 0.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_store_brand,parent,false);
        return new PopupViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupViewHolder holder, int position) {
        // Both branches set the image visibility because holders are recycled. Without that, a row
        // bound after row 0 could keep its image hidden.
        if (position == 0){
            holder.mText.setText(context.getString(R.string.all_task));
            // GONE removes the image's space too, so the "all" row lays out without it.
            holder.mImage.setVisibility(View.GONE);
        }else {
            holder.mText.setText(mData.get(position-1).getBrandName());
            holder.mImage.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the "all" entry at position 0.
        return mData.size()+1;
    }

    class PopupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mText;
        ImageView mImage;
        ItemClickListener itemClickListener;
        public PopupViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_brand_name);
            mImage = (ImageView) itemView.findViewById(R.id.iv_popup_brand_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null){
                // The view passed is the image view, not the tapped row, and the position still
                // counts the "all" row.
                itemClickListener.OnItemClick(mImage,(Integer) itemView.getTag());
            }
        }
    }
}

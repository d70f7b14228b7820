/*
 * Adapter for a province popup list with a leading "all" row taken from a string resource. Row n
 * shows mData.get(n-1).getRegName(). The position is stored on the text view, and a tap on that
 * text view sends it to the ItemClickListener with the one-row offset still included.
 */
package com.caltaren.smartkitty.common.storeselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.city.BCity;

import java.util.List;

/**
 * 省 PopWindow 适配器
 */
public class PopupProvinceAdapter extends RecyclerView.Adapter<PopupProvinceAdapter.PopupTextViewViewHolder>{

    private List<BCity> mData;
    private ItemClickListener itemClickListener;
    private Context context;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PopupProvinceAdapter(List<BCity> mData) {
        this.mData = mData;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because binding row 0 needs it to look up the "all" string.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_province,parent,false);
        return new PopupTextViewViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        // For example, with two provinces, row 1 shows mData.get(0) and row 2 shows mData.get(1).
        holder.mText.setText(position == 0? context.getString(R.string.all_task) :mData.get(position-1).getRegName());
        // Tagged on the text view, the same view that carries the click listener.
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Counts the "all" row as well as every province.
        return mData.size() + 1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mText;
        ItemClickListener itemClickListener;
        public PopupTextViewViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_province_video);
            // Clicks are taken on the text view only, so taps on the rest of the row are not
            // reported.
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null){
                // Reads the tag from the tapped text view; the listener must subtract one to reach
                // mData.
                itemClickListener.OnItemClick(view,(Integer) view.getTag());
            }
        }
    }
}

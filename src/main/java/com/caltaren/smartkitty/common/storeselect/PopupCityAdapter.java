/*
 * Adapter for a city popup list with a leading "全部" row. Row n shows mData.get(n-1).getRegName(),
 * so three cities give four rows. The tag and the click listener sit on the text view rather than
 * the whole row, and a tap passes that view and its position to the ItemClickListener.
 */
package com.caltaren.smartkitty.common.storeselect;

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
 * 市 PopWindow 适配器
 */
public class PopupCityAdapter extends RecyclerView.Adapter<PopupCityAdapter.PopupTextViewViewHolder>{

    private List<BCity> mData;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PopupCityAdapter(List<BCity> mData) {
        this.mData = mData;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_city,parent,false);
        return new PopupTextViewViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        // The "全部" text is a literal here, and positions after 0 shift back by one into mData.
        holder.mText.setText(position == 0? "全部" :mData.get(position-1).getRegName());
        // The position is stored on the text view because onClick reads it back from the tapped
        // view.
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for "全部".
        return mData.size() + 1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mText;
        ItemClickListener itemClickListener;
        public PopupTextViewViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_city_name);
            // Only taps on the text view are reported; any other area of the row has no listener
            // here.
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null){
                // The view is mText, so getTag returns the position set in onBindViewHolder, where
                // 0 means "全部".
                itemClickListener.OnItemClick(view,(Integer) view.getTag());
            }

        }
    }

}

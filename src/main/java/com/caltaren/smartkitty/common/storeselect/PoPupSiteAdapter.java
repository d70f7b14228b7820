/*
 * Adapter for a popup list of BBrand names with an extra "all" row at the top. Row 0 shows a
 * string resource and row n shows mData.get(n-1), so a list of 3 gives 4 rows. Taps report the
 * adapter position, still including that offset, to the ItemClickListener.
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
import com.caltaren.smartkitty.data.model.common.BBrand;

import java.util.List;

public class PoPupSiteAdapter extends RecyclerView.Adapter<PoPupSiteAdapter.PopupTextViewViewHolder> {

    private List<BBrand> mData;
    private ItemClickListener itemClickListener;
    private Context context;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PoPupSiteAdapter(List<BBrand> mData) {
        this.mData = mData;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because onBindViewHolder needs it to load the "all" string.
        // RecyclerView creates a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popusite,parent,false);
        return new PopupTextViewViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        // Position 0 is the "all" entry; any other position maps one slot back into mData.
        holder.mText.setText(position == 0? context.getString(R.string.all_task) : mData.get(position-1).getName());
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One more than the data size to make room for the "all" row.
        return mData.size()+1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mText;
        ItemClickListener itemClickListener;
        public PopupTextViewViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_site_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null){
                // Sends the text view and the raw position, so the listener must subtract one to
                // index mData, and position 0 means "all".
                itemClickListener.OnItemClick(mText,(Integer) itemView.getTag());
            }
        }
    }

}

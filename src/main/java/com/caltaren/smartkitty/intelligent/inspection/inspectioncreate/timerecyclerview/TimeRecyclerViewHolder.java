/*
 * Row holder for one time-range entry, keeping its container, time text and delete text in public
 * fields for the adapter to bind.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

public class TimeRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView mTime,mDelete;
    public LinearLayout mLinearLayout;

    /**
     * The lookups run once per inflated row, so later binds reuse these references instead of
     * searching the view tree again.
     */
    public TimeRecyclerViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.inspection_create_time_item_layout);
        mTime = (TextView) itemView.findViewById(R.id.tv_inspection_create_time);
        mDelete = (TextView) itemView.findViewById(R.id.tv_inspection_create_deletetime);
    }


}

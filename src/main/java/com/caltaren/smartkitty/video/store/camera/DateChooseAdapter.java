/*
 * Lists date strings in a RecyclerView, showing each without its first five characters, and colors
 * the row at the adapter's current position blue and every other row white. A tap on a row reports
 * that row's position to the item click listener unless it is already the current row. The caller
 * moves the highlight with setCurrentPosition, which redraws every row.
 */
package com.caltaren.smartkitty.video.store.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

import java.util.ArrayList;

public class DateChooseAdapter extends RecyclerView.Adapter<DateChooseAdapter.DateViewHolder> {
    /**
     * The thirty-slot list is replaced by whatever list the constructor receives.
     */
    private ArrayList<String> mDate = new ArrayList<>(30);
    private ItemClickListener itemClickListener;
    private Context            context;
    private int                currentPosition = -1;

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Every row is rebound so that both the previously highlighted row and the newly
        // highlighted row change color.
        notifyDataSetChanged();
    }

    /**
     * Each holder copies the listener when it is created, so set the listener before the list is
     * first laid out; holders that already exist keep the old listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DateChooseAdapter(ArrayList<String> date) {
        this.mDate = date;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the color lookups in onBindViewHolder, which runs only after at least one
        // holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_date_choose, parent, false);
        DateViewHolder holder = new DateViewHolder(view, itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Drops the first five characters, so "abcdefg" shows as "fg"; a string shorter than five
        // characters throws StringIndexOutOfBoundsException.
        holder.mDate.setText((mDate.get(position)).substring(5));
        holder.mDate.setTag(position);
        if (position == currentPosition) {
            holder.mDate.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.mDate.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return mDate.size();
    }

    class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;
        private TextView          mDate;
        private int               currentPosition = -1;

        public DateViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            mDate = itemView.findViewById(R.id.date_choose_tv);
            mDate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Compares against the adapter's currentPosition, so only a click on the row that is
            // already chosen is ignored.
            if (DateChooseAdapter.this.currentPosition != (int) v.getTag() && itemClickListener != null) {
                itemClickListener.OnItemClick(v, (int) v.getTag());
                // This sets the holder's own field and not the adapter's, so the adapter's
                // highlight and skip check change only through setCurrentPosition.
                currentPosition = (int) v.getTag();
            }
        }
    }
}

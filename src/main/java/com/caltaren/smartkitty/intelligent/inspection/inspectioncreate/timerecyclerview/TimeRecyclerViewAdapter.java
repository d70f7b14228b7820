/*
 * Binds each string of a caller-owned list to the time text of an inflated row. The list is held
 * by reference, so changes made by either side show up after the next notify.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;

/**
 * 时间列表：每行一个时间（或时段），用的是调用方的列表
 */
public class TimeRecyclerViewAdapter extends RecyclerView.Adapter<TimeRecyclerViewHolder> {
    private ArrayList<String> mTimes;

    public TimeRecyclerViewAdapter(ArrayList<String> times) {
        mTimes = times;
    }

    @Override
    public TimeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inspection_time, parent, false), null);
    }

    @Override
    public void onBindViewHolder(TimeRecyclerViewHolder holder, int position) {
        holder.mTime.setText(mTimes.get(position));
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public void removeItem(int position) {
        mTimes.remove(position);
        // Rebinds every row rather than animating a single removal. A position outside the list
        // throws IndexOutOfBoundsException from remove.
        notifyDataSetChanged();
    }
}

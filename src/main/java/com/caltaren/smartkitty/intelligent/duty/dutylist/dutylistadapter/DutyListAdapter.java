/*
 * Binds duty plan summaries into ItemLayoutViewHolder rows: a first picture, store name, patrol
 * time, patrol area, and the receiver and creator each shown as role name and name joined by "-".
 * It keeps the list passed in rather than a copy, so removeItem also changes the caller's list.
 */
package com.caltaren.smartkitty.intelligent.duty.dutylist.dutylistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.duty.BDutyList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

public class DutyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener mItemClickListener;

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private ArrayList<BDutyList> mBDutyLists = new ArrayList<>();
    private Context mContext;

    public DutyListAdapter(ArrayList<BDutyList> mBDutyLists) {
        this.mBDutyLists = mBDutyLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for image loading in onBindViewHolder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guard_duty, parent, false);
        return new ItemLayoutViewHolder(view, mItemClickListener);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoadUtil.loadFromUrl(mContext, mBDutyLists.get(position).getFisrtPic(), ((ItemLayoutViewHolder) holder).mImageView);

        ((ItemLayoutViewHolder) holder).mCurrency_one.setText(mBDutyLists.get(position).getStoreName());
        ((ItemLayoutViewHolder) holder).mTime.setText(mBDutyLists.get(position).getPatrolTime());
        ((ItemLayoutViewHolder) holder).mSendee.setText(mBDutyLists.get(position).getReceiverRoleName() + "-" + mBDutyLists.get(position).getReceiverName());
        ((ItemLayoutViewHolder) holder).mDomain.setText(mBDutyLists.get(position).getPatrolArea());
        ((ItemLayoutViewHolder) holder).mPeople.setText(mBDutyLists.get(position).getCreateRoleName() + "-" + mBDutyLists.get(position).getCreaterName());

    }

    @Override
    public int getItemCount() {
        return mBDutyLists.size();
    }

    /**
     * Removes by index from the shared list, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void removeItem(int position) {
        mBDutyLists.remove(position);
        // A full refresh rebinds every row, so rows after the removed one are redrawn at their new
        // positions.
        notifyDataSetChanged();
    }
}

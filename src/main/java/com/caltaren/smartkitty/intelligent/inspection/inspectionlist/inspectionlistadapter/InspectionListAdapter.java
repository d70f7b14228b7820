/*
 * Shows a list of inspection plans as rows of the guard-list layout. Each row holds the first
 * picture, the plan name, the store count with the store name, the patrol time, the creator's role
 * and name, and an operating status coloured blue or yellow. The adapter keeps the caller's list
 * object itself, so removeItem changes that same list and then redraws every row. Each view holder
 * gets whatever listener mItemClickListener holds at the time the holder is created.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectionlist.inspectionlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.inspection.BInspectionList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

public class InspectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The empty list from this initializer is replaced by the constructor argument, so the caller
     * must not pass null.
     */
    private ArrayList<BInspectionList> mBInspectionList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;


    public InspectionListAdapter(ArrayList<BInspectionList> mBInspectionList){
        this.mBInspectionList = mBInspectionList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The context is captured here and later used by onBindViewHolder to load images and
        // resolve colours, so binding depends on a holder having been created first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guardlist, parent, false);
        return new ItemLayoutViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemLayoutViewHolder mHolder = (ItemLayoutViewHolder) viewHolder;
        // The labels are set again on every bind because recycled holders may carry text from
        // another use of the layout.
        mHolder.mCurrency_two.setText("巡店个数:");
        mHolder.mCurrency_three.setText("巡店时间:");
        mHolder.mCurrency_four.setText("运营状态:");

        ImageLoadUtil.loadFromUrl(mContext, mBInspectionList.get(position).getFirstPic(),mHolder.mImageView);
        mHolder.mCurrency_one.setText(mBInspectionList.get(position).getPlanName());
        // The count and the name are joined with a full-width bracket, so a store count of 3 and a
        // store name of X give "3家（X".
        String time = mBInspectionList.get(position).getStoreCount() + "家（" + mBInspectionList.get(position).getStoreName();
        mHolder.mTime.setText(time);
        mHolder.mBrackets.setVisibility(View.VISIBLE);
        mHolder.mSendee.setText(mBInspectionList.get(position).getPatrolTime());
        mHolder.mPeople.setText(mBInspectionList.get(position).getCreateRoleName()+"-"
                +mBInspectionList.get(position).getCreaterName());
        // An fstatus of 0 shows "in operation" in blue; any other value shows "stopped" in yellow.
        if(mBInspectionList.get(position).getFstatus()==0){
            mHolder.mDomain.setText("正在运营");
            mHolder.mDomain.setTextColor(mContext.getResources().getColor(R.color.thirty_alpha_blue));
        }else{
            mHolder.mDomain.setText("停止运营");
            mHolder.mDomain.setTextColor(mContext.getResources().getColor(R.color.half_alpha_yellow));
        }
    }

    @Override
    public int getItemCount() {
        return mBInspectionList.size();
    }


    /**
     * The position must be inside the list, or ArrayList.remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged then rebinds all rows instead of animating a single removal.
     */
    public void removeItem(int position) {
        mBInspectionList.remove(position);
        notifyDataSetChanged();
    }

}

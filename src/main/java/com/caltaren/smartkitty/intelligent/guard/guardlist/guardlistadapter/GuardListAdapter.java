/*
 * Shows guard-duty records as RecyclerView rows, one BGuardList per row, filling each inflated
 * item_guard_duty view through an ItemLayoutViewHolder with a picture, store, time, viewed person,
 * area and executor. The list given to the constructor is held by reference, so removeItem changes
 * the caller's list too.
 */
package com.caltaren.smartkitty.intelligent.guard.guardlist.guardlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.guard.BGuardList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

/**
 * 内勤执勤详情适配器
 */

public class GuardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();

    private ItemClickListener mItemClickListener;


    /**
     * 有参构造
     *
     * @param mBGuardList
     */
    public GuardListAdapter(ArrayList<BGuardList> mBGuardList) {
        this.mBGuardList = mBGuardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and later used by onBindViewHolder for image loading, which
        // works because RecyclerView always creates a holder before binding one.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_guard_duty, parent, false);
        RecyclerView.ViewHolder holder = new ItemLayoutViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every field is read from the item at position; the picture URL comes from getFisrtPic
        // and is loaded into the holder's image view.
        ImageLoadUtil.loadFromUrl(mContext, mBGuardList.get(position).getFisrtPic(),
                ((ItemLayoutViewHolder) holder).mImageView);
        ((ItemLayoutViewHolder) holder).mCurrency_one.setText(mBGuardList.get(position).getStoreName());//门店
        ((ItemLayoutViewHolder) holder).mTime.setText(mBGuardList.get(position).getPatrolTime());//时间
        ((ItemLayoutViewHolder) holder).mSendee.setText(mBGuardList.get(position).getReceiverRoleName()+
                "-"+mBGuardList.get(position).getReceiverName());//被查看人
        String str = mBGuardList.get(position).getPatrolArea();//区域
        // Areas longer than seven characters get an opening bracket prefixed and the separate
        // mGuardBrackets view shown; for example a nine-character area "ABCDEFGHI" becomes
        // "(ABCDEFGHI".
        if (str.length() > 7) {
            ((ItemLayoutViewHolder) holder).mDomain.setText("(" + mBGuardList.get(position).getPatrolArea());
            ((ItemLayoutViewHolder) holder).mGuardBrackets.setVisibility(View.VISIBLE);
        } else {
            ((ItemLayoutViewHolder) holder).mDomain.setText(str);
        }
        ((ItemLayoutViewHolder) holder).mPeople.setText(mBGuardList.get(position).getCreateRoleName()
                +"-"+mBGuardList.get(position).getCreaterName());//执行人
    }

    @Override
    public int getItemCount() {
        return mBGuardList.size();
    }

    /**
     * 删除
     *
     * @param position
     */
    public void removeItem(int position) {
        // notifyDataSetChanged rebinds every row, so positions after the removed one stay in step
        // with the list.
        mBGuardList.remove(position);
        this.notifyDataSetChanged();
    }


}

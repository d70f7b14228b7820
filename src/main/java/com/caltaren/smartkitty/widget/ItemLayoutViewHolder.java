/*
 * Caches the views of a plan list row so adapters can bind without repeated lookups. Rows of
 * different layouts share this holder. Any id that a layout lacks leaves its field null, so
 * binding code must check for null on views its layout may not have.
 */
package com.caltaren.smartkitty.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

/**
 * 计划列表的一行（item_guardlist、item_guard_duty）；向左滑动露出的删除按钮由ItemRemoveRecyclerView处理
 */
public class ItemLayoutViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImageView;
    public TextView mCurrency_one, mCurrency_two, mCurrency_three, mCurrency_four;
    public TextView mTime, mSendee, mPeople, mDomain;
    public View mBrackets, mGuardBrackets;

    public ItemLayoutViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        // The lookups run once, when the holder is created; a recycled holder keeps the same
        // views.
        mImageView = (ImageView) itemView.findViewById(R.id.iv_item_picture);
        mCurrency_one = (TextView) itemView.findViewById(R.id.tv_item_currency_one);
        mCurrency_two = (TextView) itemView.findViewById(R.id.tv_item_currency_two);
        mCurrency_three = (TextView) itemView.findViewById(R.id.tv_item_currency_three);
        mCurrency_four = (TextView) itemView.findViewById(R.id.tv_item_currency_four);
        mTime = (TextView) itemView.findViewById(R.id.tv_item_time);
        mSendee = (TextView) itemView.findViewById(R.id.tv_item_sendee);
        mPeople = (TextView) itemView.findViewById(R.id.tv_item_people);
        mDomain = (TextView) itemView.findViewById(R.id.tv_item_domain);
        mBrackets = itemView.findViewById(R.id.tv_item_brackets);
        mGuardBrackets = itemView.findViewById(R.id.tv_item_guard_brackets);
    }
}

/*
 * Holds the views of one account list row and forwards clicks on the row's edit area to an
 * ItemClickListener. It passes along the row position, which it reads from a tag stored on the row
 * layout.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment.accountrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mName;
    public TextView mMobile;
    public TextView mDirector;
    public LinearLayout mLinearLayout;
    public LinearLayout mAccountEdit;
    public TextView mDelete;
    public ItemClickListener mItemClickListener;

    public AccountViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        this.mItemClickListener = itemClickListener;
        this.mLinearLayout = (LinearLayout) itemView.findViewById(R.id.accountlist_item_layout);
        this.mName = (TextView) itemView.findViewById(R.id.tv_accountlist_nickname);
        this.mDirector = (TextView) itemView.findViewById(R.id.tv_accountlist_director);
        this.mMobile = (TextView) itemView.findViewById(R.id.tv_accountlist_mobile);
        this.mDelete = (TextView) itemView.findViewById(R.id.tv_accountlist_delete);
        this.mAccountEdit = (LinearLayout) itemView.findViewById(R.id.layout_account_edit);
        // Only the edit area gets this holder as its click listener; mDelete is looked up but not
        // wired here.
        this.mAccountEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // The tag under key R.string.app_name must hold an Integer before any click, or the
            // cast fails. With a null listener the click does nothing.
            mItemClickListener.OnItemClick(view, (Integer) mLinearLayout.getTag(R.string.app_name));
        }
    }
}

/*
 * Binds account rows (nickname, role name and mobile) from a list the caller owns. The adapter
 * keeps the caller's list reference, so the caller can change the list and then call
 * notifyDataSetChanged. The click listener is passed to each holder when it is created, so it must
 * be set before any holders exist.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.account.BAccountList;
import com.caltaren.smartkitty.intelligent.account.accountfragment.accountrecycleview.AccountViewHolder;

import java.util.List;

/**
 * 账号管理-列表
 *
 * @see RecyclerView.Adapter
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    private List<BAccountList> mBAccountLists;
    private ItemClickListener mItemClickListener;
    private Context mContext;

    public AccountListAdapter(List<BAccountList> mBAccountLists) {
        this.mBAccountLists = mBAccountLists;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_accountlist, viewGroup, false);
        AccountViewHolder holder = new AccountViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder accountViewHolder, int i) {
        // Tags the row layout with its adapter position under the key R.string.app_name, so a
        // click handler can tell which row was tapped.
        accountViewHolder.mLinearLayout.setTag(R.string.app_name, i);
        accountViewHolder.mName.setText(mBAccountLists.get(i).getNickName());
        accountViewHolder.mDirector.setText(mBAccountLists.get(i).getRoleName());
        accountViewHolder.mMobile.setText(mBAccountLists.get(i).getMobile());
    }

    @Override
    public int getItemCount() {
        return mBAccountLists.size();
    }

    /**
     * Removes the entry from the shared list and redraws every row; the position must lie within
     * the list.
     */
    public void removeItem(int position) {
        mBAccountLists.remove(position);
        notifyDataSetChanged();
    }

}

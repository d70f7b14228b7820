/*
 * Plugs AccountViewHolder rows into ItemRemoveRecyclerView by answering which child view is the
 * delete control.
 */
package com.caltaren.smartkitty.intelligent.account.accountfragment.accountrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.caltaren.smartkitty.widget.ItemDecoration.ItemRemoveRecyclerView;

/**
 * 可侧滑删除的账号列表：AccountViewHolder的行向左滑动露出其删除按钮（mDelete）
 */
public class AccountRemoveRecyclerView extends ItemRemoveRecyclerView {

    public AccountRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View deleteView(ViewHolder holder) {
        // The cast requires every holder to be an AccountViewHolder; any other holder type throws
        // ClassCastException.
        return ((AccountViewHolder) holder).mDelete;
    }
}

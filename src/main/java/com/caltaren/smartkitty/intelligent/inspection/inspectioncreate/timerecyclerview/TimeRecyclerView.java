/*
 * Gives the swipe-to-remove base list the delete button of each time row.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.caltaren.smartkitty.widget.ItemDecoration.ItemRemoveRecyclerView;

/**
 * 可侧滑删除的时间列表：TimeRecyclerViewHolder的行向左滑动露出其删除按钮（mDelete）
 */
public class TimeRecyclerView extends ItemRemoveRecyclerView {

    public TimeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View deleteView(ViewHolder holder) {
        // Every holder in this list must be a TimeRecyclerViewHolder, or this cast throws
        // ClassCastException.
        return ((TimeRecyclerViewHolder) holder).mDelete;
    }
}

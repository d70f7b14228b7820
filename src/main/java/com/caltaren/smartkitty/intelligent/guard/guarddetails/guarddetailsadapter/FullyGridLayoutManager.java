/*
 * Measures a grid's full height by laying out every item row by row, so the list can wrap all of
 * its content. When auto-measure is on or the height is already fixed, the stock measurement is
 * used unchanged.
 */
package com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grid that measures every row, so that inside a scroll view it wraps its whole content.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (isAutoMeasureEnabled() || View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        int rowHeight = 0;
        int used = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            int span = getSpanSizeLookup().getSpanSize(i);
            // A row closes when the next item's span would overflow spanCount. With spanCount 3
            // and seven span-1 items, rows close at positions 3 and 6, and the last row is added
            // after the loop.
            if (used + span > getSpanCount()) {
                height += rowHeight;
                rowHeight = 0;
                used = 0;
            }
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Each child gets its span's share of the width minus its side margins, floored at 0.
            // For example, width 900 with span 1 of 3 gives 300 minus the margins.
            int childWidth = width * span / getSpanCount() - lp.leftMargin - lp.rightMargin;
            // With canScroll true, a fixed lp.height is measured exactly and any other value
            // unbounded, so each item reports its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), View.MeasureSpec.EXACTLY),
                    getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), getPaddingTop() + getPaddingBottom(),
                            lp.height, true));
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            used += span;
            // Each view goes straight back to the recycler so the later layout pass can reuse it.
            recycler.recycleView(view);
        }
        // With no items the loop never runs, and the height is just the vertical padding.
        setMeasuredDimension(width, height + rowHeight + getPaddingTop() + getPaddingBottom());
    }
}

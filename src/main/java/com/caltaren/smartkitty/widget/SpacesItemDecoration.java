/*
 * Puts a coloured divider under the rows of a vertical RecyclerView: getItemOffsets reserves
 * dividerHeight pixels below each row that gets a divider, and onDraw fills that gap.
 */
package com.caltaren.smartkitty.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分割线：每行下方留出dividerHeight像素，画一条左右各缩进left/right的色线；
 * showLast为false时最后一行不画。一个实例可被多个RecyclerView共用（不保存列表状态）。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mRight;
    private final int mHeight;
    private final boolean mShowLast;
    private final Paint mPaint = new Paint();

    public SpacesItemDecoration(int left, int right, int dividerHeight, int color, boolean showLast) {
        mLeft = left;
        mRight = right;
        mHeight = dividerHeight;
        mShowLast = showLast;
        mPaint.setColor(color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // For example, 5 items with showLast false give dividers to positions 0 to 3. An adapter
        // must be set, and a row with no adapter position counts as not last.
        return mShowLast || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The line is inset by the list's padding plus left and right, and fills the space
                // below the row's bottom.
                c.drawRect(parent.getPaddingLeft() + mLeft, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - mRight, child.getBottom() + mHeight, mPaint);
            }
        }
    }
}

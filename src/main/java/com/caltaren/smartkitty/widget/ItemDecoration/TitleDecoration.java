/*
 * Draws a coloured header with the group name above the first row of each group in a RecyclerView.
 * getItemOffsets reserves mTitleHeight pixels above such rows, and onDraw paints into that gap.
 * Both use isFirstOfGroup on the shared mData list, which must match the adapter's items in order
 * and count.
 */
package com.caltaren.smartkitty.widget.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.model.workshop.BGroup;

import java.util.List;

/**
 * 分组标题：在每组第一行（groupName与上一行不同）的上方画一条写着组名的标题栏
 */
public class TitleDecoration extends RecyclerView.ItemDecoration {
    private final List<BGroup> mData;
    private final int mTitleHeight;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleDecoration(Context context, List<BGroup> data, int titleHeight) {
        mData = data;
        mTitleHeight = titleHeight;
        mBgPaint.setColor(context.getResources().getColor(R.color.light_gray));
        mTextPaint.setColor(context.getResources().getColor(R.color.text_dark));
        mTextPaint.setTextSize(titleHeight * 0.8f);
    }

    private boolean isFirstOfGroup(int position) {
        // Group names are compared with equals, so they must not be null.
        return position == 0 || !mData.get(position).getGroupName().equals(mData.get(position - 1).getGroupName());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position, such as a row being removed, gets no header.
        outRect.set(0, position >= 0 && isFirstOfGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && isFirstOfGroup(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
                // The text is 0.8 of the header height, with its baseline 0.2 of the height above
                // the row and an indent of one header height. For example, height 50 gives size
                // 40, a baseline 10 above the row and an indent of 50.
                c.drawText(mData.get(position).getGroupName(), parent.getPaddingLeft() + mTitleHeight,
                        bottom - mTitleHeight * 0.2f, mTextPaint);
            }
        }
    }
}

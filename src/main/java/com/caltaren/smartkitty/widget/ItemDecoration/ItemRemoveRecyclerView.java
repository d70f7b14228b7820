/*
 * Adds swipe-to-reveal delete to a RecyclerView. onInterceptTouchEvent picks the active row on
 * press, closing any other open row, and claims the gesture once a horizontal drag passes the
 * touch slop. onTouchEvent then scrolls that row's slider, snaps it open or closed on release, and
 * reports taps. mHolder is the row being touched or left open. Only open and close give or take
 * away the delete button's click handler.
 */
package com.caltaren.smartkitty.widget.ItemDecoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.caltaren.smartkitty.data.listener.OnItemClickListener;

import com.caltaren.smartkitty.R;

/**
 * 可侧滑删除的列表：向左滑动一行，其删除按钮（deleteView）的父布局随之滑动露出按钮，点删除回调
 * onDeleteClick；点未被子控件处理的行回调onItemClick。同一时间只展开一行。
 */
public class ItemRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener mListener;
    private ViewHolder mHolder;
    private float mDownX, mDownY, mLastX;
    private boolean mMoving;
    private final int mTouchSlop;

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The row's delete button (ItemLayoutViewHolder's rows: R.id.tv_item_delete). */
    protected View deleteView(ViewHolder holder) {
        // Protected so a subclass with another row layout can point at its own button; the rest of
        // the class needs only this view and its parent.
        return holder.itemView.findViewById(R.id.tv_item_delete);
    }

    private View slider(ViewHolder holder) {
        // The delete button's parent is what scrolls; scrolling it left by the button's width
        // reveals the button.
        return (View) deleteView(holder).getParent();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View child = findChildViewUnder(x, y);
                ViewHolder holder = child == null ? null : getChildViewHolder(child);
                // Pressing a different row or empty space closes the open row first; close also
                // clears mHolder before it is set again below.
                if (mHolder != null && mHolder != holder) {
                    close();
                }
                mHolder = holder;
                mDownX = mLastX = x;
                mDownY = y;
                mMoving = false;
                // a tap on an opened row other than on its delete button only closes it
                if (mHolder != null && slider(mHolder).getScrollX() > 0
                        && x < mHolder.itemView.getRight() - deleteView(mHolder).getWidth()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a drag that is more horizontal than vertical is claimed, so vertical drags
                // still scroll the list.
                if (mHolder != null && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    mMoving = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mHolder == null) {
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        int max = deleteView(mHolder).getWidth();
        int scrollX = slider(mHolder).getScrollX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mMoving && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(e.getY() - mDownY)) {
                    mMoving = true;
                }
                if (mMoving) {
                    // Moving the finger left grows the scroll, clamped between 0 and the button
                    // width: scrollX 0, last x 300 and x 280 give 20.
                    slider(mHolder).scrollTo((int) Math.max(0, Math.min(max, scrollX + mLastX - x)), 0);
                    mLastX = x;
                    return true;
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoving) {
                    mMoving = false;
                    // Snaps at half the button width: with a 150-pixel button, a release at 80
                    // opens the row and a release at 70 closes it.
                    if (scrollX >= max / 2) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                } else if (scrollX > 0) {
                    close();
                    return true;
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                        && Math.abs(x - mDownX) <= mTouchSlop && Math.abs(e.getY() - mDownY) <= mTouchSlop) {
                    // Only a release within the touch slop on both axes counts as a click.
                    mListener.onItemClick(mHolder.itemView, mHolder.getAdapterPosition());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void open() {
        // Captured so the delete click acts on this row even after mHolder moves on; the adapter
        // position is read when the click happens.
        final ViewHolder holder = mHolder;
        slider(holder).scrollTo(deleteView(holder).getWidth(), 0);
        deleteView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slider(holder).scrollTo(0, 0);
                deleteView(holder).setOnClickListener(null);
                if (mListener != null) {
                    mListener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    private void close() {
        // Needs a non-null mHolder, so callers check it first.
        slider(mHolder).scrollTo(0, 0);
        deleteView(mHolder).setOnClickListener(null);
        mHolder = null;
    }
}

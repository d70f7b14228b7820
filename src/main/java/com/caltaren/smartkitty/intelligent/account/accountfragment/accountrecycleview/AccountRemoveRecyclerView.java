package com.caltaren.smartkitty.intelligent.account.accountfragment.accountrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.caltaren.smartkitty.data.listener.OnItemClickListener;

/**
 * 可侧滑删除的账号列表：向左滑动一行（AccountViewHolder.mLinearLayout）露出其删除按钮
 * （mDelete），点删除回调onDeleteClick；点未被子控件处理的行回调onItemClick。同一时间只展开一行。
 */
public class AccountRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener mListener;
    private AccountViewHolder mHolder;
    private float mDownX, mDownY, mLastX;
    private boolean mMoving;
    private final int mTouchSlop;

    public AccountRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
                AccountViewHolder holder = child == null ? null : (AccountViewHolder) getChildViewHolder(child);
                if (mHolder != null && mHolder != holder) {
                    close();
                }
                mHolder = holder;
                mDownX = mLastX = x;
                mDownY = y;
                mMoving = false;
                // a tap on an opened row other than on its delete button only closes it
                if (mHolder != null && mHolder.mLinearLayout.getScrollX() > 0
                        && x < mHolder.itemView.getRight() - mHolder.mDelete.getWidth()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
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
        int max = mHolder.mDelete.getWidth();
        int scrollX = mHolder.mLinearLayout.getScrollX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mMoving && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(e.getY() - mDownY)) {
                    mMoving = true;
                }
                if (mMoving) {
                    mHolder.mLinearLayout.scrollTo((int) Math.max(0, Math.min(max, scrollX + mLastX - x)), 0);
                    mLastX = x;
                    return true;
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoving) {
                    mMoving = false;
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
                    mListener.onItemClick(mHolder.itemView, mHolder.getAdapterPosition());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void open() {
        final AccountViewHolder holder = mHolder;
        holder.mLinearLayout.scrollTo(holder.mDelete.getWidth(), 0);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mLinearLayout.scrollTo(0, 0);
                holder.mDelete.setOnClickListener(null);
                if (mListener != null) {
                    mListener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    private void close() {
        mHolder.mLinearLayout.scrollTo(0, 0);
        mHolder.mDelete.setOnClickListener(null);
        mHolder = null;
    }
}

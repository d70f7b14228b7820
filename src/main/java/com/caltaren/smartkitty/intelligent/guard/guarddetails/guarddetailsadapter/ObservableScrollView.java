/*
 * Reports to a listener when scrolling reaches the top or the bottom of its one child, and
 * measures that child at its full content height. Nothing is reported until a listener is set, or
 * while there is no child.
 */
package com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到内容顶部或底部时通知监听者（内部的列表不自己滚动时，用来刷新和加载更多）。
 * 内容不限高度地测量，里面的列表因此展开全部行。
 */
public class ObservableScrollView extends ScrollView {
    private ISmartScrollChangedListener mListener;

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // The height spec is UNSPECIFIED, so the child reports its whole content height instead of
        // this view's height. The width still fits inside the padding and margins.
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null || getChildCount() == 0) {
            return;
        }
        if (t == 0) {
            mListener.onScrolledToTop();
        } else if (t + getHeight() - getPaddingTop() - getPaddingBottom() >= getChildAt(0).getHeight()) {
            mListener.onScrolledToBottom();
        }
    }
}

/*
 * Shows five adapter views stacked with equal weight. The current item sits in the middle at full
 * opacity, with two dimmed neighbours on each side, and a vertical drag moves the current item by
 * whole steps. setCurrentItem rebuilds the slots and runs again whenever the adapter or the cyclic
 * mode changes. Nothing happens while there is no adapter or it has no items.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.adapter.WheelViewAdapter;

/**
 * 滚轮：竖直显示当前项和上下各两项，上下拖动一项的高度换一项；循环时首尾相接
 */
public class WheelView extends LinearLayout {
    private static final int SIDE = 2;
    private WheelViewAdapter adapter;
    private boolean cyclic;
    private int current;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setCurrentItem(current);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // In cyclic mode the index wraps, e.g. -1 with 24 items becomes 23. Otherwise it is
        // clamped to 0..count-1.
        current = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        for (int i = -SIDE; i <= SIDE; i++) {
            int item = current + i;
            // Slot i + SIDE passes its existing child as the convert view, so after the first call
            // the five children are kept and only refilled.
            View old = getChildCount() > i + SIDE ? getChildAt(i + SIDE) : null;
            View view;
            // Without cyclic mode, positions past either end get an empty item, so the current
            // item stays in the middle slot.
            if (cyclic || (item >= 0 && item < count)) {
                view = adapter.getItem((item % count + count) % count, old, this);
            } else {
                view = adapter.getEmptyItem(old, this);
            }
            view.setAlpha(i == 0 ? 1f : 0.4f);
            if (old == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            } else if (old != view) {
                removeViewAt(i + SIDE);
                addView(view, i + SIDE, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken away from the child views, so a drag anywhere on the wheel reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = Math.max(1, getHeight() / (2 * SIDE + 1));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            // Keeps an enclosing scroll view from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging up gives positive steps, which means later items. With height 250 each item
            // is 50 px, so a 120 px drag moves 2 items and the 20 px left over counts toward the
            // next move.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                setCurrentItem(current + steps);
                lastY -= steps * itemHeight;
            }
        }
        return true;
    }
}

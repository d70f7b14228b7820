// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by a registry): a
// container around one scrolling view; pulling down at its top refreshes, pulling up at its end
// loads more, each through the listener the app sets.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * One field holds both listeners, so setOnRefreshListener drops an earlier load-more listener,
     * while the library keeps the two apart.
     */
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || listener == null) return false;
        refreshing = true;
        // The listener is called at once, while the library first animates the header open after a
        // short delay.
        listener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (loading || !(listener instanceof OnRefreshLoadmoreListener)) return false;
        loading = true;
        ((OnRefreshLoadmoreListener) listener).onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here, while the library shows it in the header.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            return content != null && pulled(dy) && !content.canScrollVertically(dy > 0 ? -1 : 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(dy)) {
            if (dy > 0) autoRefresh(); else autoLoadmore();
        }
        return true;
    }

    private boolean pulled(float dy) {
        return Math.abs(dy) > getResources().getDisplayMetrics().density * 48;
    }
}

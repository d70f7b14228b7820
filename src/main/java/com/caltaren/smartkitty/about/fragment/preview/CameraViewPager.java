/*
 * Wraps ViewPager only to stop a failing intercept check from breaking touch handling of its
 * zoomable pages.
 */
package com.caltaren.smartkitty.about.fragment.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of zoomable PhotoView pages. PhotoView's multi-touch can make the pager's intercept
 * throw "pointerIndex out of range"; such an event is not intercepted.
 */
public class CameraViewPager extends ViewPager {

    public CameraViewPager(Context context) {
        super(context);
    }

    public CameraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child page, so a pinch goes on being
            // handled by the zoom view.
            return false;
        }
    }
}

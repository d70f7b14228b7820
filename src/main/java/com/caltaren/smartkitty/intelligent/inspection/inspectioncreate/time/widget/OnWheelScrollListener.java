package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.widget;

/**
 * Wheel scrolled listener interface.
 * 滚轮停止的监听事件
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 开始滚动
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * 结束滚动
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}

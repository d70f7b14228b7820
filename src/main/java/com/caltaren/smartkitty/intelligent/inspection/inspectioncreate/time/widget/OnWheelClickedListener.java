package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.widget;

/**
 * Wheel item clicked listener interface.
 * Fires when wheel item in sliding area is clicked
 */
public interface OnWheelClickedListener {
    /**
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

/*
 * Single callback with no arguments, onCancel, for a cancel action.
 */
package com.caltaren.smartkitty.data.listener;

public interface OnCancelListener {
    void onCancel();
}

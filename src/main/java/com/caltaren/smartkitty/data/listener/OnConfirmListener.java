package com.caltaren.smartkitty.data.listener;

/**
 * Single callback with no arguments, onConfirm, for a confirm action.
 */
public interface OnConfirmListener {
    void onConfirm();
}

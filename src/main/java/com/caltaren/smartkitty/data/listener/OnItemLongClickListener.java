/*
 * Callback for a long-pressed view together with its position as an int.
 */
package com.caltaren.smartkitty.data.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void OnItemLongClick(View v, int pos);
}

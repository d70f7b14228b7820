/*
 * Callback pair for a row: a click with its view and position, and a delete by position.
 */
package com.caltaren.smartkitty.data.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int pos);

    void onDeleteClick(int pos);
}

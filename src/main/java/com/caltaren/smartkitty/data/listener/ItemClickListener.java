/*
 * Callback for a clicked view together with its position as an int.
 */
package com.caltaren.smartkitty.data.listener;

import android.view.View;

public interface ItemClickListener {
    void OnItemClick(View v, int pos);
}

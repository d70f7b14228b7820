/*
 * Callback for a clicked view together with its item data of type T.
 */
package com.caltaren.smartkitty.data.listener;

import android.view.View;

public interface ItemClickDataListener<T> {
    void OnItemClick(View v, T data);
}

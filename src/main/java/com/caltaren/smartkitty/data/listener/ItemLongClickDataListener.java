/*
 * Callback for a long-clicked view together with its item data of type T.
 */
package com.caltaren.smartkitty.data.listener;

import android.view.View;

public interface ItemLongClickDataListener<T> {
    void OnLongItemClick(View v, T data);
}

/*
 * Callback that hands back the chosen date as a String through onDateSet.
 */
package com.caltaren.smartkitty.data.listener;

public interface OnDateSelectListener {
    void onDateSet(String str);
}

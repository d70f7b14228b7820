/*
 * Contract for the adapter that feeds item views to a wheel picker: item count, a view per index
 * or an empty item, and observers for data changes.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}

/*
 * Supplies a wheel with one centred TextView per integer from min to max inclusive. Each text is
 * built with the given format and followed by the label. Text size, colour and label are read when
 * a view is built, so changes only apply to views produced afterwards.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectioncreate.time.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮的数据：第i项为 String.format(format, min + i) 加上单位
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int min, max;
    private final String format;
    private String label = "";
    private int textSize = 15;
    private int textColor;
    private final DataSetObservable observers = new DataSetObservable();

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, e.g. min 0 and max 23 give 24 items.
        return max - min + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(convertView, parent);
        // Index 5 with min 0, format "%02d" and label "h" gives "05h".
        view.setText(String.format(format, min + index) + label);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Recycles the given view when it is a TextView. The text is cleared so that an empty slot
        // shows nothing. textColor stays 0, which is fully transparent, until setTextColor is
        // called.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText("");
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}

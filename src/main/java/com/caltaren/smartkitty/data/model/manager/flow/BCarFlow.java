/*
 * Pairs a date with a count, both kept as text, so charting or summing the count needs the caller
 * to parse it.
 */
package com.caltaren.smartkitty.data.model.manager.flow;

import java.io.Serializable;

public class BCarFlow implements Serializable {
    private String date;
    private String count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

/*
 * Wraps one page of results as a records list; the list is null until set.
 */
package com.caltaren.smartkitty.data.model;

import java.io.Serializable;
import java.util.List;

public class BPaging<T> implements Serializable {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}

/*
 * Holds a single count, a primitive int that reads 0 when never set.
 */
package com.caltaren.smartkitty.data.model.about.message;

import java.io.Serializable;

public class BMessageNumberResult implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

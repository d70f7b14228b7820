/*
 * Pairs a name with an int count. Count is primitive, so it reads 0 on a new instance until set.
 */
package com.caltaren.smartkitty.data.model.manager.eventcount;

import java.io.Serializable;

public class BTotleCount implements Serializable {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

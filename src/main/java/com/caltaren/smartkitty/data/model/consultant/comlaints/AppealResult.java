/*
 * One appeal step: an int sort value that defaults to 0, and a directions string.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;

public class AppealResult implements Serializable {
    private int sort;
    private String directions;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }
}

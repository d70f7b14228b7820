/*
 * Serializable holder of one int count, reviewNumber, which is 0 on a new instance until set.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;

public class UnreadReviewResult implements Serializable{
    private int reviewNumber;

    public void setReviewNumber(int reviewNumber) {
        this.reviewNumber = reviewNumber;
    }

    public int getReviewNumber() {
        return reviewNumber;
    }
}

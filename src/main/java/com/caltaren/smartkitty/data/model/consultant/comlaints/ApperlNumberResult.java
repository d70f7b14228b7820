/*
 * Carries one appeal count as a primitive int, so an instance whose count was never set reads as 0
 * rather than null.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;

public class ApperlNumberResult  implements Serializable{

    private int appealNumber;

    public void setAppealNumber(int appealNumber) {
        this.appealNumber = appealNumber;
    }

    public int getAppealNumber() {
        return appealNumber;
    }

}

/*
 * Holds one sig string, null until set, behind a plain getter and setter.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BSigResult implements Serializable {
    private String sig;

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}

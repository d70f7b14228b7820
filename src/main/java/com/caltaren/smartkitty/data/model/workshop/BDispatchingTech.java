/*
 * Pairs techName with techId, both strings. Nothing ties the two together, so each setter changes
 * only its own field.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;

public class BDispatchingTech implements Serializable {
    private String techName;
    private String techId;

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }
}

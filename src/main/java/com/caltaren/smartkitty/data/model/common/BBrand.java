/*
 * A brand or site node with an id, a name, a parent id and an isBrand marker, all as strings.
 */
package com.caltaren.smartkitty.data.model.common;

import java.io.Serializable;

public class BBrand implements Serializable {
    private String id;
    private String name;
    private String parentId;
    /**
     * isBrand is text, not a boolean, so a check has to compare its string value.
     */
    private String isBrand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(String isBrand) {
        this.isBrand = isBrand;
    }
}

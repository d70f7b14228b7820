/*
 * One vehicle-type entry with an id, a brand and a type name.
 */
package com.caltaren.smartkitty.data.model.consultant.cartype;

import java.io.Serializable;

public class BGroupList implements Serializable {
    private String id;
    private String brand;
    private String typeName;

    /**
     * This is the only constructor, so all three values are required when creating an entry.
     */
    public BGroupList(String id, String brand, String typeName) {
        this.id = id;
        this.brand = brand;
        this.typeName = typeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

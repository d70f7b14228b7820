/*
 * One region entry with an int id, a name, a level, a parent id and a sort value.
 */
package com.caltaren.smartkitty.data.model.city;

import java.io.Serializable;

public class BCity implements Serializable {
    private int id;
    private String regName;
    private int level;
    /**
     * parentId is a String while id is an int, so matching a city to a parent's numeric id needs a
     * conversion, for example "12" against 12.
     */
    private String parentId;
    /**
     * sort is an int that defaults to 0, so entries that never set it compare as equal.
     */
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

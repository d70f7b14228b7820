/*
 * A region together with its second-level children, which are held as BCity entries in levelTwo.
 */
package com.caltaren.smartkitty.data.model.city;

import java.io.Serializable;
import java.util.List;

public class BProvince implements Serializable {
    private int id;
    private int level;
    /**
     * parentId is text while id is an int, the same split as in BCity, so comparing ids across
     * levels needs a conversion.
     */
    private String parentId;
    private String regName;
    private int sort;
    private List<BCity> levelTwo;

    /**
     * This is the only constructor, so all six values must be supplied; there is no empty
     * constructor to fill in later.
     */
    public BProvince(int id, int level, String parentId, String regName, int sort, List<BCity> levelTwo) {
        this.id = id;
        this.level = level;
        this.parentId = parentId;
        this.regName = regName;
        this.sort = sort;
        this.levelTwo = levelTwo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<BCity> getLevelTwo() {
        return levelTwo;
    }

    public void setLevelTwo(List<BCity> levelTwo) {
        this.levelTwo = levelTwo;
    }
}

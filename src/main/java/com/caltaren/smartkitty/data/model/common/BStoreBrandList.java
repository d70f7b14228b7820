/*
 * Groups a brand's id and name with its sites. Each site is a BBrand in siteList, and the list is
 * null until set.
 */
package com.caltaren.smartkitty.data.model.common;

import java.io.Serializable;
import java.util.List;

public class BStoreBrandList implements Serializable {
    private String brandId;
    private String brandName;
    private List<BBrand> siteList;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<BBrand> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<BBrand> siteList) {
        this.siteList = siteList;
    }
}

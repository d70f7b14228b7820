/*
 * A user's store selection: a user name, paired ids and names for brand, site, province and city,
 * and a list of chosen store ids.
 */
package com.caltaren.smartkitty.data.model.common;

import java.io.Serializable;
import java.util.List;

public class SUserSelectStore implements Serializable {
    private String userName;
    /**
     * Each id has a matching name field (brandId with brandName, siteId with siteName, and so on).
     * Every setter changes only its own field, so changing an id leaves the old name in place
     * until its setter is also called.
     */
    private String brandId;
    private String siteId;
    private String provinceId;
    private String cityId;
    private String brandName;
    private String siteName;
    private String provinceName;
    private String cityName;
    /**
     * storeIds holds the selected stores as strings and is null until set. The getter returns the
     * same list, so changes to it show up here.
     */
    private List<String> storeIds;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<String> storeIds) {
        this.storeIds = storeIds;
    }
}

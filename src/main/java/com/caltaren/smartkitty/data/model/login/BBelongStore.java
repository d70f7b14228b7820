/*
 * Describes a store the user belongs to: an int id and sName, plus brandId, siteId, privinceId and
 * cityId kept as strings.
 */
package com.caltaren.smartkitty.data.model.login;

import java.io.Serializable;

/**
 * Two stores are equal when their ids are: the store picker keeps its checked stores by contains.
 */
public class BBelongStore implements Serializable {
    private int id;
    private String sName;
    private String brandId;
    private String siteId;
    private String privinceId;
    private String cityId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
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

    public String getPrivinceId() {
        return privinceId;
    }

    public void setPrivinceId(String privinceId) {
        this.privinceId = privinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two records with the same id but different names or city ids are
        // equal. A null or other-typed argument fails the instanceof test.
        return o instanceof BBelongStore && ((BBelongStore) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals, so hash sets and map keys
        // dedupe by id: two stores with id 7 land in one bucket and match.
        return id;
    }
}

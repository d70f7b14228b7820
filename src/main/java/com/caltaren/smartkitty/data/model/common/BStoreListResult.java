/*
 * Serializable bundle of four lists: BStoreBrandList brands, BCity entries for both cities and
 * provinces, and BBelongStore stores, each replaced as a whole by its setter.
 */
package com.caltaren.smartkitty.data.model.common;

import com.caltaren.smartkitty.data.model.city.BCity;
import com.caltaren.smartkitty.data.model.login.BBelongStore;

import java.io.Serializable;
import java.util.List;

public class BStoreListResult implements Serializable{

    private List<BStoreBrandList> brandList;
    private List<BCity> cityList;
    /**
     * The province list reuses BCity as its element type, so city and province entries share one
     * shape; the accessors keep the privince spelling.
     */
    private List<BCity> privinceList;
    private List<BBelongStore> storeList;

    public List<BStoreBrandList> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BStoreBrandList> brandList) {
        this.brandList = brandList;
    }

    public List<BCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<BCity> cityList) {
        this.cityList = cityList;
    }

    public List<BCity> getPrivinceList() {
        return privinceList;
    }

    public void setPrivinceList(List<BCity> privinceList) {
        this.privinceList = privinceList;
    }

    public List<BBelongStore> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<BBelongStore> storeList) {
        this.storeList = storeList;
    }
}

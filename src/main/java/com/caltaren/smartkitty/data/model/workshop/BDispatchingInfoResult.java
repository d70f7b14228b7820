/*
 * Holds the details of one dispatch: plate, predicted time, project types, station name and count,
 * and a BDispatchingTech list. Counts and times are kept as text, so callers format or parse them
 * themselves.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BDispatchingInfoResult implements Serializable {
    private String plateNumber;
    private String predictTime;
    private String projectTypes;
    private String stationName;
    /**
     * stationCount is a String, so compute with Integer.parseInt only after a null check, because
     * an unset count reads null rather than 0.
     */
    private String stationCount;
    /**
     * tList is returned by reference and stays null until it is set, so callers must handle both a
     * null list and an empty one.
     */
    private List<BDispatchingTech> tList;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getProjectTypes() {
        return projectTypes;
    }

    public void setProjectTypes(String projectTypes) {
        this.projectTypes = projectTypes;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCount() {
        return stationCount;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }

    public List<BDispatchingTech> gettList() {
        return tList;
    }

    public void settList(List<BDispatchingTech> tList) {
        this.tList = tList;
    }
}

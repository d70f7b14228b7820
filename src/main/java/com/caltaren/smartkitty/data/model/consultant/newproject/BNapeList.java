/*
 * One extra item of a new project: its name, original and predicted times, and picture URLs, all
 * kept as Strings. BNewNapeResult holds a list of these.
 */
package com.caltaren.smartkitty.data.model.consultant.newproject;

/**
 * Unlike most sibling models, this class does not implement Serializable, so Java serialization of
 * an object graph containing it throws NotSerializableException.
 */
public class BNapeList {
    private String extraName;
    private String originalTime;
    private String picUrls;
    private String predictTime;



    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }
    public String getExtraName() {
        return extraName;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }
    public String getOriginalTime() {
        return originalTime;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }
    public String getPicUrls() {
        return picUrls;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }
    public String getPredictTime() {
        return predictTime;
    }
}

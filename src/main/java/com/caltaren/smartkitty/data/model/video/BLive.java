package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

/**
 * Describes one live session as a serializable bean. It covers room id, duration, status and
 * isMine, store, live and user names, application, start time, first picture, file path, anchor
 * and creating platform. Each accessor reads or writes only its own field, and with no
 * serialVersionUID declared, any field change alters the serialization version.
 */
public class BLive implements Serializable {
    private String roomId;
    /**
     * duration is a String, not a number, so arithmetic on it needs parsing first. startTime below
     * is likewise unparsed text.
     */
    private String duration;
    /**
     * status and isMine are ints with no constants defined here. A new instance reads 0 for both
     * until set, and their meaning comes only from the code that sets and reads them.
     */
    private int status;
    private int isMine;
    private String storeName;
    private String liveName;
    private String userName;
    private String application;
    private String startTime;
    private String firstPic;
    private String filePath;
    private String anchor;
    private String createPlatform;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsMine() {
        return isMine;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getCreatePlatform() {
        return createPlatform;
    }

    public void setCreatePlatform(String createPlatform) {
        this.createPlatform = createPlatform;
    }
}

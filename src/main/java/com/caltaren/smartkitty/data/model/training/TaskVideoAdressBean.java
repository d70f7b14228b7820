/*
 * Links a video address to a task through three int fields (pkId, taskId, videoSource) and two
 * strings (videoUrl, videoUrlBucket), each behind a plain setter and getter.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;

public class TaskVideoAdressBean implements Serializable{
    private int pkId;
    private int taskId;
    /**
     * Stored as a raw int; this class gives no meaning to any particular value.
     */
    private int videoSource;
    private String videoUrl;
    /**
     * Stored separately from videoUrl; the class never derives one from the other.
     */
    private String videoUrlBucket;

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }
    public int getPkId() {
        return pkId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    public int getTaskId() {
        return taskId;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }
    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrlBucket(String videoUrlBucket) {
        this.videoUrlBucket = videoUrlBucket;
    }
    public String getVideoUrlBucket() {
        return videoUrlBucket;
    }
}

/*
 * Describes one task as a serializable bean. It has string id, name, evidence and store id, plus
 * type, time and file-count fields, and every accessor just reads or writes its own field.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;

public class BTask implements Serializable {
    private String id;
    private String name;
    private String evidence;
    /**
     * taskType is text while type below is an int. They are separate fields, and setting one never
     * changes the other.
     */
    private String taskType;
    private int type;
    /**
     * Primitive int, so an unset taskTime reads 0.
     */
    private int taskTime;
    /**
     * Held as a String, so counting with it requires parsing first.
     */
    private String taskFileCount;
    private String taskStoreId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvidence() {
        return evidence;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(int taskTime) {
        this.taskTime = taskTime;
    }

    public String getTaskFileCount() {
        return taskFileCount;
    }

    public void setTaskFileCount(String taskFileCount) {
        this.taskFileCount = taskFileCount;
    }

    public String getTaskStoreId() {
        return taskStoreId;
    }

    public void setTaskStoreId(String taskStoreId) {
        this.taskStoreId = taskStoreId;
    }
}

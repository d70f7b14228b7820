/*
 * Describes one training task as sixteen private fields with plain accessors. It holds names,
 * store and student details, live stream settings, and start, end and execute times kept as text.
 * No method derives one field from another or checks a value, and every field except
 * taskLiveRoomId starts at null or 0.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;

public class BTraining implements Serializable {

    /**
     * Start and end are each split into a day string and a time string. Nothing here combines
     * them, so a caller needing one moment must join the pair itself.
     */
    private String taskEndDay;
    private String taskEndTime;
    private String taskStartDay;
    private String taskStartTime;
    /**
     * Held as a String, so this class does no arithmetic or numeric comparison on it.
     */
    private String taskEvaluationNumber;
    private String taskExecuteDate;
    /**
     * taskId is a String here, while TaskVideoAdressBean stores its taskId as an int, so matching
     * the two needs a conversion.
     */
    private String taskId;
    private String taskName;
    private String taskStoreCode;
    private String taskStoreName;
    private String taskStudentRealName;
    private String taskStudentUserName;
    /**
     * taskZhStatus (text) and taskStatus (int) are separate fields. Setting one never updates the
     * other, so they can disagree.
     */
    private String taskZhStatus;
    private String taskLiveUrl;
    /**
     * Starts at -1 rather than 0, so an object whose setter was never called can be told apart
     * from one given room id 0.
     */
    private int taskLiveRoomId = -1;
    private int taskStatus;

    public String getTaskEndDay() {
        return taskEndDay;
    }

    public void setTaskEndDay(String taskEndDay) {
        this.taskEndDay = taskEndDay;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskStartDay() {
        return taskStartDay;
    }

    public void setTaskStartDay(String taskStartDay) {
        this.taskStartDay = taskStartDay;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEvaluationNumber() {
        return taskEvaluationNumber;
    }

    public void setTaskEvaluationNumber(String taskEvaluationNumber) {
        this.taskEvaluationNumber = taskEvaluationNumber;
    }

    public String getTaskExecuteDate() {
        return taskExecuteDate;
    }

    public void setTaskExecuteDate(String taskExecuteDate) {
        this.taskExecuteDate = taskExecuteDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStoreCode() {
        return taskStoreCode;
    }

    public void setTaskStoreCode(String taskStoreCode) {
        this.taskStoreCode = taskStoreCode;
    }

    public String getTaskStoreName() {
        return taskStoreName;
    }

    public void setTaskStoreName(String taskStoreName) {
        this.taskStoreName = taskStoreName;
    }

    public String getTaskStudentRealName() {
        return taskStudentRealName;
    }

    public void setTaskStudentRealName(String taskStudentRealName) {
        this.taskStudentRealName = taskStudentRealName;
    }

    public String getTaskStudentUserName() {
        return taskStudentUserName;
    }

    public void setTaskStudentUserName(String taskStudentUserName) {
        this.taskStudentUserName = taskStudentUserName;
    }

    public String getTaskZhStatus() {
        return taskZhStatus;
    }

    public void setTaskZhStatus(String taskZhStatus) {
        this.taskZhStatus = taskZhStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskLiveUrl() {
        return taskLiveUrl;
    }

    public void setTaskLiveUrl(String taskLiveUrl) {
        this.taskLiveUrl = taskLiveUrl;
    }

    public int getTaskLiveRoomId() {
        return taskLiveRoomId;
    }

    /**
     * Accepts any int, including -1 or other negative values, without checking.
     */
    public void setTaskLiveRoomId(int taskLiveRoomId) {
        this.taskLiveRoomId = taskLiveRoomId;
    }

  
}

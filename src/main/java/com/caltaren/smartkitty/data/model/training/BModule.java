/*
 * Describes one module of a training paper: four string fields plus a list of BQuestion, each with
 * a plain getter and setter.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;
import java.util.List;

public class BModule implements Serializable{
    /**
     * moduleId :
     * moduleLong :
     * moduleName :
     * moduleScenes :
     * questionList : []
     */

    private String moduleId;
    private String moduleLong;
    private String moduleName;
    private String moduleScenes;
    /**
     * Starts as null, so an unset question list and an empty one are different states, and code
     * that iterates it must handle null.
     */
    private List<BQuestion> questionList;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleLong() {
        return moduleLong;
    }

    public void setModuleLong(String moduleLong) {
        this.moduleLong = moduleLong;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleScenes() {
        return moduleScenes;
    }

    public void setModuleScenes(String moduleScenes) {
        this.moduleScenes = moduleScenes;
    }

    public List<BQuestion> getQuestionList() {
        return questionList;
    }

    /**
     * Keeps the caller's list itself, so questions added to that list afterwards appear in this
     * module too.
     */
    public void setQuestionList(List<BQuestion> questionList) {
        this.questionList = questionList;
    }
}

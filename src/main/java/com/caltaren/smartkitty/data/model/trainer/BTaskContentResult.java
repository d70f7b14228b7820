/*
 * Combines a list of BTaskContent items with a separate taskContent string. The string is not
 * built from the list, and both read as null until set.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTaskContentResult implements Serializable{
    private List<BTaskContent> tList;
    private String taskContent;

    public List<BTaskContent> gettList() {
        return tList;
    }

    public void settList(List<BTaskContent> tList) {
        this.tList = tList;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }
}

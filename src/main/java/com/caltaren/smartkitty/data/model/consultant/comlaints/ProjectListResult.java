/*
 * Holds the complaint projects as a list of ProjectList, which stays null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

public class ProjectListResult implements Serializable {
    private List<ProjectList> projectList;

    public List<ProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectList> projectList) {
        this.projectList = projectList;
    }
}

/*
 * Serializable holder for a list of AreaProjectList entries, each describing one project with its
 * review window and default.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class AreaProjectResult implements Serializable{
    private List<AreaProjectList> projectList;

    public void setProjectList(List<AreaProjectList> projectList) {
        this.projectList = projectList;
    }

    public List<AreaProjectList> getProjectList() {
        return projectList;
    }
}

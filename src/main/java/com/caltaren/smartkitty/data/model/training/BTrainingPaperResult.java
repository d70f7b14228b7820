/*
 * Holds one paper for a task: three identifying strings and a list of BPaper. Each BPaper lists
 * BModule entries, and each module lists BQuestion items.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;
import java.util.List;

public class BTrainingPaperResult implements Serializable{

    /**
     * paperId :
     * paperList : [{"moduleList":[{"moduleId":"","moduleLong":"","moduleName":"","moduleScenes":"","questionList":[]}]}]
     */

    private String paperId;
    private String paperInvigilator;
    private String taskId;
    /**
     * Null until setPaperList runs. The setter keeps the caller's list, so later edits to that
     * list show up here.
     */
    private List<BPaper> paperList;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public List<BPaper> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<BPaper> paperList) {
        this.paperList = paperList;
    }

    public String getPaperInvigilator() {
        return paperInvigilator;
    }

    public void setPaperInvigilator(String paperInvigilator) {
        this.paperInvigilator = paperInvigilator;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

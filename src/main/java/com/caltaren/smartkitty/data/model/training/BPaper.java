/*
 * Wraps the list of BModule entries that make up one paper, stored and returned by reference with
 * no copying.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;
import java.util.List;

public class BPaper implements Serializable{
    private List<BModule> moduleList;

    public List<BModule> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<BModule> moduleList) {
        this.moduleList = moduleList;
    }
}

/*
 * Groups area review entries under one quota. missList holds entries of this package's MissList,
 * not the complaints class of the same name, and quotasContent carries the quota text.
 */
package com.caltaren.smartkitty.data.model.consultant.area.s;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 配额列表
 */
public class MissStoreList implements Serializable{

    private List<MissList> missList;
    private String quotasContent;

    public void setMissList(List<MissList> missList) {
        this.missList = missList;
    }

    public List<MissList> getMissList() {
        return missList;
    }

    public void setQuotasContent(String quotasContent) {
        this.quotasContent = quotasContent;
    }

    public String getQuotasContent() {
        return quotasContent;
    }

}

/*
 * One quota group on the complaints side: quotasContent with this package's MissList entries under
 * it. ReAppealResult holds a list of these groups.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

public class QuotaList implements Serializable{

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

/*
 * Data for the appeal result screen: two counts, the quota groups that each hold complaint
 * entries, and two outcome strings. ReAppealData wraps this class.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 申述结果界面
 */
public class ReAppealResult implements Serializable{
    /**
     * Both counts are primitive ints that default to 0, and nothing here ties them to the size of
     * quotaList. A ratio such as completeCount 3 of totalCount 5 must therefore guard against
     * totalCount being 0.
     */
    private int completeCount;
    private List<QuotaList> quotaList;
    private int totalCount;
    private String appealSuccess;
    private String appealFail;

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setQuotaList(List<QuotaList> quotaList) {
        this.quotaList = quotaList;
    }

    public List<QuotaList> getQuotaList() {
        return quotaList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getAppealSuccess() {
        return appealSuccess;
    }

    public void setAppealSuccess(String appealSuccess) {
        this.appealSuccess = appealSuccess;
    }

    public String getAppealFail() {
        return appealFail;
    }

    public void setAppealFail(String appealFail) {
        this.appealFail = appealFail;
    }
}

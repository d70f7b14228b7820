/*
 * Outer wrapper whose only field is the ReAppealResult. That field is null until setReAppeal is
 * called, so readers must check it before going deeper.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;

/**
 * @Description: 违规列表的详情
 */

public class ReAppealData implements Serializable{

    private ReAppealResult reAppeal;

    public ReAppealResult getReAppeal() {
        return reAppeal;
    }

    public void setReAppeal(ReAppealResult reAppeal) {
        this.reAppeal = reAppeal;
    }
}

/*
 * Submits an edit to one review handling record through editReviewHandle, passing the handle id,
 * remark and result exactly as the constructor received them.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 编辑复访处理信息
 *
 */

public class EditReviewHandleCase extends BaseUseCase<AreaApi> {

    private String handleId, reviewRemark, reviewResult;

    public EditReviewHandleCase(String handleId, String reviewRemark, String reviewResult) {

        this.handleId = handleId;
        this.reviewRemark=reviewRemark;
        this.reviewResult=reviewResult;

    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The argument order must stay handle id, remark, result; all three are Strings, so a swap
        // would still compile and send values to the wrong parameters.
        return userApiClient().editReviewHandle(this.handleId, this.reviewRemark,this.reviewResult);
    }
}

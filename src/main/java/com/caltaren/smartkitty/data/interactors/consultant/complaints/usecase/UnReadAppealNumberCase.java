/*
 * Counts unread appeals for the given stores through ComplaintsApi.getUnReadAppealNumber, emitting
 * a Response that wraps ApperlNumberResult. storeIds is one string, sent as a single query value.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 查询未读申诉数量
 *
 */

public class UnReadAppealNumberCase extends BaseUseCase<ComplaintsApi> {

    private String storeIds;

    public UnReadAppealNumberCase(String storeIds) {
        this.storeIds=storeIds;

    }


    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getUnReadAppealNumber(storeIds);

    }
}

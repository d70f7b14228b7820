/*
 * Loads the details of one store miss item. The constructor's storeMissId is sent to
 * storeAppeal/getMissItemInfo through ComplaintsApi, and the observable emits a Response wrapping
 * LoseDetailsResult.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 查看漏项信息
 *
 */

public class LoseDetailsCase extends BaseUseCase<ComplaintsApi> {

    private String storeMissId;

    public LoseDetailsCase(String storeMissId) {
        this.storeMissId=storeMissId;

    }


    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getMissItemInfo(storeMissId);

    }
}

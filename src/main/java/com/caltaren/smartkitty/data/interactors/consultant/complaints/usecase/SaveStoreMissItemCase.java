/*
 * Marks one store miss item as read by POSTing its id to storeAppeal/saveUserStoreMissItem through
 * ComplaintsApi. The reply is an untyped Response.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 查看时标记已读
 *
 */

public class SaveStoreMissItemCase extends BaseUseCase<ComplaintsApi> {

    private String storeMissId;

    public SaveStoreMissItemCase(String storeMissId) {
        this.storeMissId=storeMissId;

    }


    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().saveUserStoreMissItem(storeMissId);

    }
}

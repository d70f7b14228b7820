/*
 * Looks up history records for one plate number via ConsultantApi.historyRecord, typed as
 * BRecordList; the request is sent only on subscription.
 */
package com.caltaren.smartkitty.data.interactors.consultant;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;

import rx.Observable;

public class RecordCase extends BaseUseCase<ConsultantApi> {

    private String plateNumber;

    public RecordCase(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().historyRecord(plateNumber);
    }
}

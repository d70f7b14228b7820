/*
 * Carries a plate number and an owner name and, when built, issues delOwnerInfo to delete the
 * plate entry, returning that call's observable unchanged.
 */
package com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.DeleteCarInformationApi;

import rx.Observable;

/**
 * 删除车牌号的请求参数
 */
public class DeleteCarINamenformationCase extends BaseUseCase<DeleteCarInformationApi> {
    private String plateNumber;
    private String ownerName;

    /**
     * Nothing is validated here. Retrofit leaves out a null query value, so a null argument drops
     * that parameter from the request.
     */
    public DeleteCarINamenformationCase(String plateNumber, String ownerName) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().delOwnerInfo(plateNumber, ownerName);
    }
}

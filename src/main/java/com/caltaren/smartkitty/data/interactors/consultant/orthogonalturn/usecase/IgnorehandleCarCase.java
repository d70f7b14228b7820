/*
 * Stores five values for ignoring a car at pick-up and, when built, forwards them in order to
 * HandCarApi.ignorehandleCar, returning its observable untyped.
 */
package com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.HandCarApi;

import rx.Observable;

/**
 * 提车时的忽略车辆
 */
public class IgnorehandleCarCase extends BaseUseCase<HandCarApi> {
    private String type;
    private String plateNumber;
    private String precheckId;
    private String clickTime;
    private String confirmTime;

    /**
     * ignorehandleCar sends the same path and query names as handleCar, so the type value supplied
     * here is what separates this request from a normal pick-up.
     */
    public IgnorehandleCarCase(String type, String plateNumber, String precheckId, String clickTime, String confirmTime) {
        this.type = type;
        this.plateNumber = plateNumber;
        this.precheckId = precheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().ignorehandleCar(type, plateNumber, precheckId, clickTime, confirmTime);
    }
}

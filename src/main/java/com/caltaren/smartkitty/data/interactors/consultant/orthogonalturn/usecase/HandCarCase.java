/*
 * Stores five pick-up values and, when built, forwards them in order to HandCarApi.handleCar,
 * returning its observable untyped.
 */
package com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn.HandCarApi;

import rx.Observable;

/**
 * 未处理车辆的顾问提车
 */
public class HandCarCase extends BaseUseCase<HandCarApi> {
    private String type;
    private String plateNumber;
    private String precheckId;
    private String clickTime;
    private String confirmTime;

    /**
     * The id and both times are strings passed through without parsing, so the caller decides
     * their format. Keep this parameter order in step with the handleCar argument order.
     */
    public HandCarCase(String type, String plateNumber, String precheckId, String clickTime, String confirmTime) {
        this.type = type;
        this.plateNumber = plateNumber;
        this.precheckId = precheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().handleCar(type, plateNumber, precheckId, clickTime, confirmTime);
    }
}

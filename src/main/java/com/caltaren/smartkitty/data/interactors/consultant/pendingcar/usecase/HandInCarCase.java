/*
 * Stores pick-up values, with type and precheckId held as ints, and when built forwards them in
 * order to handleCar on the consultant API client rather than on HandCarApi. Returns that
 * observable untyped.
 */
package com.caltaren.smartkitty.data.interactors.consultant.pendingcar.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 顾问提车
 */
public class HandInCarCase extends BaseUseCase<ConsultantApi> {

    int type;
    String plateNumber;
    int precheckId;
    String clickTime;
    String confirmTime;

    /**
     * The constructor order matches the argument order of the handleCar call below. Swapping
     * clickTime and confirmTime, for example, would still compile but send each time under the
     * other's name.
     */
    public HandInCarCase(int type, String plateNumber, int precheckId, String clickTime,String confirmTime) {
        this.type = type;
        this.plateNumber = plateNumber;
        this.precheckId = precheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().handleCar(type,plateNumber,precheckId,clickTime,confirmTime);
    }
}

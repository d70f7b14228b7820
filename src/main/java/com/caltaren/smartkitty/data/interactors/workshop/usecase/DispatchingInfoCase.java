/*
 * Fetches dispatch info for one preCheckId through getDispatchInfo; type is an int here, matching
 * that API method, while the other usecases pass type as a String.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class DispatchingInfoCase extends BaseUseCase<WorkShopApi> {

    private String preCheckId;
    private int type;

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getDispatchInfo(preCheckId, type);
    }

    public DispatchingInfoCase(String preCheckId, int type) {
        this.preCheckId = preCheckId;
        this.type = type;
    }
}

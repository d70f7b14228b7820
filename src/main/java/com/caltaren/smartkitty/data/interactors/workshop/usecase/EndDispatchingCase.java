/*
 * Ends a dispatch for one preCheckId through endDispatch, using the click and confirm times and a
 * type string stored at construction.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class EndDispatchingCase extends BaseUseCase<WorkShopApi> {

    private String preCheckId;
    private String clickTime;
    private String confirmTime;
    private String type;

    @Override
    protected Observable buildUseCaseObservable() {
        // endDispatch takes type last, after the two time values, unlike changeDispatch where type
        // is the second argument.
        return userApiClient().endDispatch(preCheckId, clickTime, confirmTime, type);
    }

    public EndDispatchingCase(String preCheckId, String clickTime, String confirmTime, String type) {
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
        this.type = type;
    }

}

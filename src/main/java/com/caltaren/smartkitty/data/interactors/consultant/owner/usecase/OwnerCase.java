/*
 * Wraps a pre-check id and a lock flag and, when built, asks OwnerApi.getPrecheckStatus for that
 * pre-check's status, returning the observable unchanged.
 */
package com.caltaren.smartkitty.data.interactors.consultant.owner.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.owner.OwnerApi;

import rx.Observable;

/**
 *  查看通过预检单Id获取预检单状态   "待车主选择预估费用“"
 * */
public class OwnerCase extends BaseUseCase<OwnerApi> {
    private String preCheckId;
    private String isLock;

    /**
     * Both values are kept as strings and sent verbatim, with no checks made here.
     */
    public  OwnerCase(String preCheckId,String isLock){
        this.preCheckId = preCheckId;
        this.isLock = isLock;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPrecheckStatus (preCheckId,isLock);
    }
}

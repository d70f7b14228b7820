/*
 * Requests the review handling records for one store miss item. The store miss id and a sort value
 * are passed straight through to getReviewHandleInfo without any checking.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访查询复访处理信息列表
 *
 */

public class HandleInfoCase extends BaseUseCase<AreaApi> {

    private String storeMissId,sort;

    public HandleInfoCase(String storeMissId, String sort) {

        this.storeMissId=storeMissId;
        this.sort=sort;

    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getReviewHandleInfo(this.storeMissId,this.sort);
    }
}

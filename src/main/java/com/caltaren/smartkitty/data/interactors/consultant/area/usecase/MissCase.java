/*
 * Fetches one page of review miss items for a store within a project, filtered by status, by
 * forwarding the five constructor strings to getReviewMissItemList.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访查看复访漏项列表
 *
 */

public class MissCase extends BaseUseCase<AreaApi> {

    private String storeId, projecId, pageSize, pageNumber, status;
    public MissCase(String storeId, String projecId, String pageSize, String pageNumber, String status) {

        this.storeId = storeId;
        this.projecId = projecId;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order here is store, project, page size, page number, status; every argument is a
        // String, so a reordering compiles and misroutes values.
        return userApiClient().getReviewMissItemList(this.storeId, this.projecId, this.pageSize, this.pageNumber, this.status);
    }
}

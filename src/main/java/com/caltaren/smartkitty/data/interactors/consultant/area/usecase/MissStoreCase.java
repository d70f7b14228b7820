/*
 * Fetches one page of stores that have review miss items in a project, filtered by status. The
 * four constructor values go unchanged to getReviewStoreList.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访查看有复访漏项的终端列表
 *
 */

public class MissStoreCase extends BaseUseCase<AreaApi> {

    private String projectId, pageSize, pageNumber, status;

    public MissStoreCase(String projectId, String pageSize, String pageNumber, String status) {

        this.projectId = projectId;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Page size and page number stay strings and are never parsed or range-checked before the
        // call.
        return userApiClient().getReviewStoreList(this.projectId, this.pageSize, this.pageNumber, this.status);
    }
}

/*
 * Fetches one page of appeal projects for the given stores through
 * ComplaintsApi.getStoreProjectList, emitting a Response that wraps ProjectListResult.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 申诉项目信息
 *
 */

public class ProjectListCase extends BaseUseCase<ComplaintsApi> {

    private String pageSize, pageNumber, storeIds;

    public ProjectListCase(String pageSize, String pageNumber, String storeIds) {

        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.storeIds = storeIds;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // storeIds is a single string sent as one query value, and page size and page number are
        // forwarded as strings without parsing.
        return userApiClient().getStoreProjectList(pageSize, pageNumber, storeIds);

    }
}

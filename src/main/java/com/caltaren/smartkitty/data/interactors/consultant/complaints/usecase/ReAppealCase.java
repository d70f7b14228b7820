/*
 * Fetches one page of appeal miss items for a project and store, narrowed by status and a filter
 * string, through ComplaintsApi.getStoreMissItemList. The result is a Response wrapping
 * ReAppealData.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 申诉漏项列表
 *
 */

public class ReAppealCase extends BaseUseCase<ComplaintsApi> {

    private String projectId, storeId, status, pageSize, pageNumber, filter;

    public ReAppealCase(String projectId, String storeId, String status, String pageSize, String pageNumber, String filter) {
        this.projectId = projectId;
        this.storeId = storeId;
        this.status = status;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.filter = filter;
    }


    @Override
    protected Observable buildUseCaseObservable() {
        // The constructor and the API use the same order: project, store, status, page size, page
        // number, filter. All six are Strings, so keep the two aligned when editing.
        return userApiClient().getStoreMissItemList(projectId, storeId, status, pageSize, pageNumber, filter);

    }
}

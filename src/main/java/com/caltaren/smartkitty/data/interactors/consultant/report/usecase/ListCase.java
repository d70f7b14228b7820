/*
 * Use case that fetches one page of store reports of a given type through
 * ReportApi.getStoreReportList.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.ReportApi;

import rx.Observable;

public class ListCase extends BaseUseCase<ReportApi> {
    private String reportType;
    private String pageSize;
    private String pageNumber;

    public ListCase(String reportType, String pageSize, String pageNumber) {
        this.reportType = reportType;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    /**
     * All three values are fixed at construction, so loading the next page means building a new
     * ListCase with a larger pageNumber.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getStoreReportList(reportType, pageSize, pageNumber);
    }
}

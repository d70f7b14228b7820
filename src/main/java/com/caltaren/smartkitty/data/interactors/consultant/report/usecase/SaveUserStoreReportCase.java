/*
 * Use case that asks the server to save the report identified by userReportId.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.ReportApi;

import rx.Observable;

public class SaveUserStoreReportCase extends BaseUseCase<ReportApi> {
    private String userReportId;
    public SaveUserStoreReportCase(String userReportId) {
        this.userReportId=userReportId;
    }

    /**
     * The Observable emits the server's untyped Response. The id is fixed at construction, so each
     * report needs its own case instance.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().saveUserStoreReport(userReportId);
    }
}

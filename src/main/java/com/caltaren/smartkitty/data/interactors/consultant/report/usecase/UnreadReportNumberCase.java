/*
 * Use case with no inputs that requests the count of unread store reports, parsed as
 * UnreadReportNumberResult.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.ReportApi;

import rx.Observable;

public class UnreadReportNumberCase extends BaseUseCase<ReportApi> {

    /**
     * Because it holds no state, one instance always builds the same request.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getUnReadReportNumber();
    }
}

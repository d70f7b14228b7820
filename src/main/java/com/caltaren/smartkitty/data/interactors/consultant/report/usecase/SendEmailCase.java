/*
 * Use case that asks the server to mail report files to an email address through
 * ReportApi.sendReportToEmail.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.report.ReportApi;

import rx.Observable;

public class SendEmailCase extends BaseUseCase<ReportApi> {
    private String fileUrls;
    private String emailAddress;
    public SendEmailCase(String fileUrls,String emailAddress) {
        this.fileUrls=fileUrls;
        this.emailAddress=emailAddress;
    }
    /**
     * Both strings are forwarded in the same order as the API parameters. Swapping them in the
     * constructor would send the address as the file list.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().sendReportToEmail(fileUrls,emailAddress);
    }
}

/*
 * Retrofit endpoints for store inspection reports: a paged list, the unread count, saving a
 * report, and mailing report files. Each of the four is wrapped by its own use case in the usecase
 * package.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report;

import com.caltaren.smartkitty.data.model.consultant.report.ReportResult;
import com.caltaren.smartkitty.data.model.consultant.report.UnreadReportNumberResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//点检报表接口
public interface ReportApi {
    /**
     * Paging values are passed as strings, so ListCase("1","10","2") requests
     * getStoreReportList?reportType=1&pageSize=10&pageNumber=2.
     */
    @POST("storeReport/getStoreReportList")
    Observable<Response<ReportResult>> getStoreReportList(@Query("reportType") String reportType,
                                                  @Query("pageSize") String pageSize,
                                                  @Query("pageNumber") String pageNumber);

    @POST("storeReport/getUnReadReportNumber")
    Observable<Response<UnreadReportNumberResult>> getUnReadReportNumber();

    @POST("storeReport/saveUserStoreReport")
    Observable<Response> saveUserStoreReport(@Query("userReportId") String userReportId);

    /**
     * fileUrls and emailAddress each travel as a single query string.
     */
    @POST("storeReport/sendReportToEmail")
    Observable<Response> sendReportToEmail(@Query("fileUrls") String fileUrls,
                                           @Query("emailAddress") String emailAddress);

}

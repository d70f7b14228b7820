/*
 * Retrofit endpoint that submits a completed vehicle pre-check form in a single POST. The form
 * carries customer details, photo and signature links, remarks, flags and timestamps, all as query
 * parameters. SubmitCase forwards its stored fields here.
 */
package com.caltaren.smartkitty.data.interactors.consultant.submit;

import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//点检表提交接口
public interface SubmitApi {
    /**
     * Every value is a String, so numbers, yes/no flags and times must already be formatted as
     * text. A null argument drops that parameter from the URL instead of sending an empty value.
     * The reply is parsed as Response<Object>, so no typed result comes back. The 25 parameters
     * are positional and must match the order used in SubmitCase.
     */
    @POST("sa/addPreCheck")
    Observable<Response<Object>> addPreCheck(@Query("plateNumber") String plateNumber,
                                      @Query("ownerName") String ownerName,
                                      @Query("ownerPhone") String ownerPhone,
                                      @Query("carType") String carType,
                                      @Query("shuttleTime") String shuttleTime,
                                      @Query("facadeUrls") String facadeUrls,
                                      @Query("trimUrls") String trimUrls,
                                      @Query("saRemark") String saRemark,
                                      @Query("saSpeech") String saSpeech,
                                      @Query("ownerRemark") String ownerRemark,
                                      @Query("ownerSpeech") String ownerSpeech,
                                      @Query("mileage") String mileage,
                                      @Query("projectTypes") String projectTypes,
                                      @Query("predictTime") String predictTime,
                                      @Query("vipUrls") String vipUrls,
                                      @Query("hasVideo") String hasVideo,
                                      @Query("hasVip") String hasVip,
                                      @Query("hasOld") String hasOld,
                                      @Query("hasClear") String hasClear,
                                      @Query("autographUrl") String autographUrl,
                                      @Query("storeId") String storeId,
                                      @Query("clickTime") String clickTime,
                                      @Query("uploadTime") String uploadTime,
                                      @Query("confirmTime") String confirmTime,
                                      @Query("id") String id);
}

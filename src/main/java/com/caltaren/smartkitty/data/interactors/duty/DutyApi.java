/*
 * Retrofit endpoints for duty plans: switching a plan on or off, deleting it, reading its details
 * page by page, listing plans, and creating one. Each call is a POST with its values as query
 * strings. Each returns an RxJava Observable that runs the request when subscribed.
 */
package com.caltaren.smartkitty.data.interactors.duty;

import com.caltaren.smartkitty.data.model.duty.BDutyResult;
import com.caltaren.smartkitty.data.model.duty.dutydetails.BDutyFileSortResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//值勤接口
public interface DutyApi {
    /**
     * flag is passed through as text, and this interface places no limit on its values.
     */
    @POST("outworkingplans/switchOutworkingplan")
    Observable<Response> onOffPlan(@Query("id") String id,
                                   @Query("flag") String flag);

    @POST("outworkingplans/deleteOutworkingplan")
    Observable<Response> deletePlan(@Query("id") String id);

    /**
     * Paging here uses pageTotal rather than pageSize. The plan is named planId here, while the
     * switch and delete calls name it id.
     */
    @POST("outworkingplans/outworkingplanInfo")
    Observable<Response<BDutyFileSortResult>> getPlanDetails(@Query("planId") String planId,
                                                 @Query("pageNumber") String pageNumber,
                                                 @Query("pageTotal") String pageTotal);

    @POST("outworkingplans/outworkingplanList")
    Observable<Response<BDutyResult>> getPlanList(@Query("userId") String userId,
                                          @Query("planId") String planId);

    /**
     * storeIds and patrolAreas each go as one string, so any list must already be packed into it
     * by the caller.
     */
    @POST("outworkingplans/addOutworkingplan")
    Observable<Response> addPlan(@Query("storeIds") String storeIds,
                                 @Query("createrId") String createrId,
                                 @Query("startTime") String startTime,
                                 @Query("endTime") String endTime,
                                 @Query("receiverId") String receiverId,
                                 @Query("patrolAreas") String patrolAreas);
}

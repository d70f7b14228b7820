/*
 * Declares the Retrofit POST endpoints for visit plans, visit tasks, task file uploads and video
 * tasks, each returning an RxJava Observable of the server Response wrapper; the trainer use cases
 * reach these through the client their base class supplies.
 */
package com.caltaren.smartkitty.data.interactors.trainer;

import com.caltaren.smartkitty.data.model.trainer.BTaskContentResult;
import com.caltaren.smartkitty.data.model.trainer.BTaskResult;
import com.caltaren.smartkitty.data.model.trainer.BTrainerResult;
import com.caltaren.smartkitty.data.model.trainer.BUnreadCountResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TrainerApi {
    @POST("visitplans/getVisitPlanList")
    Observable<Response<BTrainerResult>> getVisitPlanList(@Query("userId") String userId, @Query("type") String type);

    @POST("visitplans/unreadCount")
    Observable<Response<BUnreadCountResult>> unreadCount();

    /**
     * The raw Response type leaves the body untyped, so callers get no parsed result beyond the
     * wrapper itself.
     */
    @POST("visitplans/changePlanRead")
    Observable<Response> changePlanRead(@Query("ids") String ids);

    @POST("visittasks/getVisitTaskList")
    Observable<Response<BTaskResult>> getVisitTaskList(@Query("planId") String planId,@Query("storeId") String storeId);

    @POST("visittasks/getVisitTaskConetentList")
    Observable<Response<BTaskContentResult>> getVisitTaskConetentList(@Query("taskId") String taskId);

    /**
     * Retrofit adds one urls query parameter per array element, so {"a","b"} becomes
     * urls=a&urls=b; uploadtaskVideo below posts to the same path with a single url parameter
     * instead.
     */
    @POST("taskfiles/uploadTaskFile")
    Observable<Response<Object>> uploadtaskFiles(@Query("taskId") String taskId, @Query("storeId") String storeId, @Query("hasOver") String hasOver,
                                                 @Query("finishTime") String finishTime, @Query("urls") String[] url);

    @POST("taskfiles/uploadTaskFile")
    Observable<Response<Object>> uploadtaskVideo(@Query("taskId") String taskId, @Query("storeId") String storeId, @Query("hasOver") String hasOver,
                                                 @Query("finishTime") String finishTime, @Query("url") String url);


    @POST("visittasks/startVideoTask")
    Observable<Response<Object>> startVideoTask(@Query("roomId") int roomId);





}

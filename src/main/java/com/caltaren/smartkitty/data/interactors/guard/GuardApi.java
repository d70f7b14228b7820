package com.caltaren.smartkitty.data.interactors.guard;

import com.caltaren.smartkitty.data.model.guard.BGuardResult;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BGuardFileSortResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: 任务巡更api
 */
public interface GuardApi {
    //添加防盗计划
    @POST("antitheifplans/addAntitheifPlan")
    Observable<Response> addPlan(@Query("storeIds") String storeIds,
                                          @Query("createrId") String createrId,
                                          @Query("startTime") String startTime,
                                          @Query("endTime") String endTime,
                                          @Query("receiverId") String receiverId,
                                          @Query("patrolAreas") String patrolAreas);

    //删除计划
    @POST("antitheifplans/deleteAntitheifPlan")
    Observable<Response> deletePlan(@Query("id") String planId);

    //计划列表
    @POST("antitheifplans/antitheifPlanList")
    Observable<Response<BGuardResult>> getPlanList(@Query("userId") String userId,
                                                   @Query("planId") String planId);

    //计划详情
    @POST("antitheifplans/antitheifPlanInfo")
    Observable<Response<BGuardFileSortResult>> getPlanDetails(@Query("planId") String planId,
                                                              @Query("pageNumber") String pageNumber,
                                                              @Query("pageTotal") String pageTotal);
    //防盗计划开关
    @POST("antitheifplans/switchAntitheifPlan")
    Observable<Response> onOffPlan(@Query("id") String id,
                                                @Query("flag") String flag);

}

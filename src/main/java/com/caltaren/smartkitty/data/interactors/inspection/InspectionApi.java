package com.caltaren.smartkitty.data.interactors.inspection;

import com.caltaren.smartkitty.data.model.inspection.BInspectionResult;
import com.caltaren.smartkitty.data.model.inspection.inspectiondetails.BInspectionFileSortResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: 巡查API
 */
public interface InspectionApi {
    //添加巡查计划
    @POST("overlookplans/addOverlookPlan")
    Observable<Response> addPlan(@Query("planName") String planName,
                                          @Query("storeIds") String storeIds,
                                          @Query("patrolAreas") String patrolAreas,
                                          @Query("planTimes") String planTimes,
                                          @Query("userId") String userId);

    //删除计划
    @POST("overlookplans/deleteOverlookPlan")
    Observable<Response> deletePlan(@Query("planId") String planId);

    //巡查计划列表
    @POST("overlookplans/overlookPlansList")
    Observable<Response<BInspectionResult>> getInpectionList(@Query("userId") String userId,
                                                   @Query("planId") String planId);

    //巡查计划详情
    @POST("overlookplans/overlookPlanInfo")
    Observable<Response<BInspectionFileSortResult>> getPlanDetails(@Query("planId") String planId,
                                                              @Query("pageNumber") String pageNumber,
                                                              @Query("pageTotal") String pageTotal);
    //巡查计划开关
    @POST("overlookplans/switchOverlookPlan")
    Observable<Response> onOffPlan(@Query("planId") String planId,
                                                @Query("flag") String flag);
}

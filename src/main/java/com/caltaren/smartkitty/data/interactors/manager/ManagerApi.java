package com.caltaren.smartkitty.data.interactors.manager;

import com.caltaren.smartkitty.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smartkitty.data.model.manager.flow.BCarInfoResult;
import com.caltaren.smartkitty.data.model.manager.passengerflow.BPassengerInfoResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: manager模块
 */

public interface ManagerApi {
    //事件统计
    @FormUrlEncoded
    @POST("actions/actionReport")
    Observable<Response<BEventCountResult>> actionReport(@Field("userId") String userId,
                                                         @Field("storeIds") String storeIds,
                                                         @Field("startTime") String startTime,
                                                         @Query("endTime") String endTime);

    //实时车流
    @FormUrlEncoded
    @POST("carflows/carFlowInfo")
    Observable<Response<BCarInfoResult>> carFlowInfo(@Field("stores") String stores,
                                                     @Field("startTime") String startTime,
                                                     @Field("endTime") String endTime);
    //实时人流
    @FormUrlEncoded
    @POST("customerflows/customerflowInfo")
    Observable<Response<BPassengerInfoResult>> customerflowInfo(@Field("stores") String stores,
                                                                @Field("startTime") String startTime,
                                                                @Field("endTime") String endTime);
}

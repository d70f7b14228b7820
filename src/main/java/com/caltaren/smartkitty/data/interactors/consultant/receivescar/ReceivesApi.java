/*
 * Retrofit interface for the vehicle-reception lookup that ReceivesCase calls.
 */
package com.caltaren.smartkitty.data.interactors.consultant.receivescar;

import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//车辆接待接口
public interface ReceivesApi {

    /**
     * The plate number is sent as a URL query parameter even though the request is a POST. The
     * reply body is parsed as BReceivesResult inside Response.
     */
    @POST("sa/hasCarPrecheck")
    Observable<Response<BReceivesResult>> hasCarPrecheck(@Query("plateNumber") String plateNumber);
}

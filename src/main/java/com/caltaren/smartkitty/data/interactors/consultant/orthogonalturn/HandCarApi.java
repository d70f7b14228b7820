/*
 * Retrofit declaration for handling a car at pick-up. Both methods post to sa/handleCar with the
 * same five string query parameters and emit Response<BHandResult>, so identical arguments produce
 * identical requests. Only the values callers pass, such as type, tell the two actions apart.
 */
package com.caltaren.smartkitty.data.interactors.consultant.orthogonalturn;

import com.caltaren.smartkitty.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The id is sent under the name precheckId with a lower-case c, unlike preCheckId in OwnerApi, and
 * as a string. Query names must stay exactly as written because they are what the server receives.
 */
public interface HandCarApi {
    /*
 * 未处理车辆顾问提车
 * */
    @POST("sa/handleCar")
    Observable<Response<BHandResult>> handleCar(
            @Query("type") String type,
            @Query("plateNumber") String plateNumber,
            @Query("precheckId") String precheckId,
            @Query("clickTime") String clickTime,
            @Query("confirmTime") String confirmTime

    );
    /*
 * 提车时的忽略车辆
 * */
    @POST("sa/handleCar")
    Observable<Response<BHandResult>> ignorehandleCar(
            @Query("type") String type,
            @Query("plateNumber") String plateNumber,
            @Query("precheckId") String precheckId,
            @Query("clickTime") String clickTime,
            @Query("confirmTime") String confirmTime
    );
}

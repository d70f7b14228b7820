/*
 * Retrofit declaration that queries a pre-check's status by its id, sending the id and a lock flag
 * as query parameters.
 */
package com.caltaren.smartkitty.data.interactors.consultant.owner;

import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The payload is typed as Object, so callers get whatever the converter builds and must inspect it
 * themselves.
 */
public interface OwnerApi {
    /*
    * 查看通过预检单Id获取预检单状态"待车主选择预估费用“
    * */
    @POST("sa/getPrecheckStatus")
    Observable<Response<Object>>getPrecheckStatus(
            @Query("preCheckId")String preCheckId,
            @Query("isLock")String isLock
    );
}

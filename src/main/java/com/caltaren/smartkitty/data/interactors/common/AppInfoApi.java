/*
 * Declares two POST endpoints: sys/registJDevice sends a device's registration id, alias and tag
 * changes and returns an untyped Object payload, while sys/appInfo takes no parameters and returns
 * BAppInfoResult.
 */
package com.caltaren.smartkitty.data.interactors.common;

import com.caltaren.smartkitty.data.model.common.BAppInfoResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method returns a Retrofit Observable that wraps the shared Response envelope.
 */
public interface AppInfoApi {

    /**
     * 提交极光相关信息
     * @return
     */
    @POST("sys/registJDevice")
    Observable<Response<Object>> registJDevice(@Query("registrationId") String registrationId,
                                               @Query("alias") String alias,
                                               @Query("tagsToAdd") String tagsToAdd,
                                               @Query("tagsToRemove") String tagsToRemove);

    /**
     * 获取app的升级信息
     * @return
     */
    @POST("sys/appInfo")
    Observable<Response<BAppInfoResult>> appInfo();

}

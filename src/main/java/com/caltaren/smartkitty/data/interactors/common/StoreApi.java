/*
 * Declares the single stores/getStoreList POST. Its five String filters travel as URL query
 * parameters, and its result arrives as BStoreListResult inside the shared Response envelope.
 */
package com.caltaren.smartkitty.data.interactors.common;

import com.caltaren.smartkitty.data.model.common.BStoreListResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit leaves out any filter passed as null, so that filter is absent from the request URL.
 */
public interface StoreApi {

    /**
     * 获取门店列表
     * @param keyWord 关键字
     * @param brandId 品牌ID
     * @param siteId 店铺ID
     * @param pId 省ID
     * @param cId 市ID
     * @return
     */
    @POST("stores/getStoreList")
    Observable<Response<BStoreListResult>> getStoreList (@Query("keyWord") String keyWord,
                                                         @Query("brandId") String brandId,
                                                         @Query("siteId") String siteId,
                                                         @Query("pId") String pId,
                                                         @Query("cId") String cId);
    
}

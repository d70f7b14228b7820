package com.caltaren.smartkitty.data.interactors.account;

import com.caltaren.smartkitty.data.model.account.BAccountResult;
import com.caltaren.smartkitty.data.model.account.accountdetails.BAccountDetailsResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Account endpoints. Every argument goes into the URL query string even though each call is a
 * POST, so no request body is sent. Retrofit leaves out any parameter whose value is null, so a
 * null field is absent rather than sent empty. Edit, delete and open return a bare Response with
 * no typed payload.
 */
public interface AccountApi {

    /**
     * 账号列表
     * @param userId
     * @return
     */
    @POST("sys/getUserList")
    Observable<Response<BAccountResult>> accountList(@Query("userId") String userId);

    /**
     * 账号编辑
     * @param roleId
     * @param mobile
     * @param nickName
     * @param password
     * @param userId
     * @param storeIds
     * @param type
     * @return
     */
    @POST("sys/editUser")
    Observable<Response> accountEdit(@Query("roleId") String roleId
            , @Query("mobile") String mobile
            , @Query("nickName") String nickName
            , @Query("password")String password
            , @Query("userId")String userId
            , @Query("storeIds")String storeIds
            , @Query("type")String type);

    /**
     * 账号详情
     * @param userId
     * @return
     */
    @POST("sys/getUserInfo")
    Observable<Response<BAccountDetailsResult>> accountDetails(@Query("userId") String userId);

    /**
     * 开户
     * @param nickName
     * @param roleId
     * @param mobile
     * @param password
     * @param storeIds
     * @param type
     * @return
     */
    @POST("sys/addUser")
    Observable<Response> openAccount(@Query("nickName") String nickName
            , @Query("roleId") String roleId
            , @Query("mobile") String mobile
            , @Query("password") String password
            , @Query("storeIds") String storeIds
            , @Query("type") String type);

    /**
     * 删除
     * @param userId
     * @return
     */
    @POST("sys/deleteUser")
    Observable<Response> accountDelete(@Query("userId") String userId);
}

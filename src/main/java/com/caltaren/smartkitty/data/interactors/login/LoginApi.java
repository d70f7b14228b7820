package com.caltaren.smartkitty.data.interactors.login;

import com.caltaren.smartkitty.data.model.login.BLoginInfoResult;
import com.caltaren.smartkitty.data.model.login.BLoginResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: 登录相关api
 */
public interface LoginApi {
    //登录
    @FormUrlEncoded
    @POST("sys/login")
    Observable<Response<BLoginResult>> login(@Field("username") String username,
                                             @Field("password") String password);
    //登录信息
    @POST("sys/loginInfo")
    Observable<Response<BLoginInfoResult>> loginInfo(@Query("userId") int userId);
}

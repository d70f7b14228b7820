/*
 * Retrofit declaration for deleting a vehicle owner's record. Both calls post to the same
 * sa/delOwnerInfo path, and the second differs only by also sending ownerPhone.
 */
package com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation;

import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All values travel as URL query parameters rather than in a form body, even though the calls use
 * POST.
 */
public interface DeleteCarInformationApi {
    //删除车牌号接口
    @POST("sa/delOwnerInfo")
    Observable<Response> delOwnerInfo(
            @Query("plateNumber") String plateNumber,
            @Query("ownerName") String ownerName
    );

    //删除手机号
    @POST("sa/delOwnerInfo")
    Observable<Response> delPhoneInfo(
            @Query("plateNumber") String plateNumber,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone
    );
}

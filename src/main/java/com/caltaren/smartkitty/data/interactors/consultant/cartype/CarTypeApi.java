package com.caltaren.smartkitty.data.interactors.consultant.cartype;

import com.caltaren.smartkitty.data.model.consultant.cartype.BCarResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 车型查询
 *
 */

public interface CarTypeApi {

    /**
     * 根据关键字查询车型
     */
    @POST("sd/getCarType")
    Observable<Response<BCarResult>> getCarType(@Query("keyWord") String keyWord);

}

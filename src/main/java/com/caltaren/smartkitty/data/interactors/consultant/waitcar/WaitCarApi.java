/*
 * Retrofit endpoint that lists cars waiting for reception, with a keyword and two sort parameters.
 */
package com.caltaren.smartkitty.data.interactors.consultant.waitcar;

import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WaitCarApi {
    /**
     * Parameters are sent in the order keyWord, sortBy, sort, and WaitCarCase passes its fields in
     * that order.
     */
    @POST("sa/getWaitCarList")
    Observable<Response<BWaitCarResult>> getWait_Car(@Query("keyWord") String keyWord,
                                                     @Query("sortBy") String sortBy,
                                                     @Query("sort") String sort);
}

/*
 * Retrofit declaration for fetching the list of cars waiting to be handed over, filtered by a
 * keyword, a screen code and a user id.
 */
package com.caltaren.smartkitty.data.interactors.consultant.pendingcar;

import com.caltaren.smartkitty.data.model.consultant.pending.BPendingCarResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * screen and userId are ints, so Retrofit always sends them. Only a null keyWord can be left out
 * of the query.
 */
public interface PendingCarApi {
    @POST("sa/getWaitDeliverList ")
    Observable<Response<BPendingCarResult>> getPending_Car(
            @Query("keyWord") String keyWord,
            @Query("screen") int screen,
            @Query("userId") int userId
    );
}

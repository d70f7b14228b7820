/*
 * Declares the workshop dispatch endpoints as a Retrofit interface. Each method maps to a POST
 * path under sd/ and returns an RxJava 1 Observable of a Response wrapper around a result model,
 * or around Object where the body isn't typed. The usecase classes in this package keep the
 * arguments and call these methods through userApiClient(). All arguments are @Query parameters,
 * so they travel in the URL and the POST body stays empty.
 */
package com.caltaren.smartkitty.data.interactors.workshop;

import com.caltaren.smartkitty.data.model.workshop.BArtificerAndSaResult;
import com.caltaren.smartkitty.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smartkitty.data.model.workshop.BDispatchingResult;
import com.caltaren.smartkitty.data.model.workshop.BWaitFinishResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WorkShopApi {

    // 根据userId调度列表
    @POST("sd/getDispatchingList ")
    Observable<Response<BDispatchingResult>> getDispatchingList(@Query("userId") int userId,
                                                             @Query("sort") String sort,
                                                             @Query("keyWord") String keyWord,
                                                             @Query("type") String type,
                                                             @Query("sortBy") String sortBy);

    // 待完工列表
    @POST("sd/getWaitFinishList")
    Observable<Response<BWaitFinishResult>> getWaitFinishList(@Query("userId") int userId,
                                                                @Query("keyWord") String keyWord,
                                                                @Query("sortBy") String sortBy,
                                                                @Query("pageNumber") String pageNumber,
                                                                @Query("pageSize") String pageSize);

    /**
     * 预检 工位调度
     */
    @POST("sd/changeDispatch")
    Observable<Response<Object>> changeDispatch(@Query("preCheckId") String preCheckId,
                                                @Query("type") String type,
                                                @Query("plateNumber") String plateNumber,
                                                @Query("projectTypes") String projectTypes,
                                                @Query("technicianIds") String technicianIds,
                                                @Query("station") String station,
                                                @Query("saId") String saId,
                                                @Query("predictTime") int predictTime,
                                                @Query("clickTime") String clickTime,
                                                @Query("confirmTime") String confirmTime);

    // 待完工 工位调度
    @POST("sd/getDispatchInfo")
    Observable<Response<BDispatchingInfoResult>> getDispatchInfo(@Query("preCheckId") String preCheckId,
                                                                   @Query("type") int type);

    // 技师和SA人员列表
    @POST("sd/getArtificerAndSaList ")
    Observable<Response<BArtificerAndSaResult>> getArtificerAndSaList(@Query("type") String type);
    // 结束调度
    @POST("sd/endDispatch")
    Observable<Response<Object>> endDispatch(@Query("preCheckId") String preCheckId,
                                             @Query("clickTime") String clickTime,
                                             @Query("confirmTime") String confirmTime,
                                             @Query("type") String type);

    // 完工
    @POST("sd/finishWork")
    Observable<Response<Object>> finishWork(@Query("preCheckId") String preCheckId,
                                             @Query("fileUrl") String fileUrl,
                                             @Query("clickTime") String clickTime,
                                             @Query("confirmTime") String confirmTime);

    }

/*
 * Declares the manager review endpoints under managerReview/, from coarse to fine.
 * getReviewProjectList pages through projects, getReviewStoreList pages through stores for a
 * projectId and status, getReviewMissItemList pages through missed items for a storeId plus
 * projectId and status, and getReviewHandleInfo fetches handling details for one storeMissId with
 * a sort value. editReviewHandle records a review remark and result against a handleId,
 * getUnReadReviewNumber returns an unread count as UnreadReviewResult, and saveUserReviewMiss
 * marks one reviewMissId as read.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area;

import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectResult;
import com.caltaren.smartkitty.data.model.consultant.area.HandleInfoResult;
import com.caltaren.smartkitty.data.model.consultant.area.MissStoreResult;
import com.caltaren.smartkitty.data.model.consultant.area.UnreadReviewResult;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissStoreListResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All values, including pageSize and pageNumber, are Strings sent as URL query parameters, and
 * Retrofit omits any that are null. editReviewHandle and saveUserReviewMiss return a raw Response
 * with no typed payload, so callers can inspect only its envelope; getUnReadReviewNumber takes no
 * parameters at all.
 */
public interface AreaApi {

    /**
     * 获取项目列表
     * @param pageSize
     * @param pageNumber
     * @return
     */
    @POST("managerReview/getReviewProjectList")
    Observable<Response<AreaProjectResult>> getReviewProjectList(@Query("pageSize") String pageSize,
                                                                 @Query("pageNumber") String pageNumber);

    /**
     * 根据项目id获取门店列表
     * @param projectId
     * @param pageSize
     * @param pageNumber
     * @param status
     * @return
     */
    @POST("managerReview/getReviewStoreList")
    Observable<Response<MissStoreResult>> getReviewStoreList(@Query("projectId") String projectId,
                                                             @Query("pageSize") String pageSize,
                                                             @Query("pageNumber") String pageNumber,
                                                             @Query("status") String status);

    /**
     * 通过门店获取未复检信息列表
     * @param storeId
     * @param projectId
     * @param pageSize
     * @param pageNumber
     * @param status
     * @return
     */
    @POST("managerReview/getReviewMissItemList")
    Observable<Response<MissStoreListResult>> getReviewMissItemList(@Query("storeId") String storeId,
                                                                 @Query("projectId") String projectId,
                                                                 @Query("pageSize") String pageSize,
                                                                 @Query("pageNumber") String pageNumber,
                                                                 @Query("status") String status);

    /**
     * 漏检项的处理OR查看状态
     * @param storeMissId
     * @param sort
     * @return
     */
    @POST("managerReview/getReviewHandleInfo")
    Observable<Response<HandleInfoResult>> getReviewHandleInfo(@Query("storeMissId") String storeMissId,
                                                               @Query("sort") String sort);

    /**
     * 处理状态
     */
    @POST("managerReview/editReviewHandle")
    Observable<Response> editReviewHandle(@Query("handleId") String handleId,
                                          @Query("reviewRemark") String reviewRemark,
                                          @Query("reviewResult") String reviewResult);

    /**
     * 获取未读消息数量
     * @return
     */
    @POST("managerReview/getUnReadReviewNumber")
    Observable<Response<UnreadReviewResult>> getUnReadReviewNumber();

    /**
     * 将消息改为已读
     * @param reviewMissId
     * @return
     */
    @POST("managerReview/saveUserReviewMiss")
    Observable<Response> saveUserReviewMiss(@Query("reviewMissId") String reviewMissId);

}

package com.caltaren.smartkitty.data.interactors.consultant.complaints;

import com.caltaren.smartkitty.data.model.consultant.comlaints.ApperlNumberResult;
import com.caltaren.smartkitty.data.model.consultant.comlaints.LoseDetailsResult;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectListResult;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ReAppealData;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 我的申诉
 *
 */

public interface ComplaintsApi {


    /**
     * 获取申诉项目信息
     */
    @POST("storeAppeal/getStoreProjectList")
    Observable<Response<ProjectListResult>> getStoreProjectList(@Query("pageSize") String pageSize, @Query("pageNumber") String pageNumber,@Query("storeIds") String storeIds);

    /**
     * 查询申诉漏项列表
     */
    @POST("storeAppeal/getStoreMissItemList")
    Observable<Response<ReAppealData>> getStoreMissItemList(@Query("projectId") String projectId, @Query("storeId") String storeId,
                                                            @Query("status") String status, @Query("pageSize") String pageSize,
                                                            @Query("pageNumber") String pageNumber, @Query("filter") String filter);

    /**
     * 查看漏项信息
     */
    @POST("storeAppeal/getMissItemInfo")
    Observable<Response<LoseDetailsResult>> getMissItemInfo(@Query("storeMissId") String storeMissId);

    /**
     * 更新申诉信息
     */
    @POST("storeAppeal/editAppealInfo")
    Observable<Response> editAppealInfo(@Query("storeMissId") String storeMissId, @Query("appealReason") String appealReason,
                                    @Query("appealFilePaths")String appealFilePaths, @Query("appealStatus")String appealStatus);

    /**
     * 查询未读申诉数量
     */
    @POST("storeAppeal/getUnReadAppealNumber")
    Observable<Response<ApperlNumberResult>> getUnReadAppealNumber(@Query("storeIds") String storeIds);

    /**
     * 查看时标记已读
     */
    @POST("storeAppeal/saveUserStoreMissItem")
    Observable<Response> saveUserStoreMissItem(@Query("storeMissId") String storeMissId);

}

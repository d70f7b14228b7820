package com.caltaren.smartkitty.data.interactors.event;

import com.caltaren.smartkitty.data.model.event.BEventResult;
import com.caltaren.smartkitty.data.model.event.eventdetails.BEventDetailsResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface EventApi {

    /**
     * 添加事件
     *
     * @param createrId  创建人ID
     * @param executorId 执行人ID
     * @param remark     备注
     * @param sortId     事件类型ID
     * @param limitTime  限时时长
     * @param fileId     文件ID
     */
    @POST("actions/addAction")
    Observable<Response> eventCreate(@Query("createrId") String createrId,
                                     @Query("executorId") String executorId,
                                     @Query("remark") String remark,
                                     @Query("sortId") String sortId,
                                     @Query("limitTime") String limitTime,
                                     @Query("fileId") String fileId);

    /**
     * 获取事件列表
     *
     * @param userId 用户ID
     * @param storeIds 门店ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param sortIds 事件类型ID
     * @param type 事件类型
     */
    @POST("actions/actionList")
    Observable<Response<BEventResult>> getEventList(@Query("userId") String userId,
                                                    @Query("storeIds") String storeIds,
                                                    @Query("startTime") String startTime,
                                                    @Query("endTime") String endTime,
                                                    @Query("sortIds") String sortIds,
                                                    @Query("type") String type);

    /**
     * 事件分配
     *
     * @param actionId   事件ID
     * @param createrId  创建人ID
     * @param recevierId 接收人ID
     * @param fileId     文件ID
     * @param statusId   状态码
     */
    @POST("actions/handleAction")
    Observable<Response> eventAssignment(@Query("actionId") String actionId,
                                         @Query("createrId") String createrId,
                                         @Query("recevierId") String recevierId,
                                         @Query("fileId") String fileId,
                                         @Query("statusId") String statusId);

    /**
     * 事件审核
     *
     * @param actionId   事件ID
     * @param statusId   状态码
     * @param createrId  创建人ID
     * @param fileId     文件ID
     * @param recevierId 接收人ID
     * @param explanation     说明
     */
    @POST("actions/handleAction")
    Observable<Response> eventCheck(@Query("actionId") String actionId,
                                    @Query("statusId") String statusId,
                                    @Query("createrId") String createrId,
                                    @Query("fileId") String fileId,
                                    @Query("recevierId") String recevierId,
                                    @Query("explanation") String explanation);

    /**
     * 事件处理
     *
     * @param actionId 事件ID
     * @param statusId 状态码
     * @param createrId 创建人ID
     * @param fileId 文件ID
     * @param recevierId 接收人ID
     * @param picUrl 事件图片URL
     * @param explanation 说明
     */
    @POST("actions/handleAction")
    Observable<Response> eventProcessing(@Query("actionId") String actionId,
                                         @Query("statusId") String statusId,
                                         @Query("createrId") String createrId,
                                         @Query("fileId") String fileId,
                                         @Query("recevierId") String recevierId,
                                         @Query("picUrl") String picUrl,
                                         @Query("explanation") String explanation);

    /**
     * 事件详情页数据
     *
     * @param actionId 事件ID
     * @param fileId 文件ID
     */
    @POST("actionlogs/actionLogsList")
    Observable<Response<BEventDetailsResult>> eventDetails(@Query("actionId") String actionId,
                                                                @Query("fileId") String fileId);

}

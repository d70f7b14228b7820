/*
 * Declares a Retrofit endpoint that POSTs to actions/actionList with every filter sent as a URL
 * query parameter, and parses the reply into a Response wrapping BPendingEventResult.
 */
package com.caltaren.smartkitty.data.interactors.employee;

import com.caltaren.smartkitty.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit leaves out any query parameter whose value is null, so a String filter can be null to
 * skip it. userId is an int, so it is always sent, as its decimal text.
 */
public interface EmployeeApi {

    /**
     * 获取事件列表
     *
     * @param userId      用户ID
     * @param storeIds    门店ID
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param keyWord     关键字
     * @param sortIds     事件类型ID
     * @param type        事件类型
     */
    @POST("actions/actionList")
    Observable<Response<BPendingEventResult>> actionListEmployee(@Query("userId") int userId,
                                                                 @Query("storeIds") String storeIds,
                                                                 @Query("startTime") String startTime,
                                                                 @Query("endTime") String endTime,
                                                                 @Query("keyWord") String keyWord,
                                                                 @Query("sortIds") String sortIds,
                                                                 @Query("type") String type);

}

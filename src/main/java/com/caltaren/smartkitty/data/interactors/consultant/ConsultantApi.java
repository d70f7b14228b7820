package com.caltaren.smartkitty.data.interactors.consultant;

import com.caltaren.smartkitty.data.model.consultant.BRecordList;
import com.caltaren.smartkitty.data.model.consultant.handlecar.BHandleCarResult;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smartkitty.data.model.consultant.newproject.BPreCheckResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Service-advisor endpoints. Ids and handleCar's type are primitive ints, so they are always sent
 * and cannot be left out the way a null String can. The query keys differ in case: handleCar uses
 * precheckId, while the others use preCheckId, and renaming either one changes the parameter the
 * server receives. addExtraProject takes picUrls first, not in the order its doc lists, so
 * positional callers must follow the signature.
 */
public interface ConsultantApi {

    /**
     * 历史记录
     * @param plateNumber
     * @return
     */
    @POST("sa/historyRecord")
    Observable<Response<BRecordList>> historyRecord(@Query("plateNumber") String plateNumber);

    /**
     * 养护方案
     * @param preCheckId 预检ID
     * @return
     */
    @POST("sa/gainPreCheckList")
    Observable<Response<BPreCheckResult>> gainPreCheckList(@Query("preCheckId") int preCheckId);

    /**
     * 获得新建项目信息
     * @param preCheckId 预检ID
     * @param userId 用户ID
     * @return
     */
    @POST("sd/getExtraProjectList")
    Observable<Response<BNewNapeResult>> addProject(@Query("preCheckId") int preCheckId
                                                     , @Query("userId") int userId);

    /**
     * 添加养护方案
     * @param preCheckId 预检ID
     * @param originalTime 原时间 YYYY-mm-dd HH:mm:ss
     * @param picUrls 图片
     * @param predictTime 预测时间
     * @param clickTime 点击确定按钮的时间
     * @param confirmTime 用户确认时间
     * @return
     */
    @POST("sd/addExtraProject")
    Observable<Response<Object>> addExtraProject(@Query("picUrls") String picUrls
            ,@Query("originalTime") String originalTime
            ,@Query("predictTime") String predictTime
            ,@Query("preCheckId") int preCheckId
            ,@Query("clickTime") String clickTime
            ,@Query("confirmTime") String confirmTime);

    /**
     * 处理车辆数据
     * @param type 1:直接离店 2:开单
     * @param plateNumber 车牌号
     * @param precheckId 预检ID
     * @param clickTime 点击离店或者开单按钮的时间
     * @param confirmTime 弹窗后，用户处理的时间
     * @return
     */
    @POST("sa/handleCar")
    Observable<Response<BHandleCarResult>> handleCar(@Query("type") int type, @Query("plateNumber") String plateNumber
            , @Query("precheckId") int precheckId, @Query("clickTime") String clickTime, @Query("confirmTime") String confirmTime);



}

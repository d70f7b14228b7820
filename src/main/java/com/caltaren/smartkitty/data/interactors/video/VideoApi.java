/*
 * Declares the Retrofit endpoints for store devices, organizations, camera PTZ control, live
 * rooms, viewer counts, file upload and store phones. Every method is a POST whose arguments all
 * travel as URL query parameters, never in a request body. Each returns an Observable of the
 * Response wrapper around a typed result, or around Object where no typed result is declared. The
 * use cases in this package each call exactly one of these methods.
 */
package com.caltaren.smartkitty.data.interactors.video;

import com.caltaren.smartkitty.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smartkitty.data.model.video.BLive;
import com.caltaren.smartkitty.data.model.video.BLiveResult;
import com.caltaren.smartkitty.data.model.video.BPhoneResult;
import com.caltaren.smartkitty.data.model.video.BSigResult;
import com.caltaren.smartkitty.data.model.video.BSiteProvinceResult;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.data.model.video.BViewerListResult;
import com.caltaren.smartkitty.data.model.video.storecount.BBrandList;
import com.caltaren.smartkitty.data.network.response.Response;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoApi {

    @POST("devices/devicesList")
    Observable<Response<ArrayList<BStore>>> devicesList(@Query("userId") String userId,@Query("brandId") String brandId
            ,@Query("siteId") String siteId,@Query("privinceId") String privinceId,@Query("cityId") String cityId,@Query("keyWord") String keyWord
            ,@Query("dName") String dName,@Query("storeIds") String storeIds);


    @POST("organizations/organizationList")
    Observable<Response<BBrandList>> getOrganizationList(@Query("userId") String userId);


    @POST("devices/getSiteCountryList")
    Observable<Response<BSiteProvinceResult>> getSiteCountryList(@Query("brandId") String brandId,@Query("siteId") String siteId);

    /**
     * All three values are strings, so the channel and the type code are sent exactly as the
     * caller wrote them.
     */
    @POST("ptzControl/ptzStart")
    Observable<Response<Object>> ptzStart(@Query("deviceSn") String deviceSn,@Query("channelId") String channelId,
                                          @Query("type") String type);

    @POST("lives/setRoomLiveInfo")
    Observable<Response<Object>> setRoomLiveInfo(@Query("liveId") String liveId,@Query("groupId") String groupId
            ,@Query("groupType") String groupType);


    @POST("lives/getUserSig")
    Observable<Response<BSigResult>> getUserSig(@Query("username") String username,@Query("appid") String appid);


    @POST("lives/createLive")
    Observable<Response<Object>> createLive(@Query("createrId") String createrId,@Query("liveName") String liveName,
                                            @Query("startTime") String startTime,@Query("duration") String duration,
                                            @Query("viewerIds") String viewerIds,@Query("application") String application,
                                            @Query("storeIds") String storeIds,@Query("firstPic") String firstPic,
                                            @Query("createPlatform") String createPlatform,@Query("isContainTrainer") String isContainTrainer);


    @POST("lives/getLivingInfo")
    Observable<Response<BLive>> getLivingInfo(@Query("roomId") String roomId);



    /**
     * This endpoint, startLive and updateViewerCount take the room id as an int, written as
     * decimal text, while getLivingInfo takes it as a String.
     */
    @POST("lives/getViewerList")
    Observable<Response<BViewerListResult>> getViewerList(@Query("roomId") int roomId);


    @POST("lives/startLive")
    Observable<Response<Object>> startLive(@Query("roomId") int roomId);


    @POST("lives/updateViewerCount")
    Observable<Response<Object>> updateViewerCount(@Query("roomId") int roomId,@Query("userId") String userId,
                                                   @Query("type") String type,@Query("fileName") String fileName);

    /**
     * There is no multipart part or body here, so only text values are sent, with the urls
     * parameter carrying whatever string the caller built rather than file bytes.
     */
    @POST("files/uploadFile")
    Observable<Response<BFilesResult>> uploadFile(@Query("userId") int userId, @Query("source") String source,
                                                  @Query("fileTime") String fileTime,@Query("deviceId") String deviceId,
                                                  @Query("sourceId") String sourceId,@Query("urls") String urls);


    @POST("lives/liveList")
    Observable<Response<BLiveResult>> liveList(@Query("userId") String userId, @Query("keyWord") String keyWord, @Query("plate") String plate);


    @POST("stores/getStorePhone")
    Observable<Response<BPhoneResult>> getStorePhone(@Query("deviceId") int deviceId);


}

/*
 * Retrofit service for the about screens: each method maps to one POST path relative to the
 * client's base URL, and every argument goes into the URL query string rather than a request body.
 * Each call returns an RxJava Observable of the shared Response wrapper, typed with a result model
 * where the payload is parsed and raw where none is declared. With Retrofit's Rx adapter the
 * request is sent only when the Observable is subscribed. Each use case in the usecase package
 * holds the arguments for one of these calls and invokes it from buildUseCaseObservable.
 */
package com.caltaren.smartkitty.data.interactors.about;

import com.caltaren.smartkitty.data.model.about.BCodeResult;
import com.caltaren.smartkitty.data.model.about.BForgetPassResult;
import com.caltaren.smartkitty.data.model.about.BRevisePassResult;
import com.caltaren.smartkitty.data.model.about.BSuggestResult;
import com.caltaren.smartkitty.data.model.about.message.BMessageNumberResult;
import com.caltaren.smartkitty.data.model.about.message.BReNewResult;
import com.caltaren.smartkitty.data.model.about.message.BWarnResult;
import com.caltaren.smartkitty.data.model.about.peoplelist.BPeopleListResult;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AboutApi {

    /**
     * Takes userId as a String, while the other user-scoped calls take an int.
     */
    @POST("sys/logout")
    Observable<Response> Exit(@Query("userId") String userId);

    @POST("feedbacks/addFeedbacks")
    Observable<Response<BSuggestResult>> suggestion(@Query("content") String content, @Query("userId") int userId);

    @POST("sys/getVerCode")
    Observable<Response<BCodeResult>> phoneCode(@Query("username") String username,@Query("mobile") String mobile);

    @POST("sys/resetPwd")
    Observable<Response<BForgetPassResult>> forgetPass(@Query("userId") int userId, @Query("password") String password);

    @POST("sys/editUser")
    Observable<Response<BRevisePassResult>> editUser(@Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword, @Query("userId") int userId);

    /**
     * Both paging values are sent as strings, so the caller decides how they are formatted.
     */
    @POST("sys/myAlbum ")
    Observable<Response<BAlbumResult>> album(@Query("userId") int userId, @Query("type") int type, @Query("pageNumber") String pageNumber, @Query("pageTotal") String pageTotal);

    @POST("sys/getMember")
    Observable<Response<BPeopleListResult>> tabulation(@Query("level") int level, @Query("storeId") String storeId);

    @POST("files/deleteFile")
    Observable<Response> deleteFiles(@Query("fileIds") String fileIds,@Query("isDeleteAll") String isDeleteAll,@Query("type") String type);

    @POST("sys/savAppStatus")
    Observable<Response> savAppStatus(@Query("statusTime") String statusTime);

    /**
     * Both EventCase and WarnCase call this with the same two arguments.
     */
    @POST("messages/infoCenterList")
    Observable<Response<BWarnResult>> message(@Query("userId") int userId, @Query("type") String type);

    @POST("messages/getMessageCount ")
    Observable<Response<BMessageNumberResult>> MessageCount(@Query("userId") int userId);

    @POST("messages/updateMessageStatus")
    Observable<Response<BReNewResult>> ReNew(@Query("mId") String mId, @Query("status") String status);
}

/*
 * Declares the Retrofit endpoints for training check tasks: video addresses, task status updates,
 * point-to-point live status and a paged task list, each wrapped in the server Response type and
 * returned as an RxJava Observable.
 */
package com.caltaren.smartkitty.data.interactors.training;

import com.caltaren.smartkitty.data.model.BPaging;
import com.caltaren.smartkitty.data.model.training.BTraining;
import com.caltaren.smartkitty.data.model.training.BTrainingPaperResult;
import com.caltaren.smartkitty.data.model.training.PointToPointLiveStatus;
import com.caltaren.smartkitty.data.model.training.TaskVideoAdressBean;
import com.caltaren.smartkitty.data.network.response.Response;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TrainingApi {

    @GET("training/check/task/info/{taskId}/video")
    Observable<Response<List<TaskVideoAdressBean>>> getVideoAdress(@Path("taskId") int taskId);

    /**
     * taskId fills the path segment and taskStatus goes in the query, so taskId 7 with status 2
     * posts to training/check/task/process/status/7?taskStatus=2.
     */
    @POST("training/check/task/process/status/{taskId}")
    Observable<Response<BTrainingPaperResult>> task_Status1(@Path("taskId") int taskId, @Query("taskStatus") int taskStatus);

    /**
     * The boolean argument is sent under the name enterRoom, so passing true adds enterRoom=true
     * to the query.
     */
    @GET("training/check/task/live/pointToPointLiveStatus")
    Observable<Response<PointToPointLiveStatus>> pointToPointLiveStatus(@Query("role") int role, @Query("roomId") int roomId, @Query("enterRoom") boolean isMedias);

    @GET("training/check/task/list")
    Observable<Response<BPaging<BTraining>>> taskList(
            @Query("isHistoryTask") int isHistoryTask,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("taskName") String taskName,
            @Query("studentUserName") String studentUserName,
            @Query("platform") String platform);
}

package com.caltaren.smartkitty.data.interactors.training.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.training.TrainingApi;

import rx.Observable;

/**
 * interface  : 学生端调用该接口，完成进出直播房间的消息通知，直播视频数据不经过该接口，该接口功能有：
 * <p>1.进入/退出房间：  若是第一次有学生申请进入教师的房间，则拉起教师呼叫广播
 *  若是此次房间最后一个学生点击退出，则关闭教师呼叫广播
 */
public class PointToPointLiveCase extends BaseUseCase<TrainingApi> {

    private int roomId;
    private int role;
    private boolean enterRoom;

    /**
     *
     * @param role role 角色，2-教师，1-学生(1，2)
     * @param roomId roomId 房间 RoomId
     * @param enterRoom enterRoom true 进入直播房间，false 离开教师房间
     */

    public PointToPointLiveCase(int role, int roomId, boolean enterRoom) {

        this.role = role;
        this.roomId = roomId;
        this.enterRoom = enterRoom;

    }

    /**
     * Values go out exactly as given, with no check that role is 1 or 2. Each instance is fixed at
     * construction and covers one enter or leave event for one room.
     */
    @Override
    protected Observable buildUseCaseObservable() {

        return customeApiClient().pointToPointLiveStatus(role,roomId,enterRoom);
    }
}

/*
 * Holds a live id, a group id and a group type and, when its observable is built, forwards them in
 * that order to setRoomLiveInfo on the client from userApiClient(); none of the three values are
 * checked here.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class SetRoomInfoCase extends BaseUseCase<VideoApi>{

	private String liveId;
	private String groupId;
	private String groupType;

	public SetRoomInfoCase(String liveId, String groupId, String groupType) {
		this.liveId = liveId;
		this.groupId = groupId;
		this.groupType = groupType;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().setRoomLiveInfo(liveId,groupId,groupType);
	}
}

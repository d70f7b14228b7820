/*
 * Holds an int room id and builds the startLive request for it on the client from userApiClient().
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class StartLiveCase extends BaseUseCase<VideoApi>{

	private int roomId;

	public StartLiveCase(int roomId) {
		this.roomId = roomId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().startLive(roomId);
	}
}

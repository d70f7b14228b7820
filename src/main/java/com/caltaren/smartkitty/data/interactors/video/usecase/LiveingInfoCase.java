/*
 * Keeps the room id as a String, since getLivingInfo declares it that way, and builds that single
 * request on the client from userApiClient().
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class LiveingInfoCase extends BaseUseCase<VideoApi>{

	private String roomId;

	public LiveingInfoCase(String roomId) {
		this.roomId = roomId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getLivingInfo(roomId);
	}
}

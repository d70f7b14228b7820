/*
 * Holds an int room id and builds the getViewerList request for that room on the client from
 * userApiClient().
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class ViewerListCase extends BaseUseCase<VideoApi>{

	private int roomId;

	public ViewerListCase(int roomId) {
		this.roomId = roomId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getViewerList(roomId);
	}

}

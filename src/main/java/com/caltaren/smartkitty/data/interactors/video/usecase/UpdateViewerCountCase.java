/*
 * Holds a room id, user id, type and file name, and forwards all four in that order to
 * updateViewerCount on the client from userApiClient(); the type string is sent unchecked.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class UpdateViewerCountCase extends BaseUseCase<VideoApi>{

	private int roomId;
	private String userId;
	private String type;
	private String fileName;

	public UpdateViewerCountCase(int roomId, String userId, String type, String fileName) {
		this.roomId = roomId;
		this.userId = userId;
		this.type = type;
		this.fileName = fileName;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().updateViewerCount(roomId,userId,type, fileName);
	}
}

/*
 * Stores a user id, a keyword and a plate value, and builds a liveList request that passes all
 * three unchanged to the client from userApiClient(), each under a query key of the same name.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class LiveListCase extends BaseUseCase<VideoApi>{

	private String userId;
	private String keyWord;
	private String plate;

	public LiveListCase(String userId, String keyWord, String plate) {
		this.userId = userId;
		this.keyWord = keyWord;
		this.plate = plate;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().liveList(userId,keyWord,plate);
	}

}

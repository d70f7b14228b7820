/*
 * Holds an int device id and builds the getStorePhone request for it, sent under the "deviceId"
 * query key, on the client from userApiClient().
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class StorePhoneCase extends BaseUseCase<VideoApi>{


	private int deiviceId;

	public StorePhoneCase(int deiviceId) {
		this.deiviceId = deiviceId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getStorePhone(deiviceId);
	}

}

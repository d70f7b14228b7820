/*
 * Stores a user id and builds the getOrganizationList request for it on the client from
 * userApiClient().
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class BrandCase extends BaseUseCase<VideoApi>{

	private String userId;

	public BrandCase(String userId) {
		this.userId = userId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getOrganizationList(userId);
	}
}

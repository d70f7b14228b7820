/*
 * Holds a username and an app id, and builds the getUserSig request with them on the client from
 * userApiClient(); the username goes under the "username" key and the app id under "appid".
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class GetUserSigCase extends BaseUseCase<VideoApi>{

	private String username;
	private String appid;

	public GetUserSigCase(String username, String appid) {
		this.username = username;
		this.appid = appid;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getUserSig(username,appid);
	}
}

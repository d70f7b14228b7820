/*
 * Holds the device serial, channel and type for one PTZ command. Building the observable calls
 * ptzStart with these three values in that order.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class ControlPZCase extends BaseUseCase<VideoApi>{

	private String deviceSn;
	private String channelId;
	private String type;

	public ControlPZCase(String deviceSn, String channelId, String type) {
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.type = type;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		// Each build issues a fresh ptzStart request with the stored values, none of which are
		// checked here.
		return userApiClient().ptzStart(deviceSn,channelId,type);
	}

}

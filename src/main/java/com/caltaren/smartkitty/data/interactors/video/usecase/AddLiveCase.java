/*
 * Collects the fields for creating a live session and, when the observable is built, passes all
 * ten to createLive on the client from userApiClient(). Every value is a String sent as given, so
 * any formatting of the start time, duration or id lists must happen before construction.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class AddLiveCase extends BaseUseCase<VideoApi>{

	private String createrId;
	private String liveName;
	private String startTime;
	private String duration;
	private String viewerIds;
	private String application;
	private String storeIds;
	private String firstPic;
	private String createPlatform;
	private String isContainTrainer;


	public AddLiveCase(String createrId, String liveName, String startTime, String duration, String viewerIds, String application, String storeIds, String firstPic, String createPlatform, String isContainTrainer) {
		this.createrId = createrId;
		this.liveName = liveName;
		this.startTime = startTime;
		this.duration = duration;
		this.viewerIds = viewerIds;
		this.application = application;
		this.storeIds = storeIds;
		this.firstPic = firstPic;
		this.createPlatform = createPlatform;
		this.isContainTrainer = isContainTrainer;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		// The argument order matches createLive's parameter list one for one; adding a field means
		// changing both this call and the constructor.
		return userApiClient().createLive(createrId,liveName,startTime,duration,viewerIds,application,storeIds,firstPic,createPlatform,isContainTrainer);
	}
}

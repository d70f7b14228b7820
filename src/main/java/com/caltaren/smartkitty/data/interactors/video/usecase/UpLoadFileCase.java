/*
 * Holds the values for one file upload record and passes them in order to uploadFile on the client
 * from userApiClient(). The request carries only these values as query text.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class UpLoadFileCase extends BaseUseCase<VideoApi>{

	private int userId;
	private String source;
	private String createTime;
	private String deviceId;
	private String sourceId;
	private String file;

	public UpLoadFileCase(int userId, String source, String createTime, String deviceId, String sourceId, String file) {
		this.userId = userId;
		this.source = source;
		this.createTime = createTime;
		this.deviceId = deviceId;
		this.sourceId = sourceId;
		this.file = file;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		// createTime is sent under the "fileTime" key and file under the "urls" key, so the server
		// never sees the field names used here.
		return userApiClient().uploadFile(userId, source, createTime, deviceId, sourceId, file);
	}
}

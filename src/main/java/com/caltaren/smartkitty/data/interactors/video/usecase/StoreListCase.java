/*
 * Collects the eight filter values for the device list and passes them, in the constructor's
 * order, to devicesList on the client from userApiClient(). Any filter left null is dropped from
 * the query by Retrofit.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class StoreListCase extends BaseUseCase<VideoApi>{

	private String userId;
	private String brandId;
	private String siteId;
	private String privinceId;
	private String cityId;
	private String keyWord;
	private String dName;
	private String storeId;

	public StoreListCase(String userId, String brandId, String siteId, String privinceId, String cityId, String keyWord, String dName, String storeId) {
		this.userId = userId;
		this.brandId = brandId;
		this.siteId = siteId;
		this.privinceId = privinceId;
		this.cityId = cityId;
		this.keyWord = keyWord;
		this.dName = dName;
		this.storeId = storeId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		// The storeId field is sent under the "storeIds" key, and privinceId under the key of the
		// same spelling.
		return userApiClient().devicesList(userId,brandId,siteId,privinceId,cityId,keyWord,dName,storeId);
	}
}

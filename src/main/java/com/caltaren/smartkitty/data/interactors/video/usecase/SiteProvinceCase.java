/*
 * Stores a brand id and a site id, and builds the getSiteCountryList request with both on the
 * client from userApiClient(), passing them in that order.
 */
package com.caltaren.smartkitty.data.interactors.video.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.video.VideoApi;

import rx.Observable;

public class SiteProvinceCase extends BaseUseCase<VideoApi>{

	private String brandId;
	private String siteId;

	public SiteProvinceCase(String brandId, String siteId) {
		this.brandId = brandId;
		this.siteId = siteId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return userApiClient().getSiteCountryList(brandId,siteId);
	}
}

/*
 * Sends one review-miss id to the AreaApi client's saveUserReviewMiss call. The id is fixed when
 * the object is built, so a different item needs a new instance.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访查看复访漏项信息
 *
 */

public class AreaUserReviewMissCase extends BaseUseCase<AreaApi> {

    private  String reviewMissId;

    public AreaUserReviewMissCase(String reviewMissId) {
        this.reviewMissId=reviewMissId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().saveUserReviewMiss(this.reviewMissId);
    }
}

/*
 * Asks the AreaApi client for the unread review count. It has no fields and takes no input, so
 * each buildUseCaseObservable call makes the same parameterless request.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访获取未读复访数量
 *
 */

public class UnreadReviewNumberCase extends BaseUseCase<AreaApi> {

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getUnReadReviewNumber();
    }
}

/*
 * Requests the unread visit plan count from TrainerApi.unreadCount, which takes no arguments, so
 * this use case needs no constructor state.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UnreadCountCase extends BaseUseCase<TrainerApi> {
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().unreadCount();
    }
}

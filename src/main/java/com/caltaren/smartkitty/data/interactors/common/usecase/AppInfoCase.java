package com.caltaren.smartkitty.data.interactors.common.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.common.AppInfoApi;

import rx.Observable;

public class AppInfoCase extends BaseUseCase<AppInfoApi> {


    @Override
    protected Observable buildUseCaseObservable() {
        // Unlike the other cases here, this one goes through platformApiClient().
        return platformApiClient().appInfo();
    }
}

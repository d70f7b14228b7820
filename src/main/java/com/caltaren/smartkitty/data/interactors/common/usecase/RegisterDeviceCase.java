package com.caltaren.smartkitty.data.interactors.common.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.common.AppInfoApi;

import rx.Observable;

public class RegisterDeviceCase extends BaseUseCase<AppInfoApi> {

    private String registrationId;
    private String alias;
    private String tagsToAdd;
    private String tagsToRemove;


    public RegisterDeviceCase(String registrationId, String alias, String tagsToAdd, String tagsToRemove) {
        this.registrationId = registrationId;
        this.alias = alias;
        this.tagsToAdd = tagsToAdd;
        this.tagsToRemove = tagsToRemove;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Built on AppInfoApi but sent through userApiClient(), not platformApiClient() as
        // AppInfoCase does. The four values are forwarded in constructor order.
        return userApiClient().registJDevice(registrationId, alias, tagsToAdd, tagsToRemove);
    }
}

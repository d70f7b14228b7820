/*
 * Carries a plate number, an owner name and a phone number and, when built, issues delPhoneInfo.
 * That call posts to the same endpoint as the plate deletion but adds ownerPhone.
 */
package com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.deletecarinformation.DeleteCarInformationApi;

import rx.Observable;

/**
 * 删除手机号的请求参数
 */
public class DeleteMobileformationCase extends BaseUseCase<DeleteCarInformationApi> {
    private String plateNumber;
    private String ownerName;
    private String ownerPhone;

    public DeleteMobileformationCase(String plateNumber, String ownerName, String  ownerPhone) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The only difference from the request made by DeleteCarINamenformationCase is the
        // ownerPhone query value. A null phone would be omitted by Retrofit, making the two
        // requests identical.
        return userApiClient().delPhoneInfo(plateNumber, ownerName, ownerPhone);
    }
}

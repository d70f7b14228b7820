/*
 * Searches car types by keyword. The constructor's keyword is sent as the keyWord query parameter
 * of a POST to sd/getCarType through CarTypeApi.
 */
package com.caltaren.smartkitty.data.interactors.consultant.cartype.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.cartype.CarTypeApi;

import rx.Observable;

/**
 * 车型查询
 *
 */

public class CarTypeCase extends BaseUseCase<CarTypeApi> {

    private String keyWord;

    public CarTypeCase(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // A null keyword drops the parameter entirely, because Retrofit omits null @Query values.
        return userApiClient().getCarType(this.keyWord);
    }
}

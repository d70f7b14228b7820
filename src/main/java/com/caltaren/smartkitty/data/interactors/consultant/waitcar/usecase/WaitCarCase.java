/*
 * Use case that requests the waiting-car list through WaitCarApi with a keyword and two sort
 * settings.
 */
package com.caltaren.smartkitty.data.interactors.consultant.waitcar.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.waitcar.WaitCarApi;

import rx.Observable;

public class WaitCarCase extends BaseUseCase<WaitCarApi> {
  private  String keyWord;
    private   String sort;
    private   String sortBy;
    /**
     * The constructor takes sortBy before sort, unlike the field declarations. The call below
     * keeps the constructor's order.
     */
    public WaitCarCase(String keyWord,String sortBy,String sort) {
        this.keyWord=keyWord;
        this.sort=sort;
        this.sortBy=sortBy;
    }

    /**
     * Fields are fixed at construction, so changing the search text or sort needs a new
     * WaitCarCase.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getWait_Car(keyWord,sortBy,sort);
    }
}

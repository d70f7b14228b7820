/*
 * Sends a message id and a new status, both kept as Strings from construction, to AboutApi.ReNew.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class ReNewCase extends BaseUseCase<AboutApi> {
    String mId ;//messageId
    String status ;

    public ReNewCase(String mId, String status){
        super();
        this.mId = mId;
        this.status = status;
    }

    /**
     * Declared raw, although ReNew emits Response<BReNewResult>.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().ReNew(mId,status);
    }
}

/*
 * Requests the member list for a level and a storeId through AboutApi.tabulation, with both values
 * held from construction.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class PeopleListCase extends BaseUseCase<AboutApi> {

    int level ;
    String storeId ;

    public PeopleListCase(int level,String storeId){
        super();
        this.level = level;
        this.storeId = storeId;
    }

    /**
     * Declared raw, although tabulation emits Response<BPeopleListResult>.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().tabulation(level ,storeId);
    }
}

/*
 * Use case that holds one plate number and turns it into a hasCarPrecheck call on ReceivesApi.
 */
package com.caltaren.smartkitty.data.interactors.consultant.receivescar.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.receivescar.ReceivesApi;

import rx.Observable;

public class ReceivesCase extends BaseUseCase<ReceivesApi> {
    private String plateNumber;
    public  ReceivesCase(String plateNumber){
        this.plateNumber=plateNumber;
    }
    /**
     * plateNumber is assigned only in the constructor, so every Observable this instance builds
     * asks about the same car. Another plate needs a new case.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().hasCarPrecheck(plateNumber);
    }
}

/*
 * Updates the appeal on one store miss item by POSTing to storeAppeal/editAppealInfo through
 * ComplaintsApi. It sends the id, reason, file paths and status captured by the constructor, and
 * the reply is a bare Response with no typed body.
 */
package com.caltaren.smartkitty.data.interactors.consultant.complaints.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 更新申诉信息
 *
 */

public class EditAppealInfoCase extends BaseUseCase<ComplaintsApi> {

    private String storeMissId, appealReason, appealFilePaths, appealStatus;

    public EditAppealInfoCase(String storeMissId, String appealReason, String appealFilePaths, String appealStatus) {

        this.storeMissId = storeMissId;
        this.appealReason = appealReason;
        this.appealFilePaths = appealFilePaths;
        this.appealStatus = appealStatus;

    }


    @Override
    protected Observable buildUseCaseObservable() {
        // A null argument is left out of the request, because Retrofit skips null @Query values.
        return userApiClient().editAppealInfo(storeMissId, appealReason, appealFilePaths, appealStatus);

    }
}

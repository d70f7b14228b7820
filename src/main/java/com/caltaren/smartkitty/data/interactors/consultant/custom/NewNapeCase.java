/*
 * Requests a new project for a pre-check and a user through the consultant API client, then passes
 * each response through untouched as a raw Response.
 */
package com.caltaren.smartkitty.data.interactors.consultant.custom;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.ConsultantApi;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class NewNapeCase extends BaseUseCase<ConsultantApi> {

    int preCheckId;
    int userId;

    /**
     * Both ids are stored as given with no range check, so zero or negative ids reach the API.
     */
    public NewNapeCase(int preCheckId, int userId) {
        this.preCheckId = preCheckId;
        this.userId = userId;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // The identity map returns the same response object. Its only effect is to widen
        // Response<BNewNapeResult> to raw Response so the declared return type fits, and callers
        // needing BNewNapeResult must cast it back.
        return userApiClient().addProject(preCheckId,userId).map(new Func1<Response<BNewNapeResult>, Response>() {
            @Override
            public Response call(Response<BNewNapeResult> bNewNapeResultResponse) {
                return bNewNapeResultResponse;
            }
        });
    }
}

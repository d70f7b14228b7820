/*
 * Fetches the pre-check list for one pre-check id through the consultant API client, emitting each
 * response as a raw Response.
 */
package com.caltaren.smartkitty.data.interactors.consultant.custom;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.ConsultantApi;
import com.caltaren.smartkitty.data.model.consultant.newproject.BPreCheckResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class PreCheckCase extends BaseUseCase<ConsultantApi> {

    int preCheckId;

    public PreCheckCase(int preCheckId) {
        this.preCheckId = preCheckId;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // The identity Func1 hands back the same instance. It only changes the static type from
        // Response<BPreCheckResult> to Response, so subscribers wanting BPreCheckResult have to
        // cast the payload.
        return userApiClient().gainPreCheckList(preCheckId).map(new Func1<Response<BPreCheckResult>, Response>() {
            @Override
            public Response call(Response<BPreCheckResult> bPreCheckResultResponse) {
                return bPreCheckResultResponse;
            }
        });
    }
}

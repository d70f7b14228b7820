/*
 * Fetches messages for a user and type through AboutApi.message; EventCase builds the same
 * request.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;
import com.caltaren.smartkitty.data.model.about.message.BWarnResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class WarnCase extends BaseUseCase<AboutApi> {
    int userId ;
    String type ;

    public WarnCase(int userId ,String type){
        super();
        this.userId = userId;
        this.type = type;
    }
/**
 * The identity map widens Response<BWarnResult> to raw Response, so each response reaches
 * subscribers unchanged.
 */
@Override
protected Observable<Response> buildUseCaseObservable() {
    return userApiClient().message(userId, type).map(new Func1<Response<BWarnResult>, Response>() {
        @Override
        public Response call(Response<BWarnResult> bWarnResultResponse) {
            return bWarnResultResponse;
        }
    });
}
}

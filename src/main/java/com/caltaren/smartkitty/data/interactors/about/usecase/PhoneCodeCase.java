/*
 * Requests a verification code for a username and a mobile number through AboutApi.phoneCode,
 * storing both values at construction.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;
import com.caltaren.smartkitty.data.model.about.BCodeResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class PhoneCodeCase extends BaseUseCase<AboutApi> {
    String mobile ;
    String username ;
    /**
     * Takes mobile first, the reverse of phoneCode's parameter order; the build step passes them
     * back in the order phoneCode expects.
     */
    public PhoneCodeCase(String mobile , String username){
        super();
        this.mobile = mobile;
        this.username = username;
    }
    /**
     * The identity map only widens Response<BCodeResult> to raw Response, and each response is
     * emitted unchanged.
     */
    @Override
    protected Observable<Response> buildUseCaseObservable() {
        return userApiClient().phoneCode(username,mobile).map(new Func1<Response<BCodeResult>, Response>() {
            @Override
            public Response call(Response<BCodeResult> bCodeResultResponse) {
                return bCodeResultResponse;
            }
        });
    }
}

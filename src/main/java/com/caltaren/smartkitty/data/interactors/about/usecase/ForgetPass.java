/*
 * Resets a user's password by passing the int userId and the new password, both set at
 * construction, to AboutApi.forgetPass.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class ForgetPass extends BaseUseCase<AboutApi> {
    int userId ;
    String password ;

    public ForgetPass(int userId, String password){
        super();
        this.userId = userId;
        this.password = password;
    }

    /**
     * Declared raw, although forgetPass emits Response<BForgetPassResult>.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().forgetPass(userId,password);
    }
}

/*
 * Creates an account through sys/addUser: the six constructor values are held until
 * buildUseCaseObservable passes them to AccountApi.openAccount, which, unlike accountEdit, takes
 * no userId.
 */
package com.caltaren.smartkitty.data.interactors.account.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.account.AccountApi;

import rx.Observable;

public class AccpuntOpenCase extends BaseUseCase<AccountApi> {

    private String nickName;
    private String roleId;
    private String mobile;
    private String password;
    private String storeIds;
    private String type;

    public AccpuntOpenCase(String nickName, String roleId, String mobile, String password, String storeIds, String type) {
        this.nickName = nickName;
        this.roleId = roleId;
        this.mobile = mobile;
        this.password = password;
        this.storeIds = storeIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order differs from AccountEditorCase, with nickName first and then roleId and
        // mobile. Every argument is a String, so the compiler cannot catch a swap.
        return userApiClient().openAccount(nickName,roleId,mobile,
                password,storeIds, type);
    }
}

/*
 * Edits an account through sys/editUser: the constructor captures all seven values, and
 * buildUseCaseObservable forwards them unchanged to AccountApi.accountEdit, whose reply carries no
 * typed payload.
 */
package com.caltaren.smartkitty.data.interactors.account.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountEditorCase extends BaseUseCase<AccountApi> {

    private String roleId;
    private String mobile;
    private String nickName;
    private String password;
    private String userId;
    private String storeIds;
    private String type;

    public AccountEditorCase(String roleId, String mobile, String nickName, String password, String userId, String storeIds, String type) {
        this.roleId = roleId;
        this.mobile = mobile;
        this.nickName = nickName;
        this.password = password;
        this.userId = userId;
        this.storeIds = storeIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The arguments must follow accountEdit's parameter order: roleId, mobile, nickName,
        // password, userId, storeIds, type. All seven are Strings, so a swap would still compile.
        return userApiClient().accountEdit(roleId,mobile,nickName,
                password,userId,storeIds,type);
    }
}

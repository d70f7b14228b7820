/*
 * Sends a user's old and new password to the editUser call of AboutApi through the business base
 * URL; the result reaches the subscriber passed to execute.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class RevisePassWordCase extends BaseUseCase<AboutApi> {
    private String oldPassword;
    private String newPassword;
    private int userId;

    public RevisePassWordCase(String oldPassword, String newPassword, int userId) {
        super();
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().editUser(oldPassword, newPassword, userId);
    }
}

/*
 * Requests one page of the work waiting to be finished for a user, through getWaitFinishList.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class WaitFinishCase extends BaseUseCase<WorkShopApi> {

    private int userId;
    private String keyWord;
    private String sortBy;
    private String pageNumber;
    private String pageSize;

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getWaitFinishList(userId, keyWord, sortBy,pageNumber,pageSize);
    }

    /**
     * pageNumber and pageSize are Strings sent as given, so the caller decides how pages are
     * numbered; nothing here checks that they hold digits.
     */
    public WaitFinishCase(int userId, String keyWord, String sortBy,String pageNumber,String pageSize) {
        this.userId = userId;
        this.keyWord = keyWord;
        this.sortBy = sortBy;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}

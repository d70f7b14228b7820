/*
 * Holds the filters for the dispatching list and passes them to getDispatchingList when the
 * observable is built.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class DispatchingListCase extends BaseUseCase<WorkShopApi> {

    private int userId;
    private String sort;
    private String keyWord;
    private String type;
    private String sortBy;

    @Override
    protected Observable buildUseCaseObservable() {
        // Argument order follows getDispatchingList: userId, sort, keyWord, type, sortBy; Retrofit
        // drops any of the String values from the URL when it is null.
        return userApiClient().getDispatchingList(userId, sort, keyWord,type,sortBy);
    }

    public DispatchingListCase(int userId, String sort, String keyWord,String type,String sortBy) {
        this.userId = userId;
        this.sort = sort;
        this.keyWord = keyWord;
        this.type = type;
        this.sortBy = sortBy;
    }

}

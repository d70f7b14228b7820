/*
 * Submits feedback content for a user through AboutApi.suggestion, keeping both values from
 * construction.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class SuggestCase extends BaseUseCase<AboutApi> {
    String content ;
    int userId ;

    public SuggestCase(String content, int userId){
        super();
        this.content = content;
        this.userId = userId;
    }

    /**
     * Declared raw, although suggestion emits Response<BSuggestResult>.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().suggestion(content,userId);
    }
}

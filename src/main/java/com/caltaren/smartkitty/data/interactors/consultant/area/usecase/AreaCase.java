/*
 * Fetches one page of the area review project list. The constructor stores the page size and page
 * number as strings, and buildUseCaseObservable passes both unchanged to the AreaApi client's
 * getReviewProjectList.
 */
package com.caltaren.smartkitty.data.interactors.consultant.area.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 区域复访项目列表
 *
 */

public class AreaCase extends BaseUseCase<AreaApi> {

    private String pageSize;
    private String pageNumber;

    public AreaCase(String pageSize,String pageNumber) {
        this.pageSize = pageSize;
        this.pageNumber=pageNumber;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getReviewProjectList(this.pageSize,this.pageNumber);
    }


}

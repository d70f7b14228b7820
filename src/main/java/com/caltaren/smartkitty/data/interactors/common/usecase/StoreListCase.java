/*
 * Runs the store-list query with the keyword, brand, site, province and city ids captured at
 * construction, passing them to StoreApi.getStoreList in that same order.
 */
package com.caltaren.smartkitty.data.interactors.common.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.common.StoreApi;

import rx.Observable;

public class StoreListCase extends BaseUseCase<StoreApi> {

    private String keyWord;
    private String brandId;
    private String siteId;
    private String pId;
    private String cId;

    public StoreListCase(String keyWord, String brandId, String siteId, String pId, String cId) {
        this.keyWord = keyWord;
        this.brandId = brandId;
        this.siteId = siteId;
        this.pId = pId;
        this.cId = cId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Positions matter here: all five values are Strings, so swapped ids would still compile.
        return userApiClient().getStoreList(keyWord,brandId,siteId,pId,cId);
    }
}

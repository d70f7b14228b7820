/*
 * Wraps getArtificerAndSaList, keeping the type string and passing it as the only query value when
 * the observable is built.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class ArtificerAndSaCase extends BaseUseCase<WorkShopApi> {

    private String type;

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getArtificerAndSaList(type);
    }

    public ArtificerAndSaCase(String type) {
        this.type = type;
    }
}

/*
 * Requests one page of a user's album through AboutApi.album, keeping the four query values from
 * the constructor until the base class asks for the observable.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;
import com.caltaren.smartkitty.data.model.about.picture.BAlbumResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class AlbumCase extends BaseUseCase<AboutApi> {
    int userId , type;
    String pageNumber , pageTotal;

    public AlbumCase(int userId, int type, String pageNumber , String pageTotal){
        super();
        this.userId = userId;
        this.type = type;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // The map returns each response unchanged. It only widens Response<BAlbumResult> to raw
        // Response to match the declared return type, so the parsed album result is still inside.
        return userApiClient().album(userId ,type,pageNumber,pageTotal).map(new Func1<Response<BAlbumResult>, Response>() {
            @Override
            public Response call(Response<BAlbumResult> bAlbumResultResponse) {
                return bAlbumResultResponse;
            }
        });
    }
}

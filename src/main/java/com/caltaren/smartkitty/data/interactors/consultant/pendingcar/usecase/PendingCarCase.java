/*
 * Holds a search keyword, a screen code and a user id and, when built, fetches the list of cars
 * waiting for pick-up through PendingCarApi. Each response is passed through as a raw Response.
 */
package com.caltaren.smartkitty.data.interactors.consultant.pendingcar.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.pendingcar.PendingCarApi;
import com.caltaren.smartkitty.data.model.consultant.pending.BPendingCarResult;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * 专修店待提车列表
 */
public class PendingCarCase extends BaseUseCase<PendingCarApi> {
    private String keyWord;
    private int screen;
    private int userId;

    /**
     * Values are stored without checks. A null keyWord is dropped from the query, while screen and
     * userId are always sent.
     */
    public PendingCarCase(String keyWord, int screen, int userId) {
        this.keyWord = keyWord;
        this.screen = screen;
        this.userId = userId;
    }
    /**
     * Unlike the other use cases shown, this override is public, so code outside the subclass
     * chain can call it directly.
     */
    @Override
    public Observable<Response> buildUseCaseObservable() {
        // The identity Func1 returns the same response object. Its only effect is to widen
        // Response<BPendingCarResult> to raw Response so the declared type fits, and subscribers
        // must cast to reach BPendingCarResult.
        return userApiClient().getPending_Car(keyWord,screen,userId).map(new Func1<Response<BPendingCarResult>, Response>() {
            @Override
            public Response call(Response<BPendingCarResult> bPendingCarResultResponse) {
                return bPendingCarResultResponse;
            }
        });
    }
}

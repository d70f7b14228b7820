/*
 * Holds six values for one extra-project submission and, when the base use case builds its
 * request, passes them unchanged and in constructor order to addExtraProject on the consultant API
 * client. The resulting observable is returned untyped.
 */
package com.caltaren.smartkitty.data.interactors.consultant.custom;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.ConsultantApi;

import rx.Observable;

public class NapeFormCase extends BaseUseCase<ConsultantApi> {
    String picUrls;
    String originalTime;
    String predictTime;
    int preCheckId;
    String clickTime;
    String confirmTime;
    /**
     * Nothing is validated, and the three times stay strings. Keep this parameter order aligned
     * with the addExtraProject argument order below, since a swap between same-typed strings would
     * still compile.
     */
    public NapeFormCase(String picUrls,String originalTime,String predictTime,
                        int preCheckId,String clickTime,String confirmTime) {
        this.picUrls = picUrls;
        this.originalTime = originalTime;
        this.predictTime = predictTime;
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().addExtraProject(picUrls,originalTime,predictTime,preCheckId,clickTime,confirmTime);
    }
}

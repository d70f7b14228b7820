/*
 * Use case that holds all 25 fields of a pre-check submission and replays them into
 * SubmitApi.addPreCheck. The constructor copies each argument into a same-named field, and
 * buildUseCaseObservable passes them on in the same order. The constructor order, the field list
 * and the API parameter order must therefore stay aligned. Since every parameter is a String, the
 * compiler cannot catch two swapped arguments.
 */
package com.caltaren.smartkitty.data.interactors.consultant.submit.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.consultant.submit.SubmitApi;

import rx.Observable;

public class SubmitCase extends BaseUseCase<SubmitApi> {
    private String plateNumber;
    private String ownerName;
    private String ownerPhone;
    private String carType;
    private String shuttleTime;
    private String facadeUrls;
    private String trimUrls;
    private String saRemark;
    private String saSpeech;
    private String ownerRemark;
    private String ownerSpeech;
    private String mileage;
    private String projectTypes;
    private String predictTime;
    private String vipUrls;
    private String hasVideo;
    private String hasVip;
    private String hasOld;
    private String hasClear;
    private String autographUrl;
    private String storeId;
    private String clickTime;
    private String uploadTime;
    private String confirmTime;
    private String id;

    /**
     * Callers must supply arguments in this exact order. Passing ownerPhone before ownerName, for
     * example, would compile and send the phone number as the name.
     */
    public SubmitCase(String plateNumber, String ownerName, String ownerPhone, String carType, String shuttleTime,
                      String facadeUrls, String trimUrls, String saRemark, String saSpeech, String ownerRemark,
                      String ownerSpeech, String mileage, String projectTypes, String predictTime, String vipUrls,
                      String hasVideo, String hasVip, String hasOld, String hasClear, String autographUrl,
                      String storeId, String clickTime, String uploadTime, String confirmTime, String id) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
        this.carType = carType;
        this.shuttleTime = shuttleTime;
        this.facadeUrls = facadeUrls;
        this.trimUrls = trimUrls;
        this.saRemark = saRemark;
        this.saSpeech = saSpeech;
        this.ownerRemark = ownerRemark;
        this.ownerSpeech = ownerSpeech;
        this.mileage = mileage;
        this.projectTypes = projectTypes;
        this.predictTime = predictTime;
        this.vipUrls = vipUrls;
        this.hasVideo = hasVideo;
        this.hasVip = hasVip;
        this.hasOld = hasOld;
        this.hasClear = hasClear;
        this.autographUrl = autographUrl;
        this.storeId = storeId;
        this.clickTime = clickTime;
        this.uploadTime = uploadTime;
        this.confirmTime = confirmTime;
        this.id = id;
    }

    /**
     * Fields are assigned only in the constructor, so every Observable built by one instance
     * resubmits the same form. Submitting changed values needs a new case.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        // The argument list mirrors addPreCheck one to one, with id last. A new form field must be
        // added at the same position in the constructor, the field list and this call.
        return userApiClient().addPreCheck(plateNumber, ownerName, ownerPhone, carType, shuttleTime, facadeUrls
                , trimUrls, saRemark, saSpeech, ownerRemark, ownerSpeech, mileage, projectTypes, predictTime, vipUrls
                , hasVideo, hasVip, hasOld, hasClear, autographUrl, storeId, clickTime, uploadTime, confirmTime, id);
    }
}

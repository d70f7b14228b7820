/*
 * Reports work finished for a preCheckId by calling finishWork with a file URL and the click and
 * confirm times.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class FinishWorkCase extends BaseUseCase<WorkShopApi> {

    private String preCheckId;
    private String fileUrl;
    private String clickTime;
    private String confirmTime;

    public String getPreCheckId() {
        return preCheckId;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * Reads the fields at the moment it runs, so values changed through the setters before then
     * are what finishWork sends; fileUrl goes as a query string, so only the address travels and
     * no file content is uploaded here.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().finishWork(preCheckId, fileUrl, clickTime, confirmTime);
    }

    public FinishWorkCase(String preCheckId, String fileUrl, String clickTime, String confirmTime) {
        this.preCheckId = preCheckId;
        this.fileUrl = fileUrl;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

}

/*
 * Deletes files through AboutApi.deleteFiles, forwarding the three String values from the
 * constructor unchanged as query parameters; nothing is parsed or checked here.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class FileDeleteCase extends BaseUseCase<AboutApi> {
    private String fileIds ;
    private String isDeleteAll ;
    private String type ;

    public FileDeleteCase(String fileIds , String isDeleteAll , String type){
        super();
        this.fileIds = fileIds;
        this.isDeleteAll = isDeleteAll;
        this.type = type;
    }
    /**
     * The arguments keep the order that deleteFiles declares, which matches the constructor's
     * order.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().deleteFiles(fileIds , isDeleteAll , type);
    }
}

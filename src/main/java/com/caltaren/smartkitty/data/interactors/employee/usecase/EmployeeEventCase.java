/*
 * Captures the seven event-list filters and, when BaseUseCase builds the Observable, passes them
 * unchanged to EmployeeApi.actionListEmployee, which POSTs them as query parameters to
 * actions/actionList.
 */
package com.caltaren.smartkitty.data.interactors.employee.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.employee.EmployeeApi;

import rx.Observable;

public class EmployeeEventCase extends BaseUseCase<EmployeeApi> {

    /**
     * Kept as an int to match actionListEmployee; unlike the String filters it cannot be null, so
     * it is never dropped from the request.
     */
    private int userId;
    private String storeIds; // 门店ID
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String keyWord; // 关键字
    private String sortIds; // 事件类型ID
    private String type; // 事件类型


    public EmployeeEventCase(int userId, String storeIds, String startTime, String endTime, String keyWord, String sortIds, String type) {
        this.userId = userId;
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.keyWord = keyWord;
        this.sortIds = sortIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().actionListEmployee(userId, storeIds, startTime, endTime, keyWord, sortIds, type);
    }
}

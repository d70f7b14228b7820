/*
 * Unlike ParseSubscriber, it takes a raw Response and hands any 200 data to onSuccess even when
 * null. Other codes reach onFailure with the server message, and a 401 fires the shared tokenError
 * broadcast first.
 */
package com.caltaren.smartkitty.data.network.subscriber;

import com.caltaren.smartkitty.data.network.exception.ApiException;
import com.caltaren.smartkitty.data.network.exception.NetConnectException;
import com.caltaren.smartkitty.data.network.response.Response;

import rx.Subscriber;

/**
 * @Description: 只看code的订阅者，数据可以为空
 */
public abstract class PureSubscriber extends Subscriber<Response> {

    public abstract void onSuccess(Object o);

    public abstract void onFailure(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors are wrapped in NetConnectException, so onFailure sees one exception
        // type for connection loss.
        onFailure(new NetConnectException("网络连接失败", e));
    }

    @Override
    public void onNext(Response response) {
        if (response.getCode() == ParseSubscriber.SUCCESS) {
            onSuccess(response.getData());
        } else {
            if (response.getCode() == ParseSubscriber.TOKEN_ERROR) {
                ParseSubscriber.tokenError();
            }
            onFailure(new ApiException(response.getMessage()));
        }
    }
}

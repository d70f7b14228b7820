/*
 * Turns each Response emission into exactly one onSuccess or onFailure call. Subclasses implement
 * onSuccess(T), and the two-argument hooks default to the one-argument forms, so overriding them
 * exposes the whole response. A 401 code first fires the tokenError broadcast, which
 * PureSubscriber shares.
 */
package com.caltaren.smartkitty.data.network.subscriber;

import android.content.Intent;

import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.network.exception.ApiException;
import com.caltaren.smartkitty.data.network.exception.EmptyException;
import com.caltaren.smartkitty.data.network.exception.NetConnectException;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.utils.LogUtil;

import rx.Subscriber;

/**
 * @Description: 解析接口返回：200且有数据走onSuccess，其余走onFailure；token失效时发送"tokenError"广播
 */
public abstract class ParseSubscriber<T> extends Subscriber<Response<T>> {

    public static final int SUCCESS = 200;
    public static final int TOKEN_ERROR = 401;

    public abstract void onSuccess(T t);

    public void onSuccess(T t, Response response) {
        onSuccess(t);
    }

    public void onFailure(Throwable e) {
        // String.valueOf keeps a null message from throwing, so it logs the text null instead.
        LogUtil.d(String.valueOf(e.getMessage()));
    }

    /**
     * response is null when the failure came from onError, so overrides must check it before use.
     */
    public void onFailure(Throwable e, Response response) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new NetConnectException("网络连接失败", e), null);
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.getCode() == SUCCESS) {
            // A 200 reply with null data is sent to failure as EmptyException, so onSuccess never
            // receives null here.
            if (response.getData() == null) {
                onFailure(new EmptyException(), response);
            } else {
                onSuccess(response.getData(), response);
            }
        } else {
            if (response.getCode() == TOKEN_ERROR) {
                tokenError();
            }
            onFailure(new ApiException(response.getMessage()), response);
        }
    }

    static void tokenError() {
        SmartKittyApp.getInstance().sendBroadcast(new Intent("tokenError"));
    }
}

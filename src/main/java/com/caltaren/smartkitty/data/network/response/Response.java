/*
 * Generic reply envelope with a code, message and typed data. Its private fields have only
 * getters, so they can be filled only reflectively, as deserialization does.
 */
package com.caltaren.smartkitty.data.network.response;

/**
 * @Description: 接口返回结构 {"code":200,"message":"...","data":...}
 */
public class Response<T> {
    /**
     * An unfilled code stays 0, which both ParseSubscriber and PureSubscriber route to failure.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

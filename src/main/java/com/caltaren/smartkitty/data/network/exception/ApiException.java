/*
 * Reports an interface error as an IOException that carries only the given message, with no cause.
 */
package com.caltaren.smartkitty.data.network.exception;

import java.io.IOException;

/**
 * @desc 接口错误异常
 */
public class ApiException extends IOException {

    public ApiException(String errorMsg) {
        super(errorMsg);
    }

}

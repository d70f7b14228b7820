/*
 * An IOException for connection failures. It mirrors the four standard Throwable constructors, so
 * callers can attach a message, a cause, both or neither.
 */
package com.caltaren.smartkitty.data.network.exception;

import java.io.IOException;

public class NetConnectException extends IOException {
    public NetConnectException() {
        super();
    }

    public NetConnectException(String message) {
        super(message);
    }

    public NetConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetConnectException(Throwable cause) {
        super(cause);
    }
}

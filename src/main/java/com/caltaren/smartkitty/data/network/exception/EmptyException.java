/*
 * A checked exception that is not an IOException and always carries the fixed no-data message.
 */
package com.caltaren.smartkitty.data.network.exception;

public class EmptyException extends Exception {
    public EmptyException() {
        super("没有数据...");
    }
}

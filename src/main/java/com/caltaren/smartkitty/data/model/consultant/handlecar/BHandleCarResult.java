/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.caltaren.smartkitty.data.model.consultant.handlecar;

import java.io.Serializable;

public class BHandleCarResult implements Serializable {
}

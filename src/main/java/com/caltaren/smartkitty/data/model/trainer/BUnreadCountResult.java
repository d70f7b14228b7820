/*
 * An empty serializable type: no fields or methods, so only its class identity is carried.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;

public class BUnreadCountResult implements Serializable {
}

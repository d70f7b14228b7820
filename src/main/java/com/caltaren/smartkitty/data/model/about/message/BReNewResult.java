/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.caltaren.smartkitty.data.model.about.message;

import java.io.Serializable;

public class BReNewResult implements Serializable {
}

/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.caltaren.smartkitty.data.model.about;

import java.io.Serializable;

public class BSuggestResult implements Serializable {
}

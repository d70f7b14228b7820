/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;

public class BTaskDetail implements Serializable {
}

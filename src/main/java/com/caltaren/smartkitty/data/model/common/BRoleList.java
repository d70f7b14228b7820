/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.caltaren.smartkitty.data.model.common;

import java.io.Serializable;

public class BRoleList implements Serializable {
}

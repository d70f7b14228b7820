/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.caltaren.smartkitty.data.model.consultant.orthogonalturn;

import java.io.Serializable;

public class BHandPhoneList implements Serializable {
}

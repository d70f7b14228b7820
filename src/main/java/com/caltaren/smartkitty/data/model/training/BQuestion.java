/*
 * Has no fields or methods, so instances carry no data.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;

public class BQuestion implements Serializable{
}

/*
 * Declares no fields or methods, so an instance carries its type alone.
 */
package com.caltaren.smartkitty.data.model.login;

import java.io.Serializable;

public class BEventTpeList implements Serializable {
}

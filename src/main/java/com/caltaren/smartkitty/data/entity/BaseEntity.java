/*
 * Empty base type whose only effect is to make subclasses Serializable.
 */
package com.caltaren.smartkitty.data.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}

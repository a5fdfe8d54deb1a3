/*
 * Empty class whose only role is implementing Serializable for subclasses.
 */
package com.cyrara.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}

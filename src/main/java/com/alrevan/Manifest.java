/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.alrevan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.alrevan.permission.JPUSH_MESSAGE";
  }
}

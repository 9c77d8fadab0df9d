package com.dalravia.baby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
  public static final class permission {
    /**
     * Full name of the app-defined JPUSH_MESSAGE permission, referenced as a constant.
     */
    public static final String JPUSH_MESSAGE="com.dalravia.baby.permission.JPUSH_MESSAGE";
  }
}

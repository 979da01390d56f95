package com.BrileTra.biger;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name is the app package name plus ".permission.JPUSH_MESSAGE".
         */
        public static final String JPUSH_MESSAGE="com.BrileTra.biger.permission.JPUSH_MESSAGE";
    }
}

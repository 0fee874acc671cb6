/*
 * Holds the app's custom permission name for push message broadcasts.
 */
package com.ralvodor.android.lvshi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralvodor.android.lvshi.permission.JPUSH_MESSAGE";
    }
}

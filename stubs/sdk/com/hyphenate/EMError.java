// Stand-in for the Hyphenate IM SDK's EMError: the SDK's error codes (same values), only those in use.
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int SERVER_NOT_REACHABLE = 300;
    /** The account logged in on another device, so this one was logged out. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}

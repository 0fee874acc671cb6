// Stand-in for the Hyphenate IM SDK's EMConnectionListener: told when the client connects or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error is an EMError code, e.g. EMError.USER_LOGIN_ANOTHER_DEVICE. */
    void onDisconnected(int error);
}

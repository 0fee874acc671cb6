// Stand-in for the Hyphenate IM SDK's EMCallBack: the result of an operation that returns nothing.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

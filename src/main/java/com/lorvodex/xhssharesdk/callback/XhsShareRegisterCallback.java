/*
 * Told whether registerApp accepted the key; XhsShareSdk passes no exception.
 */
package com.lorvodex.xhssharesdk.callback;

public interface XhsShareRegisterCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage, Exception exception);
}

/*
 * Gets the outcome of a share under the session id that shareNote returns.
 */
package com.lorvodex.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);
}

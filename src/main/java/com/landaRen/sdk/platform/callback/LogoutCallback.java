package com.landaRen.sdk.platform.callback;

/**
 * Result of a logout request, with a message on failure.
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailed(String msg);
}

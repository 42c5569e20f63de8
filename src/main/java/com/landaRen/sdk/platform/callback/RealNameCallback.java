package com.landaRen.sdk.platform.callback;

/**
 * Real-name verification outcome, with no details on either path.
 */
public interface RealNameCallback {
    default void onSuccess() {
    }

    default void onFailed() {
    }
}

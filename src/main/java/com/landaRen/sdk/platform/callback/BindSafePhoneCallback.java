package com.landaRen.sdk.platform.callback;

/**
 * Outcome of the safe-phone binding screen: bound, stepped back, or closed.
 */
public interface BindSafePhoneCallback {
    default void onSuccess() {
    }

    default void onBack() {
    }

    default void onClose() {
    }
}

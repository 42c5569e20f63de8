package com.landaRen.sdk.platform.callback;

/**
 * Outcome of the safe-phone binding screen: bound, stepped back, or closed.
 */
public interface BindSafePhoneCallback {
    public void onSuccess();

    public void onBack();

    public void onClose();
}

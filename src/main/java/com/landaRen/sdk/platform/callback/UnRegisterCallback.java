package com.landaRen.sdk.platform.callback;

/**
 * Called only on successful account unregistration; there is no failure path.
 */
public interface UnRegisterCallback {
    public void onSuccess();
}

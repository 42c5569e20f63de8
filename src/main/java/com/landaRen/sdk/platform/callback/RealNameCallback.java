package com.landaRen.sdk.platform.callback;

/**
 * Real-name verification outcome, with no details on either path.
 */
public interface RealNameCallback {
    public void onSuccess();

    public void onFailed();
}

package com.landaRen.sdk.platform.callback;

/**
 * Reports whether SDK initialisation succeeded; onFailed carries a message only.
 */
public interface InitCallback {
    void onSuccess();
    void onFailed(String msg);
}

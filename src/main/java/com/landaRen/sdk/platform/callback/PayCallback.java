package com.landaRen.sdk.platform.callback;

import java.util.Map;

/**
 * Payment result channel; success, failure, cancel and unknown are separate cases.
 */
public interface PayCallback {
    void onSuccess(int code, String msg, Map<String, Object> map);

    void onFailed(int code, String msg);

    /**
     * Defaults to onFailed with codeType as the code, so the finer code is dropped unless
     * overridden.
     */
    default void onFailedWithCode(int codeType, int code, String msg) {
        onFailed(codeType, msg);
    }

    void onCancel(int code, String msg);

    void onUnknown(String msg);
}

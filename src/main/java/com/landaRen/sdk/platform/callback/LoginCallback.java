package com.landaRen.sdk.platform.callback;

/**
 * Login result; the flags on success tell the caller which follow-up steps apply.
 */
public interface LoginCallback {
    void onSuccess(String userId, String token, boolean isBindMobile, boolean isShowSwitch, boolean isRealName);

    void onCancel();

    void onFailed(int code, String msg);
}

package com.landaRen.sdk.platform.callback;

/**
 * Result of a bind request; exactly one of onSuccess or onFailed is expected per request.
 */
public interface BindCallback {
    public void onSuccess(String loginUserId, String token, String type);

    public void onFailed(String msg);
}

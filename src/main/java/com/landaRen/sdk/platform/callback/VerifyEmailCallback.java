package com.landaRen.sdk.platform.callback;

/**
 * 邮箱绑定/修改邮箱成功与否回调
 */
public interface VerifyEmailCallback {
    /**
     * Called when the email is bound or changed successfully.
     */
    public void onSuccess();

    public void onBack();

    public void verifyEmailClose();
}

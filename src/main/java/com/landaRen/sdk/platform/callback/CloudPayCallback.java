package com.landaRen.sdk.platform.callback;

/**
 * Pay callback with an extra case for when the WeChat app is not installed.
 */
public interface CloudPayCallback extends PayCallback {
    public void onWechatNotInstall();
}

package com.landaren.aerial.core;

/**
 * The app's own parameters the Aerial SDK is started with.
 */
public class SDKParam {

    private final String appId;

    public SDKParam(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getAppId() {
        return appId;
    }
}

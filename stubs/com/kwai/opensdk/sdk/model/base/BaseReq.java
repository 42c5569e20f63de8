// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.model.base;

public class BaseReq {
    public String sessionId;
    public String transaction;
    private String[] platformArray;

    public void setPlatformArray(String[] platformArray) {
        this.platformArray = platformArray;
    }
}

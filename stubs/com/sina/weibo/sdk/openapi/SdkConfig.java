// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.openapi;

public class SdkConfig {
    public void setUserAgree(boolean agree) {
    }

    public void setUserAgreeWifiInfo(boolean agree) {
    }
}

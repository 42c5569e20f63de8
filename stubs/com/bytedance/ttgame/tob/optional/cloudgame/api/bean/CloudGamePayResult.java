// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGamePayResult {
    public int sdkCode;
    public String sdkMessage;

    public CloudGamePayResult(int sdkCode, String sdkMessage) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }
}

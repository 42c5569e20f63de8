// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGamePayInfo {
    public String cpOrderId;
    public int amountInCent;
    public String productId;
    public String productName;
    public String sdkParam;
}

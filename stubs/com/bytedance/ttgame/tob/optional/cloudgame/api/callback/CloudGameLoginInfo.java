// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class CloudGameLoginInfo {
    public final String openId;
    public final String gameCode;

    public CloudGameLoginInfo(String openId, String gameCode) {
        this.openId = openId;
        this.gameCode = gameCode;
    }
}

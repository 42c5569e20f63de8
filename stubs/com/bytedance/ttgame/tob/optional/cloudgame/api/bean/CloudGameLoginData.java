// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
    public String userId;
    public boolean isNewUser;
    public int ageType;
    public boolean isVerified;
    public boolean needAntiAddiction;
}

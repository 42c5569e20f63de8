package com.landaRen.sdk.platform.config;

import android.text.TextUtils;

import com.landaren.combo.info.SDKInfo;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.net.URLEncoder;

/**
 * Holds the per-game SDK settings; every accessor first asks the static RuntimeDirector whether
 * its slot index is redirected and, if so, returns or forwards through invocationDispatch instead
 * of touching the field.
 */
public class GameConfig {

    /**
     * When null, no method is redirected and all accessors read or write the fields directly.
     */
    public static RuntimeDirector m__m;
    public int mOrientation;
    public String gameKey;
    public String appKey;
    public String region;
    public String roleId;
    public String fontsPath;
    public String comboId;
    public String gameResourceName = "";
    /**
     * Defaults to "1" until setEnv replaces it; setEnv accepts null and empty values unchanged.
     */
    public String env = "1";//默认的业务接口环境
    private String deviceId; // private, so Kotlin callers go through getDeviceId() and its SDKInfo fallback
    public String taptapClientId = "";
    public String taptapClientToken = "";
    public String bbsAuthKey = "";

    public int getOrientation() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        // Slot indices are fixed per method (0 here, 27 for setDeviceId); renumbering one would
        // send a patch to the wrong method.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return ((Integer) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY)).intValue();
        }
        return this.mOrientation;
    }

    public void setOrientation(int mOrientation) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(1)) {
            this.mOrientation = mOrientation;
        } else {
            runtimeDirector.invocationDispatch(1, this, Integer.valueOf(mOrientation));
        }
    }

    public String getGameKey() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        return this.gameKey;
    }

    public void setGameKey(String gameKey) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(3)) {
            this.gameKey = gameKey;
        } else {
            runtimeDirector.invocationDispatch(3, this, gameKey);
        }
    }

    public String getAppKey() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return (String) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(5)) {
            this.appKey = appKey;
        } else {
            runtimeDirector.invocationDispatch(5, this, appKey);
        }
    }

    public String getRegion() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (String) runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        return this.region;
    }

    /**
     * Region and role id are written together; there is no separate setter for region.
     */
    public void updateRoleInfo(String region, String roleId) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(7)) {
            this.region = region;
            this.roleId = roleId;
            return;
        }
        runtimeDirector.invocationDispatch(7, this, region, roleId);
    }

    public String getFontsPath() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (String) runtimeDirector.invocationDispatch(8, this, ArrayHelper.EMPTY);
        }
        return this.fontsPath;
    }

    public void setFontsPath(String fontsPath) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(9)) {
            this.fontsPath = fontsPath;
        } else {
            runtimeDirector.invocationDispatch(9, this, fontsPath);
        }
    }

    public String getEnv() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return (String) runtimeDirector.invocationDispatch(10, this, ArrayHelper.EMPTY);
        }
        return this.env;
    }

    public void setEnv(String env) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(11)) {
            this.env = env;
        } else {
            runtimeDirector.invocationDispatch(11, this, env);
        }
    }

    public String getGameResourceName() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return (String) runtimeDirector.invocationDispatch(12, this, ArrayHelper.EMPTY);
        }
        return this.gameResourceName;
    }

    public String getComboId() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            return (String) runtimeDirector.invocationDispatch(13, this, ArrayHelper.EMPTY);
        }
        return this.comboId;
    }

    public void setComboId(String comboId) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(14)) {
            this.comboId = comboId;
        } else {
            runtimeDirector.invocationDispatch(14, this, comboId);
        }
    }

    public boolean isBh3() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return ((Boolean) runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY)).booleanValue();
        }
        // Equality is checked on the constant side, so a null gameKey yields false rather than
        // throwing.
        return "bh3_cn".equals(this.gameKey);
    }

    public boolean isNxx() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            return ((Boolean) runtimeDirector.invocationDispatch(16, this, ArrayHelper.EMPTY)).booleanValue();
        }
        return "nxx_cn".equals(this.gameKey);
    }

    public String getTaptapClientId() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            return (String) runtimeDirector.invocationDispatch(17, this, ArrayHelper.EMPTY);
        }
        return this.taptapClientId;
    }

    public String getTaptapClientToken() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            return (String) runtimeDirector.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
        return this.taptapClientToken;
    }

    /**
     * Null or empty input is ignored, so once set the client id cannot be cleared through this
     * setter.
     */
    public void setTaptapClientId(String taptapClientId) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(19)) {
            if (!TextUtils.isEmpty(taptapClientId)) {
                this.taptapClientId = taptapClientId;
            }
        } else {
            runtimeDirector.invocationDispatch(19, this, taptapClientId);
        }
    }

    /**
     * Same rule as the client id: null or empty input keeps the previous token.
     */
    public void setTaptapClientToken(String taptapClientToken) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(20)) {
            if (!TextUtils.isEmpty(taptapClientToken)) {
                this.taptapClientToken = taptapClientToken;
            }
        } else {
            runtimeDirector.invocationDispatch(20, this, taptapClientToken);
        }
    }

    public String getBBSAuthKey() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            return (String) runtimeDirector.invocationDispatch(21, this, ArrayHelper.EMPTY);
        }
        return this.bbsAuthKey;
    }

    /**
     * Null or empty input keeps the previous key, which starts as the empty string.
     */
    public void setBBSAuthKey(String bbsAuthKey) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(22)) {
            if (!TextUtils.isEmpty(bbsAuthKey)) {
                this.bbsAuthKey = bbsAuthKey;
            }
        } else {
            runtimeDirector.invocationDispatch(22, this, bbsAuthKey);
        }
    }

    public void setGameResourceName(String gameResourceName) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(23)) {
            this.gameResourceName = gameResourceName;
        } else {
            runtimeDirector.invocationDispatch(23, this, gameResourceName);
        }
    }

    public String getRoleId() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            return (String) runtimeDirector.invocationDispatch(24, this, ArrayHelper.EMPTY);
        }
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(25)) {
            this.roleId = roleId;
        } else {
            runtimeDirector.invocationDispatch(25, this, roleId);
        }
    }

    /**
     * A stored id that is null or empty falls back to the id reported by SDKInfo, so callers get
     * that value until setDeviceId stores something non-empty.
     */
    public String getDeviceId() {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            return (String) runtimeDirector.invocationDispatch(26, this, ArrayHelper.EMPTY);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            return this.deviceId;
        }
        return SDKInfo.INSTANCE.deviceId();
    }

    /**
     * An id equal to the SDKInfo one is stored as is; any other id is URL-encoded first, so
     * reading it back returns the encoded form, not the original.
     */
    public void setDeviceId(String deviceId) {
        RuntimeDirector runtimeDirector = GameConfig.m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(27)) {
            if (TextUtils.equals(deviceId, SDKInfo.INSTANCE.deviceId())) {
                this.deviceId = deviceId;
            } else {
                // URLEncoder.encode throws on null, so a null id that differs from the SDKInfo one
                // fails here.
                this.deviceId = URLEncoder.encode(deviceId);
            }
        } else {
            runtimeDirector.invocationDispatch(27, this, deviceId);
        }
    }
}

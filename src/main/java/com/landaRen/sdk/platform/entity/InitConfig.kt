package com.landaRen.sdk.platform.entity

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.info.SDKInfo

class InitConfig {
    var id = 0
        private set

    @Expose
    @SerializedName("game_key")
    val gameKey: String = ""
    val client: String = ""

    val identity: String = "I_IDENTITY"

    @SerializedName("bbs_auth_login")
    @Expose
    var bbsAuthLogin = false

    @SerializedName("bbs_auth_login_ignore")
    @Expose
    var bbsIgnoreVersions: List<String>? = null

    @SerializedName("enable_email_captcha")
    @Expose
    var enableEmailCaptcha = false
    var guest = false
        private set

    @SerializedName("ignore_versions")
    @Expose
    val ignoreVersions: String = ""
    val scene: String = "S_NORMAL"

    @SerializedName("enable_flash_login")
    @Expose
    var localPhoneLogin = false

    @SerializedName("enable_douyin_flash_login")
    @Expose
    var douyinPhoneLogin = false

    @SerializedName("disable_mmt")
    @Expose
    var disableMMt = false
        private set

    @SerializedName("thirdparty")
    @Expose
    var thirdParty: List<String>? = null

    @SerializedName("thirdparty_ignore")
    @Expose
    var thirdPartyIgnore: Map<String, String>? = null

    /**
     * An empty scene counts as S_NORMAL, so isNormal also covers an unset scene.
     */
    val isNormal: Boolean
        get() = TextUtils.isEmpty(scene) || "S_NORMAL" == scene

    val isTemple: Boolean
        get() = "S_TEMPLE" == scene

    val isUser: Boolean
        get() = "S_USER" == scene

    val isAccount: Boolean
        get() = "S_ACCOUNT" == scene

    // TapTap login needs client id and token, a "tp" third-party entry, and no ignore entry for this game version
    fun hasTapTap(): Boolean {
        // Only sub-channels 1 and 8 can offer this login; all others return false without reading
        // the game config.
        if (setOf(1, 8).contains(
                SDKInfo.subChannelId()
            )
        ) {
            val clientId = MDKConfig.getInstance().gameConfig?.taptapClientId
            val clientToken =
                MDKConfig.getInstance().gameConfig?.taptapClientToken
            if (!(clientId == null || clientToken == null) && !(clientId.isEmpty() || clientToken.isEmpty())) {
                val enable: Boolean
                enable = thirdParty?.contains("tp") ?: false
                if (enable) {
                    val ignore = thirdPartyIgnore
                    if (!(ignore == null || ignore.isEmpty())) {
                        if (ignore.containsKey("tp")) {
                            val gameVersion = ignore["tp"]
                            val list = gameVersion?.split(",")
                            // The ignore value is a comma-separated version list, matched exactly:
                            // "1.0,1.2" turns this off on game version 1.2 only.
                            return !(list != null && list.contains(
                                SDKInfo.getCallerInfo().gameVersion
                            ))
                        }
                    }
                }
                // With no ignore map or no "tp" key, the result rests on thirdParty alone.
                return enable
            }
        }
        return false
    }

    val isAuthLoginEnable: Boolean
        get() {
            if (!bbsAuthLogin) {
                return false
            }
            val ignore = bbsIgnoreVersions
            // A null ignore list keeps auth login on for every game version.
            return ignore == null || !ignore.contains(
                SDKInfo.getCallerInfo().gameVersion
            )
        }

    val isLocalPhoneLoginOpen: Boolean
        get() = localPhoneLogin

    val isDouYinLoginOpen: Boolean
        get() = douyinPhoneLogin

    fun needIdentity(mobile: String?): Boolean {
        // I_IDENTITY always needs identity, I_MOBILE only when mobile is null or empty, and any
        // other value never.
        if (identity == "I_IDENTITY") {
            return true
        }
        return if ("I_MOBILE" == identity) {
            TextUtils.isEmpty(mobile)
        } else false
    }

    fun hasGuest(): Boolean {
        // This reads guest from the shared MDKConfig instance, not this object. A game version
        // listed in ignoreVersions turns guest on.
        if (MDKConfig.getInstance().initConfig.guest) {
            return true
        }
        return if (TextUtils.isEmpty(ignoreVersions)) {
            false
        } else ignoreVersions.split(",").contains(
            SDKInfo.getCallerInfo().gameVersion
        )
    }

    override fun toString(): String {
        return "InitConfig(id=$id, gameKey='$gameKey', client='$client', identity='$identity', guest=$guest, ignoreVersions='$ignoreVersions', scene='$scene')"
    }
}

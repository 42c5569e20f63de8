package com.torvinor.module.ua.constants

import com.landaRen.support.utils.StringUtils
import com.landaren.combo.config.ConfigCenter

internal object UADomain {

    var privateAgreement: String = "https://user.vendor.example#/about/privacyInGame?"
    var userAgreement: String = "https://user.vendor.example#/about/userAgreementInGame?"
    var minorsAgreement: String = "https://user.vendor.example#/about/teenagerAgreementInGame?"
    var thirdPrivacy: String = "https://user.vendor.example#/about/thirdPrivacyAgreementInGame?"
    var bbsUserAgreement: String = "https://act.community.example/community-h5/in-game/#/user-agreement?"
    var bbsPrivacyAgreement: String = "https://act.community.example/community-h5/in-game/#/privacy-agreement?"

    /**
     * Replaces the default URLs with the ones for this env and gameBiz; oversea configs read
     * different keys for the same four agreements.
     */
    fun setEnv(env: Int, gameBiz: String) {
        val config = ConfigCenter.loadConfig(env, gameBiz)
        privateAgreement = if(config.isOversea()) {
            config.url("privacyPolicyV2")
        } else {
            config.url("privacyPolicyURL")
        }

        userAgreement = if(config.isOversea()) {
            config.url("userAgreementV2")
        } else {
            config.url("userAgreementURL")
        }

        minorsAgreement = if(config.isOversea()) {
            config.url("minorsPolicy")
        } else {
            config.url("minorsPolicyURL")
        }

        thirdPrivacy = if(config.isOversea()) {
            config.url("thirdPrivacy")
        } else {
            config.url("thirdPrivacyURL")
        }

        // Community agreement URLs use one key regardless of region.
        bbsUserAgreement = config.url("bbsUserAgreementUrl")
        bbsPrivacyAgreement = config.url("bbsPrivacyAgreementUrl")
    }

    /**
     * Types without a case here, such as MARKETING_AGREEMENT, fall back to the user agreement URL.
     */
    fun getAgreementUrl(type: Int, appId: String, language: String, channelId: String, biz: String): String {
        val url = when (type) {
            AgreementType.USER_AGREEMENT -> userAgreement
            AgreementType.PRIVATE_AGREEMENT -> privateAgreement
            AgreementType.MINORS_AGREEMENT -> minorsAgreement
            AgreementType.THIRD_PRIVACY -> thirdPrivacy
            else -> userAgreement
        }
        // Query is appended directly, so each base URL must already end in "?" or "&"; the
        // defaults end in "?".
        return StringUtils.safeFormat("$url" + "app_id=%s&lang=%s&channel_id=%s&biz=%s", appId, language, channelId, biz)
    }

    /**
     * 获取社区协议
     *
     * @param type 类型：用户协议或隐私协议
     * @param clientType 对应包版本类型
     */
    fun getBbsAgreementUrl(type: Int, gameBiz: String, language: String, clientType: Int): String {
        // Any other type falls back to the community user agreement.
        val originUrl = when (type) {
            AgreementType.BBS_USER_AGREEMENT -> bbsUserAgreement
            AgreementType.BBS_PRIVATE_AGREEMENT -> bbsPrivacyAgreement
            else -> bbsUserAgreement
        }

        // 有 # 时把参数拼在 # 之前，否则直接拼在末尾
        return originUrl.indexOf('#')
            .takeIf { it != -1 }
            ?.let {
                // A trailing "?" is dropped so the added "?" does not double up.
                val url = originUrl.substring(0, it).removeSuffix("?")
                val hash = originUrl.substring(it)

                StringUtils.safeFormat("%s?game_biz=%s&lang=%s&client_type=%d%s", url, gameBiz, language, clientType, hash)
            }
            ?: StringUtils.safeFormat("%s?game_biz=%s&lang=%s&client_type=%d",
                originUrl.removeSuffix("?"), gameBiz, language, clientType)

    }
}

package com.landaren.platform.account.sdk.config

import com.google.gson.annotations.SerializedName

/**
 * Box configuration parsed from the "vals" field of the remote response and cached locally; every
 * field may be absent.
 */
data class PorteBoxConfig(
    // porte box h5 log
    @SerializedName("kibana")
    val h5logConfig: H5logConfig?,

    // 获取手机号的黑名单，包含厂商黑名单
    @SerializedName("getPhoneBlackList")
    val getPhoneBlackList: BlackListConfig?,

    // 不允许的运营商
    @SerializedName("disabledOperators")
    val disabledOperators: List<String>?,

    @SerializedName("scanGameBizs")
    val scanGameBizs: List<String>?,

    @SerializedName("cryptoConfig")
    val cryptoConfig: CryptoConfig?
)

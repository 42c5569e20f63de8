package com.landaren.combo.account.subchannel

import com.google.gson.annotations.SerializedName
import com.landaren.combo.info.ThirdPartyCloudChannel
import com.landaren.combo.info.ThirdPartyCloudClientType
import com.landaren.combo.info.ThirdPartyCloudGameDeviceInfo

/**
 * Gson reads the annotated JSON keys into these fields. Every field is nullable, so a key missing
 * from the payload leaves null.
 */
internal data class DouYinCloudDeviceInfo(
    val ip: String? = null,
    val res: String? = null,
    val did: String? = null,
    @SerializedName("encrypt_oaid")
    var oaid: String? = null,
    @SerializedName("encrypt_android_id")
    var androidId: String? = null,
    @SerializedName("click_id")
    val clickId: String? = null,
    @SerializedName("ad_channel")
    val adChannel: String? = null,
    @SerializedName("encrypt_caid")
    var caid: String? = null,
    @SerializedName("encrypt_idfa")
    var idfa: String? = null,
    @SerializedName("os_type")
    val osType: String? = null,
    @SerializedName("ua")
    val ua: String? = null,
) {
    /**
     * Channel is always DOUYIN whatever the input; the other fields are copied across unchanged,
     * nulls included.
     */
    fun toThirdPartyCloudGameDeviceInfo(): ThirdPartyCloudGameDeviceInfo {

        return with(this) {
            // osType is matched exactly and case-sensitively: only "android" and "iOS" are
            // recognised, so null or any other spelling such as "ios" maps to DOUYIN_UNKNOWN.
            ThirdPartyCloudGameDeviceInfo(
                ip = ip,
                cloudChannel = ThirdPartyCloudChannel.DOUYIN.typeStr,
                osType = when (osType) {
                    "android" ->
                        ThirdPartyCloudClientType.DOUYIN_ANDROID.typeStr
                    "iOS" ->
                        ThirdPartyCloudClientType.DOUYIN_IOS.typeStr
                    else -> ThirdPartyCloudClientType.DOUYIN_UNKNOWN.typeStr
                },
                res = res,
                did = did,
                oaid = oaid,
                androidId = androidId,
                clickId = clickId,
                adChannel = adChannel,
                caid = caid,
                idfa = idfa,
                ua = ua
            )
        }
    }
}

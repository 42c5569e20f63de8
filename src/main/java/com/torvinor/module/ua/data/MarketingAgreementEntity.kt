/*
 * A Gson model of one marketing agreement. Annotated fields map snake_case JSON keys, while reason
 * and title match their own names.
 */
package com.torvinor.module.ua.data

import com.google.gson.annotations.SerializedName

/**
 * 一份营销协议：reason 为 NEW_AGREEMENT / AGREEMENT_UPDATE 时需要弹出，userStatus 为用户上次的选择
 */
class MarketingAgreementEntity {
    /**
     * When a key is absent, the ids stay 0 and the strings stay null.
     */
    @SerializedName("agreement_id")
    var agreementId: Long = 0

    @SerializedName("agreement_version")
    var agreementVersion: Long = 0

    var reason: String? = null

    @SerializedName("user_status")
    var userStatus: String? = null

    var title: String? = null

    @SerializedName("content_url")
    var contentUrl: String? = null
}

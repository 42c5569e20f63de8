/*
 * A Gson model of the marketing agreement info response.
 */
package com.torvinor.module.ua.data

import com.google.gson.annotations.SerializedName

/**
 * 营销协议信息接口的返回
 */
class MarketingAgreementInfoEntity {
    /**
     * Filled from the JSON array "agreements"; both the list and its items may be null.
     */
    @SerializedName("agreements")
    var marketingAgreementEntities: List<MarketingAgreementEntity?>? = null
}

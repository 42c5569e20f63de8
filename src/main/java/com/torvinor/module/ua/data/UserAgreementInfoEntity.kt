/*
 * A Gson model of the version-compare response.
 */
package com.torvinor.module.ua.data

import com.google.gson.annotations.SerializedName

/**
 * 比较协议版本接口的返回：modified 为 true 表示服务端协议与传入的版本不同
 */
class UserAgreementInfoEntity {
    var modified: Boolean = false

    /**
     * Starts as an empty entity, so it is not null when the JSON lacks user_agreement.
     */
    @SerializedName("user_agreement")
    var userAgreement: UserAgreementEntity = UserAgreementEntity()
}

package com.torvinor.module.ua

import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.module.ua.data.UserAgreementInfoEntity
import com.landaren.combo.common.ComboResponseCallback

/**
 * Compares a fetched agreement against the cache and reports the updated cache entity only when
 * the server marks it modified.
 */
class CompareProtocolCallback(
    private val cacheEntity: UserAgreementCacheEntity?,
    private val isShow: Boolean,
    private val modifiedCallback: ((UserAgreementCacheEntity) -> Unit)
) : ComboResponseCallback<UserAgreementInfoEntity>() {
    override fun onSuccess(response: UserAgreementInfoEntity?) {
        if (response == null) {
            return
        }
        val entity = cacheEntity ?: UserAgreementCacheEntity()
        if (!response.modified) {
            return
        }
        if (!isShow) {
            // Only a higher major version counts as an update, so a minor-only change sets
            // needShow to -1.
            val isUpdate = (response.userAgreement.major - entity.major) > 0
            entity.needShow = if (isUpdate) {
                1
            } else {
                -1
            }
            entity.isUpdate = isUpdate
        }
        // The version is stored even when isShow skips the needShow decision.
        entity.major = response.userAgreement.major
        entity.minimum = response.userAgreement.minimum
        modifiedCallback.invoke(entity)
    }

    override fun onFailure(errCode: Int, t: Throwable) {
    }
}

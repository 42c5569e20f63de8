package com.torvinor.module.ua.data.source.local

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.module.ua.data.source.UALocalDataSource
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.PreferenceTools

@Suppress("unused")
object UALocalDataSourceImpl : UALocalDataSource {

    private const val NAME_CACHE_FILE = "user_agreement"

    /**
     * The external (no user) entry shares the key space with user IDs, so a user ID equal to
     * "launch_key_default" would collide with it.
     */
    override fun getExternalUserAgreementInfo(): UserAgreementCacheEntity? =
        getProtocol("launch_key_default")

    override fun saveExternalUserAgreementInfo(entity: UserAgreementCacheEntity) {
        saveProtocol("launch_key_default", entity)
    }

    override fun getInternalUserAgreementInfo(userId: String): UserAgreementCacheEntity? =
        getProtocol(userId)

    override fun saveInternalUserAgreementInfo(userId: String, entity: UserAgreementCacheEntity) {
        saveProtocol(userId, entity)
    }

    /**
     * Keys are scoped by env and language, so switching either one reads a different entry instead
     * of reusing the old one.
     */
    private fun prefixKey() = "protocol_${UAContext.env}_${UAContext.language}_"

    private fun getProtocol(suffixKey: String): UserAgreementCacheEntity? {
        val cache = PreferenceTools.getString(
            ComboApplication.getContext(),
            NAME_CACHE_FILE,
            prefixKey() + suffixKey
        )
        ComboLog.d("Cache of protocol: $cache")
        // A missing or empty stored value means there is no cache and yields null.
        return if (cache.isNullOrEmpty()) {
            null
        } else {
            GsonUtils.toBean(cache, UserAgreementCacheEntity::class.java)
        }
    }

    private fun saveProtocol(suffixKey: String, entity: UserAgreementCacheEntity) {
        ComboLog.i("saveProtocol prefix=${prefixKey()} suffix=$suffixKey entity=$entity")
        val json = GsonUtils.toString(entity)
        // An empty serialization is never written, so an existing entry stays untouched.
        if (json.isNullOrEmpty()) {
            return
        }
        PreferenceTools.saveString(
            ComboApplication.getContext(),
            NAME_CACHE_FILE,
            prefixKey() + suffixKey,
            json
        )
    }
}

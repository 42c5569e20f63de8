/*
 * Implements UARepository by passing the four cache calls straight to the local data source. It
 * keeps the V2 flag itself in the UA cache preferences file, as the text "true" or "false".
 */
package com.torvinor.module.ua.data.source

import com.torvinor.module.ua.constants.PreferenceConst
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.PreferenceTools

/**
 * 协议状态交给本地存储，降级标记存于同一个 preferences 文件
 */
class DefaultUARepository(private val localDataSource: UALocalDataSource) : UARepository {

    override fun getExternalUserAgreementInfo(): UserAgreementCacheEntity? =
        localDataSource.externalUserAgreementInfo

    override fun saveExternalUserAgreementInfo(entity: UserAgreementCacheEntity) {
        localDataSource.saveExternalUserAgreementInfo(entity)
    }

    override fun getInternalUserAgreementInfo(userId: String): UserAgreementCacheEntity? =
        localDataSource.getInternalUserAgreementInfo(userId)

    override fun saveInternalUserAgreementInfo(userId: String, entity: UserAgreementCacheEntity) {
        localDataSource.saveInternalUserAgreementInfo(userId, entity)
    }

    override fun getUserAgentV2Flag(): Boolean =
        PreferenceTools.getString(ComboApplication.getContext(), PreferenceConst.UA_CACHE_FILE, PreferenceConst.UA_CACHE_FLAG) == "true"

    override fun saveUserAgentV2Flag(flag: Boolean) {
        // Written with Boolean.toString, so the stored text is "true" or "false", matching the
        // string compare in the getter.
        PreferenceTools.saveString(ComboApplication.getContext(), PreferenceConst.UA_CACHE_FILE, PreferenceConst.UA_CACHE_FLAG, flag.toString())
    }
}

package com.torvinor.module.ua

import android.os.Handler
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.module.ua.data.UserAgreementInfoEntity
import com.landaren.combo.interf.IUAModule
import kotlin.jvm.internal.Ref

internal class ShowExternalUaModifiedAction(
    private val handler: Handler,
    private val userAgreementHandler: UserAgreementHandler,
    private val returnedOrTimeout: Ref.BooleanRef,
    private val cacheNeedShow: Boolean,
    private val uaShowed: Ref.BooleanRef,
    private val callback: IUAModule.IUACallback
) : (UserAgreementInfoEntity) -> Unit {
    override fun invoke(entity: UserAgreementInfoEntity) {
        handler.post {

            ComboLog.i("ExternalUA modified: ${entity.userAgreement.major}.${entity.userAgreement.minimum}.${entity.userAgreement.language}")
            var uaCacheEntity = userAgreementHandler.uaRepository.externalUserAgreementInfo

            // A missing cache entry counts as damage, and damage forces the agreement to be shown
            // without marking it an update.
            var damage = false
            if (uaCacheEntity == null) {
                damage = true
                uaCacheEntity = UserAgreementCacheEntity()
            }

            // Returned and timeout share one flag, so only the first of stale, modified or timeout
            // decides what is shown.
            if (!returnedOrTimeout.element) {
                // 还未超时和收到结果，更新则立即展示
                uaCacheEntity.isUpdate = if (damage) {
                    false
                } else if (cacheNeedShow) {
                    // When the cache already needed showing, its earlier update flag is kept
                    // rather than recomputed.
                    uaCacheEntity.isUpdate
                } else {
                    (entity.userAgreement.major - uaCacheEntity.major) > 0
                }
                uaCacheEntity.needShow =
                    if (damage || cacheNeedShow || uaCacheEntity.isUpdate) {
                        1
                    } else {
                        -1
                    }
            } else {
                // 已收到 stale 或已超时
                uaCacheEntity.isUpdate = true
                // If the page already opened, needShow stays untouched so the shown state is not
                // overwritten.
                if (!uaShowed.element) {
                    uaCacheEntity.needShow = if (
                        (entity.userAgreement.major - uaCacheEntity.major) > 0
                        ||
                        uaCacheEntity.needShow == 1
                    ) {
                        // 高版本 or resume
                        1
                    } else {
                        -1
                    }
                }
            }

            // Versions are saved in every branch so later comparisons start from this response.
            uaCacheEntity.major = entity.userAgreement.major
            uaCacheEntity.minimum = entity.userAgreement.minimum
            userAgreementHandler.uaRepository.saveExternalUserAgreementInfo(uaCacheEntity)

            // This is checked again because the flag may have been set before this posted block
            // ran.
            if (!returnedOrTimeout.element) {
                // 还未超时和收到结果，更新则立即展示
                ComboLog.i("ExternalUA checked by modified. ${uaCacheEntity.needShow}")
                // Setting the flag before opening the page stops a later stale or modified result
                // from opening it twice.
                returnedOrTimeout.element = true
                if (uaCacheEntity.needShow != -1) {
                    uaShowed.element = true
                    userAgreementHandler.openPageUserAgreement(
                        null, null, uaCacheEntity, callback
                    )
                } else {
                    UserAgreementHandler.showExternalUserAgreementV2ShouldSkip(
                        callback,
                        "Not show user agreement | No update"
                    )
                }
            }
        }
    }
}

package com.torvinor.module.ua

import android.os.Handler
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.landaren.combo.interf.IUAModule
import kotlin.jvm.internal.Ref

/**
 * Handles the stale-cache result, deciding from the cached needShow alone because no fresh version
 * is available.
 */
internal class ShowExternalUaStaleAction(
    private val handler: Handler,
    private val returnedOrTimeout: Ref.BooleanRef,
    private val cacheNeedShow: Boolean,
    private val uaShowed: Ref.BooleanRef,
    private val userAgreementHandler: UserAgreementHandler,
    private val cacheEntity: UserAgreementCacheEntity?,
    private val callback: IUAModule.IUACallback
) : () -> Unit {

    override fun invoke() {
        // Posting to the handler puts this on the same queue as the modified action, so their flag
        // checks do not race.
        handler.post {
            ComboLog.i("ExternalUA stale.")
            // If a modified result or timeout already arrived, this stale result does nothing.
            if (!returnedOrTimeout.element) {
                // 第一次命中 stale
                ComboLog.i("ExternalUA checked by stale. $cacheNeedShow")
                returnedOrTimeout.element = true
                if (cacheNeedShow) {
                    uaShowed.element = true
                    userAgreementHandler.openPageUserAgreement(
                        null, null, cacheEntity, callback
                    )
                } else {
                    UserAgreementHandler.showExternalUserAgreementV2ShouldSkip(
                        callback, "Not show user agreement | No cached update and server timeout"
                    )
                }
            }
        }
    }
}

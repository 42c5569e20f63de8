/*
 * Interprets the pre-enter-game check. A response routes to real-name, guardian or success, and
 * only the success path copies the heartbeat flag into stored user data. Each failure is logged,
 * and only code -108 triggers the anti-indulgence prompt; any other failure still lets entry
 * proceed.
 */
package com.landaren.combo.account

import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.common.ComboResponseCallback

class WillEnterGameResponseCallback(
    private val willEnterGameCallback: ComboLoginManager.IWillEnterGameCallback
) : ComboResponseCallback<PlatformApiServer.BeforeVerifyEntity>() {
    override fun onSuccess(response: PlatformApiServer.BeforeVerifyEntity?) {
        // A null response returns without calling any callback method.
        if (response == null) return

        // Real-name is checked first, so a response with both flags set only asks for real-name.
        if (response.isRealname) {
            willEnterGameCallback.needRealName()
        } else if (response.isGuardian) {
            willEnterGameCallback.needGuardian()
        } else {
            // If no user data is stored, the heartbeat flag is dropped, but onSuccess still runs.
            SDKData.getInstance().userData?.apply {
                this.heartBeat = response.isHeartbeat
            }
            willEnterGameCallback.onSuccess()
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        FrameworkTracker.log(FrameworkTracker.GAME_ENTER_GAME_FAILED)
        if (errCode == -108) {
            willEnterGameCallback.needAntiIndulgence(
                t.message
            )
        } else {
            willEnterGameCallback.onSuccess()
        }
    }
}

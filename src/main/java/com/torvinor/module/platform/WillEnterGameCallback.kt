package com.torvinor.module.platform

import com.torvinor.framework.base.FrameworkHandler
import com.torvinor.framework.utils.ClassUtils
import com.torvinor.module.platform.constants.PlatformConst
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.common.ComboResponseCallback

internal class WillEnterGameCallback(
    private val temp: PlatformTemp?,
    private val paramsMap: Map<String, Any>,
    private val handler: PlatformHandler
) : ComboResponseCallback<PlatformApiServer.BeforeVerifyEntity>() {

    /**
     * Checks run in order: realname (-118) first, then guardian (-119), and only then entry
     * succeeds with code 0.
     */
    override fun onSuccess(response: PlatformApiServer.BeforeVerifyEntity?) {
        // A null response produces no willEnterGame result at all.
        if (response != null) {
            if (response.isRealname) {
                CallbackManager.getInstance().callWillEnterGameResult(
                    PlatformConst.RoleInfo.WILL_ENTER_GAME_NEED_REAL_NAME,
                    PlatformTools.getString("oversea_realname")
                )
                ClassUtils.invoke(
                    temp,
                    FrameworkHandler.getInstance().getFuncName("login_realName")!!,
                    paramsMap
                )
            } else {
                if (response.isGuardian) {
                    CallbackManager.getInstance().callWillEnterGameResult(
                        PlatformConst.RoleInfo.WILL_ENTER_GAME_NEED_GUARDIAN,
                        PlatformTools.getString("oversea_guardian")
                    )
                    ClassUtils.invoke(
                        temp,
                        FrameworkHandler.getInstance().getFuncName("login_guardian")!!,
                        paramsMap
                    )
                } else {
                    val userData = SDKData.getInstance().userData
                    // The heartbeat flag is stored on the user data even when it is false, and
                    // ping starts only when it is true.
                    userData?.isHeartBeat = response.isHeartbeat
                    if (response.isHeartbeat) {
                        handler.ping()
                    }
                    CallbackManager.getInstance().callWillEnterGameResult(
                        0,
                        "willEnterGame success"
                    )
                    temp?.onEnterGame(SDKData.getInstance().gameData)
                }
            }
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        // Only -108 is reported as failure (-117); any other error still lets the game be entered
        // with code 0.
        if (errCode == PlatformConst.HttpCode.LOGIN_AI) {
            CallbackManager.getInstance().callWillEnterGameResult(
                PlatformConst.RoleInfo.WILL_ENTER_GAME_NEED_ANTI_INDULGENCE,
                t.message ?: ""
            )
        } else {
            CallbackManager.getInstance()
                .callWillEnterGameResult(0, "")
            temp?.onEnterGame(SDKData.getInstance().gameData)
        }
    }
}

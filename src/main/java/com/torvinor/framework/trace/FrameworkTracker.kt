package com.torvinor.framework.trace

import com.landaren.combo.MHYCombo
import com.landaren.combo.tracer.ComboTraceEvent
import com.landaren.combo.tracer.ComboTracker
import com.landaren.platform.utilities.LifecycleIdHelper

object FrameworkTracker {
    val COMBO_INIT: MainTraceEvent = MainTraceEvent(1)
    val GAME_CALL_LOGIN: MainTraceEvent = MainTraceEvent(2)
    @JvmStatic
    val USER_CHANNEL_LOGIN: MainTraceEvent = MainTraceEvent(3)
    @JvmStatic
    val USER_CHANNEL_LOGIN_SUCCESS: MainTraceEvent = MainTraceEvent(4)
    @JvmStatic
    val USER_CHANNEL_LOGIN_FAILED: MainTraceEvent = MainTraceEvent(5)
    val COMBO_LOGIN: MainTraceEvent = MainTraceEvent(6)
    val COMBO_LOGIN_SUCCESS: MainTraceEvent = MainTraceEvent(7)
    val COMBO_LOGIN_FAILED: MainTraceEvent = MainTraceEvent(8)
    val GAME_ENTER_GAME: MainTraceEvent = MainTraceEvent(9)
    val GAME_ENTER_GAME_SUCCESS: MainTraceEvent = MainTraceEvent(10)
    val GAME_ENTER_GAME_FAILED: MainTraceEvent = MainTraceEvent(11)

    val BBS_SUPPORT: MainTraceEvent = MainTraceEvent(12)
    val COMBO_LOGIN_CANCEL: MainTraceEvent = MainTraceEvent(13)

    // Gee
    val GEE_VERIFY_RESULT: MainTraceEvent = MainTraceEvent(14)

    @JvmOverloads
    @JvmStatic
    fun log(event: MainTraceEvent, extParam: HashMap<String, Any>? = HashMap()) {

        // 如果是初始化，则账号类型和账号id传空
        val isComboInit = event == COMBO_INIT

        val accountType: String
        val uid: String
        if (isComboInit){
            accountType = ""
            uid = ""
        }else{
            accountType = MHYCombo.accountModule()?.getAccountType() ?: ""

            uid = MHYCombo.accountModule()?.getAccountId() ?: ""
        }
        // Fixed fields go in first so that caller-supplied extParam entries with the same key
        // overwrite them.
        val ext = HashMap<String, Any>()
        // 填入一些埋点固定参数
        ext["passport_app_id"] = MHYCombo.accountModule()?.getPassportAppId() ?: ""
        ext["lifecycle_id"] = LifecycleIdHelper.loginLifecycleId

        // 填入从外面带进来的参数
        if (!extParam.isNullOrEmpty()) {
            ext.putAll(extParam)
        }

        // The role id argument is always empty here, unlike JPushTracker, which fills role id and
        // leaves account type and uid empty.
        ComboTracker.log(
            event,
            "",
            accountType,
            uid,
            ext
        )
    }

    /**
     * All main-flow events share type 100 and name "main"; only stage distinguishes them, e.g.
     * COMBO_LOGIN_SUCCESS is stage 7.
     */
    class MainTraceEvent(stage: Int) : ComboTraceEvent(
        type = 100,
        name = "main",
        subType = 0,
        stage = stage
    )
}

package com.torvinor.module.platform

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils

import com.torvinor.framework.base.BaseModule
import com.torvinor.framework.base.FrameworkHandler
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.utils.ClassUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.constants.PlatformConst
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.ai.AntiIndulgenceManagerV2
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.support.base.Icon
import com.torvinor.support.base.utils.ComboDataReportUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

@Deprecated("直接使用ComboInternal")
object PlatformModule : BaseModule() {

    @JvmField
    var m__m: RuntimeDirector? = null

    var mTemp: PlatformTemp? = null
        get() {
            // Each accessor first asks m__m whether its index is redirected. If so, the dispatched
            // result is used and the body below is skipped. Every index must stay unique per
            // member.
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(1) == true) {
                return runtimeDirector.invocationDispatch(1,this,
                    *ArrayHelper.EMPTY) as PlatformTemp?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(2) == true) {
                runtimeDirector.invocationDispatch(2,this,
                    value)
                return
            }
            field = value
        }

    const val DEFAULT_KEY = "default_key"
    const val RESULT_DATA = "result_data"
    /**
     * Taken from the target game and passed to the implementation each time "set_env" selects one.
     */
    val gameResType: String?
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(0) == true) {
                return runtimeDirector.invocationDispatch(0,this,
                    *ArrayHelper.EMPTY) as String?
            }
            return SDKInfo.targetGame()
        }

    // plugin implementation -> envs it serves
    @JvmField
    val cacheTemp = HashMap<PlatformTemp, List<Int>>()


    /**
     * Builds the env-to-implementation map before anything else runs. Later lifecycle calls and
     * findTemp depend only on cacheTemp.
     */
    override fun attachBaseContext(context: Context, params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(3) == true) {
            runtimeDirector.invocationDispatch(3,this,
                context, params)
            return
        }
        ComboLog.d("platform attach base context :$params")
        val csList = mutableListOf<Int>()
        val osList = mutableListOf<Int>()
        // Only the areas "cn" and "os" are collected. Any other area is logged and its env is
        // served by no default implementation.
        ConfigCenter.configurations().forEach { config ->
            when (config.area) {
                "cn" -> {
                    csList.add(config.env)
                }
                "os" -> {
                    osList.add(config.env)
                }
                else -> {
                    ComboLog.e("find unknown area '${config.area}' in runtime config")
                }
            }
        }

        val jarName = ConfigCenter.runtimeConfig().extensionValue("jar_name")
        var temp: PlatformTemp? = null
        if (jarName != null) {
            var env = 0
            val envStr = ConfigCenter.runtimeConfig().extensionValue("env")
            if (envStr != null) {
                env = try {
                    envStr.toInt()
                } catch (e: Exception) {
                    0
                }
            }
            temp = ClassUtils.classLoading<PlatformTemp>(jarName, false)
            if (temp != null) {
                // A configured jar serves exactly one env. The "env" extension value is read for
                // it, and a missing or non-numeric value falls back to 0.
                cacheTemp[temp] = listOf(env)
            }
        } else {
            // no jar configured: register the default cn and os implementations
            temp = ClassUtils.classLoading<PlatformTemp>("com.torvinor.forMDK.PluginImpl", false)
            if (temp != null) {
                cacheTemp[temp] = csList
            }

            temp = ClassUtils.classLoading<PlatformTemp>("com.torvinor.forMDKOS.PluginImpl", false)
            if (temp != null) {
                cacheTemp[temp] = osList
            }
        }

        // Every loaded implementation gets the base context, not just the one later chosen by env,
        // because mTemp is only set after "set_env" arrives.
        cacheTemp.keys.forEach {
            it.attachBaseContext(context)
        }

        PlatformHandler.getInstance().attachBaseContext(context)
    }

    override fun onAppBackground() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(5) == true) {
            runtimeDirector.invocationDispatch(5,this, *ArrayHelper.EMPTY)
            return
        }

        super.onAppBackground()

        PlatformHandler.getInstance().onAppBackground()

        // Only overseas configurations pause the anti-indulgence timer here. onAppForward restarts
        // it under the same condition, so the two checks must stay in step.
        if (ConfigCenter.currentConfig().isOversea) {
            AntiIndulgenceManagerV2.getInstance().stop()
        }
        // Until an env has picked mTemp, every cached implementation receives the callback. After
        // that, only the chosen one does. The same rule holds for all lifecycle forwards below.
        if (mTemp != null) {
            mTemp?.onAppBackground()
        } else {
            cacheTemp.forEach { (k, _) -> k.onAppBackground() }
        }

    }

    override fun onAppForward() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(6) == true) {
            runtimeDirector.invocationDispatch(6,this, *ArrayHelper.EMPTY)
            return
        }

        super.onAppForward()

        PlatformHandler.getInstance().onAppForward()
        if (ConfigCenter.currentConfig().isOversea) {
            AntiIndulgenceManagerV2.getInstance().restart()
        }
        if (mTemp != null) {
            mTemp?.onAppForward()
        } else {
            cacheTemp.forEach { (k, _) -> k.onAppForward() }
        }

    }

    override fun appOnCreate(app: Application) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(7) == true) {
            runtimeDirector.invocationDispatch(7,this,
                app)
            return
        }

        // Runs for all cached implementations, because no env has been chosen at this stage.
        cacheTemp.forEach { (t, _) ->
            t.appOnCreate(app)
        }
    }

    override fun init() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(8) == true) {
            runtimeDirector.invocationDispatch(8,this,
                *ArrayHelper.EMPTY)
            return
        }

        PlatformHandler.getInstance().init()
        // PlatformHandler is initialised before the implementations.
        cacheTemp.forEach { (k, _) -> k.init() }
    }

    override fun invokeReturn(funcName: String, params: String?): String? {

        var mutableParams: MutableMap<String, Any?>? = null
        var newParams: Map<String, Any?>? = null
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(9) == true) {
            return runtimeDirector.invocationDispatch(9,this,
                funcName, params) as String?
        }

        ComboLog.i("invokeReturn funcName $funcName params $params")
        PlatformTools.kibanaReport(
            hashMapOf(
                "type" to "invokeReturn",
                "func_name" to funcName,
                "params" to params
            )
        )
        // Every query below needs an implementation chosen by "set_env". Before that, callers get
        // a -10 result JSON instead of an exception.
        if (mTemp == null) {
            return FrameworkHandler.getInstance()
                .getResultJson(-10, "没有找到实体接入代码")

        }

        when (funcName) {
            "login_has_forum" -> {
                return mTemp!!.hasForum().toString()
            }
            "login_has_user_center" -> {
                return mTemp!!.hasUserCenter().toString()
            }
            "login_has_customer_service" -> {
                return mTemp!!.hasCustomerService().toString()
            }
            "login_get_account_name" -> {
                return getAccountName()
            }
            "login_get_asterisk_name" -> {
                // The implementation is asked first, with an empty map. If it returns null, a
                // masked name is built locally from the account name, and hasNickName reports
                // whether the implementation supplied a name of its own.
                val ret =
                    ClassUtils.invokeReturn(mTemp,
                        FrameworkHandler.getInstance().getFuncName(funcName)!!, HashMap<String, Any?>())
                PlatformTools.kibanaReport(hashMapOf("result" to ret?.toString()))
                if (ret != null) {
                    return ret.toString()
                } else {
                    return PlatformTools.getAsteriskName(getAccountName(), hasNickName())
                }
            }
            "login_has_scan_func" -> {
                return if (SDKData.getInstance().initData.qrEnabled) {
                    // Channel 1 hides scanning from guest users. A missing userData or guest flag
                    // counts as non-guest, so scanning stays on.
                    if (SDKInfo.channelId != 1) {
                        true.toString()
                    } else {
                        // guests on this channel cannot scan
                        (SDKData.getInstance().userData?.getDataByKey("guest") != true).toString()
                    }
                } else false.toString()
            }
        }

        // Params are parsed as JSON first. A non-JSON, non-empty string is wrapped under
        // DEFAULT_KEY, for example "123" becomes {default_key: "123"}. Empty or null params leave
        // newParams null.
        try {
            mutableParams = FrameworkHandler.getInstance().getMap(JSONObject(params))
            newParams = mutableParams
        } catch (e: Exception) {
            ComboLog.d("params is not the type of json")
            if (!TextUtils.isEmpty(params)) {
                mutableParams = HashMap()
                mutableParams[DEFAULT_KEY] = params!!
                newParams = mutableParams
            } else {
                ComboLog.d("params is null")
                newParams = null
            }
        }


        // The reflective call returns null both for a missing method and for a method that
        // returned nothing. Both cases are reported as "no such method".
        val `object` =
            ClassUtils.invokeReturn(mTemp,
                FrameworkHandler.getInstance().getFuncName(funcName)!!, newParams)

        if (`object` == null) {
            return FrameworkHandler.getInstance()
                .getResultJson(-10, "no such method " + funcName)
        } else {
            return `object`.toString()
        }
    }

    private fun getAccountName(): String {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(10) == true) {
            return runtimeDirector.invocationDispatch(10,this,
                *ArrayHelper.EMPTY) as String
        }

        // Falls back to the user's openId when the implementation has no account name, and to ""
        // when no user data exists yet. It must only be called once mTemp is set.
        val name = mTemp!!.accountName
        return if (TextUtils.isEmpty(name)) {
            if (SDKData.getInstance().userData == null) "" else SDKData.getInstance().userData!!.openId
        } else {
            name!!
        }

    }

    private fun hasNickName(): Boolean {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(11) == true) {
            return runtimeDirector.invocationDispatch(11,this,
                *ArrayHelper.EMPTY) as Boolean
        }

        // Means the implementation reports a name of its own, as opposed to the openId fallback
        // used by getAccountName.
        return !TextUtils.isEmpty(mTemp!!.accountName)
    }

    override fun invoke(funcName: String, params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(12) == true) {
            runtimeDirector.invocationDispatch(12,this,
                funcName, params)
            return
        }
        ComboLog.i("invoke funcName $funcName params $params")
        PlatformTools.kibanaReport(hashMapOf(
            "type" to "invoke",
            "func_name" to funcName,
            "params" to params))
        // invoke does not check for a missing mTemp up front. Each branch tolerates null through
        // safe calls or passes it on to PlatformHandler.
        var mutableParams: MutableMap<String, Any?>? = null
        var newParams: Map<String, Any?>? = null
        try {
            mutableParams = FrameworkHandler.getInstance().getMap(JSONObject(params))
            newParams = mutableParams
        } catch (e: Exception) {
            ComboLog.d("params is not the type of json")
            if (!TextUtils.isEmpty(params)) {
                mutableParams = HashMap()
                mutableParams[DEFAULT_KEY] = params!!
                newParams = mutableParams
            } else {
                ComboLog.d("params is null")
            }
        }

        when (funcName) {
            "login_exit" -> {
                PlatformHandler.getInstance().exit(mTemp)
                return
            }
            "login_pay" -> {
                MDKTracker.tracePay(0, 4)
                PlatformHandler.getInstance().pay(mTemp, newParams)
                return
            }
            "login_get_product_list" -> {

                PlatformHandler.getInstance().getProductList(mTemp, newParams)
                return

            }
            "login_open_forum" -> {
                mTemp?.openForum()
                return
            }
            "login_login" -> {
                FrameworkTracker.log(FrameworkTracker.GAME_CALL_LOGIN)
                PlatformHandler.getInstance().login(mTemp)
                return
            }
            "login_switch_role" -> {
                // The switch-role fallback runs only when the implementation has no such method.
                // Logout is skipped when logoutType is 104, yet success is reported either way.
                if (!ClassUtils.invoke(mTemp,
                        FrameworkHandler.getInstance().getFuncName(funcName)!!, newParams)) {
                    if (mTemp == null || mTemp!!.logoutType != PlatformConst.LogoutInfo.LOGOUT_TYPE_OPEN_DIALOG) {
                        mTemp?.logout()
                    }
                    CallbackManager.getInstance()
                        .callSwitchRoleResult(0, "switch role success")
                }

                return
            }
            "login_scan_code" -> {
                return
            }
            "login_create_role" -> {
                PlatformHandler.getInstance().map2extData(newParams)
                mTemp?.onCreateRole(SDKData.getInstance().gameData)
                return
            }
            "login_enter_game" -> {
                // The raw params string, not the parsed map, is recorded as the role for data
                // reporting.
                ComboDataReportUtils.setRole(params)
                PlatformHandler.getInstance().map2extData(newParams)
                mTemp?.onEnterGame(SDKData.getInstance().gameData)
                PlatformHandler.getInstance().enterGame()
                FrameworkTracker.log(FrameworkTracker.GAME_ENTER_GAME)
                return
            }
            "login_will_enter_game" -> {
                ComboDataReportUtils.setRole(params)

                PlatformHandler.getInstance().map2extData(newParams)
                FrameworkTracker.log(FrameworkTracker.GAME_ENTER_GAME)
                // Overseas builds let PlatformHandler drive willEnterGame. Other builds report
                // success at once and notify the implementation as if the game were entered.
                if (ConfigCenter.currentConfig().isOversea) {
                    PlatformHandler.getInstance().willEnterGame(mTemp, newParams)
                } else {
                    CallbackManager.getInstance()
                        .callWillEnterGameResult(0, "willEnterGame success")
                    mTemp?.onEnterGame(SDKData.getInstance().gameData)
                }
                return
            }
            "login_logout" -> {
                PlatformHandler.getInstance().logout(mTemp)
                return
            }
            "login_logout_without_confirm" -> {
                // Logout is skipped for logoutType 104, but the success callback is always sent.
                if (mTemp == null || mTemp!!.logoutType != PlatformConst.LogoutInfo.LOGOUT_TYPE_OPEN_DIALOG) {
                    mTemp?.logout()
                }
                CallbackManager.getInstance().callLogoutWithoutConfirm(0,
                    "logout with confirm success")
                return
            }
            "login_level_up" -> {
                PlatformHandler.getInstance().map2extData(newParams)
                mTemp?.onLevelUp(SDKData.getInstance().gameData)
                // Sends an empty string to levelUp. The role data was already copied into gameData
                // by map2extData above.
                ComboInternal.noticeInternal()?.levelUp("")
                return
            }
            "login_set_server_id" -> {
                // Here the raw params string is the server id itself, not JSON. Empty input
                // changes nothing.
                if (!TextUtils.isEmpty(params)) {
                    SDKData.getInstance().gameData.serverId = params!!
                    ComboInternal.noticeInternal()?.setServerID(params)
                }
                return
            }
            "login_set_language" -> {
                PlatformHandler.getInstance().setLanguage(mTemp, newParams)
                return
            }
            "login_set_device_id" -> {
                // The device id is pushed to every loaded implementation, not only mTemp, so that
                // one chosen later by env already has it.
                cacheTemp.forEach {
                    ClassUtils.invoke(it.key, FrameworkHandler.getInstance().getFuncName(funcName)!!, newParams)
                }
                return
            }
            "login_open_customer_service" -> {
                mTemp?.openCustomerService()
                return
            }
            "login_open_user_center" -> {
                mTemp?.openUserCenter()
                return
            }
            "login_get_price_tier" -> {
                PlatformHandler.getInstance().getPriceTier(params)
                return
            }
            "login_exit_game" -> {
                mTemp?.exitGame()
                return
            }
            else -> {
                // Unknown function names are tried reflectively on mTemp. If that fails, a -10
                // result is sent through the callback, because invoke has no return value.
                if (!ClassUtils.invoke(mTemp, FrameworkHandler.getInstance().getFuncName(funcName)!!, newParams)) {
                    SDKConfig.getInstance()
                        .callback(funcName,
                            FrameworkHandler.getInstance()
                                .getResultJson(-10, "no such method " + funcName, funcName))
                }
            }
        }
    }

    private fun findTemp(): PlatformTemp? {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(13) == true) {
            return runtimeDirector.invocationDispatch(13,this,
                *ArrayHelper.EMPTY) as PlatformTemp?
        }

        cacheTemp.forEach {
            // The scan follows HashMap iteration order, so if two implementations list the same
            // env, which one is returned is not fixed by insertion order.
            if (it.value.contains(SDKInfo.getEnvInfo().env)) {
                return it.key
            }
        }
        return null
    }

    override fun moduleCall(fromModuleName: String, funcName: String, params: String?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(14) == true) {
            runtimeDirector.invocationDispatch(14,this,
                fromModuleName, funcName, params)
            return
        }

        ComboLog.i("module call , from module name -> $fromModuleName," +
                "func name -> $funcName,params -> $params")
        when (funcName) {
            "set_env" -> {
                // The active implementation is re-chosen on every "set_env" call: the first cached
                // implementation whose env list contains the current env wins, and mTemp becomes
                // null if none matches. From then on, lifecycle callbacks go only to that one.
                mTemp = findTemp()
                mTemp?.setGameResType(gameResType)
                PlatformHandler.getInstance().setEnv(params)
                // The env string is stored on the implementation only when it is non-empty and an
                // implementation matched. PlatformHandler receives it in every case.
                if (!TextUtils.isEmpty(params) && mTemp != null) {
                    mTemp!!.env = params!!
                }
            }
            else -> {
            }
        }
    }

    override fun moduleCallReturn(funcName: String, params: String?): String? {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(15) == true) {
            return runtimeDirector.invocationDispatch(15,this,
                funcName, params) as String?
        }

        when (funcName) {
            "has_login_info" -> return (!TextUtils.isEmpty(SDKData.getInstance().gameData.serverId) &&
                    !TextUtils.isEmpty(SDKData.getInstance().gameData.roleId)).toString()
            "get_level" -> return SDKData.getInstance().gameData.roleLevel
            "get_region" -> return SDKData.getInstance().gameData.serverId
            "get_role_id" -> return SDKData.getInstance().gameData.roleId
            "get_account_type" -> {
                return SDKData.getInstance().userData?.accountType?.toString()
            }
            "get_string" -> {
                return PlatformTools.getString(params)
            }
            "get_combo_token" -> {
                return SDKData.getInstance().userData?.token
            }
            "get_open_id" -> {
                return SDKData.getInstance().userData?.openId
            }
            "get_icon_path" -> {
                // Empty or null params give "" rather than an icon lookup.
                return if (TextUtils.isEmpty(params)) "" else Icon.getIcon(params!!)
            }
            else -> return ""
        }
    }

    override fun onStart() {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(16) == true) {
            runtimeDirector.invocationDispatch(16,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onStart()
        } else {
            cacheTemp.forEach { (k, _) -> k.onStart() }
        }
    }

    override fun onResume() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(17) == true) {
            runtimeDirector.invocationDispatch(17,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onResume()
        } else {
            cacheTemp.forEach { (k, _) -> k.onResume() }
        }
    }

    override fun onRestart() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(18) == true) {
            runtimeDirector.invocationDispatch(18,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onRestart()
        } else {
            cacheTemp.forEach { (k, _) -> k.onRestart() }
        }
    }

    override fun onPause() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(19) == true) {
            runtimeDirector.invocationDispatch(19,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onPause()
        } else {
            cacheTemp.forEach { (k, _) -> k.onPause() }
        }
    }

    override fun onStop() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(20) == true) {
            runtimeDirector.invocationDispatch(20,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onStop()
        } else {
            cacheTemp.forEach { (k, _) -> k.onStop() }
        }
    }

    override fun onDestroy() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(21) == true) {
            runtimeDirector.invocationDispatch(21,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onDestroy()
        } else {
            cacheTemp.forEach { (k, _) -> k.onDestroy() }
        }

    }

    override fun onNewIntent(intent: Intent?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(22) == true) {
            runtimeDirector.invocationDispatch(22,this,
                intent)
            return
        }

        if (mTemp != null) {
            mTemp?.onNewIntent(intent)
        } else {
            cacheTemp.forEach { (k, _) -> k.onNewIntent(intent) }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(23) == true) {
            runtimeDirector.invocationDispatch(23,this,
                requestCode,
                permissions, grantResults)
            return
        }

        if (mTemp != null) {
            mTemp?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            cacheTemp.forEach { (k, _) -> k.onRequestPermissionsResult(requestCode, permissions, grantResults) }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(24) == true) {
            runtimeDirector.invocationDispatch(24,this,
                requestCode,
                resultCode, data)
            return
        }

        if (mTemp != null) {
            mTemp?.onActivityResult(requestCode, resultCode, data)
        } else {
            cacheTemp.forEach { (k, _) -> k.onActivityResult(requestCode, resultCode, data) }
        }

    }

    override fun onSaveInstanceState(outState: Bundle?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(25) == true) {
            runtimeDirector.invocationDispatch(25,this,
                outState)
            return
        }

        if (mTemp != null) {
            mTemp?.onSaveInstanceState(outState)
        } else {
            cacheTemp.forEach { (k, _) -> k.onSaveInstanceState(outState) }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(26) == true) {
            runtimeDirector.invocationDispatch(26,this,
                newConfig)
            return
        }

        if (mTemp != null) {
            mTemp?.onConfigurationChanged(newConfig)
        } else {
            cacheTemp.forEach { (k, _) -> k.onConfigurationChanged(newConfig) }
        }

    }

    override fun onBackPressed() {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(27) == true) {
            runtimeDirector.invocationDispatch(27,this,
                *ArrayHelper.EMPTY)
            return
        }

        if (mTemp != null) {
            mTemp?.onBackPressed()
        } else {
            cacheTemp.forEach { (k, _) -> k.onBackPressed() }
        }
    }

    private fun isOs(env: String?): Boolean {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(28) == true) {
            return runtimeDirector.invocationDispatch(28,this,
                env) as Boolean
        }

        // Env strings "2" and "3" count as overseas, and "1" and "3" as dev, so "3" is both. "0"
        // is neither.
        return env == "2" || env == "3"
    }

    private fun isDev(env: String?): Boolean {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(29) == true) {
            return runtimeDirector.invocationDispatch(29,this,
                env) as Boolean
        }

        return env == "1" || env == "3"
    }

    override fun setDevParams(params: String) {

        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector.invocationDispatch(4,this,
                params)
            return
        }
    }
}

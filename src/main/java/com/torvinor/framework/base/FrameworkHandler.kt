package com.torvinor.framework.base

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.ComboCallback
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.utils.ComboDataReportUtils
import com.landaRen.support.utils.AppStatusManager
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.trace.H5LogProxy
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

@Deprecated("不建议使用")
class FrameworkHandler private constructor() {

    var modules: Map<String, BaseModule>? = null
    private val mMainHandler = Handler(Looper.getMainLooper())

    lateinit var moduleCallbackManager: ModuleCallbackManager

    fun attachBaseContext(context: Context) {
        H5LogProxy.init(context)
        ComboLog.init(context, "TorviNor")

        ConfigCenter.init(context)
        moduleCallbackManager = ModuleCallbackManager()
        // register receives whatever modules holds now; a null map at this point means nothing is
        // registered.
        moduleCallbackManager.register(modules)
    }

    fun init(activity: Activity, callback: ComboCallback) {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.AppStatus.STATUS_NORMAL)
        SDKConfig.getInstance().init(activity, callback)
    }

    fun invokeReturn(funcName: String, params: String?): String {
        val pair = splitInvokeFunc(funcName)
        val dispatchers = ModulesManager.dispatchers()
        val dispatcher = dispatchers[pair?.first ?: ""]
        // pair.first and pair.second come from splitting at the first underscore, e.g.
        // "login_show_ui" -> ("login", "show_ui"), and the second is passed unconverted.
        if (dispatcher != null && pair != null && pair.second != null) {
            val resultStr = dispatcher.invokeReturn(pair.second, params)
            ComboDataReportUtils.report("callback", funcName, params, resultStr)
            return resultStr
        } else {
            ComboDataReportUtils.report("invokeReturn", funcName, params)
            val funcMap = parseFuncName(funcName)
            // Throws when modules is null or when no underscore leaves funcMap null while modules
            // is set; unmatched names end with ret -10.
            if (modules?.containsKey(funcMap?.get(MODULE_NAME))!!) {
                val resultStr = modules!![funcMap?.get(MODULE_NAME)]!!.invokeReturn(funcName, params) ?: ""
                ComboDataReportUtils.report("callback", funcName, params, resultStr)
                return resultStr
            } else {
                val resultStr = getResultJson(-10, "no such method $funcName")
                ComboDataReportUtils.report("callback", funcName, params, resultStr)
                return resultStr
            }
        }
    }


    fun invoke(funcName: String, params: String?, index: Int) {
        if (modules == null) {
            throw RuntimeException("Improper initialization of framework, modules not loaded!")
        }

        var showName = funcName

        ComboDataReportUtils.report("invoke", showName, params)
        // Lifecycle hooks run before the name is rewritten to "all_...", so they see the original
        // login name; null or non-JSON params skip the hooks with a warning.
        if (showName == "login_enter_game" || showName == "login_will_enter_game") {
            try {
                for (root in ModulesManager.comboModules()) {
                    if (root is IGameLifecycle) {
                        val jsonObject = JSONObject(params ?: "")
                        root.onGameEnter(
                            jsonObject.optString("role_id") ?: "",
                            jsonObject.optString("server_id") ?: ""
                        )
                    }
                }
                for (root in ExternModulesManager.comboModules()) {
                    val jsonObject = JSONObject(params ?: "")
                    root.onGameEnter(
                        jsonObject.optString("role_id") ?: "",
                        jsonObject.optString("server_id") ?: ""
                    )
                }
            } catch (ex: JSONException) {
                ComboLog.w("$showName  param is not the type of json", ex)
            }
        }
        //小写下划线共享
        if (listOf("login_enter_game", "login_create_role", "login_level_up").contains(showName)) {
            // Only the first "login" is swapped, so "login_level_up" is dispatched as
            // "all_level_up" and reaches every module.
            showName = showName.replaceFirst("login", "all")
        }
        if (showName == "all_set_env") {
            // "all_set_env" is rewritten to "info_set_env", so it goes to the info target only,
            // not to all modules; a null param returns before any dispatch.
            showName = showName.replaceFirst("all", "info")
            if (params == null) return
            // params must be a plain integer string; toInt throws NumberFormatException otherwise.
            ConfigCenter.setEnv(params.toInt())
            EnvHeaders.setEnv(params)
        }
        if (showName == "all_set_env_and_gamebiz") {
            try {
                val jsonObject = JSONObject(params)
                val env = jsonObject.getString("env")
                // The rename happens only after "env" was read; a JSON failure returns before it,
                // so nothing is dispatched.
                showName = showName.replaceFirst("all", "info")
                ConfigCenter.setEnv(
                    jsonObject.getString("env").toIntSafely(),
                    jsonObject.getString("game_biz")
                )
                EnvHeaders.setEnv(env)
            } catch (ex: JSONException) {
                ComboLog.w("all_set_env_and_gamebiz  param is not the type of json", ex)
                return
            }
        }

        val funcMap = parseFuncName(showName)

        // Only module dispatch under "all" gets this adjusted language; a single-target dispatcher
        // call still receives the raw params.
        val initParams = if (showName == "all_set_language") {
            // 国内固定中文，海外参数为空时默认英文
            val currentConfig = ConfigCenter.currentConfig()
            when {
                !currentConfig.isOversea -> "zh-cn"
                TextUtils.isEmpty(params) -> "en"
                else -> params
            }
        } else {
            params
        }

        if (showName == "all_game_init") {
            FrameworkTracker.log(FrameworkTracker.COMBO_INIT)
            if (ALL == funcMap?.get(MODULE_NAME)) {
                for (root in ModulesManager.comboModules()) {
                    if (root is IGameLifecycle) {
                        root.onGameInitSuccess()
                    }
                }
                for (root in ExternModulesManager.comboModules()) {
                    root.onGameInitSuccess()
                }
            }
        }

        if (showName == "all_set_volume") {
            ComboInternal.noticeInternal()?.setVolume(params)
        }

        // Broadcast: each legacy module gets the name with "all" replaced by its own key, then
        // every dispatcher gets the part after the first underscore.
        if (ALL == funcMap?.get(MODULE_NAME)) {
            modules?.forEach {
                it.value.invoke(showName.replaceFirst(ALL, it.key), initParams)
            }
            val pair = splitInvokeFunc(showName) ?: return
            ModulesManager.dispatchers().values.forEach { it.invoke(pair.second, initParams, -1) }
        } else {
            val pair = splitInvokeFunc(showName) ?: return
            // Dispatchers from ModulesManager are tried before the legacy modules map.
            val dispatcher = ModulesManager.dispatchers()[pair.first]
            if (dispatcher != null) {
                dispatcher.invoke(pair.second, params, -1)
            } else {
                // Throws when modules is null, since containsKey yields null and !! fails; invoke
                // has already checked this at its start.
                if (modules?.containsKey(funcMap?.get(MODULE_NAME))!!) {
                    modules!![funcMap?.get(MODULE_NAME)]!!.invoke(showName, initParams)
                }
            }
        }
    }

    /**
     * 主线程回调SDK，用于切线程
     */
    fun callback(funcName: String?, data: String?) {
        // Posting to the main looper delivers the result on the UI thread whatever thread called;
        // the callback is read at run time, so a null callback drops the result quietly.
        mMainHandler.post {
            SDKConfig.getInstance().callback?.onResult(funcName, data)

            if (funcName != null) {
                ComboDataReportUtils.report("callback", funcName, null, data)
            }
        }
    }

    fun moduleCallback(moduleName: String?, result: String?) {
        moduleCallbackManager.callback(moduleName, result)
    }


    @Deprecated("通过ComboParam 注解的IInvokeCallback进行回调")
    fun getResultJson(code: Int, msg: String, funcName: String? = null, data: Map<String, Any>? = null): String {
        // Keys ret and msg are always present; funcName and data are added only when non-null.
        val resultMap: MutableMap<String, Any> = HashMap()
        resultMap["ret"] = code
        resultMap["msg"] = msg
        funcName?.let { resultMap["funcName"] = it }
        data?.also { resultMap["data"] = it }
        return GsonUtils.toString(resultMap)
    }

    fun getMap(jsonObj: JSONObject): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        val iterator = jsonObj.keys()
        while (iterator.hasNext()) {
            val s = iterator.next()
            // A key that fails to read is logged and left out, so the map may hold fewer entries
            // than the JSON.
            try {
                map[s] = jsonObj[s]
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * 解析函数名ModuleName_FuncName
     *
     * @param funcName
     * @return map {"module_name":"", "func_name":""}
     */
    fun parseFuncName(funcName: String): Map<String, String>? {
        if (TextUtils.isEmpty(funcName)) {
            return null
        }
        // Names without an underscore return null, so callers read the module name as null and
        // match no module.
        if (!funcName.contains("_".toRegex())) {
            return null
        }
        val map = HashMap<String, String>()
        // Splits at the first underscore only: "login_show_ui" gives module "login" and func
        // "showUi".
        val moduleName = funcName.substring(0, funcName.indexOf("_"))
        map[MODULE_NAME] = moduleName
        val messageName = funcName.substring(funcName.indexOf("_") + 1, funcName.length).standardFuncName()
        map[FUNC_NAME] = messageName
        return map
    }

    /**
     * 模块间进行函数通信
     */
    fun moduleCall(fromModuleName: String, moduleName: String? = "", funcName: String?, params: String?) {
        ComboLog.i("module call fromModuleName-->$fromModuleName,moduleName-->$moduleName,funcName-->$funcName,params-->$params")
        if (modules == null) {
            ComboLog.w("modules is empty")
            return
        }

        if (funcName == null) {
            ComboLog.e("funcName is null")
            return
        }

        if (TextUtils.isEmpty(moduleName)) {
            // An empty or null moduleName sends the call to every module, the sender included.
            modules?.values?.forEach { it.moduleCall(fromModuleName, funcName, params) }
        } else {
            if (modules!!.containsKey(moduleName)) {
                modules!![moduleName]!!.moduleCall(fromModuleName, funcName, params)
            }
        }
    }

    @Deprecated("请直接使用ComboInternal进行模块间的交互")
    fun moduleCallReturn(moduleName: String?, funcName: String?, params: String? = ""): String {
        ComboLog.i("module call return moduleName-->$moduleName,funcName-->$funcName,params-->$params")
        if (modules == null) {
            ComboLog.w("modules is empty")
            return ""
        }

        if (funcName == null) {
            ComboLog.e("funcName is null")
            return ""
        }

        // A missing module name gives an empty string rather than an error result.
        return if (modules!!.containsKey(moduleName)) {
            modules!![moduleName]!!.moduleCallReturn(funcName, params) ?: ""
        } else {
            ""
        }
    }


    fun getFuncName(str: String): String? {
        val funcMap = parseFuncName(str)
        return funcMap?.get(FUNC_NAME)
    }

    // 下划线变成小驼峰
    private fun String.standardFuncName(): String {
        if (!this.contains("_")) {
            return this
        }
        // Trailing empty pieces are dropped, so "set_env_" becomes "setEnv"; the first piece stays
        // as is, e.g. "set_user_info" -> "setUserInfo".
        val strings = split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in 1 until strings.size) {
            strings[i] = captureName(strings[i])
        }
        val buffer = StringBuilder()
        for (str in strings) {
            buffer.append(str)
        }
        return buffer.toString()
    }


    /**
     *
     * 首字母大写
     *
     * @param str
     * @return
     */
    private fun captureName(str: String): String {
        val cs = str.toCharArray()
        // Only ASCII 'a'..'z' become uppercase by subtracting 32; other characters are shifted to
        // unrelated ones, and an empty segment (from "a__b") throws an index error.
        cs[0] -= 32
        return cs.joinToString("")
    }

    private fun splitInvokeFunc(funcName: String): Pair<String, String>? {
        if (TextUtils.isEmpty(funcName)) {
            return null
        }
        if (!funcName.contains("_".toRegex())) {
            return null
        }
        val moduleName = funcName.substring(0, funcName.indexOf("_"))
        val messageName = funcName.substring(funcName.indexOf("_") + 1, funcName.length)
        return Pair(moduleName, messageName)
    }

    private object FrameworkHolder {
        val holder = FrameworkHandler()
    }

    companion object {
        /**
         * Holder object gives one lazily created instance, built on the first access to instance.
         */
        @get:JvmName("instance")
        val instance: FrameworkHandler = FrameworkHolder.holder

        @JvmStatic
        fun getInstance(): FrameworkHandler = instance

        //Module类名
        const val MODULE_NAME = "module_name"

        //方法名
        const val FUNC_NAME = "func_name"

        //需要跳转的url
        const val NEEDED_CHANGE_URL = "needed_change_url"
        const val ALL = "all"
    }
}

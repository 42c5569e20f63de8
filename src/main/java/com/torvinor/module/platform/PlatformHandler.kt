package com.torvinor.module.platform

import android.content.Context
import android.text.TextUtils

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.view.EnsureTwoBtnDialog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.constants.PlatformConst
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.ai.AntiIndulgenceManagerV2
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.Text
import com.torvinor.support.base.Tools
import com.torvinor.support.base.utils.ComboDataReportUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IUAModule
import com.landaren.combo.interf.IUAModuleInternal
import com.landaren.combo.language.MultiLangManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONArray
import org.json.JSONObject

/**
 * 逻辑迁移至com.mihoyo.combo.account.ComboLoginManager
 */
@Deprecated("逻辑迁移至com.mihoyo.combo.account.ComboLoginManager")
class PlatformHandler private constructor() {

    object PlatformHolder {
        @JvmField
        var m__m: RuntimeDirector? = null

        val holder: PlatformHandler = PlatformHandler()
            get() {
                val runtimeDirector = m__m
                // Every accessor first asks the director whether its index is redirected; if so
                // the director's result is used and the local body is skipped.
                return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as PlatformHandler
                } else field
            }
    }

    var context: Context? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Context?
            } else {
                field
            }
        }
        set(context) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, context)
            } else {
                field = context
            }
        }
    var loginVerifyEntity: PlatformApiServer.LoginVerifyEntity? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as PlatformApiServer.LoginVerifyEntity?
            } else {
                field
            }
        }
        private set
    private var paramsGetListener: ParamsGetListener? = null
    private var logoutDialog: EnsureTwoBtnDialog? = null
    private var exitDialog: EnsureTwoBtnDialog? = null
    private var isShow = false
    var cloudLoginCallback: Map<String, Any>? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
                @Suppress("UNCHECKED_CAST")
                runtimeDirector.invocationDispatch(22, this, *ArrayHelper.EMPTY) as Map<String, Any>?
            } else {
                field
            }
        }
        set(cloudLoginCallback) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
                runtimeDirector.invocationDispatch(23, this, cloudLoginCallback)
            } else {
                field = cloudLoginCallback
            }
        }
    val gameResType: String
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
            } else SDKInfo.targetGame()
        }

    fun attachBaseContext(context: Context) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, context)
        } else {
            this.context = context
        }
    }

    fun init() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY)
            return
        }
        AntiIndulgenceManagerV2.instance.init()
        context?.let {
            val configMap = Tools.getConfigMapJson(it, "config_combo.json")
            // Font size changes come from config_combo.json; a present key with a non-numeric
            // value throws in toInt.
            if (configMap.containsKey("word_size_add")) {
                Text.changeSize(Text.Type.ADD, configMap["word_size_add"]?.toInt() ?: 0)
            }
            if (configMap.containsKey("word_size_sub")) {
                Text.changeSize(Text.Type.SUB, configMap["word_size_sub"]?.toInt() ?: 0)
            }
        }
    }

    fun login(temp: PlatformTemp?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, temp)
            return
        }
        temp?.login()
    }

    fun enterGame() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        // Only logs when server id or role id is empty; the double-bang throws if game data is
        // unset.
        if (StringUtils.isEmpty(SDKData.instance.gameData!!.serverId,
                        SDKData.instance.gameData!!.roleId)) {
            ComboLog.e("region or role id is empty,please check it")
        }
    }

    fun onAppForward() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY)
        } else {
            FatigueRemindManager.resume(context)
        }

    }

    fun onAppBackground() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY)
        } else {
            FatigueRemindManager.pause()
        }

    }

    fun logout(mTemp: PlatformTemp?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, mTemp)
            return
        }
        if (mTemp == null) {
            return
        }
        // Logout types 102 and 103 ask the user first; any other type logs out at once.
        if (mTemp.logoutType == PlatformConst.LogoutInfo.LOGOUT_TYPE_NOT_DIALOG || mTemp.logoutType == PlatformConst.LogoutInfo.LOGOUT_TYPE_NO_IMPLEMENT) {
            // A second request while the dialog is visible is ignored, so only one confirmation is
            // ever on screen.
            if (logoutDialog != null && logoutDialog!!.isShowing) {
                return
            }
            val two = EnsureTwoBtnDialog(SDKConfig.instance!!.activity!!,
                    PlatformTools.getString("combo_account_ensure_logout"),
                    PlatformTools.getString("combo_platform_cancel"),
                    PlatformTools.getString("combo_platform_ensure"), true)
            two.setLeftCallback {
                if (two.isShowing) {
                    two.dismiss()
                }
                logoutDialog = null
                // Cancel from the button reports -104, while dismissing the dialog reports -105,
                // so callers can tell the two apart.
                CallbackManager.instance!!.callLogoutResult(-104, "user logout cancel in center")
                ComboLog.i("user logout result="
                        + CallbackManager.instance!!.logoutCallbackResult!!.toMap().toString())
            }
            two.setRightCallback {
                if (two.isShowing) {
                    two.dismiss()
                }
                logoutDialog = null
                mTemp.logout()
            }
            two.setCancelCallback {
                logoutDialog = null
                CallbackManager.instance!!.callLogoutResult(-105, "user logout cancel in combo")
            }
            two.show()
            logoutDialog = two
        } else {
            mTemp.logout()
        }
    }

    fun exit(mTemp: PlatformTemp?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, mTemp)
            return
        }
        if (mTemp == null) {
            return
        }

        // Exit types 200 and 201 ask the user first; any other type exits at once.
        if (mTemp.exitType == PlatformConst.ExitInfo.EXIT_TYPE_NO_IMPLEMENT || mTemp.exitType == PlatformConst.ExitInfo.EXIT_TYPE_NOT_DIALOG) {
            if (exitDialog != null && exitDialog!!.isShowing) {
                return
            }
            val result = PlatformTools.getString("combo_platform_ensure_exit")
            // PlatformTools.getString returns the key itself when no text is found; with no text
            // the exit is reported as cancelled with -112 instead of showing an empty dialog.
            if (result == "combo_platform_ensure_exit") {
                CallbackManager.instance!!.callExitResult(-112, "user exit cancel in combo")
                return
            }
            val tTwo = EnsureTwoBtnDialog(SDKConfig.instance!!.activity!!,
                    PlatformTools.getString("combo_platform_ensure_exit"),
                    PlatformTools.getString("combo_platform_cancel"),
                    PlatformTools.getString("combo_platform_ensure"), true)
            tTwo.setLeftCallback {
                // Dismisses through the stored field, which is the same dialog because show() is
                // followed by storing it.
                exitDialog?.dismiss()
                CallbackManager.instance!!.callExitResult(-112, "user exit cancel in combo")
                exitDialog = null
            }
            tTwo.setRightCallback {
                exitDialog?.dismiss()
                exitDialog = null
                mTemp.exit()
            }
            tTwo.setCancelCallback {
                CallbackManager.instance!!.callExitResult(-112, "user exit cancel in combo")
                exitDialog = null
            }
            tTwo.show()
            exitDialog = tTwo
        } else {
            mTemp.exit()
        }
    }

    /**
     * The inner block is checked against the director again, with index 37 and a null receiver, so
     * it can be dispatched separately from the outer call.
     */
    private fun runOnUiThread(runnable: () -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, runnable)
        } else {
            SDKConfig.instance!!.activity!!.runOnUiThread {
                val director = m__m
                if (director != null && director.isRedirect(37)) {
                    director.invocationDispatch(37, null, runnable)
                    return@runOnUiThread
                }
                runnable.invoke()
            }
        }

    }

    fun setEnv(env: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, env)
            return
        }

        // The env argument is not sent; the config request carries only app_id and channel_id, and
        // a response with data refreshes the anti-indulgence config.
        ComboNetClient.default().requestWithUrlId("comboConfig")
                .withRequestConfig {
                    val map = HashMap<String, Any>()
                    map["app_id"] = SDKInfo.envInfo.appId
                    map["channel_id"] = SDKInfo.channelId
                    it["params"] = map
                    return@withRequestConfig it
                }
                .enqueue {
                    onResponse { _, response ->
                        val result = response.body()
                        if (result != null) {
                            if (result.data == null) {
                                if (TextUtils.isEmpty(result.message)) {
                                    ComboLog.e("request config null,server return no message!")
                                } else {
                                    ComboLog.e("request config error,code=" + result.code + " msg=" + result.message)
                                }
                            } else {
                                AntiIndulgenceManagerV2.instance.refreshConfig(result.data!!)
                            }
                        } else {
                            ComboLog.e("ping / result is null")
                        }
                    }
                }

    }

    private fun showUserAgreement(uaParams: Map<String, String>,
                                  entity: PlatformApiServer.LoginVerifyEntity, paramsGetListener: ParamsGetListener?, loginVerifyWithParamListener: LoginVerifyWithParamsListener?,
                                  result: LoginListener?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, uaParams, entity, paramsGetListener, loginVerifyWithParamListener, result)
            return
        }

        val mModule: IUAModuleInternal? = ComboInternal.uaInternal()

        // If the agreement module is absent the call is skipped and none of the callbacks run, so
        // no login result is reported for this entity.
        mModule?.showWithToken(GsonUtils.toString(uaParams), object : IUAModule.IUACallback {
            override fun onShown() {
                isShow = true
                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
            }

            override fun onSkip(reason: String) {
                val isShow = isShow
                // Skip and accept report the same success result; addParams from the listener are
                // merged into the entity map when a listener is given.
                val map = entity.toMap(paramsGetListener?.addParams())
                CallbackManager.instance.callLoginResult(0, "login success!!", map)
                result?.onSuccess()
                ComboDataReportUtils.setAccount(map)
                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
            }

            override fun onAccept() {
                val isShow = isShow
                val map = entity.toMap(paramsGetListener?.addParams())
                CallbackManager.instance.callLoginResult(0, "login success!!", map)
                result?.onSuccess()
                ComboDataReportUtils.setAccount(map)
                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
            }

            override fun onRefuse() {
                CallbackManager.instance.callLoginResult(-102, "login cancel!")
                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
                // On channel 1 a refused agreement also logs the user out through the platform
                // template.
                if (SDKInfo.channelId == 1) {
                    PlatformModule.mTemp?.logout()
                }
            }
        })
    }

    @Deprecated("请勿使用")
    fun loginVerify(json: JSONObject) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, json)
            return
        }
        loginVerify(null, json)
    }

    fun loginVerify(mTemp: PlatformTemp? = null, json: JSONObject) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, mTemp, json)
            return
        }
        loginVerify(mTemp, json, null)
    }

    fun loginVerify(json: JSONObject, result: LoginListener? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, json, result)
            return
        }
        loginVerify(null, json, result, null)
    }

    fun loginVerify(mTemp: PlatformTemp?, json: JSONObject, result: LoginListener? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, mTemp, json, result)
            return
        }
        loginVerify(mTemp, json, result, null)
    }

    fun loginVerify(json: JSONObject, result: LoginListener? = null,
                    paramsGetListener: ParamsGetListener? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, json, result, paramsGetListener)
            return
        }

        loginVerify(null, json, result, paramsGetListener)
    }

    fun loginVerify(mTemp: PlatformTemp?,
                    json: JSONObject, result: LoginListener? = null,
                    paramsGetListener: ParamsGetListener? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, mTemp, json, result, paramsGetListener)
            return
        } else {
            loginVerify(mTemp, json, result, paramsGetListener, CallbackManager.instance.loginCallback)
        }

    }

    fun loginVerify(mTemp: PlatformTemp?,
                    json: JSONObject, result: LoginListener? = null,
                    paramsGetListener: ParamsGetListener? = null,
                    loginCallback: IAccountModule.ILoginCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, mTemp, json, result, paramsGetListener, loginCallback)
            return
        }
        // The whole verify runs inside runOnUiThread, so the progress view and the
        // cloudLoginCallback check happen on the activity's UI thread; this needs SDKConfig's
        // activity to be set, otherwise the double-bang throws before any request is sent.
        this.runOnUiThread {
            // When justLoginVerify has already stored a result in cloudLoginCallback, no request
            // is made and that stored map is reported as a successful login.
            if (cloudLoginCallback != null) {
                justCallbackVerify()
            } else {
                val params = HashMap<String, Any?>()
                params["app_id"] = SDKInfo.envInfo.appId
                params["channel_id"] = SDKInfo.channelId
                params["device"] = SDKInfo.deviceId()
                params["data"] = json.toString()
                // The sign is computed over app_id, channel_id, device and data with the app key,
                // so it must be added last; any field put into params after this line would not be
                // covered by the sign.
                params["sign"] = com.landaRen.support.utils.Tools.signNew(params, SDKInfo.envInfo.appKey)
                // Stored on the shared instance so the response handler and the user agreement
                // callbacks read the same listener when building the login result map.
                PlatformHandler.instance.paramsGetListener = paramsGetListener
                ProgressViewUtils.show(SDKConfig.instance!!.activity)
                FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN)

                val module = ComboInternal.accountChannelInternal()
                ComboNetClient.default().requestWithUrlId("comboLogin")
                        .withRequestConfig {
                            it["params"] = params
                            return@withRequestConfig it
                        }
                        .enqueue {
                            onResponse { _, response ->
                                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
                                // Game data is reset on every response, success or not, so a
                                // server or role from an earlier session never survives a new
                                // verify; map2extData below then refills it from extraData.
                                SDKData.instance.gameData!!.reset()
                                val verifyResult = response.body()
                                if (verifyResult != null) {
                                    if (verifyResult.code == 0 && verifyResult.data != null) {
                                        val entity: PlatformApiServer.LoginVerifyEntity = verifyResult
                                                .data as PlatformApiServer.LoginVerifyEntity
                                        // The entity is kept before any callback runs, so code
                                        // reached from loginCallback or the agreement dialog
                                        // already sees the new loginVerifyEntity.
                                        loginVerifyEntity = entity
                                        SDKData.instance.updateUserData(entity)
                                        if (entity.extraResult != null) {
                                            module?.parseExtra(entity.extraResult)
                                        }
                                        ComboDataReportUtils.setOpenId(entity.openId)
                                        map2extData(entity.extraData)
                                        loginCallback?.onSuccess(entity)

                                        val uaModule = ComboInternal.uaInternal()
                                        // The agreement is shown only when the module exists, is
                                        // enabled and the server sent uaParams; in that case the
                                        // login result is reported from the agreement callbacks,
                                        // not here.
                                        if (uaModule != null && uaModule.isEnable && !TextUtils.isEmpty(entity.uaParams)) {
                                            // uaParams arrive as a JSON string and are parsed into
                                            // an ordered map so key order is kept when they are
                                            // serialised again for showWithToken.
                                            val uaParams = GsonUtils.fromJson<Map<String, String>>(entity.uaParams!!,
                                                    LinkedHashMap::class.java as Class<Map<String, String>>)
                                            showUserAgreement(uaParams, entity, this@PlatformHandler.paramsGetListener, null, result)
                                        } else {
                                            val loginResult = entity.toMap(this@PlatformHandler.paramsGetListener?.addParams())
                                            CallbackManager.instance.callLoginResult(0, "login success!!", loginResult)
                                            result?.onSuccess()
                                            ComboDataReportUtils.setAccount(loginResult)
                                            FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS, "verify success!!")
                                        }
                                    } else {
                                        // A server answer with a non-zero code, or with code 0 but
                                        // no data, is passed to loginCallback with a message that
                                        // is never null.
                                        loginCallback?.onFailed(verifyResult.code, StringUtils.getStringParamNotNull(verifyResult.message))
                                        FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_VERIFY_FAIL,
                                                "verify error!! code=" + verifyResult.code + " errMsg=" + verifyResult.message)
                                    }
                                } else {
                                    ComboLog.e("login_verify / result is null")
                                    loginCallback?.onFailed(-1, "result is null!")
                                    FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_VERIFY_FAIL, "verify error!! result is null")
                                }
                            }
                            // On a network failure only the progress view is hidden and
                            // loginCallback is told with code -1; game data is not reset on this
                            // path.
                            onFailure { _, t ->
                                ProgressViewUtils.hide(SDKConfig.instance!!.activity)
                                loginCallback?.onFailed(-1, StringUtils.getStringParamNotNull(t?.message))
                                FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_VERIFY_FAIL,
                                        "verify error!! " + t?.message)
                            }
                        }
            }
        }

    }

    fun justCallbackVerify() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, *ArrayHelper.EMPTY)
        } else {
            CallbackManager.instance.callLoginResult(0, "login success!!", cloudLoginCallback)
        }

    }

    fun justLoginVerify(json: JSONObject, result: LoginListener? = null,
                        paramsGetListener: ParamsGetListener? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            runtimeDirector.invocationDispatch(25, this, json, result, paramsGetListener)
            return
        }
        // Verifies only: on success the map is kept in cloudLoginCallback and nothing is reported;
        // the next loginVerify then answers from it through justCallbackVerify.
        this.runOnUiThread {
            // Verifies the login only and keeps the result for a later justCallbackVerify
            val params = HashMap<String, Any?>()
            params["app_id"] = SDKInfo.envInfo.appId
            params["channel_id"] = SDKInfo.channelId
            params["device"] = SDKInfo.deviceId()
            params["data"] = json.toString()
            params["sign"] = com.landaRen.support.utils.Tools.signNew(params, SDKInfo.envInfo.appKey)
            ComboNetClient.default().requestWithUrlId("comboLogin")
                    .withRequestConfig {
                        it["params"] = params
                        return@withRequestConfig it
                    }
                    .enqueue {
                        onResponse { _, response ->
                            val verifyResult = response.body()
                            // Any failure leaves cloudLoginCallback unchanged, so an earlier
                            // stored result stays in use.
                            if (verifyResult != null && verifyResult.code == 0 && verifyResult.data != null) {
                                val entity = verifyResult.data as PlatformApiServer.LoginVerifyEntity
                                this@PlatformHandler.cloudLoginCallback = entity.toMap(paramsGetListener?.addParams())
                            } else {
                                ComboLog.e("just login verify failed")
                            }
                        }
                        onFailure { _, t ->
                            ComboLog.e("just login verify failed: " + t?.message)
                        }
                    }
        }
    }

    fun map2extData(data: Map<String, Any>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            runtimeDirector.invocationDispatch(26, this, data)
            return
        }

        // A null map leaves game data and the caller account id untouched.
        if (data == null) return
        // Copied so known keys can be removed without changing the caller's map; account_id is
        // read from the original map below.
        val extData = data.toMutableMap()

        val gameData = SDKData.instance.gameData

        // Known role keys go to their own fields and are removed, so only the remaining keys end
        // up in extData; for example server_id and foo give serverId plus one extData entry foo.
        if (extData.containsKey("server_id")) {
            gameData!!.serverId = extData["server_id"].toString()
            extData.remove("server_id")
        }
        if (extData.containsKey("server_name")) {
            gameData!!.serverName = extData["server_name"].toString()
            extData.remove("server_name")
        }
        if (extData.containsKey("role_id")) {
            gameData!!.roleId = extData["role_id"].toString()
            extData.remove("role_id")
        }
        if (extData.containsKey("role_name")) {
            gameData!!.roleName = extData["role_name"].toString()
            extData.remove("role_name")
        }
        if (extData.containsKey("role_level")) {
            gameData!!.roleLevel = extData["role_level"].toString()
            extData.remove("role_level")
        }
        for ((key, value) in extData) {
            // Every remaining value is stored as its string form.
            gameData!!.extData.put(key, value.toString())
        }
        // account_id is set to an empty string when missing or null.
        SDKInfo.callerInfo.accountId = data["account_id"] as String? ?: ""
    }

    fun willEnterGame(mTemp: PlatformTemp?, paramsMap: Map<String, Any?>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(27)) {
            runtimeDirector.invocationDispatch(27, this, mTemp, paramsMap)
            return
        }

        // Nothing is sent and no callback fires when paramsMap is null or context is unset.
        if (paramsMap == null) return
        if (context == null) {
            ComboLog.e("willEnterGame failed because context is null!")
            return
        }
        val map = HashMap<String, Any?>()
        map["app_id"] = SDKInfo.envInfo.appId
        map["channel_id"] = SDKInfo.channelId
        map["open_id"] = SDKData.instance.userData?.openId
        map["combo_token"] = SDKData.instance.userData?.token
        val role = HashMap<String, Any?>()
        role["region"] = SDKData.instance.gameData!!.serverId
        role["uid"] = SDKData.instance.gameData!!.roleId
        map["role"] = role

        ComboNetClient.default().requestWithUrlId("beforeVerify")
                .withRequestConfig {
                    it["params"] = map
                    return@withRequestConfig it
                }
                .enqueue {
                    onResponse { call, response ->
                        val result = response.body()
                        if (result != null) {
                            // Any non-null body counts as success; result.data is passed as is and
                            // also stored under gameServerId in a copy of paramsMap.
                            mTemp?.willEnterGameSuccess(result.data,
                                    paramsMap.toMutableMap().apply {
                                        this["gameServerId"] = result.data
                                    }.toMap())
                        } else {
                            mTemp?.willEnterGameFailed(CallbackManager.WILL_ENTER_GAME_FAILED,
                                    "willEnterGame response null")
                        }
                    }
                    onFailure { call, t ->
                        mTemp?.willEnterGameFailed(CallbackManager.WILL_ENTER_GAME_FAILED,
                                StringUtils.getStringParamNotNull(t?.message))
                    }
                }
    }

    fun pay(mTemp: PlatformTemp?, paramsMap: Map<String, Any?>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(28)) {
            runtimeDirector.invocationDispatch(28, this, mTemp, paramsMap)
            return
        }

        if (paramsMap == null) return

        // Pay needs a logged-in user; without user data the call only logs and returns.
        if (SDKData.instance.userData == null) {
            ComboLog.e("未登录")
            return
        }

        // getParams gives an empty string for a missing amount, and toInt on an empty string
        // throws NumberFormatException.
        val amount = getParams(paramsMap, "amount")?.toInt()
        val productId = getParams(paramsMap, "product_id")
        val productName = getParams(paramsMap, "product_name")
        val productDesc = getParams(paramsMap, "product_desc")
        val orderId = getParams(paramsMap, "order_id")
        val currency = getParams(paramsMap, "currency")
        val notifyUrl = getParams(paramsMap, "notify_url")
        val priceTier = getParams(paramsMap, "price_tier")
        val goodsPlatForm: String? = getParams(paramsMap, "goods_plat")
        val bizMeta: String? = getParams(paramsMap, "biz_meta")
        val expend = getParams(paramsMap, "expend")
        // The template's pay call runs only after an order exists; on a failed create order
        // request the callback is never invoked.
        createOrderId(amount, productId, currency, productName, productDesc, orderId, notifyUrl, priceTier,
                expend, mTemp?.getCreateOrderSpecialInfo()) { gameOrderId, orderAmount, orderPriceTier, orderNotifyUrl ->
            mTemp?.pay(gameOrderId, orderAmount, productId, productName, productDesc, expend,
                    currency, orderPriceTier, orderNotifyUrl, goodsPlatForm, bizMeta)
        }

    }

    @Deprecated("这里逻辑看起来无用，先不管了")
    fun setLanguage(mTemp: PlatformTemp?, paramsMap: Map<String, Any?>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(29)) {
            runtimeDirector.invocationDispatch(29, this, mTemp, paramsMap)
            return
        }

        if (paramsMap == null) {
            ComboLog.e("set language but the param is null!")
            return
        }

        if (context == null) {
            ComboLog.e("parse language failed because context is null!")
            return
        }
        MultiLangManager.setLanguage(ComboApplication.getContext(),
                paramsMap["default_key"].toString(), false) { _, _ ->
            mTemp?.setLanguage(paramsMap)
        }
    }

    fun getString(str: String): String {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(30)) {
            runtimeDirector.invocationDispatch(30, this, str) as String
        } else MultiLangManager.getString(str)
    }

    fun getPriceTier(params: String?) {
        val runtimeDirector = m__m
        // Does nothing unless the director redirects index 31.
        runtimeDirector?.isRedirect(31)?.let {
            if (it) {
                runtimeDirector.invocationDispatch(31, this, params)
            }
        }
    }

    fun getProductList(mTemp: PlatformTemp?, paramMap: Map<String, Any?>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(32)) {
            runtimeDirector.invocationDispatch(32, this, mTemp, paramMap)
            return
        }

        if (null == paramMap) {
            CallbackManager.instance!!.callOtherResult("login_get_product_list", -118, "getProductList failed | params are empty")
            return
        }
        // Overseas configs delegate to the template and never send the price tier request; a null
        // template gives no callback.
        if (ConfigCenter.currentConfig().isOversea) {
            if (mTemp != null) {
                mTemp.getProductList(paramMap)
            }
            return
        }


        try {

            // An empty or missing currency defaults to CNY.
            var currency: String? = paramMap["currency"] as String?
            if (TextUtils.isEmpty(currency)) {
                currency = "CNY"
            }
            // data must be a JSONArray; any other type makes the cast throw, which the catch below
            // reports as -118.
            val productIds = paramMap["data"] as JSONArray?

            if (productIds == null || productIds.length() == 0) {
                CallbackManager.instance!!.callOtherResult("login_get_product_list", -118, "getProductList failed | param " + "data is empty")
                return
            }

            val params = hashMapOf(
                    "currency" to currency
            )

            MDKTracker.tracePay(0, 1)
            ComboNetClient.default().requestWithUrlId("listPriceTier")
                    .withRequestConfig {
                        it["params"] = params
                        return@withRequestConfig it
                    }
                    .enqueue {
                        onResponse { _, response ->
                            val result = response.body()
                            // On success the callback gets a JSON string holding currency, the
                            // original product ids and the price tiers as text.
                            if (result != null && result.code == 0 && result.data != null) {
                                val products = JSONObject()
                                products.put("currency", currency)
                                products.put("data", productIds)
                                products.put("price_tier", result.data.toString())
                                CallbackManager.instance!!.callOtherResult("login_get_product_list", 0, products.toString())
                            } else {
                                MDKTracker.tracePay(0, 3)
                                CallbackManager.instance!!.callOtherResult("login_get_product_list", -118,
                                        "getProductList failed | " + result?.message)
                            }
                        }
                        onFailure { _, t ->
                            MDKTracker.tracePay(0, 3)
                            CallbackManager.instance!!.callOtherResult("login_get_product_list", -118,
                                    "getProductList failed | " + t?.message)
                        }
                    }
        } catch (e: Exception) {
            CallbackManager.instance!!.callOtherResult("login_get_product_list", -118, "getProductList failed | param productId_list does not exists")
            MDKTracker.tracePay(0, 3)
            ComboLog.w("getProductList failed | param productId_list does not exists", e)
        }
    }

    private fun createOrderId(amount: Int?,
                              productId: String?, currency: String?, productName: String?,
                              productDesc: String?, gameOrderId: String?, notifyUrl: String?,
                              priceTier: String?, expend: String?, special: Map<String, Any?>?,
                              callback: (orderId: String?, amount: Int?, priceTier: String?, notifyUrl: String?) -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(33)) {
            runtimeDirector.invocationDispatch(33, this, amount, productId, currency, productName, productDesc, gameOrderId, notifyUrl, priceTier, expend, special, callback)
            return
        }

        // On channel 1 no order is created and the game's own order id, amount, price tier and
        // notify url are passed straight back.
        if (SDKInfo.channelId == 1) {
            ComboLog.i("mdk does not create order in combo sdk!")
            callback.invoke(gameOrderId, amount, priceTier, notifyUrl)
            return
        }
        val who = hashMapOf(
                "channel_id" to SDKInfo.channelId,
                "account" to SDKData.instance.userData?.openId.toString(),
                "token" to SDKData.instance.userData?.token
        )
        // The sign covers only the order map, not who or special_info.
        val order = mapOf(
                "app_id" to SDKInfo.envInfo.appId,
                "channel_id" to SDKInfo.channelId,
                "account" to SDKData.instance.userData?.openId.toString(),
                "country" to SDKInfo.countryCode(),
                "currency" to currency,
                "amount" to amount,
                "region" to SDKData.instance.gameData!!.serverId,
                "uid" to SDKData.instance.gameData!!.roleId,
                "goods_num" to 1,
                "goods_id" to productId,
                "goods_title" to productName,
                "goods_extra" to productDesc,
                "client_type" to SDKInfo.clientType,
                "device" to SDKInfo.deviceId(),
                "note" to expend,
                "delivery_url" to notifyUrl,
                "price_tier" to priceTier
        )
        val params = hashMapOf<String, Any>(
                "who" to who,
                "order" to order
        )
        // Extra order info is sent as a JSON string under special_info only when the template
        // supplies it.
        special?.let {
            params["special_info"] = GsonUtils.toString(it)
        }
        params["sign"] = com.landaRen.support.utils.Tools.sign(order, SDKInfo.envInfo.appKey)
        ProgressViewUtils.show(SDKConfig.instance!!.activity)
        ComboNetClient.default().requestWithUrlId("comboCreateOrder")
                .withRequestConfig {
                    it["params"] = params
                    return@withRequestConfig it
                }
                .enqueue {
                    onResponse { _, response ->
                        ProgressViewUtils.hide(SDKConfig.instance!!.activity)
                        val result = response.body()
                        if (result != null && result.code == 0 && result.data != null) {
                            val createdOrder = result.data!!
                            callback.invoke(createdOrder.orderNo, createdOrder.amount,
                                    createdOrder.priceTier, createdOrder.notifyUrl)
                        } else {
                            ComboLog.e("create order failed")
                        }
                    }
                    onFailure { _, t ->
                        ProgressViewUtils.hide(SDKConfig.instance!!.activity)
                        ComboLog.e("create order failed: " + t?.message)
                    }
                }
    }

    fun ping() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(34)) {
            runtimeDirector.invocationDispatch(34, this, *ArrayHelper.EMPTY)
            return
        }

        AntiIndulgenceManagerV2.instance.start()
    }

    /**
     * Returns an empty string for a null map, a missing key or a null value, otherwise the value's
     * toString.
     */
    private fun getParams(paramsMap: Map<String, Any?>?, key: String): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(35)) {
            runtimeDirector.invocationDispatch(35, this, paramsMap, key) as String?
        } else when {
            paramsMap == null -> ""
            paramsMap.containsKey(key).not() || null == paramsMap[key] -> ""
            else -> paramsMap[key].toString()
        }

    }

    val version: String
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(36)) {
                runtimeDirector.invocationDispatch(36, this, *ArrayHelper.EMPTY) as String
            } else PlatformModule.getModuleVersion()
        }

    interface ParamsGetListener {
        fun addParams(): JSONObject
    }

    interface LoginVerifyWithParamsListener {
        fun onSuccess(entity: PlatformApiServer.LoginVerifyEntity)

        fun onFailed(code: Int, message: String)
    }

    interface LoginListener {
        fun onSuccess()
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        const val LANGUAGE_S = "language_s"

        /**
         * Read once when the companion loads, so later redirects of the holder getter do not
         * change this value.
         */
        val instance: PlatformHandler = PlatformHolder.holder
    }
}

package com.torvinor.module.push

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.utils.FrameworkTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IPushModuleInternal
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject

abstract class BasePushModuleImpl : IPushModuleInternal {



    companion object {
        const val NOT_AUTO_SEND_ALIAS = 0
        const val CLIENT_AUTO_SEND_ALIAS = 1
        const val SERVER_AUTO_SEND_ALIAS = 2

        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    //别名自动发送方式
    var aliasType: Int = NOT_AUTO_SEND_ALIAS
        get() {
            if (runtimeDirector?.isRedirect(0) == true) {
                return runtimeDirector?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
            }
            return field
        }
        set(value) {
            if (runtimeDirector?.isRedirect(1) == true) {
                runtimeDirector?.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    override fun setAliasType(alias: String) {
        if (runtimeDirector?.isRedirect(2) == true) {
            runtimeDirector?.invocationDispatch(2, this, alias)
            return
        }
        ComboLog.i("push module call :setAliasType")
        // A non-numeric alias string falls back to 0, which is NOT_AUTO_SEND_ALIAS.
        aliasType = FrameworkTools.stringToIntSafely(alias,0)
    }

    fun reportAlias(deviceToken: String?,uid:String? = PushUtils.getRoleId(), callback: (Boolean) -> Unit){
        if (runtimeDirector?.isRedirect(9) == true) {
            runtimeDirector?.invocationDispatch(9, this, deviceToken,uid,callback)
            return
        }
        // Empty token, uid or region each fail fast with callback(false) and no request is sent.
        if(TextUtils.isEmpty(deviceToken)){
            ComboLog.e("report alias failed ,the device token is empty")
            callback(false)
            return
        }
        if(TextUtils.isEmpty(uid)){
            ComboLog.e("report alias ,because the uid is null")
            callback(false)
            return
        }
        val region = PushUtils.getRegion()
        if(TextUtils.isEmpty(region)){
            ComboLog.e("report alias failed,because the region is null")
            callback(false)
            return
        }
        // The sign entry is computed over all other entries and added last, so it never signs
        // itself; any field added after this block would be sent unsigned.
        val params = hashMapOf<String, Any?>(
            "app_id" to SDKInfo.getEnvInfo().appId,
            "channel_id" to SDKInfo.channelId,
            "device_token" to deviceToken,
            "ts" to System.currentTimeMillis() / 1000,
            "alias" to uid,
            "region" to region,
            "device_id" to SDKInfo.deviceId()
        ).apply {
            put("sign", Tools.signNew(this, SDKInfo.getEnvInfo().appKey))
        }


        // The callback fires asynchronously with true on any success response, whatever its body;
        // on failure it gets false after the error is logged.
        ComboNetClient.default().requestWithUrlId("pushSetAlias")
                .withRequestConfig{
                    it.post(params)
                    ComboNetClient.fullCommonHeader(it)
                }
                .enqueue(object : ComboResponseCallback<Any>() {
                    override fun onSuccess(response: Any?) {
                        callback.invoke(true)
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        ComboLog.e("report alias error , code : $errCode , msg : ${t.message}")
                        callback.invoke(false)
                    }
                })
    }

    /**
     * Same checks, parameters and signing as reportAlias; only the url id differs, so the two
     * request bodies should be kept in step.
     */
    fun serverDelAlias(deviceToken: String?,uid:String? = PushUtils.getRoleId(), callback: (Boolean) -> Unit){
        if (runtimeDirector?.isRedirect(10) == true) {
            runtimeDirector?.invocationDispatch(10, this, deviceToken,uid,callback)
            return
        }
        if(TextUtils.isEmpty(deviceToken)){
            ComboLog.e("del alias failed ,the device token is empty")
            callback(false)
            return
        }
        if(TextUtils.isEmpty(uid)){
            ComboLog.e("del alias ,because the uid is null")
            callback(false)
            return
        }
        val region = PushUtils.getRegion()
        if(TextUtils.isEmpty(region)){
            ComboLog.e("del alias failed,because the region is null")
            callback(false)
            return
        }
        val params = hashMapOf<String, Any?>(
            "app_id" to SDKInfo.getEnvInfo().appId,
            "channel_id" to SDKInfo.channelId,
            "device_token" to deviceToken,
            "ts" to System.currentTimeMillis() / 1000,
            "alias" to uid,
            "region" to region,
            "device_id" to SDKInfo.deviceId()
        ).apply {
            put("sign", Tools.signNew(this, SDKInfo.getEnvInfo().appKey))
        }


        ComboNetClient.default().requestWithUrlId("pushDelAlias")
                .withRequestConfig{
                    it.post(params)
                    ComboNetClient.fullCommonHeader(it)
                }
                .enqueue(object : ComboResponseCallback<Any>() {
                    override fun onSuccess(response: Any?) {
                        callback.invoke(true)
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        ComboLog.e("del alias error , code : $errCode , msg : ${t.message}")
                        callback.invoke(false)
                    }
                })
    }

    /**
     * Lifecycle hooks below do nothing by default; subclasses override what they need.
     */
    override fun init(context: Application) {
        if (runtimeDirector?.isRedirect(5) == true) {
            runtimeDirector?.invocationDispatch(5, this, context)
            return
        }

    }

    open fun onNewIntent(intent: Intent?){
        if (runtimeDirector?.isRedirect(3) == true) {
            runtimeDirector?.invocationDispatch(3, this, intent)
            return
        }
    }

    open fun onActivityInit() {
        if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector?.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun onGameInitStart() {
        if (runtimeDirector?.isRedirect(6) == true) {
            runtimeDirector?.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun onGameInitSuccess() {
        if (runtimeDirector?.isRedirect(7) == true) {
            runtimeDirector?.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun onGameReconnection() {
        if (runtimeDirector?.isRedirect(8) == true) {
            runtimeDirector?.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
    }
    /**
     * Registered once per instance at construction; the observer is never removed here, so each
     * instance keeps receiving activity events.
     */
    init {
        //注册生命周期回调
        LifecycleManager.registerActivityObserver { o, arg ->
            if (runtimeDirector?.isRedirect(14) == true) {
                runtimeDirector?.invocationDispatch(14, null, this, o, arg)
                return@registerActivityObserver
            }
            when (arg) {
                ActivityStatus.ON_NEW_INTENT -> {
                    // Only ON_NEW_INTENT carries intent data; a missing intent is passed on as
                    // null.
                    val intent = (arg as ActivityStatus).intentData?.intent
                    onNewIntent(intent)
                }
                ActivityStatus.ON_CREATE -> {
                    onActivityInit()
                }
            }
        }
    }
    /**
     * Invalid or null JSON yields an empty map rather than an exception; key order follows the
     * JSON object's iterator.
     */
    fun json2Map(params: String?): MutableMap<String, Any> {
        if (runtimeDirector?.isRedirect(11) == true) {
            return runtimeDirector?.invocationDispatch(11, this, params) as MutableMap<String, Any>
        }
        val config: MutableMap<String, Any> = LinkedHashMap()
        if (params == null) return config
        try {
            val jsonObject = JSONObject(params)
            val iterator: Iterator<String> = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                config[key] = jsonObject[key]
            }
        } catch (e: JSONException) {
        }
        return config
    }

    /**
     * Empty or null input returns 1, not 0; a non-numeric string still throws
     * NumberFormatException.
     */
    fun getLongSaft(params: String?): Long {
        if (runtimeDirector?.isRedirect(13) == true) {
            return runtimeDirector?.invocationDispatch(13, this, params) as Long
        }
        return if (TextUtils.isEmpty(params)) 1 else params!!.toLong()
    }

    override fun pushSwitchConfig(serverConfig: Boolean?) {
        if (runtimeDirector?.isRedirect(12) == true) {
            runtimeDirector?.invocationDispatch(12, this, serverConfig)
            return
        }
    }
}

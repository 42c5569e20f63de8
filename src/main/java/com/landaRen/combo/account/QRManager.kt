package com.landaren.combo.account

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.utils.EnsureTipsDialogUtils
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.support.utils.ReflectionUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IPassportPlatformModule
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IActivityLikeListener
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.login.qr.PorteQRLoginManager
import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class QRManager private constructor() : Serializable {

    private object Holder {
        val holder: QRManager = QRManager()
    }

    /**
     * The scanner is reached by reflection, so this class needs no compile-time link to the zxing
     * classes. Any reflective failure is only logged and no screen opens.
     */
    fun open(ext: String?) {
        // Scanning needs a logged-in user, because the confirm request sends that user's data as
        // raw.
        if (SDKData.instance.userData == null) {
            ReplaceableUIManager.showToast(PlatformTools.getString("combo_login_first"))
            return
        }
        // Guest accounts on channel 1 cannot confirm a scan login.
        if (SDKInfo.channelId == 1 &&
                SDKData.instance.userData?.getDataByKey("guest") == true) {
            ReplaceableUIManager.showToast(PlatformTools.getString("combo_guest_scan_invalid"))
            return
        }
        try {
            val activityName: String = "com.torvinor.module.platform.zxing.android.CaptureActivity"
            val captureActivity: Class<*> = ReflectionUtils.getClass(activityName)
            val activityInstance: Intent = Intent(SDKConfig.instance
                .activity, captureActivity)
            val configName: String = "com.torvinor.module.platform.zxing.bean.ZxingConfig"
            val config: Any?
            config = ReflectionUtils.newInstance(configName)
            // A scan area smaller than full screen is requested.
            ReflectionUtils.invokeMethod(config, "setFullScreenScan", arrayOf<Class<*>>(java.lang.Boolean.TYPE), arrayOf(false))
            val resultName: String = "com.torvinor.module.platform.zxing.bean.ZxingConfig\$ScanResult"
            ReflectionUtils.invokeMethod(
                    config, "setScanResult",
                    arrayOf<Class<*>>(ReflectionUtils.getClass(resultName)),
                    arrayOf<Any?>(ReflectionUtils.newInstanceInterface(
                            QRManager::class.java.classLoader,
                            resultName,
                            object : ScanResultProxy {
                                @Throws(InvocationTargetException::class)
                                override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
                                    // A reflective proxy gets null args for a method without
                                    // parameters. Otherwise args[0] is taken as the scanned text
                                    // and args[1] as the object whose onInvalid closes the
                                    // scanner.
                                    if (args == null) {
                                        deal(null, ext, null)
                                        return null
                                    }
                                    deal(args[0], ext, args[1])
                                    return null
                                }
                            })))
            val noticeWordsName: String = "com.torvinor.module.platform.zxing.bean.UINoticeWords"
            ReflectionUtils.invokeMethod(
                    config, "setNoticeWords",
                    arrayOf<Class<*>>(ReflectionUtils.getClass(noticeWordsName)),
                    arrayOf<Any?>(ReflectionUtils.newInstance(
                            noticeWordsName,
                            arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java),
                            arrayOf(
                                    PlatformTools.getString("combo_qrcode_title"),
                                    PlatformTools.getString("combo_go_setting"),
                                    PlatformTools.getString("combo_qrcode_notice_scan"),
                                    PlatformTools.getString("file_upload_setting_camera_title"),
                                    PlatformTools.getString("combo_qrcode_notice_permission"),
                                    PlatformTools.getString("combo_platform_cancel"),
                                    PlatformTools.getString("scan_tips_request_camera_permission")))))
            val staticFieldValue: Any? = ReflectionUtils.getStaticFieldValue(
                    "com.torvinor.module.platform.zxing.common.Constant", "INTENT_ZXING_CONFIG")
            // ZxingConfig travels to the capture screen as an Intent extra, so it must be
            // Serializable. The key is read from the scanner's own Constant class so sender and
            // receiver always use the same name.
            activityInstance.putExtra(staticFieldValue as String, config as Serializable)
            SDKConfig.instance.activity.startActivity(activityInstance)
        } catch (e: Exception) {
            ComboLog.w("QRManager.open", e)
        }
    }

    @Throws(InvocationTargetException::class)
    private fun deal(resultObj: Any?, extra: String?, finishObj: Any?) {
        // The passport flow applies only to channel 1 with passport enabled. All other setups
        // parse the code as a URI with query parameters.
        if (SDKInfo.channelId == 1 && MDKInternal.isOpenPassport()) {
            val result = resultObj as String?
            if (result != null && result.length > 0) {
                val internal: IPassportPlatformModule? = ComboInternal.passportPlatformInternal()
                // Only codes the passport module recognises as the new format take the passport
                // route. Every other code on this channel, including an empty one, is logged and
                // shown the invalid-code dialog.
                if (internal != null && internal.isNewQRCode(result)) {
                    // The scan URL from the current config must be set before passportScan, since
                    // the status fetch runs right after.
                    PorteQRLoginManager.initPandaQRUrl(
                            ConfigCenter.currentConfig().url("scanQRCode"))
                    passportScan(result, extra, finishObj)
                    return
                }
            }
            val properties: HashMap<String, Any?> = hashMapOf(
                    "module" to "qr",
                    "function" to "deal_url",
                    "tk_code" to -1,
                    "tk_message" to result)
            H5LogProxy.recordEvent(properties)
            EnsureTipsDialogUtils.show(
                    PlatformTools.getString("combo_invalid_qrcode"),
                    { ReflectionUtils.invokeMethod(finishObj, "onInvalid", null, null) })
        } else {
            pandaScan(resultObj, extra, finishObj)
        }
    }

    @Throws(InvocationTargetException::class)
    private fun pandaScan(resultObj: Any?, extra: String?, finishObj: Any?) {
        val result: Uri = Uri.parse(resultObj as String?)
        var appId: String? = ""
        var ticket: String? = ""
        var appName: String? = ""
        try {
            appId = result.getQueryParameter("app_id")
            ticket = result.getQueryParameter("ticket")
            appName = result.getQueryParameter("app_name")
        } catch (e: Exception) {
            // A malformed code leaves the values empty and is rejected below
        }
        // The code must name this app's own id and carry a ticket. Anything else is rejected
        // locally and no request is sent.
        if (TextUtils.isEmpty(appId)
                || appId != SDKInfo.envInfo.appId.toString()
                || TextUtils.isEmpty(ticket)) {
            ToastUtils.showWithTimeLimit(PlatformTools.getString("combo_invalid_qrcode"))
            ReflectionUtils.invokeMethod(finishObj, "onInvalid", null, null)
            return
        }
        val hashMap: HashMap<String, Any?> = hashMapOf(
                "app_id" to Integer.parseInt(appId),
                "ticket" to ticket,
                "device" to SDKInfo.deviceId(),
                "ts" to System.currentTimeMillis() / 1000)
        // The sign is computed before "sign" is added, so it covers only app_id, ticket, device
        // and ts. ts is in seconds, so 1700000000123 ms becomes 1700000000.
        hashMap.put("sign", Tools.signNew(hashMap, SDKInfo.envInfo.appKey))
        ComboNetClient.default()
                .requestWithUrlId("scanQRCode")
                .withRequestConfig { it.post(hashMap) }
                .enqueue(object : ComboResponseCallback<Any?>() {
                    override fun onSuccess(response: Any?) {
                        // The confirm screen appears only after the server accepts the scanned
                        // ticket. The login is confirmed in a second request.
                        showConfirm(appName ?: "", null, object : CommonUIManager.IConfirmAction {
                            override fun onRightButtonClick(data: JSONObject?, callback: INormalCallback?) {
                                login(Integer.parseInt(appId), ticket, extra)
                            }

                            override fun onLeftButtonClick(data: JSONObject?, callback: INormalCallback?) {
                                // Declining needs no request
                            }

                            override fun onBackPressed() {
                            }
                        })
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        ToastUtils.showWithTimeLimit(PlatformTools.getString("combo_invalid_qrcode"))
                        ReflectionUtils.invokeMethod(finishObj, "onInvalid", null, null)
                    }
                })
    }

    private fun passportScan(scanResult: String, extraName: String?, finishObj: Any?) {
        val internal: IPassportPlatformModule? = ComboInternal.passportPlatformInternal()
        // The status lookup, the confirm screen and its answer are handled by the passport scan
        // callback.
        internal?.fetchQRStatus(scanResult, PassportScanStatusCallback(finishObj, this, extraName ?: ""))
    }

    internal fun login(appId: Int, ticket: String?, extra: String?) {
        // Null or empty ext is sent as "", so payload.ext and its signed copy are always a string.
        val extra: String? = if (TextUtils.isEmpty(extra)) {
            ""
        } else {
            extra
        }
        val payload: HashMap<String, String?> = hashMapOf("proto" to "Combo", "raw" to getRawData(), "ext" to extra)
        val hashMap: HashMap<String, Any?> = hashMapOf(
                "app_id" to appId,
                "ticket" to ticket,
                "device" to SDKInfo.deviceId(),
                "payload" to payload,
                "ts" to System.currentTimeMillis() / 1000)
        // The signature covers the payload entries flattened into "payload.*" keys
        val signMap: HashMap<String, Any?> = HashMap()
        signMap.putAll(hashMap)
        signMap.remove("payload")
        signMap.put("payload.proto", payload.get("proto"))
        signMap.put("payload.raw", payload.get("raw"))
        signMap.put("payload.ext", payload.get("ext"))
        hashMap.put("sign", Tools.signNew(
                signMap,
                SDKInfo.envInfo.appKey))
        ComboNetClient.default()
                .requestWithUrlId("confirmQRCode")
                .withRequestConfig { it.post(hashMap) }
                .enqueue(object : ComboResponseCallback<Any?>() {
                    override fun onFailure(errCode: Int, t: Throwable) {
                        ReplaceableUIManager.showToast(PlatformTools.getString("combo_qrcode_failed"))
                    }

                    override fun onSuccess(response: Any?) {
                        // Nothing further to do once the login is confirmed
                    }
                })
    }

    private fun getRawData(): String {
        var data: String = ""
        val module: ICNChannelModule = ComboInternal.accountChannelInternal() as ICNChannelModule
        if (module.getQrCodeRawData().isEmpty()) {
            try {
                data = JSONObject(SDKData.instance.userData!!
                        .toDataJSON()).toString()
            } catch (e: Exception) {
                ComboLog.e("get raw data error", e)
            }
        } else {
            // Channel raw data is put after the user data, so on a shared key the channel value
            // wins. For example, if both hold "uid", the channel's "uid" is sent.
            val dataMap = SDKData.instance.userData!!.toDataJSON().toMutableMap()
            dataMap.putAll(module.getQrCodeRawData())
            data = JSONObject(dataMap).toString()
        }
        return data
    }

    internal fun showConfirm(notice: String, riskNote: String?, confirmAction: CommonUIManager.IConfirmAction) {
        // Default implementation used when no replacement UI is registered
        val scanConfirmUIEvent = ScanConfirmUIEvent("Login.ScanConfirmLogin")
        // Registering the default first means the lookup below returns a registered replacement UI
        // when one exists, and this default otherwise.
        ReplaceableUIManager.registerDefaultInterfaceImpl(scanConfirmUIEvent)
        val uiEvent: AbstractComboUIEvent<out IUILifecycle> = ReplaceableUIManager.getInterfaceEvent("Login.ScanConfirmLogin")
        uiEvent.registerActivityLikeListener(object : IActivityLikeListener {
            // Pressing back counts as declining, so the same cancel path runs as for the left
            // button.
            override fun onBackPressed() {
                confirmAction.onBackPressed()
            }
        })
        uiEvent.elementsManager().registerElement(ComboElementFactory.baseElement("Login.ScanConfirmLogin.Notice", { _, _ -> }, notice, true, null))
        // The risk note element is shown only when a non-empty note is given. Null becomes "" so
        // the element always has text.
        uiEvent.elementsManager().registerElement(ComboElementFactory.baseElement("Login.ScanConfirmLogin.RiskNote", { _, _ -> }, riskNote ?: "", !riskNote.isNullOrEmpty(), null))
        uiEvent.elementsManager().registerElement(ComboElementFactory.baseElement("Login.ScanConfirmLogin.LeftButton", { data, callback -> confirmAction.onLeftButtonClick(data, callback) }, PlatformTools.getString("combo_platform_cancel"), true, null))
        uiEvent.elementsManager().registerElement(ComboElementFactory.baseElement("Login.ScanConfirmLogin.RightButton", { data, callback -> confirmAction.onRightButtonClick(data, callback) }, PlatformTools.getString("combo_ensure_login"), true, null))
        ReplaceableUIManager.showUserInterface("Login.ScanConfirmLogin")
    }

    companion object {
        /**
         * There is one shared instance, created through the Holder object.
         */
        @JvmField
        val instance: QRManager = Holder.holder

        @JvmStatic
        fun getInstance(): QRManager = instance
    }

    /**
     * The proxy handler sits inside the serialized ZxingConfig, so it must be Serializable as well
     * as an InvocationHandler. Otherwise putExtra could not serialize the config.
     */
    interface ScanResultProxy : Serializable, InvocationHandler
}

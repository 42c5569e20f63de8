package com.landaren.oaidkit

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.support.base.BaseInfo
import com.torvinor.support.base.getMd5
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.font.DownloadHelper
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IComboOAIDModuleInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.oaidkit.beans.CertResult
import com.landaren.platform.oaidkit.OAIDInitEvent
import com.landaren.platform.oaidkit.OAIDInitializer
import com.landaren.platform.oaidkit.interf.IOAIDInitListener
import com.landaren.platform.utilities.XDeviceUtils
import org.json.JSONObject
import java.io.File
import java.util.UUID

object OAIDModule : IComboOAIDModuleInternal {

    const val CERT_NAME = "combo-oaid.cert.pem"

    const val RESULT_KEY = "result"
    const val FAIL_REASON = "fail_reason"
    const val TRACE_ID = "trace_id"
    const val OAID_VERSION = "oaid_version"


    /**
     * Milliseconds; 4000 is the fallback whenever the config gives no usable per-manufacturer
     * value.
     */
    @JvmField var expireTime: Long = 4000L
    @JvmField var env: Int = 2
    @JvmField var enable = true
    override fun setEnable(enable: Boolean) {
        OAIDModule.enable = enable
    }

    override fun init(context: Application) {
        // 如果是云游戏子渠道，不初始化oaid模块
        if (SDKInfo.isCloudSubChannel()) return
        ConfigCenter.prodConfig().registerConfigReadyCallback(
            object : ComboProdConfig.IConfigReadyCallback {
                override fun whenReady(config: Map<String, Any>) {

                    // Checked when the config arrives, not when init is called, so
                    // setEnable(false) still takes effect if it runs before the config is ready.
                    if (!enable) {
                        LogUtils.w("oaid module disabled")
                        H5LogProxy.recordEvent(mapOf("event" to "oaid_disable"))
                        return
                    }
                    // Only a boolean true enables the module; a string "true" or a missing key
                    // leaves OAID uninitialised.
                    if (config["enable_oaid"] == true) {
                        val multiProcess = config["oaid_multi_process"] as Boolean?
                        val directlyCall = config["oaid_call_hms"] as Boolean?
                        expireTime = config["oaid_expire_time"]?.toString()?.getOaidExpireTime() ?: 4000
                        OAIDModule.initOAID(
                            context, multiProcess,
                            directlyCall
                        )
                        // Runs after initOAID, so this launch uses whatever cert was already
                        // stored; the fetched cert serves later launches.
                        fetchCert(context)
                    }
                }

                override fun whenFail(config: Map<String, Any>) {

                }
            }
        )
    }

    /**
     * Receiver is a JSON object text such as {"xiaomi":3000}; on a device whose lowercased
     * manufacturer is "xiaomi" this returns 3000, otherwise 4000. optLong gives 0 for a
     * non-numeric value under a present key.
     */
    private fun String.getOaidExpireTime(): Long {
        val manufacturer = DeviceUtils.getDeviceManufacturer().lowercase()
        var expireTime = 4000L
        try {
            val oaidExpireTimeListJson =
                JSONObject(this)
            if (oaidExpireTimeListJson.has(manufacturer)) {
                expireTime = oaidExpireTimeListJson.optLong(manufacturer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return expireTime
    }

    private fun fetchCert(context: Context, isRetry: Boolean = false) {
        ComboNetClient.default()
            .requestUrl(
                StringUtils.safeFormat(
                    ConfigCenter.currentConfig().url("fetchOaidCert"),
                    SDKInfo.gameBiz()
                )
            )
            .withClientConfig { it }
            .withRequestConfig {
                it.queries(
                    "package_name" to context.applicationContext.packageName
                )
            }
            .enqueue(object : ComboResponseCallback<CertResult>() {
                override fun onSuccess(response: CertResult?) {
                    response ?: return
                    downloadCert(context, response)
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    LogUtils.d("request oaid cert failed: ${t.message}")
                    H5LogProxy.recordEvent(
                        mapOf(
                            "event" to "request_oaid_cert",
                            "result" to "failed",
                            "fail reason" to (t.message ?: "")
                        )
                    )

                    // At most one retry: the retried call passes isRetry = true, so a second
                    // failure only logs and stops.
                    if (!isRetry) {
                        fetchCert(context, isRetry = true)
                    }
                }
            })
    }

    private fun downloadCert(context: Context, result: CertResult) {
        // Same path initOAID reads from; both must change together.
        val certFile = File(context.filesDir, "oaid/$CERT_NAME")
        // Downloads only when the file is missing or its MD5 differs from the server's, so a
        // matching cert is never fetched again; the downloader also receives the expected MD5.
        if (!certFile.exists() || certFile.getMd5() != result.md5) {
            H5LogProxy.recordEvent(
                mapOf(
                    "event" to "start_download_cert",
                    "md5" to result.md5,
                )
            )

            DownloadHelper.instance.start(
                result.url,
                certFile.path,
                result.md5
            ) { _, _ ->
                // do nothing
            }
        }
    }


    private fun initOAID(context: Context, multiProcess: Boolean?, directlyCall: Boolean?) {
        val certFile = File(context.filesDir, "oaid/$CERT_NAME")
        // Filled in only if the cert file exists at init; stays empty otherwise and is reported as
        // such in the oaid_init event.
        var originMd5 = ""
        // Set by ON_GET_VERSION; events logged before that report an empty msa_version.
        var msaVersion = ""
        val oaidVersion = getOAIDVersion(context)
        // One id per initOAID call, shared by every trace from this listener so the init and
        // result steps can be joined.
        val traceId = UUID.randomUUID().toString()
        val listener = object : IOAIDInitListener {
            override fun onEvent(event: OAIDInitEvent, result: String, msg: String) {
                ComboLog.d("${event.name}, result: $result, message: $msg")
                when (event) {
                    OAIDInitEvent.ON_INIT -> {
                        MDKTracker.traceOAID(
                            5,
                            hashMapOf(
                                OAID_VERSION to oaidVersion,
                                TRACE_ID to traceId
                            )
                        )
                    }
                    OAIDInitEvent.ON_GET_VERSION -> {
                        msaVersion = msg
                    }
                    OAIDInitEvent.INIT_RESULT -> {
                        MDKTracker.traceOAID(
                            6,
                            hashMapOf<String, Any>(
                                OAID_VERSION to oaidVersion,
                                RESULT_KEY to result,
                                TRACE_ID to traceId,
                            ).apply {
                                // A fail reason is attached only when result is exactly "fail";
                                // any other result string carries no reason.
                                if (result == "fail") {
                                    put(FAIL_REASON, msg)
                                }
                            }
                        )
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "oaid",
                                "event_name" to "oaid_init",
                                "msa_version" to msaVersion,
                                "env" to env,
                                "msg" to msg,
                                "md5" to originMd5,
                                "expire_time" to expireTime,
                            )
                        )
                    }

                    OAIDInitEvent.ON_GET_OAID -> {
                        MDKTracker.traceOAID(
                            9,
                            hashMapOf(
                                OAID_VERSION to oaidVersion,
                                TRACE_ID to traceId
                            )
                        )
                    }
                    OAIDInitEvent.OAID_RESULT -> {
                        MDKTracker.traceOAID(
                            10,

                            hashMapOf<String, Any>(
                                RESULT_KEY to result,
                                OAID_VERSION to oaidVersion,
                                TRACE_ID to traceId
                            ).apply {
                                if (result == "fail") {
                                    put(FAIL_REASON, msg)
                                }
                            }
                        )
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "oaid",
                                "event_name" to "oaid_result",
                                "msa_version" to msaVersion,
                                "msg" to msg,
                                "expire_time" to expireTime,
                            )
                        )
                    }
                    OAIDInitEvent.OAID_CHANGE -> {
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "oaid",
                                "event_name" to "oaid_change",
                                "msg" to msg,
                                "msa_version" to msaVersion,
                                "expire_time" to expireTime,
                            )
                        )
                    }
                    OAIDInitEvent.ON_UNCAUGHT_EXCEPTION -> {
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "oaid",
                                "event_name" to "oaid_uncaught_exception",
                                "msg" to msg,
                                "expire_time" to expireTime,
                            )
                        )
                    }
                    OAIDInitEvent.SERVICE_CONNECTION_ERROR -> {
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "oaid",
                                "event_name" to "oaid_service_connection_error",
                                "msg" to msg,
                                "expire_time" to expireTime,
                            )
                        )
                    }
                    OAIDInitEvent.OAID_INIT_FINISH -> {}
                }
            }
        }
        // Read before OAIDInitializer.initOAID is called, so originMd5 and the cert text come from
        // the file on disk at that moment; a cert downloaded later by fetchCert is used only on a
        // later init.
        var cert: String? = null
        if (certFile.exists()) {
            originMd5 = certFile.getMd5()
            cert = certFile.readText()
        }
        OAIDInitializer.initOAID(
            context,
            listener,
            cert,
            multiProcess,
            directlyCall,
            expireTime
        )


        // Fires once, expireTime + 1000 ms after init (5000 ms with the default 4000), so the OAID
        // lookup has had its full timeout plus a second before validity is judged; a negative
        // check result raises an alarm and nothing else.
        Handler(Looper.getMainLooper()).postDelayed({

            val oaid = OAIDInitializer.getOAID()
            val oaidInvalidCheck = OAIDInitializer.oaidInvalidCheck(oaid)
            if (oaidInvalidCheck < 0) {
                H5LogProxy.alarm(
                    -1,
                    "oaid_invalid",
                    mapOf(
                        "module" to "oaid",
                        "msg" to oaid,
                        "code" to oaidInvalidCheck,
                        "msa_version" to msaVersion,
                        "mft_name" to XDeviceUtils.getDeviceManufacturer(),
                        "mft_os" to XDeviceUtils.getManufacturerOSVersion(context),
                        "expire_time" to expireTime,
                    )
                )
            }
        }, expireTime + 1000)

    }


    private fun getOAIDVersion(context: Context): String {
        try {
            val applicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val version = applicationInfo.metaData.getString(OAID_VERSION)
            // Null metadata value and empty string both give ""; a missing metaData bundle throws
            // and is caught below, also giving "".
            if (version.isNullOrEmpty()) return ""
            ComboLog.d("oaid version: $version")
            return version
        } catch (e: Exception) {
            ComboLog.w(e)
        }
        return ""
    }

    override fun setEnvironment(env: Int) {
        OAIDModule.env = env
    }

    override fun getValidOAID(): String {
        // Returns "" rather than null before base info is initialised or on an overseas config, so
        // callers get an empty string, not the raw OAID, in those cases.
        if (!BaseInfo.getInstance().isInit) return ""
        if (ConfigCenter.currentConfig().isOversea) return ""
        val oaid = OAIDInitializer.getOAID()
        val oaidInvalidCheck = OAIDInitializer.oaidInvalidCheck(oaid)
        // Only a non-negative check result passes the OAID through; getRawOaid skips this check.
        return if (oaidInvalidCheck >= 0) oaid else ""
    }

    /**
     * Reflects the value parsed from the latest config, or 4000 before any config has arrived.
     */
    override fun getOaidExpireTime() = expireTime

    override fun getRawOaid(): String {
        return OAIDInitializer.getOAID()
    }

    override fun setOAID(oaid: String) {
        OAIDInitializer.setOAID(oaid)
    }

    override fun setLanguage(lang: String) {

    }
}

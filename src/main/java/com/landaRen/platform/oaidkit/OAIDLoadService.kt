package com.landaren.platform.oaidkit

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.provider.Settings
import com.getkeepsafe.relinker.ReLinker
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.landaren.platform.oaidkit.interf.IOAIDInitListener
import com.landaren.platform.oaidkit.util.LogUtil
import com.landaren.platform.utilities.XDeviceUtils
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the ID SDK in a separate service process and answers each request message with one result
 * message to its sender.
 */
internal class OAIDLoadService : Service() {

    private var replyTo: Messenger? = null
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val bundle = msg.data
            // Every incoming message replaces replyTo, so results and events always go to the
            // client that sent the latest message.
            replyTo = msg.replyTo
            val pid = Process.myPid()
            when (msg.what) {
                MSG_REQUEST -> {
                    val cert = bundle.getString(KEY_CERT) ?: ""
                    val directlyCall = bundle.getBoolean(KEY_DIRECTLY_CALL)
                    val expireTime = bundle.getLong(KEY_EXPIRE_TIME)
                    loadMsaSDK(cert, directlyCall, expireTime) {
                        val resultMsg = Message.obtain()
                        resultMsg.what = MSG_RESULT
                        val b = Bundle()
                        b.putString(KEY_OAID, oaid)
                        b.putString(KEY_VAID, vaid)
                        b.putString(KEY_AAID, aaid)
                        b.putInt(KEY_PID, pid)
                        resultMsg.data = b
                        try {
                            replyTo?.send(resultMsg)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
    private val messenger = Messenger(handler)
    private val eventListener = object : IOAIDInitListener {
        override fun onEvent(event: OAIDInitEvent, result: String, msg: String) {
            val eventMsg = Message.obtain()
            eventMsg.what = MSG_EVENT
            val bundle = Bundle()
            bundle.putString(KEY_EVENT, event.name)
            bundle.putString(KEY_RESULT, result)
            bundle.putString(KEY_MSG, msg)
            eventMsg.data = bundle
            try {
                replyTo?.send(eventMsg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private var oaid = ""
    private var vaid = ""
    private var aaid = ""

    private fun loadMsaSDK(cert: String, directlyCall: Boolean, expireTime: Long, resultAction: () -> Unit) {
        // 等待 oaid sdk 初始化
        val isOAIDInitFinish = AtomicBoolean(false)
        // The SDK callback and the timeout race each other. compareAndSet lets only the first one
        // call resultAction, and any later one is ignored.
        val initFinishAction: () -> Unit = {
            if (isOAIDInitFinish.compareAndSet(false, true)) {
                LogUtil.i("oaid-service load msa sdk finish")
                resultAction()
            }
        }

        // If nothing has finished by expireTime milliseconds, all three ids become "error_1008007"
        // and the reply is sent anyway.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isOAIDInitFinish.compareAndSet(false, true)) {
                fillingErrorId(OAIDErrorCode.ERROR_TIMEOUT)
                LogUtil.i("oaid-service load msa sdk finish after timeout")
                resultAction()
            }
        }, expireTime)

        val context = applicationContext
        // 加载 so 库
        try {
            // A failed library load is not fatal. The ids are marked "error_1008002", but the
            // later steps still run and may overwrite them with real values.
            ReLinker.log { LogUtil.i(it) }.loadLibrary(applicationContext, "msaoaidsec")
        } catch (e: Throwable) {
            LogUtil.w("load oaid so error", e)
            fillingErrorId(OAIDErrorCode.ERROR_LOAD_SO)
        }



        // 设置证书
        initCert(context, cert)
        // 初始化oaid sdk
        initSDK(context, directlyCall, initFinishAction)
    }

    private fun initCert(context: Context, cert: String) {
        try {
            val clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            // A missing class or method sets the ids to "error_1008004" and continues to SDK init.
            val certInitMethod = clazz?.getMethod("InitCert", Context::class.java, String::class.java)
            certInitMethod?.invoke(null, context, cert)
        } catch (e: Throwable) {
            LogUtil.w("init cert error", e)
            fillingErrorId(OAIDErrorCode.ERROR_INIT_CER)
        }
    }

    /**
     * Each path below fires OAID_INIT_FINISH and calls resultAction. The guard in loadMsaSDK stops
     * a second call from sending a second reply.
     */
    private fun initSDK(context: Context, directlyCall: Boolean, resultAction: () -> Unit) {
        var code = 0
        var iIdentifierListenerClz: Class<*>? = null
        try {
            iIdentifierListenerClz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        } catch (e: Throwable) {
            try {
                iIdentifierListenerClz = Class.forName("com.bun.supplier.IIdentifierListener")
            } catch (e: Throwable) {
                LogUtil.w("IIdentifierListener not found", e)
            }
        }
        val mdidSdkHelperClz = try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        } catch (e: Throwable) {
            LogUtil.w("MdidSdkHelper not found", e)
            null
        }
        // Both the helper class and a listener interface are needed to build the callback proxy.
        // Without them the request finishes straight away as "error_1008001".
        if (mdidSdkHelperClz == null || iIdentifierListenerClz == null) {
            fillingErrorId(OAIDErrorCode.ERROR_NO_CLASS_DEF)
            eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            resultAction()
            return
        }

        // 获取版本号
        var sdkVersion = 0
        try {
            // sdkVersion stays 0 when the field cannot be read. Here 0 means unknown rather than a
            // failure.
            val sdkVersionCodeField = mdidSdkHelperClz.getDeclaredField("SDK_VERSION_CODE")
            sdkVersionCodeField.isAccessible = true
            sdkVersion = sdkVersionCodeField.getInt(null)
        } catch (e: Throwable) {
        }
        eventListener.onEvent(OAIDInitEvent.ON_GET_VERSION, "", sdkVersion.toString())
        val manufacturer = XDeviceUtils.getDeviceManufacturer().lowercase()

        // The honor path only runs when the caller asked for a direct call. It fetches on a worker
        // thread because the lookup blocks, then posts the finish back to the main looper.
        if (directlyCall && manufacturer == "honor") {
            eventListener.onEvent(OAIDInitEvent.ON_GET_OAID, "", "get oaid by honor")
            LogUtil.i("get oaid by honor")
            Thread {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)?.let {
                        oaid = it.id
                        // A limited ID still keeps no value: the ids are overwritten with
                        // "error_1008010".
                        if (it.isLimit) {
                            LogUtil.i("honor get oaid limit")
                            fillingErrorId(OAIDErrorCode.ERROR_LIMIT)
                        }
                    }
                } catch (e: Throwable) {
                    fillingErrorId(OAIDErrorCode.ERROR_DIRECTLY_CALL)
                    LogUtil.w("honer get oaid faild", e)
                }
                Handler(Looper.getMainLooper()).post {
                    eventListener.onEvent(
                        OAIDInitEvent.OAID_RESULT,
                        if (OAIDErrorCode.usable(oaid)) "success" else "fail",
                        oaid
                    )
                    eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    resultAction()
                }
            }.start()
            return
        }
        LogUtil.i("$manufacturer get oaid by msa, version: $sdkVersion")
        try {
            // IIdentifierListener
            val handle = Proxy.newProxyInstance(iIdentifierListenerClz.classLoader, arrayOf(iIdentifierListenerClz)) { _, _, args ->
                try {
                    // The callback arrives either as (supplier) or as (isSupported, supplier).
                    // With one argument, support is read from the supplier itself.
                    val second = if (args.size < 2) args[0] else args[1]
                    val idSupplierClz = second!!::class.java

                    // 获取 isSupported
                    val isSupported = if (args.size < 2) {
                        idSupplierClz.getMethod("isSupported").invoke(second) as? Boolean
                    } else {
                        args[0] as? Boolean
                    } ?: false
                    if (isSupported) {
                        eventListener.onEvent(OAIDInitEvent.ON_GET_OAID, "", "get oaid by msa")
                        // A failure in getOAID escapes to the outer catch, but failures reading
                        // vaid, aaid or isLimited are ignored and keep whatever oaid was read.
                        oaid = idSupplierClz.getMethod("getOAID").invoke(second) as String
                        try {
                            vaid = idSupplierClz.getMethod("getVAID").invoke(second) as String
                            aaid = idSupplierClz.getMethod("getAAID").invoke(second) as String

                            val limit = (idSupplierClz.getMethod("isLimited").invoke(second) as? Boolean) ?: false
                            if (limit) {
                                LogUtil.i("$manufacturer get oaid limit")
                                fillingErrorId(OAIDErrorCode.ERROR_LIMIT)
                            }
                        } catch (e: Throwable) {
                        }

                        // A negative check result means oaid is not usable. On huawei devices the
                        // system setting is then tried as a second source.
                        if (OAIDInitializer.oaidInvalidCheck(oaid) < 0) {
                            // check huawei: no support or error
                            if (manufacturer == "huawei") {
                                getHuaweiOaidResult()
                            }
                        }
                        eventListener.onEvent(
                            OAIDInitEvent.OAID_RESULT,
                            if (OAIDErrorCode.usable(oaid)) "success" else "fail",
                            oaid
                        )
                    } else {
                        fillingErrorId(OAIDErrorCode.ERROR_NOT_SUPPORT)
                    }
                    // close
                    eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    resultAction()
                } catch (e: Throwable) {
                    // code is only assigned after InitSdk returns. If the callback fires before
                    // that, or throws synchronously inside InitSdk, this writes "error_0".
                    fillingErrorId(code)
                    LogUtil.w("oaid-service get oaid error", e)
                    eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    resultAction()
                }
                null
            }
            // The 3-argument InitSdk is tried first. If it is missing, the 7-argument overload is
            // called with every flag set to true.
            code = try {
                mdidSdkHelperClz.getMethod(
                    "InitSdk", Context::class.java, Boolean::class.javaPrimitiveType, iIdentifierListenerClz
                ).invoke(null, context, true, handle) as Int
            } catch (e: Exception) {
                mdidSdkHelperClz.getMethod(
                    "InitSdk",
                    Context::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    iIdentifierListenerClz
                ).invoke(
                    null,
                    context,
                    true,
                    true,
                    true,
                    true,
                    handle
                ) as Int
            }
        } catch (e: Throwable) {
            // Reflection or init failures mark the ids "error_1008006" and finish.
            LogUtil.w("init oaid sdk error", e)
            fillingErrorId(OAIDErrorCode.ERROR_INIT_SDK)
            eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            resultAction()
            return
        }

        val msg = when (code) {
            1008610 -> "\u6210\u529f"
            1008611 -> "\u4e0d\u652f\u6301\u7684\u5382\u5546"
            1008612 -> "\u4e0d\u652f\u6301\u8bbe\u5907"
            1008613 -> "\u52a0\u8f7d\u914d\u7f6e\u6587\u4ef6\u51fa\u9519"
            1008614 -> "\u56de\u8c03\u4e2d"
            1008615 -> "\u53cd\u5c04\u51fa\u9519"
            1008616 -> "oaid\u8bc1\u4e66\u5f02\u5e38"
            else -> {
                "\u5176\u4ed6\u539f\u56e0"
            }
        }
        // 1008614: the result is still to come through the listener callback
        val result = when (code) {
            1008610 -> "success"
            1008614 -> "unknown"
            else -> "fail"
        }
        eventListener.onEvent(OAIDInitEvent.INIT_RESULT, result, "init result: $msg")
        // A failed init never produces a listener callback, so the request finishes here. If the
        // callback already finished the request, the guard keeps the reply single.
        if (result == "fail") {
            if (manufacturer == "huawei") {
                getHuaweiOaidResult()
                eventListener.onEvent(
                    OAIDInitEvent.OAID_RESULT,
                    if (OAIDErrorCode.usable(oaid)) "success" else "fail",
                    oaid
                )
            }
            eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            resultAction()
            return
        }
    }

    /**
     * Every id gets the same marker, for example 1008005 gives "error_1008005" for oaid, vaid and
     * aaid.
     */
    private fun fillingErrorId(errCode: Int) {
        oaid = "error_$errCode"
        vaid = "error_$errCode"
        aaid = "error_$errCode"
    }

    override fun onBind(intent: Intent): IBinder {
        // catch crash
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The existing default handler is chained after reporting. A crash still reaches it, but
        // first tells the client the init finished.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            eventListener.onEvent(OAIDInitEvent.ON_UNCAUGHT_EXCEPTION, "", e.stackTraceToString())
            eventListener.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            defaultHandler?.uncaughtException(t, e)
        }
        return messenger.binder
    }

    /**
     * This reads the value the system keeps in Settings.Global under "pps_oaid". Any exception
     * marks the ids "error_1008009".
     */
    private fun getHuaweiOaidResult() {
        try {
            eventListener.onEvent(OAIDInitEvent.ON_GET_OAID, "", "get oaid by hms")
            LogUtil.i("get oaid by hms")
            val oaid = Settings.Global.getString(
                applicationContext.contentResolver, "pps_oaid"
            )
            this.oaid = oaid
        } catch (e: Throwable) {
            fillingErrorId(OAIDErrorCode.ERROR_DIRECTLY_CALL)
            LogUtil.w("hms get oaid faild", e)
        }
    }

    /**
     * The message "what" codes and bundle keys here are shared between the service and its client.
     */
    companion object {
        const val MSG_REQUEST = 101
        const val MSG_RESULT = 102
        const val MSG_EVENT = 103

        const val KEY_CERT = "cert"
        const val KEY_DIRECTLY_CALL = "directly_call"
        const val KEY_EXPIRE_TIME = "expire_time"

        const val KEY_OAID = "oaid"
        const val KEY_VAID = "vaid"
        const val KEY_AAID = "aaid"
        const val KEY_PID = "pid"

        const val KEY_EVENT = "event"
        const val KEY_RESULT = "result"
        const val KEY_MSG = "msg"
    }
}

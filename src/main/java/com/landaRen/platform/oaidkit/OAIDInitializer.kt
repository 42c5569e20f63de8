package com.landaren.platform.oaidkit

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.getkeepsafe.relinker.ReLinker
import com.landaren.platform.oaidkit.interf.IOAIDInitListener
import com.landaren.platform.oaidkit.util.FileUtil
import com.landaren.platform.oaidkit.util.LogUtil
import com.landaren.platform.oaidkit.util.SPUtil
import java.lang.reflect.Proxy

object OAIDInitializer {

    private var handler: Handler? = null
    private var messenger: Messenger? = null
    private var serviceConn: ServiceConnection? = null

    @Volatile
    private var isInit = false
    private var serviceStop = false
    private var mListener: IOAIDInitListener? = null
    private var oaid = ""
    private var vaid = ""
    private var aaid = ""

    /**
     * 设置oaid (如果需要设置oaid到sdk中请用该方法)
     */
    @Synchronized
    @JvmStatic
    fun setOAID(oaid: String) {
        this.oaid = oaid
    }

    /**
     * 初始化oaid
     *
     * @param context             应用的Application
     * @param listener            OAID初始化过程的回调
     * @param cert                证书验证，如果为空默认读取 ${包名}.cert.pem 证书串
     * @param multiProcess        是否开启多进程，若应用存在多进程，为了方便不同进程都可以获取到oaid，设置为true
     * @param directlyCall        OAID服务直接调用，设置为true
     * @param expireTime          过期时间
     */
    @Synchronized
    @JvmStatic
    fun initOAID(
        context: Context,
        listener: IOAIDInitListener?,
        cert: String? = null,
        multiProcess: Boolean? = false,
        directlyCall: Boolean? = true,
        expireTime: Long
    ) {
        // A second call only reports OAID_INIT_FINISH; the flag is never reset here, so init runs
        // once per process.
        if (isInit) {
            LogUtil.i("is already init.")
            listener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            return
        }

        // Set before the worker thread starts, so a concurrent call blocked on the lock sees it.
        isInit = true

        SPUtil.init(context)
        mListener = listener
        // Library loading, reflection and SDK init run off the caller's thread.
        Thread {
            try {
                mListener?.onEvent(OAIDInitEvent.ON_INIT, "", "start init.")

                // Below API 29 the id is filled with the os-version error and nothing else is
                // tried.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (multiProcess == true) {
                        // Multi-process mode delegates to OAIDLoadService through a bound
                        // Messenger instead of loading the library here.
                        initService(context.applicationContext, cert, directlyCall ?: true, expireTime)
                    } else {
                        try {
                            ReLinker.log { message -> LogUtil.i(message) }
                                .loadLibrary(context, "msaoaidsec")
                        } catch (e: Throwable) {
                            LogUtil.w("load oaid so error", e)
                            // A load failure is recorded but init goes on; later steps may
                            // overwrite the error id.
                            fillingErrorId(OAIDErrorCode.ERROR_LOAD_SO)
                        }

                        initCert(context, cert)
                        initSDK(context)
                    }
                } else {
                    mListener?.onEvent(OAIDInitEvent.INIT_RESULT, "fail", "not support version.")
                    mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    fillingErrorId(OAIDErrorCode.ERROR_OS_VERSION)
                }
            } catch (t: Throwable) {
                mListener?.onEvent(OAIDInitEvent.INIT_RESULT, "fail", t.message ?: "unknown error")
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                LogUtil.w("init oaid error", t)
                fillingErrorId(OAIDErrorCode.ERROR_UNKNOWN)
            }
        }.start()
    }


    /**
     * 获取OAID (优先获取缓存的OAID,否则返回内存中的)
     */
    @JvmStatic
    fun getOAID(): String {
        val spOAID = SPUtil.getOAID()
        // A cached value wins; the in-memory value, possibly an "error_" marker, is returned only
        // when nothing is cached.
        return spOAID.ifEmpty { OAIDInitializer.oaid }
    }

    /**
     * 获取VAID
     */
    @JvmStatic
    fun getVAID(): String {
        val spVAID = SPUtil.getVAID()
        return spVAID.ifEmpty { OAIDInitializer.vaid }
    }

    /**
     * 获取AAID
     */
    @JvmStatic
    fun getAAID(): String {
        val spAAID = SPUtil.getAAID()
        return spAAID.ifEmpty { OAIDInitializer.aaid }
    }


    /**
     * 清除所保存的OAID
     */
    @JvmStatic
    fun clear() {
        // Clears only the cached ids; in-memory values and the init flag stay.
        SPUtil.clear()
    }

    private fun initService(
        context: Context,
        cert: String?,
        directlyCall: Boolean,
        expireTime: Long
    ) {
        var useCert = cert
        // A blank cert falls back to "<package>.cert.pem"; if that read fails, null is sent to the
        // service.
        if (useCert.isNullOrBlank()) {
            try {
                useCert = FileUtil.readCert(context, "${context.applicationInfo.packageName}.cert.pem")
            } catch (ignore: Throwable) {
                useCert = null
            }
        }

        // Replies arrive on the main looper: MSG_RESULT carries the ids, MSG_EVENT relays a listener event.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    if (msg.what == OAIDLoadService.MSG_RESULT) {
                        val data = msg.data
                        oaid = data.getString("oaid") ?: ""
                        // Persisted before the next field is read, so a later failure still keeps
                        // the OAID.
                        saveOAID(oaid)
                        LogUtil.i("oaid-client receive oaid: $oaid")
                        vaid = data.getString("vaid") ?: ""
                        saveVAID(vaid)
                        aaid = data.getString("aaid") ?: ""
                        saveAAID(aaid)

                        val pid = data.getInt("pid")
                        // The service has delivered its result, so it is torn down and its process
                        // killed.
                        stopService(context, pid)
                    } else if (msg.what == OAIDLoadService.MSG_EVENT) {
                        val data = msg.data
                        // valueOf throws on an unknown name; the catch below swallows it and the
                        // event is dropped.
                        val event = data.getString("event") ?: "ON_INIT"
                        val result = data.getString("result") ?: ""
                        val message = data.getString("msg") ?: ""
                        mListener?.onEvent(OAIDInitEvent.valueOf(event), result, message)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        messenger = Messenger(handler)
        serviceConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val serverMessenger = Messenger(service)
                val msg = Message.obtain()
                // The request carries cert, directly_call and expire_time; replyTo routes the
                // replies to this handler.
                msg.what = OAIDLoadService.MSG_REQUEST
                val data = Bundle()
                data.putString("cert", useCert)
                data.putBoolean("directly_call", directlyCall)
                data.putLong("expire_time", expireTime)
                msg.setData(data)
                msg.replyTo = messenger
                try {
                    serverMessenger.send(msg)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                LogUtil.i("oaid-client onServiceConnected, main process id: ${android.os.Process.myPid()}")
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // serviceStop tells a deliberate stop from an unexpected disconnect, which is
                // reported as a connection error.
                if (!serviceStop) {
                    mListener?.onEvent(OAIDInitEvent.SERVICE_CONNECTION_ERROR, "", "service disconnected without stop")
                    mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                }
            }
        }

        try {
            val intent = Intent(context, OAIDLoadService::class.java)
            serviceConn?.let {
                // The service is created on bind.
                context.bindService(intent, it, Context.BIND_AUTO_CREATE)
                serviceStop = false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun stopService(context: Context, pid: Int) {
        try {
            // Set first so the disconnect that follows unbinding is not reported as an error.
            serviceStop = true
            val intent = Intent(context, OAIDLoadService::class.java)
            serviceConn?.let { context.unbindService(it) }
            context.stopService(intent)
            android.os.Process.killProcess(pid)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initCert(context: Context, cert: String?) {
        try {
            val clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            val certMet = clazz?.getMethod(
                "InitCert", Context::class.java, String::class.java
            )
            // The helper method is static, so the receiver is null; a blank cert is read from
            // "<package>.cert.pem".
            certMet?.invoke(
                null,
                context,
                if (cert.isNullOrBlank()) FileUtil.readCert(
                    context,
                    "${context.applicationInfo.packageName}.cert.pem"
                ) else cert
            )
        } catch (e: Throwable) {
            LogUtil.w("init cert error", e)
            fillingErrorId(OAIDErrorCode.ERROR_INIT_CER)
        }
    }

    private fun initSDK(context: Context) {
        var errorCode = 0
        var iIdenClazz: Class<*>? = null

        // Two package names are tried for the callback interface to cover both SDK layouts.
        try {
            iIdenClazz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        } catch (e: Exception) {
            try {
                iIdenClazz = Class.forName("com.bun.supplier.IIdentifierListener")
            } catch (ee: ClassNotFoundException) {
                LogUtil.e("IIdentifierListener not found", ee)
            }
        }

        var MdidSdkHelperClazz: Class<*>? = null

        try {
            MdidSdkHelperClazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        } catch (e: ClassNotFoundException) {
            LogUtil.w("MdidSdkHelper not found", e)
        }

        if (iIdenClazz != null && MdidSdkHelperClazz != null) {
            var sdkVersion = 0

            // A missing version field leaves 0, which is still reported.
            try {
                val sdkField =
                    MdidSdkHelperClazz.getDeclaredField("SDK_VERSION_CODE")
                sdkField.isAccessible = true
                sdkVersion = sdkField.getInt(null)
            } catch (ignore: Throwable) {
            }
            mListener?.onEvent(OAIDInitEvent.ON_GET_VERSION, "", sdkVersion.toString())
            try {
                // A dynamic proxy implements the SDK callback interface found at runtime.
                val listener = Proxy.newProxyInstance(
                    iIdenClazz!!.classLoader,
                    arrayOf(iIdenClazz)
                ) { _, method, args ->
                    try {
                        // With one argument it is the supplier object and support is asked from
                        // it; with two, the first is the support flag and the second the supplier.
                        val iden = if (args.size < 2) args[0] else args[1]
                        val idenClz = iden!!.javaClass
                        val isNewSupported = if (args.size < 2) {
                            idenClz.getMethod("isSupported")
                                .invoke(iden) as? Boolean ?: false
                        } else {
                            args[0] as? Boolean ?: false
                        }
                        if (isNewSupported) {
                            mListener?.onEvent(OAIDInitEvent.ON_GET_OAID, "", "get oaid.")
                            // A non-String result throws and reaches the catch below, which writes
                            // the error id.
                            oaid = idenClz.getMethod("getOAID")
                                .invoke(iden) as String
                            saveOAID(oaid)

                            // VAID、AAID 获取失败时忽略
                            try {
                                vaid = idenClz.getMethod("getVAID")
                                    .invoke(iden) as String
                                saveVAID(vaid)

                                aaid = idenClz.getMethod("getAAID")
                                    .invoke(iden) as String
                                saveAAID(aaid)
                            } catch (ignored: Throwable) {
                            }

                            mListener?.onEvent(
                                OAIDInitEvent.OAID_RESULT,
                                if (OAIDErrorCode.usable(oaid)) "success" else "fail",
                                "oaid result: $oaid"
                            )
                        } else {
                            fillingErrorId(OAIDErrorCode.ERROR_NOT_SUPPORT)
                        }

                        // OAID获取结束的回调
                        mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    } catch (th: Throwable) {
                        // errorCode is read when the callback fires; it holds the InitSdk return
                        // code only once that assignment has run.
                        fillingErrorId(errorCode)
                        LogUtil.e("get oaid error", th)

                        // OAID获取结束的回调
                        mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    }
                    null
                }

                var initCode = 0

                // The four-argument InitSdk is tried first; if it is missing, the seven-argument
                // form is used with all flags true.
                try {
                    val mdidSdkMethod = MdidSdkHelperClazz.getMethod(
                        "InitSdk",
                        Context::class.java,
                        java.lang.Boolean.TYPE,
                        iIdenClazz
                    )
                    initCode = (mdidSdkMethod.invoke(null, context, true, listener) as Int)
                } catch (e: Exception) {
                    val mdidSdkMethod = MdidSdkHelperClazz.getMethod(
                        "InitSdk",
                        Context::class.java,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        iIdenClazz
                    )

                    initCode = (mdidSdkMethod.invoke(
                        null, context,
                        true, true, true, true,
                        listener
                    ) as Int)
                }

                errorCode = initCode
            } catch (t: Throwable) {
                LogUtil.w("init oaid sdk error", t)
                fillingErrorId(OAIDErrorCode.ERROR_INIT_SDK)

                // OAID获取结束的回调
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                return
            }

            // Known InitSdk codes run 1008610 (success) to 1008616; any other value maps to the
            // catch-all text.
            val errorResult = when (errorCode) {
                1008610 -> "成功"
                1008611 -> "不支持的厂商"
                1008612 -> "不支持设备"
                1008613 -> "加载配置文件出错"
                1008614 -> "回调中"
                1008615 -> "反射出错"
                1008616 -> "oaid证书异常"
                else -> "其他原因"
            }
            LogUtil.i(errorResult)

            val result = when (errorCode) {
                1008610 -> "success"
                // 1008614 means the result is delivered later by the callback, so it is neither
                // success nor fail.
                1008614 -> "unknown"
                else -> "fail"
            }
            mListener?.onEvent(OAIDInitEvent.INIT_RESULT, result, "init result: $errorResult")

            // 初始化失败时回调OAID获取结束
            if (result == "fail") {
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            }
        } else {
            fillingErrorId(OAIDErrorCode.ERROR_NO_CLASS_DEF)
            mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
        }
    }

    private fun saveOAID(oaid: String) {
        val spOAID = SPUtil.getOAID()
        // A change is reported even when the new value is an error marker, but only usable values
        // are cached.
        if (oaid != spOAID) {
            mListener?.onEvent(OAIDInitEvent.OAID_CHANGE, "", "$spOAID->$oaid")
        }
        if (OAIDErrorCode.usable(oaid)) {
            SPUtil.saveOAID(oaid)
        }
    }

    private fun saveVAID(vaid: String) {
        if (OAIDErrorCode.usable(vaid)) {
            SPUtil.saveVAID(vaid)
        }
    }

    private fun saveAAID(aaid: String) {
        if (OAIDErrorCode.usable(aaid)) {
            SPUtil.saveAAID(aaid)
        }
    }

    /**
     * 校验oaid合法性
     */
    fun oaidInvalidCheck(oaid: String): Int {
        if (oaid.isEmpty()) return -1
        if (oaid == "error_${OAIDErrorCode.ERROR_LIMIT}") return -2
        if (oaid.startsWith("error_")) return -3

        try {
            // Any character other than a digit, '-' or '_' counts as valid at once.
            for (i in oaid.indices) {
                if (oaid[i] == '-' || oaid[i] == '_' || oaid[i].isDigit()) continue
                else return 0
            }

            val digits = StringBuilder()
            for (i in oaid.indices) {
                if (oaid[i].isDigit()) digits.append(oaid[i])
            }

            // "0000-00" gives digits "000000" and returns -2; "----" has no digits and returns 0.
            if (digits.isNotEmpty()) {
                for (i in digits.indices) {
                    if (digits[i] != '0') return 0
                }
                return -2
            }
        } catch (ignore: Exception) {
        }

        return 0
    }

    private fun fillingErrorId(errCode: Int) {
        // Error markers have the form "error_<code>", e.g. "error_1008005"; usable() rejects them.
        oaid = "error_$errCode"
        vaid = "error_$errCode"
        aaid = "error_$errCode"
    }
}

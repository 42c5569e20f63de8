package com.landaren.platform.account.sdk.login.shanyan

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo
import com.landaren.platform.account.sdk.callback.IOneKeyLoginAuthCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.landaren.platform.account.sdk.constant.OneKeyLoginErrCode
import com.landaren.platform.account.sdk.constant.OneKeyLoginType
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object ShanyanUtils {

    private const val module = "shanyan"
    private const val SHANYAN_INIT_CODE_SUCCEED = 1022
    /**
     * The init and get-phone success codes are both 1022.
     */
    private const val SHANYAN_GETPHONE_CODE_SUCCEED = 1022
    private const val SHANYAN_AUTH_CODE_SUCCEED = 1000
    private const val ERR_CODE_INIT = -1 // 闪验初始化失败
    private const val ERR_CODE_GET_PHONE = -2 // 闪验取号失败
    private const val ERR_CODE_GET_TOKEN = -3 // 闪验取token失败
    internal var oneKeyLoginInfo: OneKeyLoginInfo? = null
    /**
     * Default pre-login timeout passed to setTimeOutForPreLogin. The unit is whatever that SDK
     * call expects.
     */
    const val LOCAL_PHONE_DEFAULT_TIMEOUT = 4

    /**
     * 获取当前手机可用sim卡数目
     * @return 用户可用的sim卡数目，-1表示获取失败
     */
    fun getSimCount(): Int {
        return PorteInfo.applicationContext?.let {
            OneKeyLoginManager.getInstance().currentSimCounts(it)
        } ?: -1
    }

    /**
     * 初始化SDK，配置就绪后初始化并取号
     */
    internal fun init(callback: IOneKeyLoginGetPhoneCallback?, timeout: Int = LOCAL_PHONE_DEFAULT_TIMEOUT) {
        PorteH5logUtils.report(
            module, "init",
            mapOf("timeout" to timeout, "third_version" to "2.4.5.2")
        )

        val appId = PorteInfo.shanyanId
        // Without a context or app id, init fails right away and never waits for the box config.
        if (PorteInfo.applicationContext == null || appId.isNullOrEmpty()) {
            callback?.onFailed(-20062, "param error")
            PorteH5logUtils.alarm(module, "init", ERR_CODE_INIT, "appid: $appId")
            return
        }

        // The init is deferred until the box config is ready, with 2000 as the wait argument. The
        // timeout is applied before init.
        PorteBoxConfigManager.whenBoxReady(
            {
                setTimeOutForPreLogin(timeout)
                initAndGetPhone(appId, callback)
            },
            2000,
        )
    }

    /**
     * 1、init
     * 2、初始化成功后取号
     */
    internal fun initAndGetPhone(appId: String, callback: IOneKeyLoginGetPhoneCallback?) {
        // Init blocks while waiting on the condition, so it runs on a new thread. The result is
        // delivered on the main looper.
        Thread {
            var retCode = 0
            var retMsg = ""
            var initDone = false
            try {
                val lock: ReentrantLock = ReentrantLock()
                val condition: Condition = lock.newCondition()
                // 支持ipv6
                OneKeyLoginManager.getInstance().ipv6Enable(true)

                OneKeyLoginManager.getInstance()
                    .init(PorteInfo.applicationContext, appId) { code, msg ->
                        if (code == SHANYAN_INIT_CODE_SUCCEED) {
                            mOneKeyStage = OneKeyStage.INIT_SUCCEED
                        } else {
                            mOneKeyStage = OneKeyStage.INIT_FAILED
                            // retCode and retMsg are written from the callback and read after the
                            // wait on another thread. Only the failure branch sets them.
                            retCode = code
                            retMsg = msg
                        }
                        // Signalling under the same lock wakes the awaiting worker thread. The flag
                        // set under the lock keeps a callback that fires before await from being missed.
                        lock.withLock {
                            initDone = true
                            condition.signal()
                        }
                    }
                // Waits at most 3 seconds for the init callback. On timeout the stage keeps its
                // old value and retCode/retMsg stay 0 and "", so the failure message reads "code:
                // 0, msg: ".
                lock.withLock {
                    var nanos = TimeUnit.SECONDS.toNanos(3)
                    while (!initDone && nanos > 0L) {
                        nanos = condition.awaitNanos(nanos)
                    }
                }
            } catch (e: Throwable) {
                PorteLogUtils.reportWarning(e.stackTraceToString())
            }
            Handler(Looper.getMainLooper()).post {
                // Stage checks compare enum order, so any stage at or after INIT_SUCCEED counts as
                // initialized. A later GET_PHONE_FAILED still goes on to fetch the phone again
                // rather than reporting init failure.
                if (mOneKeyStage >= OneKeyStage.INIT_SUCCEED) {
                    getPhoneInfo(callback)
                } else {
                    callback?.onFailed(
                        -20062,
                        "code: $retCode, msg: $retMsg"
                    )
                    PorteH5logUtils.alarm(
                        module, "init", ERR_CODE_INIT, "init failed",
                        mapOf("code" to retCode, "msg" to retMsg)
                    )
                }
            }
        }.start()
    }

    // 取号，成功后缓存本机号码信息
    internal fun getPhoneInfo(callback: IOneKeyLoginGetPhoneCallback?) {
        var operatorType = ""

        try {
            // With no usable SIM (zero, or -1 as a failure marker), the fetch stops early and
            // clears the cached phone info. A later getOneKeyLoginType then returns null.
            if (OneKeyLoginManager.getInstance().currentSimCounts(PorteInfo.applicationContext) <= 0) {
                mOneKeyStage = OneKeyStage.GET_PHONE_FAILED
                oneKeyLoginInfo = null
                "get phone info failed, sim count is 0".let {
                    callback?.onFailed(-20063, it)
                    PorteH5logUtils.report(module, "get_phone", mapOf("stage" to "check", "msg" to it))
                    PorteReportUtils.reportPreGetPhoneFailed(it)
                }
                return
            }

            // operatorType is used only for reporting. If the SIM check or this call throws, the
            // fetch still proceeds with an empty operator.
            operatorType = OneKeyLoginManager.getInstance().getOperatorType(PorteInfo.applicationContext)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.message)
        }

        try {
            // The cached scrip is cleared before every fetch, so each call goes to the network
            // rather than reusing an earlier result.
            OneKeyLoginManager.getInstance().clearScripCache(PorteInfo.applicationContext)
            PorteLogUtils.i("shanyan clearScripCache")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        PorteH5logUtils.report(
            module, "get_phone", mapOf("stage" to "call", "operator" to operatorType)
        )
        OneKeyLoginManager.getInstance().getPhoneInfo { code, msg ->
            if (code == SHANYAN_GETPHONE_CODE_SUCCEED) {
                try {
                    // A success code with a body that is not JSON ends in a failure callback. The
                    // stage and cached info are left unchanged.
                    val jsonObject = JSONObject(msg)
                    val info = OneKeyLoginInfo(
                        jsonObject.optString("number"),
                        jsonObject.optString("telecom"),
                        jsonObject.optString("protocolName"),
                        jsonObject.optString("protocolUrl"),
                        getOperatorType(),
                    )
                    mOneKeyStage = OneKeyStage.GET_PHONE_SUCCEED
                    oneKeyLoginInfo = info
                    callback?.onSuccess(info)
                } catch (e: Exception) {
                    PorteLogUtils.reportWarning(e.message)
                    PorteH5logUtils.alarm(
                        module, "get_phone", ERR_CODE_GET_PHONE,
                        "phone info invalied"
                    )
                    PorteReportUtils.reportPreGetPhoneFailed("phone info invalied")
                    callback?.onFailed(-20063, "phone info invalied")
                }
            } else {
                mOneKeyStage = OneKeyStage.GET_PHONE_FAILED
                oneKeyLoginInfo = null
                "get phone info failed: $code $msg".let {
                    callback?.onFailed(-20063, it)
                    PorteReportUtils.reportPreGetPhoneFailed(it)
                }
                PorteH5logUtils.alarm(
                    module, "get_phone", ERR_CODE_GET_PHONE,
                    "get phone response failed", mapOf("code" to code, "msg" to msg)
                )
            }
            val scripCache = OneKeyLoginManager.getInstance().getScripCache(PorteInfo.applicationContext)
            PorteLogUtils.i("get phone info result: $code $msg, scripCache: $scripCache")
            PorteH5logUtils.report(
                module,
                "get_phone",
                mapOf("stage" to "result", "code" to code, "msg" to msg, "scrip_cache" to scripCache)
            )
        }
    }

    /**
     * 调用闪验核心取号接口获取token
     */
    internal fun loginAuth(callback: IOneKeyLoginAuthCallback?) {
        PorteH5logUtils.report(module, "get_token")

        // A token is requested only after a phone number was fetched. Any later stage also passes,
        // including GET_TOKEN_FAILED and GET_TOKEN_SUCCEED, so a second loginAuth after a token
        // step is allowed.
        if (mOneKeyStage < OneKeyStage.GET_PHONE_SUCCEED) {
            callback?.onFailed(-20064, "shanyan not get phone!")
            PorteReportUtils.reportOneKeyLoginError(
                OneKeyLoginErrCode.SHANYAN.code,
                "shanyan not get phone!"
            )
            return
        }

        val operatorType = OneKeyLoginManager.getInstance().getOperatorType(PorteInfo.applicationContext)
        PorteH5logUtils.report(module, "get_token", mapOf("operator" to operatorType))

        if (PorteInfo.env == PorteEnv.DEV) {
            val scripCache = OneKeyLoginManager.getInstance().getScripCache(PorteInfo.applicationContext)
            PorteLogUtils.i("shanyan getScripCache before loginAuth: $scripCache")
        }

        OneKeyLoginManager.getInstance().loginAuth { code, msg ->
            Handler(Looper.getMainLooper()).postDelayed({
                if (code == SHANYAN_AUTH_CODE_SUCCEED) {
                    // The stage becomes GET_TOKEN_SUCCEED as soon as the code matches, even if the
                    // token later turns out empty or unparsable. The cached phone info is cleared
                    // only on a non-success code.
                    mOneKeyStage = OneKeyStage.GET_TOKEN_SUCCEED
                    try {
                        val jsonObject = JSONObject(msg)
                        val token = jsonObject.optString("token")
                        // A success code with a missing or empty "token" field is reported as a
                        // failure.
                        if (!TextUtils.isEmpty(token)) {
                            callback?.onSuccess(token)
                        } else {
                            callback?.onFailed(-20064, "token empty")
                            PorteReportUtils.reportOneKeyLoginError(
                                OneKeyLoginErrCode.SHANYAN.code,
                                "token empty!"
                            )
                            PorteH5logUtils.alarm(
                                module, "get_token", ERR_CODE_GET_TOKEN,
                                "token empty!"
                            )
                        }
                    } catch (e: Exception) {
                        callback?.onFailed(-20064, e.message.toString())
                        PorteH5logUtils.alarm(
                            module, "get_token", ERR_CODE_GET_TOKEN,
                            e.message.toString()
                        )
                        PorteReportUtils.reportOneKeyLoginError(
                            OneKeyLoginErrCode.SHANYAN.code,
                            e.message ?: "token invalid!"
                        )
                    }
                } else {
                    mOneKeyStage = OneKeyStage.GET_TOKEN_FAILED
                    oneKeyLoginInfo = null
                    callback?.onFailed(-20064, "response: $code $msg")

                    PorteH5logUtils.alarm(
                        module, "get_token", ERR_CODE_GET_TOKEN,
                        "get token response failed", mapOf("code" to code, "msg" to msg)
                    )
                    PorteReportUtils.reportOneKeyLoginError(
                        OneKeyLoginErrCode.SHANYAN.code,
                        "response: $code $msg"
                    )
                }
                if (PorteInfo.env == PorteEnv.DEV) {
                    val scripCache = OneKeyLoginManager.getInstance().getScripCache(PorteInfo.applicationContext)
                    PorteLogUtils.i("shanyan getScripCache after loginAuth: $scripCache")
                }
            }, 100)
        }
    }

    /**
     * 获取预取号结果
     */
    private fun getPreIntStatus(): Boolean {
        if (mOneKeyStage < OneKeyStage.INIT_SUCCEED) {
            PorteLogUtils.reportWarning("shanyan not init succeed!")
            return false
        }
        return OneKeyLoginManager.getInstance().preIntStatus
    }

    /**
     * 设置预取号超时时间
     */
    internal fun setTimeOutForPreLogin(time: Int) {
        try {
            OneKeyLoginManager.getInstance().setTimeOutForPreLogin(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getOperatorType获取当前取号的运营商信息
     */
    private fun getOperatorType(): String {
        return if (mOneKeyStage >= OneKeyStage.INIT_SUCCEED && PorteInfo.applicationContext != null) {
            OneKeyLoginManager.getInstance().getOperatorType(PorteInfo.applicationContext)
        } else {
            PorteLogUtils.reportWarning("shanyan not init succeed!")
            ""
        }
    }

    /**
     * Maps the operator string cached by the last successful phone fetch. It returns null for an
     * unknown operator or when nothing is cached.
     */
    fun getOneKeyLoginType(): Int? {
        return when (oneKeyLoginInfo?.operatorType) {
            "CMCC" -> {
                OneKeyLoginType.CMCC.type
            }

            "CTCC" -> {
                OneKeyLoginType.CTCC.type
            }

            "CUCC" -> {
                OneKeyLoginType.CUCC.type
            }

            else -> {
                null
            }
        }
    }

    // 判断运营商是否在配置中被禁用
    internal fun isDowngradeOperator(operator: String?): Boolean {
        // A null or empty operator is never treated as disabled.
        if (operator.isNullOrEmpty()) {
            return false
        }
        // Returns false if the config is missing or has no disabled list.
        return PorteBoxConfigManager.obtain()?.disabledOperators?.contains(operator) == true
    }

    /**
     * Shared, unsynchronized state written from the init thread, SDK callbacks and the main
     * thread. Only the order of the enum matters for gating.
     */
    internal var mOneKeyStage: OneKeyStage = OneKeyStage.UN_INIT

    /**
     * 仅用于标识当前一键登录所执行操作 阻断非流程中操作
     */
    internal enum class OneKeyStage {
        UN_INIT,         // 未初始化
        INIT_FAILED,     // 初始化失败
        INIT_SUCCEED,    // 初始化成功
        GET_PHONE_FAILED,// 取号失败
        GET_PHONE_SUCCEED,
        GET_TOKEN_FAILED,// 令牌获取失败
        GET_TOKEN_SUCCEED
    }

}

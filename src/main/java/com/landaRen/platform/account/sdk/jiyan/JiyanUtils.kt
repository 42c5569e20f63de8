package com.landaren.platform.account.sdk.jiyan

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.geetest.sdk.utils.GT3ServiceNode
import com.google.gson.Gson
import com.landaren.platform.account.sdk.entity.GeeVerifyEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.ui.IPorteGeeVerifyEventListener
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.toBase64String
import org.json.JSONObject

/**
 * 极验验证工具
 */
object JiyanUtils {

    private var startTimeStamp: Long = 0
    private var listener: IPorteGeeVerifyEventListener? = null

    init {
        // gt4 版本只在 gt3 版本获取成功后才获取
        var gt4Version = ""
        // GT4's version is read only if GT3's succeeded. Any exception leaves the version as an
        // empty string, so init never throws.
        val version = kotlin.runCatching {
            GT3GeetestUtils.getVersion()
        }.onSuccess {
            gt4Version = kotlin.runCatching {
                GTCaptcha4Client.getVersion()
            }.getOrDefault("")
        }.getOrDefault("")

        PorteH5logUtils.report(
            "jiyan", "init", hashMapOf(
                "gt3_version" to version, "gt4_version" to gt4Version
            )
        )
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun registerGeeVerifyEventListener(listener: IPorteGeeVerifyEventListener) {
        this.listener = listener
    }

    /**
     * A null aigisJson makes Gson return null, and malformed JSON throws and is caught. Both end
     * in the -20052 failure without opening a dialog.
     */
    fun loginGeeTest(activity: Activity, aigisJson: String?, callback: GeeVerifyCallback) {
        val geeVerifyEntity = try {
            Gson().fromJson(aigisJson, GeeVerifyEntity::class.java)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.message)
            null
        }

        if (geeVerifyEntity == null) {
            LoginManager.loginFlowErrorListener?.onGeeTestError("GeeTest param error")
            callback.onFailed(-20052, "智能验证码失败，请重试")
            return
        }
        // The object keeps a single timestamp, so a second login started before the first ends
        // resets the duration both report. riskGeeTest never sets it.
        startTimeStamp = System.currentTimeMillis()
        startGeeTest(activity, geeVerifyEntity, object : GeeTestCallback {
            override fun onSuccess(result: String) {
                var newAigis = ""
                try {
                    // The aigis is the sessionId, a ";", then the Base64 of the result's bytes.
                    // For example, sessionId "abc" and result "{}" give "abc;e30=". If building it
                    // throws, onSuccess still runs, with an empty string.
                    newAigis =
                        geeVerifyEntity.sessionId + ";" + result.toByteArray().toBase64String()
                } catch (e: Exception) {
                    PorteLogUtils.reportWarning(e.message)
                }
                callback.onSuccess(newAigis)
                val duration = (System.currentTimeMillis() - startTimeStamp).toString()
                listener?.onSuccess("login", duration)
            }

            override fun onFailed(code: Int, msg: String) {
                callback.onFailed(code, msg)
                val duration = (System.currentTimeMillis() - startTimeStamp).toString()
                listener?.onFailed("login", duration)
            }

            override fun onClosed() {
                callback.onCancel()
                val duration = (System.currentTimeMillis() - startTimeStamp).toString()
                listener?.onCancel("login", duration)
            }
        })
    }

    /**
     * Unlike login, the result is passed through as is, with no timing and no listener events.
     */
    fun riskGeeTest(activity: Activity, geeVerifyEntity: GeeVerifyEntity?, callback: GeeVerifyCallback) {
        if (geeVerifyEntity == null) {
            PorteLogUtils.reportWarning("GeeTest param error")
            callback.onFailed(-20052, "智能验证码失败，请重试")
            return
        }
        startGeeTest(activity, geeVerifyEntity, object : GeeTestCallback {
            override fun onSuccess(result: String) {
                callback.onSuccess(result)
            }

            override fun onFailed(code: Int, msg: String) {
                callback.onFailed(code, msg)
            }

            override fun onClosed() {
                callback.onCancel()
            }
        })
    }

    private fun startGeeTest(
        activity: Activity,
        geeVerifyEntity: GeeVerifyEntity,
        callback: GeeTestCallback
    ) {
        // 检查 gt4
        if (geeVerifyEntity.useV4()) {
            // When the entity asks for GT4, the GT3 setup below is skipped entirely.
            startGeeTestV4(activity, geeVerifyEntity, callback)
            return
        }

        val gt3GeetestUtils = GT3GeetestUtils(activity)
        val gt3GeetestConfigBean = GT3ConfigBean()
        // 设置验证模式
        gt3GeetestConfigBean.pattern = 1
        // 设置点击灰色区域是否消失
        gt3GeetestConfigBean.isCanceledOnTouchOutside = false
        // 设置语言，如果为null则使用系统默认语言
        gt3GeetestConfigBean.lang = null
        // 设置 web 页面加载超时
        gt3GeetestConfigBean.timeout = 10000
        // 设置滑动超时
        gt3GeetestConfigBean.webviewTimeout = 10000
        gt3GeetestConfigBean.gt3ServiceNode = GT3ServiceNode.NODE_IPV6 // 设置接口服务域名
        // 设置回调监听
        gt3GeetestConfigBean.listener = object : GT3Listener() {
            // api1Json is filled only when the flow asks for it, right before getGeetest.
            // startCustomFlow leads here instead of fetching on its own.
            override fun onButtonClick() {
                val geeTestParam = geeVerifyEntity.dataJson()
                gt3GeetestConfigBean.api1Json = geeTestParam // 使用api1分离式
                gt3GeetestUtils.getGeetest()
            }

            // The dialog is dismissed and released before the result is handed on.
            override fun onDialogResult(result: String) {
                gt3GeetestUtils.dismissGeetestDialog()
                gt3GeetestUtils.destory()
                callback.onSuccess(result)
            }

            override fun onStatistics(s: String) {
            }

            // Every closeType is treated as a user cancel.
            override fun onClosed(closeType: Int) {
                callback.onClosed()
            }

            override fun onSuccess(s: String) {
                // 不处理
            }

            // SDK errors are logged in full, but the caller only gets the fixed -20052 code and
            // message.
            override fun onFailed(gt3ErrorBean: GT3ErrorBean) {
                val gee3Error = gt3ErrorBean.toString()
                PorteH5logUtils.alarm("jiyan", "gt3_verify", -1, gee3Error)
                LoginManager.loginFlowErrorListener?.onGeeTestError(gt3ErrorBean.toString())
                callback.onFailed(-20052, "智能验证码失败，请重试")
            }

            override fun onReceiveCaptchaCode(code: Int) {
            }

            // The window is kept unfocusable until it is shown, so it does not take focus before
            // the immersive flags are set.
            override fun actionBeforeDialogShow(dialog: Dialog) {
                // 弹窗显示之前调用，可以在此方法中获取弹窗，并对其进行有关属性的修改
                // 显示前先设为不可获取焦点
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                }
            }

            override fun actionAfterDialogShow(dialog: Dialog) {
                // 弹窗显示之后调用，可以在此方法中获取弹窗，并对其进行有关属性的修改
                // 沉浸式显示，并恢复焦点
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // These flags hide the status and navigation bars and keep the layout full
                    // screen. Focus is restored only after they are applied.
                    dialog.window?.decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                // From API 28, the dialog may draw into the display cutout on the short edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val layoutParams = dialog.window?.attributes
                    layoutParams?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    dialog.window?.attributes = layoutParams
                }
            }
        }

        //开启验证
        gt3GeetestUtils.init(gt3GeetestConfigBean)
        gt3GeetestUtils.startCustomFlow()
    }

    private fun startGeeTestV4(
        activity: Activity,
        geeVerifyEntity: GeeVerifyEntity,
        callback: GeeTestCallback
    ) {
        val builder = GTCaptcha4Config.Builder()
        val userInfo = JSONObject()
        // The same sessionId is sent to GT4 inside a JSON string under userInfo.
        userInfo.put("session_id", geeVerifyEntity.sessionId)

        // The timeout is in milliseconds, so 10000 is 10 seconds.
        builder.setCanceledOnTouchOutside(false).setTimeOut(10000)
        builder.setParams(
            mapOf(
                "riskType" to geeVerifyEntity.riskType(),
                "userInfo" to userInfo.toString(),
                "loading" to "",
                "hideSuccess" to true,
                "bgColor" to "rgba(0,0,0,0)"
            )
        )
        builder.setDialogShowListener(object : GTCaptcha4Client.OnDialogShowListener {
            override fun actionBeforeDialogShow(dialog: Dialog?) {
                dialog?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )

                // 显示前先设为不可获取焦点
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                }
            }

            override fun actionAfterDialogShow(dialog: Dialog?) {
                // 沉浸式显示，并恢复焦点
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog?.window?.decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val layoutParams = dialog?.window?.attributes
                    layoutParams?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    dialog?.window?.attributes = layoutParams
                }
            }

            override fun onDialogFocusChanged(dialog: Dialog?, hasFocus: Boolean) {
            }
        })

        val gtCaptcha4Client = GTCaptcha4Client.getClient(activity)
        gtCaptcha4Client.init(geeVerifyEntity.gtId(), builder.build())
        // Only a true result is forwarded. A false result calls none of the callback methods.
        gtCaptcha4Client.addOnSuccessListener { result, message ->
            if (result) {
                callback.onSuccess(message ?: "")
            }
        }
        gtCaptcha4Client.addOnFailureListener { code ->
            val jsonObject = try {
                JSONObject(code)
            } catch (e: Exception) {
                null
            }
            // The failure payload is parsed as JSON. A "code" of "-14460" is reported as a close,
            // so the user sees a cancel rather than an error. A payload that does not parse leaves
            // jsonObject null, takes the error branch, and logs the text "null".
            if (jsonObject?.optString("code", "") == "-14460") {
                callback.onClosed()
            } else {
                PorteH5logUtils.alarm("jiyan", "gt4_verify", -1, jsonObject.toString())
                LoginManager.loginFlowErrorListener?.onGeeTestError(jsonObject.toString())
                callback.onFailed(-20052, "智能验证码失败，请重试")
            }
        }

        gtCaptcha4Client.verifyWithCaptcha()
    }

    /**
     * This is the internal result channel. onClosed maps to GeeVerifyCallback.onCancel.
     */
    private interface GeeTestCallback {
        fun onSuccess(result: String)

        fun onFailed(code: Int, msg: String)

        fun onClosed()
    }

    /**
     * This is the caller-facing callback. Parameter errors and SDK errors both arrive as -20052.
     */
    interface GeeVerifyCallback {
        fun onSuccess(aigis: String = "") // 验证成功，回传 aigis

        fun onFailed(code: Int, msg: String) // 验证失败

        fun onCancel() // 取消极验验证
    }
}

/*
 * Performs SDK startup in one pass: it installs a crash handler, registers permission dialog
 * handlers, initializes the config, logging, language, region, font and UI managers, adds global
 * HTTP interceptors, initializes internal and external modules, and registers invoke and callback
 * interceptors that report to SDKInternalTracer before passing calls on. A config-ready callback
 * registered at the end can later change the keep-alive time on several network clients.
 * Everything runs on the calling thread, and start has no guard against being called twice.
 */
package com.torvinor.framework

import android.app.Application
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.view.PermissionDialogUtils
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.SDKInternalTracer
import com.landaRen.support.http.GzipRequestInterceptorKt
import com.landaRen.support.http.OkhttpHelper
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ReportInterceptor
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.font.DownloadHelper
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.language.MultiRegionManager
import com.landaren.combo.log.LoggerFactory
import com.landaren.combo.net.NetClient
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.JSONHelper
import com.landaren.combo.views.PermissionTipsLayout
import com.landaren.platform.utilities.permissions.XPermissionUtils
import com.landaren.platform.utilities.permissions.XPermissionV2Utils
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

object Initializer {

    fun start(context: Application) {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps the previous default handler. Only the cause is checked, so an
        // UnsatisfiedLinkError thrown directly, not as a cause, still goes to the previous
        // handler. In the matched case the previous handler is never called.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            // 本地库加载失败或类缺失时只记录，不交给默认处理器
            if (e.cause is UnsatisfiedLinkError || e.cause is NoClassDefFoundError) {
                ComboLog.w("catch oa id exception", e)
                H5LogProxy.recordEvent(hashMapOf("CrashCatch" to (e.message ?: "")))
            } else {
                // If there was no previous handler, the safe call does nothing and the exception
                // is dropped.
                defaultHandler?.uncaughtException(t, e)
            }
        }
        initPermissionTool()
        ConfigCenter.init(context)
        H5LogProxy.init(context)
        MultiLangManager.init(context)
        //region 初始化多区域管理
        MultiRegionManager.init(context)
        //endregion
        ComboFontManager.init(context)
        ComboLog.init(context, "TorviNor")
        UIConfigCenter.init(context)

        // Sends each HttpLoggingInterceptor line to the default logger at debug level.
        val logger = HttpLoggingInterceptor.Logger { message -> LoggerFactory.default().d(message) }

        // gzip拦截器
        ComboNetClient.addGlobalInterceptor(GzipRequestInterceptorKt())

        // 添加额外的头
        ComboNetClient.addGlobalInterceptor(Interceptor { chain ->
            val originalRequest: Request = chain.request()
            // The builder copies the original request, so its headers are kept; header() replaces
            // any header of the same name, so entries in ComboNetClient.httpHeader override values
            // set by the caller.
            val builder = originalRequest.newBuilder()

            for ((key, value) in ComboNetClient.httpHeader) {
                builder.header(key, value)
            }
            //设备名称
            builder.header("x-rpc-device_name", URLEncoder.encode(DeviceUtils.getUserName(ComboApplication.getContext())))
            // 自动化测试的Header
            if (ComboNetClient.enableUiAutoTest) {
                //如果需要自动化测试则添加Header
                builder.header("x-rpc-auto_test", "true")
            } else {
                // Removes an x-rpc-auto_test header the caller may have set, so only
                // enableUiAutoTest decides whether it is sent.
                builder.removeHeader("x-rpc-auto_test")
            }
            chain.proceed(builder.build())
        })

        ComboNetClient.addGlobalInterceptor(ReportInterceptor())
        // Level.BODY logs full request and response headers and bodies for every request that
        // passes through this interceptor.
        ComboNetClient.addGlobalInterceptor(
            HttpLoggingInterceptor(logger)
                .setLevel(HttpLoggingInterceptor.Level.BODY)
        )

        //初始化 内部模块
        ModulesManager.comboModules().forEach { instance ->
            instance.init(context)
        }

        //初始化 外部模块
        ExternModulesManager.modules().forEach { (className, instance) ->
            instance.init(context, ExternModulesManager.buildContext(className))
        }

        //初始化 拦截器
        ComboInternal.registerInvokeInterceptor {
            // 上报调用信息后继续执行调用
            val invokePath = it.invokePath
            // The report is sent before process runs, so an invocation is reported even if
            // processing it throws.
            SDKInternalTracer.reportInvoke(invokePath.index, invokePath.path(), invokePath.params)
            it.process(invokePath)
        }

        //初始化 回调拦截器
        ComboInternal.registerCallbackInterceptor {
            // A null data is replaced by an empty object only in the reported map; process below
            // still gets the original, possibly null, data.
            val map = hashMapOf<String, Any?>("ret" to it.returnCode, "msg" to it.returnMessage, "data" to (it.data ?: Any()))
            // 仅在有错误信息时上报err_msg
            if (it.errMsg.isNotEmpty()) {
                map["err_msg"] = it.errMsg
            }
            SDKInternalTracer.reportCallback(it.invokeIndex, it.invokeName, JSONHelper.toJSONString(map))

            // 继续执行后续回调保证不断流
            it.process(
                it.invokeIndex,
                it.invokeName,
                it.returnCode,
                it.returnMessage,
                it.data,
                it.errMsg
            )
        }

        // config 拉取成功后，根据 http_keep_alive_time 重置 keep_alive_time
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                // Parses through Double, so "90.5" becomes 90. A missing key gives 0, and a
                // non-numeric value is logged and ends whenReady.
                val keepAliveTimeTmp = config["http_keep_alive_time"]?.let {
                    try {
                        it.toString().toDouble().toInt()
                    } catch (e: NumberFormatException) {
                        ComboLog.w("format http_keep_alive_time exception", e)
                        // Returns from whenReady, so none of the clients below are reset.
                        return
                    }
                } ?: 0
                // 如果<=0，说明配置无效，不需要重置
                val keepAliveTime = if (keepAliveTimeTmp <= 0) return else if (keepAliveTimeTmp > 5 * 60) 5 * 60 else keepAliveTimeTmp
                // 重置
                NetClient.resetKeepAliveConnectTime(keepAliveTime)
                ComboNetClient.newInstanceDueToKeepAlive()
                DownloadHelper.instance.resetKeepAliveConnectTime(keepAliveTime)
                OkhttpHelper.resetKeepAliveConnectTime(keepAliveTime)
            }

            // On failure the keep-alive times stay as they were.
            override fun whenFail(config: Map<String, Any>) {
            }
        })
    }

    private fun initPermissionTool() {
        // The one-button dialog gets neither the title nor the cancel text.
        XPermissionUtils.registerTipsDialogHandler { activity, title, notice, cancelButtonText, confirmBtnText, onConfirm, onDismiss ->
            PermissionDialogUtils.showOneButtonDialog(activity, notice, confirmBtnText, onConfirm, onDismiss)
        }

        // The title is not passed on, so the two-button dialog shows only the notice and the two
        // button labels.
        XPermissionUtils.registergoSettingDialogHandler { activity, title, notice, cancelButtonText, confirmBtnText, onConfirm, onDismiss ->
            PermissionDialogUtils.showTwoButtonDialog(activity, notice, cancelButtonText, confirmBtnText, onConfirm, onDismiss)
        }

        // 新版本的通用设置
        XPermissionV2Utils.registerGlobalNewWithPermissionTip { activity, request ->
            PermissionTipsLayout(activity, request)
        }
    }
}

package com.landaren.combo.account.subchannel

import android.app.Application
import com.landaren.combo.interf.IAccountModule
import com.torvinor.framework.base.SDKConfig
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.support.ToastUtils
import com.landaren.combo.trace.H5LogProxy

/**
 * Cloud sub-channel module that wraps DouYinCloudManager and records each init step through
 * H5LogProxy.
 */
object DouYinCloudSubChannel : ICloudSubChannelModule {

    private var initSuccess = false

    override fun onApplicationCreate(context: Application) {
        DouYinCloudManager.applicationOnCreate(context)
        // The observer follows the activity lifecycle so the manager gets the current activity on
        // create and is released on destroy.
        LifecycleManager.registerActivityObserver { observable, status ->
            if (status == ActivityStatus.ON_CREATE) {
                DouYinCloudManager.gameActivityOnCreate(SDKConfig.getInstance().activity)
            } else if (status == ActivityStatus.ON_DESTROY) {
                DouYinCloudManager.gameActivityOnDestroy()
            }
        }
    }

    override fun cloudInit(callback: ICloudSubChannelModule.ICloudInitCallback) {
        // Once init has succeeded, repeat calls answer at once without calling the manager again.
        if (initSuccess) {
            callback.onSuccess()
            return
        }
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "cloudInit",
                "msg" to "start",
            )
        )
        DouYinCloudManager.cloudInit(
            SDKConfig.getInstance().activity,
            object : ICloudSubChannelModule.ICloudInitCallback {
                override fun onSuccess() {
                    // The manager may report success more than once. Only the first success logs
                    // and sets up device info, and later ones just forward to the caller.
                    if (!initSuccess) {
                        H5LogProxy.recordEvent(
                            mapOf(
                                "module" to "douyin",
                                "function" to "cloudInit",
                                "msg" to "init success",
                            )
                        )
                        if (DouYinCloudManager.isRunningCloud()) {
                            H5LogProxy.recordEvent(
                                mapOf(
                                    "module" to "douyin",
                                    "function" to "isRunningCloud",
                                    "msg" to "true",
                                )
                            )
                            // When running in the cloud, init counts as successful only after
                            // device info has been loaded, so isRunningCloud stays false until
                            // then.
                            DouYinCloudManager.initDeviceInfo {
                                initSuccess = true
                                callback.onSuccess()
                            }
                        } else {
                            // The flag is set before the callback runs, so a caller that calls
                            // isRunningCloud from onSuccess already sees the initialised state.
                            initSuccess = true
                            callback.onSuccess()

                            H5LogProxy.recordEvent(
                                mapOf(
                                    "module" to "douyin",
                                    "function" to "isRunningCloud",
                                    "msg" to "false",
                                )
                            )
                        }
                    } else {
                        callback.onSuccess()
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    // A failure clears the flag, so the next cloudInit call runs the whole init
                    // again instead of short-circuiting.
                    initSuccess = false
                    callback.onFailed(code, msg)
                    H5LogProxy.recordEvent(
                        mapOf(
                            "module" to "douyin",
                            "function" to "cloudInit",
                            "code" to code,
                            "msg" to msg,
                        )
                    )
                }
            },
        )
    }

    override fun isRunningCloud(): Boolean {
        // Returns false until init has fully succeeded, whatever the manager itself reports.
        if (!initSuccess) {
            return false
        }
        return DouYinCloudManager.isRunningCloud()
    }

    override fun cloudLogin(callback: LoginCallback) {
        DouYinCloudManager.loginFlow(callback)
    }

    override fun cloudPay(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        notifyUrl: String?,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?,
        callback: IInvokeCallback,
    ) {
        // Payment starts only after the login check passes. A failed check never reaches payFlow
        // and reports code -107 to the caller instead.
        DouYinCloudManager.checkDouYinLoginResult(
            successAction = {
                DouYinCloudManager.payFlow(
                    amount,
                    gameProductId,
                    currency,
                    productName,
                    productDesc,
                    expend,
                    notifyUrl,
                    priceTier,
                    goodsPlat,
                    bizMeta,
                    callback,
                )
            },
            failedAction = {
                with(MDKTools.getString("pay_failed_network_exception_retry")) {
                    // The same localized message is shown as a toast and passed to the callback.
                    ToastUtils.show(this)
                    callback.callback(IAccountModule.PAY_FAILED, "douyin pay failed", this)
                    MDKTracker.tracePay(0, 10)
                }
            },
        )
    }

    override fun exitCloud() {
        DouYinCloudManager.exitCloud()
    }
}

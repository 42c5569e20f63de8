package com.landaren.combo.account.subchannel

import android.app.Application
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaren.combo.base.IInvokeCallback

interface ICloudSubChannelModule {

    /**
     * The type string is the identifier for each sub-channel, for example "douyin".
     */
    enum class CloudSubChannelType(val type: String) {
        DOUYIN("douyin")
    }

    /**
     * Called from Application creation, before any activity exists.
     */
    fun onApplicationCreate(context: Application)

    fun cloudInit(callback: ICloudInitCallback)

    /**
     * Implementations may return false until cloudInit has succeeded.
     */
    fun isRunningCloud(): Boolean

    fun cloudLogin(callback: LoginCallback)

    fun cloudPay(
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
        callback: IInvokeCallback
    )

    fun exitCloud()

    /**
     * Either onSuccess or onFailed is invoked. msg may be null on failure.
     */
    interface ICloudInitCallback {
        fun onSuccess()
        fun onFailed(code: Int, msg: String?)
    }
}

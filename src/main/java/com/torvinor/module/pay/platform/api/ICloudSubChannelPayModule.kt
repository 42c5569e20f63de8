package com.torvinor.module.pay.platform.api

import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.IPayPlatformModuleInternal

/**
 * Cloud sub-channel results arrive through the lambdas; failures carry an Int code plus a message.
 */
public interface ICloudSubChannelPayModule : IPayPlatformModuleInternal {

    public fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (CreateOrderV2Entity) -> Unit,
        createOrderFailed: (Int, String) -> Unit,
        createOrderCancel: (String) -> Unit
    )

    /**
     * Outcome of checking orderId arrives only through checkOrderSuccess or checkOrderFailed.
     */
    public fun cloudSubChannelCheckOrder(
        orderId: String,
        checkOrderSuccess: (PayCheckOrderEntity) -> Unit,
        checkOrderFailed: (Int, String) -> Unit
    )
}

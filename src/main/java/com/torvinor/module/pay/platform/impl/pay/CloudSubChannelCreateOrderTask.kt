package com.torvinor.module.pay.platform.impl.pay

import android.text.TextUtils
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.base.IInvokeCallback

internal class CloudSubChannelCreateOrderTask(private val executor: CloudSubChannelPayExecutor,
                                              private val payBean: PayBean,
                                              private val callback: IInvokeCallback,
                                              private val subChannelType: String,
                                              private val mihoyoOpenId: String,
                                              private val specialInfo: String,
                                              private val createOrderFailed: (Int, String) -> Unit,
                                              private val createOrderCancel: (String) -> Unit,
                                              private val createOrderSuccess: (CreateOrderV2Entity) -> Unit
) : () -> Unit {

    /**
     * Running this task starts order creation right away. All results are reported through the
     * three result lambdas, except the parameter check failure.
     */
    override fun invoke() {
        createOrder()
    }

    private fun createOrder() {

        // A non-empty result is the name of the missing pay parameter. An empty result means all
        // the checked parameters are present.
        val verify = executor.checkPayParams(payBean.productName)
        if (!TextUtils.isEmpty(verify)) {
            val errorMsg = "mdk pay failed cause: 支付参数为空，请检查，空参数名为：$verify"

            // The order is rejected with code -107 before the create-order event is reported, and
            // no request is sent. None of the result lambdas is called on this path.
            callback.callback(-107,
                    errorMsg, MDKTools.getString("pay_failed_illegal_params"))
            return
        }
        //打点
        MDKKibanaReport.payModuleKibanaReport("pay_create_order",
                mapOf(
                        "msg" to "start create order",
                        "currency" to payBean.currency,
                        "productName" to payBean.productName,
                        "productDesc" to payBean.productDesc,
                        "notifyUrl" to payBean.notifyUrl,
                        "expend" to payBean.expend,
                        "bizMeta" to payBean.bizMeta,
                        "pay_from_type" to subChannelType
                ), realTime = true
        )

        var createOrderInfo = executor.cloudSubChannelCreateOrderInfo(subChannelType, mihoyoOpenId, specialInfo, payBean)

        // The success handler wraps createOrderSuccess together with payBean. Failure and cancel
        // go to the caller's lambdas unchanged.
        executor.startCreateOrderRequest(createOrderInfo, CreateOrderSuccessCallback(createOrderSuccess, payBean), { code, msg -> createOrderFailed(code, msg.orEmpty()) }, createOrderCancel)
    }
}

package com.torvinor.module.pay.platform

import android.app.Application
import com.torvinor.framework.base.SDKConfig
import com.torvinor.module.pay.platform.api.IPayProcessor
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.pay.platform.impl.CloudBuyGameItemPayPlatProcessor
import com.torvinor.module.pay.platform.impl.CloudPayPlatProcessor
import com.torvinor.module.pay.platform.impl.CloudSubChannelPayProcessor
import com.torvinor.module.pay.platform.impl.GamePayPlatProcessor
import com.torvinor.module.pay.platform.impl.processor.AbstractPayPlatProcessor
import com.torvinor.module.pay.platform.view.ChangeIconProgressDialog
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.sdk.payplatform.Lasion
import com.landaren.sdk.payplatform.enum_.PayFromType

object PayPlatformHandler {
    /**
     * This key sits in the same processor map as the PayFromType values, so it must not equal any
     * of them.
     */
    const val CLOUD_SUB_CHANNEL_PAY = "pay_for_cloud_sub_channel"

    // Hotfix hook: when set and redirecting, calls are dispatched to the patch
    @JvmField
    var m__m: RuntimeDirector? = null

    var updateUserData: Map<String, Any> = emptyMap()
         get() {
           val runtimeDirector = m__m
           // Each accessor and method checks its own fixed index on the hotfix director. When that
           // index redirects, the patched result is returned or the write is forwarded, and the
           // backing field is not read or written.
           if (null != runtimeDirector && runtimeDirector.isRedirect(0)) {
               // The patched getter must return a Map, or the cast throws at the call site.
               @Suppress("UNCHECKED_CAST")
               return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Map<String, Any>
           }
           return field
         }
         set(value) {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(1)) {
               runtimeDirector.invocationDispatch(1, this, value)
               return
           }
           field = value
         }

    var currentPayLifeCycleId: String = ""
         get() {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(2)) {
               return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
           }
           return field
         }
         set(value) {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(3)) {
               runtimeDirector.invocationDispatch(3, this, value)
               return
           }
           field = value
         }

    var currentPayAmount: Int = 0
         get() {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(4)) {
               return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as Int
           }
           return field
         }
         set(value) {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(5)) {
               runtimeDirector.invocationDispatch(5, this, value)
               return
           }
           field = value
         }

    /**
     * Dialog state lives in this field. showLoading and closeLoading use it directly, so they
     * bypass the redirectable accessors of createOrderProgressDialog.
     */
    private var createOrderProgressDialogField: ChangeIconProgressDialog? = null

    var createOrderProgressDialog: ChangeIconProgressDialog?
         get() {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(6)) {
               return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as ChangeIconProgressDialog?
           }
           return createOrderProgressDialogField
         }
         set(value) {
           val runtimeDirector = m__m
           if (null != runtimeDirector && runtimeDirector.isRedirect(7)) {
               runtimeDirector.invocationDispatch(7, this, value)
               return
           }
           createOrderProgressDialogField = value
         }

    fun getAbstractPayProcessor(type: String): AbstractPayPlatProcessor {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(8, this, type) as AbstractPayPlatProcessor
        }
        // The cast throws ClassCastException if the cached processor for this type does not extend
        // AbstractPayPlatProcessor.
        return getPayProcessor(type) as AbstractPayPlatProcessor
    }

    private fun getPayProcessor(type: String): IPayProcessor {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(9)) {
            return (runtimeDirector.invocationDispatch(9, this, type)) as IPayProcessor
        }
        // Processors are created lazily and cached per type string, so every caller of a type
        // shares one instance and its state. The map is unsynchronized, so two first calls on
        // different threads may each build a processor.
        var processor = payProcessorMap[type]
        if (processor == null) {
            processor = genPayProcessor(type)
            payProcessorMap[type] = processor
        }
        return processor
    }

    private val payProcessorMap = mutableMapOf<String, IPayProcessor>()

    private fun genPayProcessor(type: String): IPayProcessor {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(10)) {
            return runtimeDirector.invocationDispatch(10, this, type) as IPayProcessor
        }
        // Only the three PayFromType values and CLOUD_SUB_CHANNEL_PAY are accepted. Any other type
        // throws IllegalArgumentException, and nothing is cached for it, so each call with an
        // unknown type throws again.
        return when {
            type == PayFromType.GAME.value -> GamePayPlatProcessor()
            type == PayFromType.CLOUD.value -> CloudPayPlatProcessor()
            type == PayFromType.CLOUD_BUY_GAME_ITEM.value -> CloudBuyGameItemPayPlatProcessor()
            type == CLOUD_SUB_CHANNEL_PAY -> CloudSubChannelPayProcessor()
            else -> throw IllegalArgumentException("Unsupported payment processor type: $type")
        } as IPayProcessor
    }

    fun onGameInit() {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        // Game init only refreshes the GAME processor, creating and caching it on first use.
        getPayProcessor(PayFromType.GAME.value).refreshInitStatus()
    }


    fun startABTestRequest(type: String) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, type)
            return
        }
        getPayProcessor(type).startABTestRequest()
    }

    fun didUsePayPlatform(type: String): Boolean {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(13)) {
            return runtimeDirector.invocationDispatch(13, this, type) as Boolean
        }
        return getPayProcessor(type).didUsePayPlatform()
    }

    fun closePayPlatform() {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY)
            return
        }
        // Closes the cashier directly, without going through any processor.
        Lasion.closeCashier()
    }

    fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (CreateOrderV2Entity) -> Unit,
        createOrderFailed: (Int, String) -> Unit,
        createOrderCancel: (String) -> Unit,
    ) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(
                15,
                this,
                subChannelType,
                mihoyoOpenId,
                specialInfo,
                payBean,
                callback,
                createOrderSuccess,
                createOrderFailed,
                createOrderCancel,
            )
            return
        }
        // Sub-channel order creation always goes to the processor cached under
        // CLOUD_SUB_CHANNEL_PAY, whatever subChannelType is.
        getPayProcessor(CLOUD_SUB_CHANNEL_PAY).cloudSubChannelCreateOrder(
            subChannelType,
            mihoyoOpenId,
            specialInfo,
            payBean,
            callback,
            createOrderSuccess,
            createOrderFailed,
            createOrderCancel,
        )
    }

    fun cloudSubChannelCheckOrder(
        orderId: String,
        checkOrderSuccess: (PayCheckOrderEntity) -> Unit,
        checkOrderFailed: (Int, String) -> Unit,
    ) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, orderId, checkOrderSuccess, checkOrderFailed)
            return
        }
        // Order checks use the same shared sub-channel processor as order creation.
        getPayProcessor(CLOUD_SUB_CHANNEL_PAY).cloudSubChannelCheckOrder(
            orderId,
            checkOrderSuccess,
            checkOrderFailed,
        )
    }

    fun startPayFlow(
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
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(
                17,
                this,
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
            return
        }
        // A new cashier pay process is begun before the processor starts, so it runs ahead of any
        // order work in startPay.
        Lasion.beginNewPayProcess()

        getPayProcessor(PayFromType.GAME.value).startPay(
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
    }


    fun startPayFlowForCloud(
        data: String,
        callback: IInvokeCallback,
    ) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, data, callback)
            return
        }
        // The new pay process starts before logging and parsing, so it begins even when the data
        // does not parse.
        Lasion.beginNewPayProcess()
        MDKKibanaReport.payModuleKibanaReport("pay_begin_call", mapOf("msg" to "startPayFlowForCloud", "data" to data), mdkDebugLog = true)
        // A PayBean that fails to parse gives null, and then the flow ends silently: the callback
        // is never invoked, though beginNewPayProcess and the report have already run.
        val bean: PayBean? = JSONHelper.fromJSON(data, PayBean::class.java)
        bean?.let {
            // The raw JSON is copied onto the bean before it is handed to the cloud processor.
            it.data = data
            getPayProcessor(PayFromType.CLOUD.value).startPay(it, callback)
        }
    }

    fun startPayForBuyGameItem(
        data: String,
        callback: IInvokeCallback,
    ) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, data, callback)
            return
        }
        // As in startPayFlowForCloud, the process begins even if parsing later yields null.
        Lasion.beginNewPayProcess()
        MDKKibanaReport.payModuleKibanaReport("pay_begin_call", mapOf("msg" to "startPayForBuyGameItem", "data" to data), mdkDebugLog = true)
        // Same parsing as startPayFlowForCloud, but the raw JSON is not copied onto the bean here,
        // and a null bean likewise leaves the callback uncalled.
        val bean: PayBean? = JSONHelper.fromJSON(data, PayBean::class.java)
        bean?.let {
            getPayProcessor(PayFromType.CLOUD_BUY_GAME_ITEM.value).startPay(it, callback)
        }
    }

    fun init(context: Application) {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, context)
            return
        }
        // Only the CLOUD processor receives the Application, and it is created here if it does not
        // exist yet.
        getPayProcessor(PayFromType.CLOUD.value).init(context)
    }

    fun showLoading() {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, *ArrayHelper.EMPTY)
            return
        }
        // Runs the dialog work in runCatching, so an error from a missing or finished activity is
        // swallowed and no loading UI appears. The old dialog is dismissed only while it still has
        // a window and the current activity is alive, and a new dialog replaces the reference
        // either way.
        runCatching {
            val createOrderHasDialog = createOrderProgressDialogField?.window
            if (createOrderHasDialog != null && !SDKConfig.instance.activity.isFinishing && !SDKConfig.instance.activity.isDestroyed) {
                createOrderProgressDialogField?.dismiss()
            }
            createOrderProgressDialogField = ChangeIconProgressDialog(SDKConfig.instance.activity)
            createOrderProgressDialogField?.show()
        }
    }

    fun closeLoading() {
        val runtimeDirector = m__m
        if (null != runtimeDirector && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, this, *ArrayHelper.EMPTY)
            return
        }
        // Mirrors the guard in showLoading: dismissal is skipped when the dialog has no window or
        // the activity is finishing or destroyed. The reference is kept, so a later showLoading
        // checks the same dialog again.
        runCatching {
            val createOrderHasDialog = createOrderProgressDialogField?.window
            if (createOrderHasDialog != null && !SDKConfig.instance.activity.isFinishing && !SDKConfig.instance.activity.isDestroyed) {
                createOrderProgressDialogField?.dismiss()
            }
        }
    }
}

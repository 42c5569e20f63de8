package com.landaRen.sdk.platform.module.pay

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaRen.sdk.platform.entity.GamePayEntity

/**
 * Final step of the pay flow: opens the pay screen once pay ways are known.
 */
internal class PayLaunchAction(
    private val callback: PayCallback?,
    private val amount: Int,
    private val productName: String?,
    private val productId: String?,
    private val productDesc: String?,
    private val orderId: String?,
    private val notifyUrl: String?,
    private val expend: String?,
    private val goodsPlat: String?,
    private val bizMeta: String?,
    private val priceTier: String?
) : (Boolean, Set<Int>, CheckPayWayEntity?) -> Unit {
    override fun invoke(
        status: Boolean,
        sPayType: Set<Int>,
        entity: CheckPayWayEntity?
    ) {
        if (!status) {
            callback?.onFailed(0, "获取支付方式失败")
            return
        }
        // productName must be non-null here, or this throws.
        val gamePayEntity = GamePayEntity(
            amount, productName!!, productId,
            productDesc, orderId, notifyUrl, expend, goodsPlat, bizMeta
        )
        // The pay screen is hosted by SdkActivity; the "model" extra names the screen it shows.
        val intent =
            Intent(MDKConfig.getInstance().activity, SdkActivity::class.java).apply {
                putExtra("model", "com.landaRen.sdk.platform.module.pay.PayActivity")
                putExtra("pay", gamePayEntity)
                putExtra("pay_types", sPayType.toIntArray())
                putExtra("pay_way_entity", entity)
                putExtra("price_tier", priceTier)
                // NEW_TASK with CLEAR_TOP drops any activities above an existing SdkActivity in
                // the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        MDKConfig.getInstance().activity.startActivity(intent)
    }
}

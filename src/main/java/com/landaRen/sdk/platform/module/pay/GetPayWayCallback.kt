package com.landaRen.sdk.platform.module.pay

import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaren.combo.common.ComboResponseCallback

/**
 * Maps server pay platforms to pay type ids and reports whether any usable one exists.
 */
internal class GetPayWayCallback(
    private val action: (Boolean, Set<Int>, CheckPayWayEntity) -> Unit
) : ComboResponseCallback<CheckPayWayEntity>() {
    override fun onSuccess(response: CheckPayWayEntity?) {
        // pay type ids: 1 alipay, 2 weixin, 3 alipay with pcredit
        val sPayType = mutableSetOf<Int>()
        if (response == null) {
            // A null response still yields an empty entity, so the action never gets null.
            action.invoke(false, sPayType, CheckPayWayEntity())
            return
        }
        response.payPlats.forEach {
            when {
                it.name == "weixin" -> {
                    sPayType.add(2)
                }
                it.name == "alipay" -> {
                    sPayType.add(1)
                    // Only the first pay type of alipay is checked for pcredit.
                    if (it.payTypes.isNotEmpty() && it.payTypes[0].name == "pcredit") {
                        sPayType.add(3)
                    }
                }
            }
        }
        // Platforms other than weixin and alipay are ignored; a response with none of them counts
        // as failure.
        if (sPayType.isEmpty()) {
            action.invoke(false, sPayType, response)
        } else {
            action.invoke(true, sPayType, response)
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        action.invoke(false, emptySet(), CheckPayWayEntity())
    }

}

package com.landaren.sdk.payplatform.cashier.viewmodel.livedata

/**
 * Only payPlats can be reassigned; the index and fold flag stay fixed per instance, so a change to
 * them needs copy().
 */
data class LiveDataPayTypeList(
    val selectedIndex: Int,
    val needFoldPayChannel: Boolean,
    var payPlats: List<PayPlatLiveData>
)

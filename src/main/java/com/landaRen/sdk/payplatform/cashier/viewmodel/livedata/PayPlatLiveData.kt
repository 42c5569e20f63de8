package com.landaren.sdk.payplatform.cashier.viewmodel.livedata

import com.landaren.sdk.payplatform.cashier.entry.ChannelPromotion
import com.landaren.sdk.payplatform.cashier.entry.PayPlat

/**
 * The last three fields have defaults, so callers may omit them; originData may be null, and
 * readers must handle that.
 */
data class PayPlatLiveData(
    val isRecommend: Boolean,
    val marketWord: String,
    val isMarketMessageShowing: Boolean,
    val marketId: String,
    val payPlat: String,
    val patTypeIconUrl: String,
    val payTypeShowingName: String,
    val payTypeChannelName: String,
    val originData: PayPlat?,
    val desc: String = "",
    val fold: Boolean = false,
    val channelPromotion: ChannelPromotion? = null
)

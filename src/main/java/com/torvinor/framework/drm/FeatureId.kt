package com.torvinor.framework.drm

/**
 * 功能ID集合
 */
object FeatureId {
    /**
     * 是否使用Google支付v2
     */
    const val IS_GOOGLE_PAY_V2 = "isGooglePayV2"
}

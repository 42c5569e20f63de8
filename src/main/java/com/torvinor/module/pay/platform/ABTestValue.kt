package com.torvinor.module.pay.platform

/**
 * Scene IDs differ per environment, so PROD and DEV each carry their own app ID, key and scenes.
 */
enum class ABTestValue(
    val appId: Int,
    val appKey: String,
    /**
     * 折叠屏场景 ID
     */
    val foldSceneId: Int,
    val userMarketingSceneId: Int,
    val webCashierPreloadSceneId: Int
) {
    PROD(45, "YOUR_PROD_AB_TEST_APP_KEY", 236, 242, 289),
    DEV(47, "YOUR_DEV_AB_TEST_APP_KEY", 122, 123, 141)
}

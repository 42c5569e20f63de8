package com.torvinor.module.pay.platform

/**
 * Keys for configuration lookups; ASSET_CONFIG_NAME is the JSON asset file name.
 */
object Const {
    const val WE_CHAT_APP_ID_KEY = "wechat_app_id"
    const val AB_TEST_PROD_VALUE = "ab_env_prod_value"
    const val AB_TEST_TEST_VALUE = "ab_env_test_value"
    const val AB_TEST_CASHIER_TYPE_SCENE_ID = "ab_test_cashier_type_scene_id"
    const val AB_TEST_CLOUD_CASHIER_TYPE_SCENE_ID = "ab_test_cloud_cashier_type_scene_id"
    const val ASSET_CONFIG_NAME = "pay_platform_config.json"
}

package com.landaren.sdk.payplatform.constant

/**
 * Description   : H5 js api
 */
object H5JSFuncName {
    /**
     * These strings are the names the H5 page calls across the JS bridge, so renaming one breaks
     * that call on the page side.
     */
    const val WECHAT_PAY = "MiHoYoWXpay"
    const val ALI_PAY = "MiHoYoAlipay"
    const val SDK_PAY = "MiHoYoSdkPay"
    const val CLOSE_WEBVIEW = "MiHoYoCloseWebView"
    const val WECHAT_AUTH = "MiHoYoWXAuth"
    const val ALI_AUTH = "MiHoYoAliAuth"
    const val SHOW_WEB = "MiHoYoShowWebView"
    const val TRACK_EVENT = "MiHoYoTrackEvent"
    const val PAY_RESULT = "MiHoYoPayResult"
    const val GET_PLATFORMS = "MiHoYoGetNativePayPlatforms"
    const val GET_NATIVE_PAY_VERSION = "MiHoYoGetNativePayVersion"


    const val GET_STORAGE_ITEM = "MiHoYoGetStorageItem"
    const val SET_STORAGE_ITEM = "MiHoYoSetStorageItem"
    const val REMOVE_STORAGE_ITEM = "MiHoYoRemoveStorageItem"


    const val OPEN_WEBVIEW = "MiHoYoOpenWebView"
    const val BACK_EVENT = "MiHoYoInterceptBackEvent"
    const val NATIVE_ON_RESUME = "MiHoYoNativeResume"
}

/*
 * The package's region; only OVERSEA makes DataUpload use the PROD_OS host.
 */
package com.landaren.sdk.hoyolink.const_

/**
 * 当前包所在地区，决定数据上报的域名
 */
enum class Area {
    MAINLAND,
    OVERSEA
}

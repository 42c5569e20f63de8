package com.landaren.combo.info

/**
 * typeStr is the lowercase identifier for the channel.
 */
enum class ThirdPartyCloudChannel(val typeStr : String) {
    DOUYIN("douyin");
}

/*
 * Overrides only identity, which returns the string "17".
 */
package com.landaren.sora.share.weixin.bypass

/**
 * 微信朋友圈，包绕过
 */
class WeiXinBypassTimelinePlatform : WeiXinBypassBasePlatform() {
    override fun identity(): String {
        return "17"
    }
}

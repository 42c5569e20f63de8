package com.landaren.sora.share.weixin.bypass

/**
 * 微信好友，包绕过
 */
class WeiXinBypassFriendPlatform : WeiXinBypassBasePlatform()

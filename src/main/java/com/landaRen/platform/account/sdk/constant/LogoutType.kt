/*
 * Logout kinds carry no codes; callers match on the constant itself.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 登出方式: 仅清除本地token、由服务端注销、删除本地账号、游戏发起的登出
 */
enum class LogoutType {
    TOKEN,
    SERVER,
    DELETE,
    GAME_LOGOUT,
}

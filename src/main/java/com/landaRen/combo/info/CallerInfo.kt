package com.landaren.combo.info

/**
 * Equality and hash code cover every field, so changing a field breaks lookup of an instance
 * already used as a map key.
 */
data class CallerInfo(
    // 游戏
    internal var game: String,
    // 业务
    internal var gameBiz: String,
    // 游戏版本
    var gameVersion: String,
    // 顶层域名前缀
    internal var domainPrefix: String,
    // 语言
    var language: String,
    // 设备ID
    internal var deviceId: String,

    // 账号ID
    var accountId: String,
) {
    // Public setters for the internal properties above
    fun setDeviceId(deviceId: String) {
        // This works only because internal setters get module-mangled JVM names; making the
        // property public would clash with this method.
        this.deviceId = deviceId
    }

    fun setGame(game: String) {
        this.game = game
    }

    fun setGameBiz(gameBiz: String) {
        this.gameBiz = gameBiz
    }

    fun setDomainPrefix(domainPrefix: String) {
        this.domainPrefix = domainPrefix
    }
}

package com.landaren.sdk.payplatform.caller

/**
 * Process-wide holder of caller identity. Every field starts as an empty string (client type 2)
 * until its setter runs, and each setter replaces its whole group at once.
 */
object CallerInfo {

    // 设备信息
    /**设备id */
    var callerDeviceId: String = ""
        private set

    /**设备指纹 */
    var callerDeviceFp: String = ""
        private set

    /**设备名称 */
    var callerDeviceName: String = ""
        private set

    // 接入方游戏id
    /**游戏渠道标识 */
    var gameCpsId: String = ""
        private set

    /**游戏渠道id */
    var gameChannelId: String = ""
        private set

    /**游戏子渠道id */
    var gameSubChannelId: String = ""
        private set

    /**
     * Defaults to 2, the same default that setGameInfo applies when the caller omits it.
     */
    var gameClientType: Int = 2
        private set

    // 用户信息
    /**支付角色id */
    var roleId: String = ""
        private set

    var accountId: String = ""
        private set

    var accountType: String = ""
        private set

    var userChannelId: String = ""
        private set

    var accountToken: String = ""
        private set

    /**
     * 设置设备信息
     * @param deviceId 设备id
     * @param deviceFp 设备指纹
     * @param deviceName 设备名称
     */
    fun setDeviceInfo(deviceId: String, deviceFp: String, deviceName: String) {
        callerDeviceId = deviceId
        callerDeviceFp = deviceFp
        callerDeviceName = deviceName
    }

    /**
     * 接入方游戏信息
     */
    fun setGameInfo(
        gameCpsId: String,
        gameChannelId: String,
        gameSubChannelId: String,
        gameClientType: Int = 2
    ) {
        this.gameCpsId = gameCpsId
        this.gameChannelId = gameChannelId
        this.gameSubChannelId = gameSubChannelId
        this.gameClientType = gameClientType
    }

    /**
     * Overwrites all five user fields together, so a partial update must pass the current values
     * back in.
     */
    fun setUserInfo(
        roleId: String,
        accountId: String,
        accountType: String,
        userChannelId: String,
        accountToken: String
    ) {
        this.roleId = roleId
        this.accountId = accountId
        this.accountType = accountType
        this.userChannelId = userChannelId
        this.accountToken = accountToken
    }
}

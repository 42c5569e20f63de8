package com.landaren.platform.account.sdk

/**
 * @param [appId]创建游戏申请的appId
 * @param [env] sdk默认是PRODUCT
 * @param [gameBiz]
 *      游戏代码,必填,表示接入的游戏
 *      bbs_cn:米游社
 * @param [appVersion] 游戏app版本，非SDK版本,默认值会获取包getPackageManager信息返回版本号,如果getPackageInfo无法获取则默认返回""
 * @param [shanyanId] 闪验的appId
 * @param [taptapId]Taptap登录的clientId
 * @param [taptapToken]同上
 * @param [deviceId]宿主传入的设备ID
 * @param [clientType] sdk的渠道，为空时默认为2
 * @param [initDeviceFP]渠道可忽略:是否在初始化sdk的时候，初始化DeviceFP
 */
data class PorteConfig(
    val appId: String,
    val env: PorteEnv,
    val gameBiz: String,
    val appVersion: String,
    val shanyanId: String? = "",
    val taptapId: String? = "",
    val taptapToken: String? = "",
    val deviceId: String? = "",
    val clientType: String? = "",
    val initDeviceFP: Boolean = true// 渠道可忽略
) {
}

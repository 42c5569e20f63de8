package com.torvinor.module.push

import com.torvinor.module.platform.data.SDKData

/**
 * The role the push alias is bound to: its id and its region (the game server id).
 */
object PushUtils {

    fun getRoleId(): String = SDKData.getInstance().gameData.roleId

    fun getRegion(): String = SDKData.getInstance().gameData.serverId
}

package com.torvinor.module.platform.data

/**
 * The role the game reported last (set_server_id, enter_game, create_role, level_up). Empty
 * strings mean "not reported yet"; clear() runs on logout and role switch.
 */
class GameData {
    var serverId: String = ""
    var serverName: String = ""
    var roleId: String = ""
    var roleName: String = ""
    var roleLevel: String = ""

    /** Every other key the game sent with the role, as text. */
    val extData: HashMap<String, String> = HashMap()

    fun clear() {
        serverId = ""
        serverName = ""
        roleId = ""
        roleName = ""
        roleLevel = ""
        extData.clear()
    }
}

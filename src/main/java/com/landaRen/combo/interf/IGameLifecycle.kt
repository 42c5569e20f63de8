package com.landaren.combo.interf

/**
 * Game steps a module can follow: init start and success, entering and leaving the game world, and
 * reconnection.
 */
interface IGameLifecycle {

    fun onGameInitStart()

    fun onGameInitSuccess()

    fun onGameEnter(userId: String, region: String)

    fun onGameExit()

    fun onGameReconnection()
}

package com.landaren.combo.extern.api

import android.app.Application

interface IComboExternInterface {
    /**
     * 不允许在该入口调用耗时操作
     */
    fun init(context: Application, comboExternContext: IComboExternContext)

    /**
     * 允许调用耗时操作
     */
    fun onGameInitStart()

    /**
     * 不允许通过该回调处理一些耗时操作
     */
    fun setLanguage(lang: String)

    /**
     * 不允许通过该回调处理一些耗时操作
     */
    fun setEnvironment(env: Int)

    /**
     * 设置入桌
     * 传入用户ID和Region信息
     */
    fun onGameEnter(userId: String, region: String)

    /**
     * 设置出桌
     */
    fun onGameExit()

    /**
     * Called when the game reconnects.
     */
    fun onGameReconnection()

    /**
     * 不允许通过该回调处理一些耗时操作
     */
    fun onGameInitSuccess()
}

package com.landaren.combo.interf

/**
 * What the framework and the account module tell the notice module besides the game's calls.
 */
interface INoticeInternal : INoticeModule {

    fun init()

    fun login()

    fun logout()

    fun switchRole()

    fun levelUp(params: String?)

    fun setUrls(params: String?)

    fun setServerID(params: String?)

    fun setPicSwitch(params: String?)

    fun setVolume(params: String?)
}

package com.landaren.combo.interf

/**
 * Public, unlike the other internal module interfaces in this package, so it is visible outside
 * the module.
 */
interface IComboOAIDModuleInternal : IComboModuleInterfaceRoot {

    /**
     * 获取原始oaid
     */
    fun getRawOaid(): String

    /**
     * 获取oaid过期时间戳
     */
    fun getOaidExpireTime(): Long

    /**
     * 设置oaid
     */
    fun setOAID(oaid: String)

    /**
     * 获取用户转译过的oaid
     */
    fun getValidOAID(): String

    /**
     * Takes a Boolean, whereas several sibling setters take strings from invoke params.
     */
    fun setEnable(enable: Boolean)
}

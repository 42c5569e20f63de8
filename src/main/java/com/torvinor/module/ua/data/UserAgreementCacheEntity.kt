/*
 * A plain holder for cached agreement state, with a toString for logs.
 */
package com.torvinor.module.ua.data

/**
 * 本地缓存的协议状态：needShow 为 1 需要弹出、-1 已同意，major/minimum 为上次得知的协议版本，
 * isUpdate 表示需要弹出的原因是协议升级了大版本
 */
class UserAgreementCacheEntity {
    /**
     * Defaults to 0, which is neither of the two values the class comment names.
     */
    var needShow: Int = 0
    var major: Long = 0
    var minimum: Long = 0
    var isUpdate: Boolean = false

    override fun toString(): String =
        "UserAgreementCacheEntity(needShow=$needShow, major=$major, minimum=$minimum, isUpdate=$isUpdate)"
}

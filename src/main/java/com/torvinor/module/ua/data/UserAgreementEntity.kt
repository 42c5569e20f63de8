/*
 * The version record of a user agreement: app id, language, and major and minimum version numbers.
 */
package com.torvinor.module.ua.data

/**
 * 一份用户协议的版本
 */
class UserAgreementEntity {
    var appid: Long = 0
    var language: String = ""
    var major: Long = 0
    var minimum: Long = 0

    /**
     * Prints all four fields, for logging.
     */
    override fun toString(): String =
        "UserAgreementEntity(appid=$appid, language='$language', major=$major, minimum=$minimum)"
}

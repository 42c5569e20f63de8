package com.landaren.platform.oaidkit

/**
 * error异常码：
 *
 * 1008001: can't find the OAID SDK classes
 * 1008002: error while loading the OAID native library
 * 1008003: os version is too low
 * 1008004: error while adding certificate
 * 1008005: not support OAID service
 * 1008006: error while initializing the OAID service
 * 1008007: timeout while initializing the OAID service
 * 1008008: other errors
 * 1008009: error while calling the OAID service interface directly
 * 1008010: the number of calls exceeds the restriction
 */
object OAIDErrorCode {
    const val ERROR_NO_CLASS_DEF = 1008001
    const val ERROR_LOAD_SO = 1008002
    const val ERROR_OS_VERSION = 1008003
    const val ERROR_INIT_CER = 1008004
    const val ERROR_NOT_SUPPORT = 1008005
    const val ERROR_INIT_SDK = 1008006
    const val ERROR_TIMEOUT = 1008007
    const val ERROR_UNKNOWN = 1008008
    const val ERROR_DIRECTLY_CALL = 1008009
    const val ERROR_LIMIT = 1008010

    /**
     * An id is usable when non-empty and not an "error_" marker; the call-limit marker
     * "error_1008010" is the one error id that still counts as usable.
     */
    fun usable(id: String): Boolean {
        // Checked before the prefix rule, since this id also starts with "error_".
        if (id == "error_$ERROR_LIMIT") return true

        return id.isNotEmpty() && !id.startsWith("error_")
    }
}

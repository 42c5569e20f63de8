package com.landaRen.sdk.platform.entity

/**
 * Only ticket is declared, defaulting to empty when the response leaves it out.
 */
class PreGrantEntity {
    val ticket: String = ""
}

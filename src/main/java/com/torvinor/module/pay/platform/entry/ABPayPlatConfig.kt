package com.torvinor.module.pay.platform.entry

/**
 * Defaults apply when constructed in Kotlin; Gson bypasses constructors, so missing booleans may
 * read false.
 */
data class ABPayPlatConfig (
    val cardType: String?,
    val cashierId: String?,
    var foldOther: Boolean = true,
    var disableMarket: Boolean = false,
    var cashierPreload: Boolean = false,
)

/*
 * Token kinds and their codes; 3 is unused, so the codes are not contiguous.
 */
package com.landaren.platform.account.sdk.constant

enum class TokenType(val type: Int) {
    TOKEN_TYPE_STOKEN(1),
    TOKEN_TYPE_LTOKEN(2),
    TOKEN_TYPE_COOKIE_TOKEN(4),
    TOKEN_TYPE_GAME_TOKEN(5),
}

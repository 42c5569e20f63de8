package com.torvinor.module.ua.constants

/**
 * Numeric ids passed around as agreement types; UADomain maps 1, 2, 4, 5, 7 and 8 to URLs.
 */
internal object AgreementType {
    const val USER_AGREEMENT = 1
    const val PRIVATE_AGREEMENT = 2
    const val MARKETING_AGREEMENT = 3
    const val MINORS_AGREEMENT = 4
    const val THIRD_PRIVACY = 5
    const val OUTER_THIRD_PARTY_PRIVACY = 6
    const val BBS_USER_AGREEMENT = 7
    const val BBS_PRIVATE_AGREEMENT = 8
}

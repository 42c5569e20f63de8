package com.torvinor.module.ua.constants

/**
 * Intent extra keys; sender and receiver must use the same string, so changing a value breaks the
 * handoff.
 */
internal object IntentConst {
    const val DATA_UID = "uid"
    const val DATA_TOKEN = "token"
    const val DATA_USER_AGREEMENT = "data_user_agreement"
    const val DATA_MARKETING_AGREEMENT = "data_marketing_agreement"
    const val OUTER_THIRD_PARTY_URL = "outer_third_Party_url"
    const val MARKETING_AGREEMENT_URL = "marketing_agreement_url"
    const val AGREEMENT_TYPE = "agreement_type"
}

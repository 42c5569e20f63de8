package com.torvinor.module.ua.constants

/**
 * Keys into the localized string table, not the displayed text itself. Renaming a value here
 * breaks the lookup unless the translation resources use the same key. The value of
 * USER_AGREEMENT_NOTICE_CONTENT_WITH_THIRD is longer than its constant name, so search by value
 * when tracing it.
 */
internal object UAi18n {
    const val AGREE = "agree"
    const val CANCEL = "cancel"
    const val REFRESH = "refresh"
    const val USER_AGREEMENT_AGREE_TIPS = "user_agreement_agree_tips"
    const val USER_AGREEMENT_REFUSE_TIPS = "user_agreement_refuse_tips"
    const val USER_AGREEMENT_LINK_CLICK_DESC = "user_agreement_link_click_desc"
    const val USER_AGREEMENT_TITLE = "user_agreement_title"
    const val USER_AGREEMENT_UPDATE_CONTENT = "user_agreement_update_content"
    const val USER_AGREEMENT_CONTENT = "user_agreement_content"
    const val USER_AGREEMENT_NOTICE_CONTENT = "user_agreement_notice_content"
    const val USER_AGREEMENT_NOTICE_CONTENT_WITH_THIRD = "user_agreement_notice_content_with_third_privacy"
    const val USER_AGREEMENT_NOTICE_PRIVACY = "user_agreement_notice_privacy"
    const val USER_AGREEMENT_NOTICE_UA = "user_agreement_notice_ua"
    const val USER_AGREEMENT_NOTICE_MINORS = "user_agreement_notice_minors"
    const val USER_AGREEMENT_NOTICE_THIRD_PRIVACY = "user_agreement_notice_third_privacy"
    const val CHECK_NETWORK = "check_network"
    const val NETWORK_TIME_OUT = "network_time_out"
    const val EXIT = "exit"
    const val REFUSE = "refuse"
    const val ACCEPT = "accept"
    const val USER_AGREEMENT_REQUIRED = "user_agreement_required"
    const val USER_AGREEMENT_OPTIONAL = "user_agreement_optional"
    const val USER_AGREEMENT_ALL_AGREE = "user_agreement_all_agree"
    const val USER_AGREEMENT_UPDATE_TITLE = "user_agreement_update_title"
    const val USER_AGREEMENT_MARKETING_CONTENT = "user_agreement_marketing_content"
    const val USER_AGREEMENT_MARKETING_UPDATE_TITLE = "user_agreement_marketing_update_title"
    const val RE_READ = "re_read"
    const val KOREAN_PRIVACY_SUMMARY_1 = "korean_privacy_summary_1"
}

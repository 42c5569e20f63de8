package com.landaren.sdk.payplatform.report

/**
 * Each value string is the wire form sent in reports, so renaming an entry does not change what is
 * sent.
 */
enum class ShowType(val value: String) {
    FIRST("first"),
    FAIL_BACK("fail_back"),
    NORMAL_BACK("normal_back")
}

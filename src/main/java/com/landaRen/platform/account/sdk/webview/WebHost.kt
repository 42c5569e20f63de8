/*
 * Fixed web addresses, one per environment, for four pages: the web login platform, the
 * common-questions page, forget password and account appeal. Each page has product, pre, dev,
 * sandbox and UE variants, and only the login platform also has a PTS one. Nothing here picks an
 * environment; callers choose the constant.
 */
package com.landaren.platform.account.sdk.webview

internal object WebHost {
    const val WEB_PLAT_URL_PRODUCT = "https://account.example/login-platform/mobile.html"
    const val WEB_PLAT_URL_PRE = "https://account-pre.example/login-platform-pre/mobile.html"
    const val WEB_PLAT_URL_DEV = "https://account-test.example/login-platform-test/mobile.html"
    const val WEB_PLAT_URL_SANDBOX =
        "https://account-pre.example/login-platform-sandbox/mobile.html"
    const val WEB_PLAT_URL_UE = "https://account.example/login-platform-ue/mobile.html"
    const val WEB_PLAT_URL_PTS = "https://account.example/login-platform-pts/mobile.html"

    /**
     * Each common-questions address is a front-end base followed by the hash route #/questions
     * with the query type=game&game=sdk, so the page opens straight on the SDK questions list.
     */
    const val COMMON_PROBLEM_URL_PRODUCT = "https://account.example/#/questions?type=game&game=sdk"
    const val COMMON_PROBLEM_URL_PRE =
        "https://static-test.example/portal/common/accountSystemPreFE/index.html#/questions?type=game&game=sdk"
    const val COMMON_PROBLEM_URL_DEV =
        "https://static-test.example/portal/common/accountSystemFE/index.html#/questions?type=game&game=sdk"
    const val COMMON_PROBLEM_URL_SANDBOX =
        "https://static-test.example/portal/common/accountSystemSandboxFE/index.html#/questions?type=game&game=sdk"
    const val COMMON_PROBLEM_URL_UE =
        "https://static.example/portal/common/accountSystemUeFE/#/questions?type=game&game=sdk"

    /**
     * Apart from production, each forget-password address is the same front-end base as the
     * common-questions address of its environment, only without the hash route.
     */
    const val FORGETPWD_URL_PRODUCT = "https://account.example/"
    const val FORGETPWD_URL_PRE =
        "https://static-test.example/portal/common/accountSystemPreFE/index.html"
    const val FORGETPWD_URL_DEV =
        "https://static-test.example/portal/common/accountSystemFE/index.html"
    const val FORGETPWD_URL_SANDBOX =
        "https://static-test.example/portal/common/accountSystemSandboxFE/index.html"
    const val FORGETPWD_URL_UE =
        "https://static.example/portal/common/accountSystemUeFE/"

    /**
     * Each appeal page is sdk-appeal.html on the same host and base path as the forget-password
     * address of its environment.
     */
    const val ACCOUNT_APPEAL_URL_PRODUCT = "https://account.example/sdk-appeal.html"
    const val ACCOUNT_APPEAL_URL_PRE =
        "https://static-test.example/portal/common/accountSystemPreFE/sdk-appeal.html"
    const val ACCOUNT_APPEAL_URL_DEV =
        "https://static-test.example/portal/common/accountSystemFE/sdk-appeal.html"
    const val ACCOUNT_APPEAL_URL_SANDBOX =
        "https://static-test.example/portal/common/accountSystemSandboxFE/sdk-appeal.html"
    const val ACCOUNT_APPEAL_URL_UE =
        "https://static.example/portal/common/accountSystemUeFE/sdk-appeal.html"
}

package com.landaren.sdk.payplatform.constant

/**
 * The arguments are positional: domain, h5Url, dataUploadUrl, envName, qrUrl. Swapping two URL
 * strings still compiles.
 */
enum class NativeInnerEnv(
    val domain: String = "",
    val h5Url: String = "",
    val dataUploadUrl: String = "",
    val envName: String = "",
    val qrUrl: String = ""
) {
    PROD(
        "https://api-payment.vendor.example/plutus/api/v2/",
        "https://sdk.vendor.example/%s/payment/platform/checkout-shell/index.html",
        "https://log-upload.vendor.example/sdk/",
        "prod_cn",
        "https://pay.vendor.example/%s/payment/platform/checkout-order/index.html"
    ),
    SANDBOX(
        "https://sandbox-sdk.vendor.example/plutus/api/v2/",
        "https://sdk-test.vendor.example/%s/sandbox/payment/platform/checkout-shell/index.html",
        "https://devlog-upload.vendor.example/client/event/",
        "sandbox_cn",
        "https://pay.vendor.example/%s/sandbox/payment/platform/checkout-order/index.html"
    ),
    PRE(
        "https://preapi-payment.vendor.example/plutus/api/v2/",
        "https://sdk.vendor.example/%s/pre/payment/platform/checkout-shell/index.html",
        "https://log-upload.vendor.example/sdk/",
        "prod_cn_pre",
        "https://pay.vendor.example/%s/pre/payment/platform/checkout-order/index.html"
    ),
    /**
     * DEV and PRESS_TEST use the same URLs and differ only in envName.
     */
    DEV(
        "https://devapi.vendor.example/plutus/api/v2/",
        "https://sdk-test.vendor.example/%s/test/payment/platform/checkout-shell/index.html",
        "https://devlog-upload.vendor.example/client/event/",
        "test_cn",
        "https://pay.vendor.example/%s/test/payment/platform/checkout-order/index.html"
    ),
    PRESS_TEST(
        "https://devapi.vendor.example/plutus/api/v2/",
        "https://sdk-test.vendor.example/%s/test/payment/platform/checkout-shell/index.html",
        "https://devlog-upload.vendor.example/client/event/",
        "pet_cn",
        "https://pay.vendor.example/%s/test/payment/platform/checkout-order/index.html"
    ),
    /**
     * BETA uses the pre API domain, while BETA_PRE uses the production one. The names don't match
     * the domains.
     */
    BETA(
        "https://preapi-payment.vendor.example/plutus/api/v2/",
        "https://sdk.vendor.example/%s/beta/payment/platform/checkout-shell/index.html",
        "https://log-upload.vendor.example/sdk/",
        "beta_cn",
        "https://pay.vendor.example/%s/beta/payment/platform/checkout-order/index.html"
    ),
    BETA_PRE(
        "https://api-payment.vendor.example/plutus/api/v2/",
        "https://sdk.vendor.example/%s/beta/payment/platform/checkout-shell/index.html",
        "https://log-upload.vendor.example/sdk/",
        "beta_cn_pre",
        "https://pay.vendor.example/%s/beta/payment/platform/checkout-order/index.html"
    ),
    /**
     * HOT_FIX uses the PROD URLs and differs only in envName.
     */
    HOT_FIX(
        "https://api-payment.vendor.example/plutus/api/v2/",
        "https://sdk.vendor.example/%s/payment/platform/checkout-shell/index.html",
        "https://log-upload.vendor.example/sdk/",
        "hotfix_cn",
        "https://pay.vendor.example/%s/payment/platform/checkout-order/index.html"
    ),
}

package com.landaren.aerial.core.utils

/**
 * Where the SDK reads its upload config and where Telemetry uploads the reports, by area and env.
 */
enum class Environment(val configBaseUrl: String, val uploadUrl: String) {
    CnProd("https://ad-config.example/", "https://ad-log-upload.example/adsdk/dataUpload"),
    CnDev("https://dev-ad-config.example/", "https://devlog-upload.example/adsdk/dataUpload"),
    OsProd("https://ad-config-os.example/", "https://ad-log-upload-os.example/adsdk/dataUpload"),
    OsDev("https://dev-ad-config-os.example/", "https://devlog-upload-os.example/adsdk/dataUpload");

    companion object {
        /**
         * Area "os" selects the oversea hosts, any other area the cn ones; "prod" or an unset env
         * selects production, every test env (dev, prev, sand) the dev hosts.
         */
        fun getEnvironment(env: String, area: String): Environment {
            val prod = env.isEmpty() || env == "prod"
            return if (area == "os") {
                if (prod) OsProd else OsDev
            } else {
                if (prod) CnProd else CnDev
            }
        }
    }
}

package com.landaren.platform.h5log.sdk

/**
 * The batch upload address for an environment and topic.
 */
class H5logHost(env: H5logEnv, topic: String) {

    val url: String = when (env) {
        H5logEnv.PROD -> "https://h5log-api-dualstack.vendor-cn.example/"
        H5logEnv.TEST -> "https://testing-h5log-api-dualstack.vendor-cn.example/"
    } + "common/h5log/log/batch?topic=$topic"
}

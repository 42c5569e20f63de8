package com.landaren.sdk.payplatform.network

import com.landaren.sdk.payplatform.utils.LasionLog
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Routes OkHttp's request and response log lines into the SDK's debug log.
 */
class NetLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LasionLog.d(message)
    }
}

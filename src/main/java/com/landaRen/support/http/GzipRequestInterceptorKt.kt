package com.landaRen.support.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection

class GzipRequestInterceptorKt() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests without a body, or that already set Accept-Encoding, pass through untouched.
        if (request.body == null || null !== request.header("Accept-Encoding")) {
            return chain.proceed(request)
        } else {
            val response =
                chain.proceed(request.newBuilder().header("Accept-Encoding", "gzip").build())
            // Non-200 responses are returned as they are, with the body never read or
            // decompressed.
            if (response.code != HttpURLConnection.HTTP_OK) {
                return response
            } else {
                val contentType = response.body?.contentType()
                // Reading bytes consumes the original body, so a new body must be built from them.
                var bodyData = response.body?.bytes()
                // Decompress once any encoding header of the response mentions gzip.
                for (name in response.headers.names()) {
                    // Only Accept-Encoding and Content-Encoding header names are checked, in any
                    // case.
                    if (!name.equals("Accept-Encoding", true) && !name.equals("Content-Encoding", true)) {
                        continue
                    }
                    val header = response.headers[name]
                    if (header != null && header.contains("gzip", true)) {
                        bodyData = GZIPUtils.uncompress(bodyData)
                        break
                    }
                }
                // The rebuilt body keeps the original content type.
                return response.newBuilder().body(bodyData?.toResponseBody(contentType)).build()
            }
        }
    }
}

package com.landaRen.sdk.platform.common.http

import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Singleton that sets the client's connect and total call timeouts to 20 seconds each. The call
 * timeout covers the whole call, so a slow connect uses up part of that 20 seconds.
 */
object GetCookieTokenClientConfig : Function1<OkHttpClient.Builder, OkHttpClient.Builder> {
    override fun invoke(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // With no RuntimeDirector installed, the timeouts are applied at once.
        val runtimeDirector = m__m ?: return builder.connectTimeout(20L, TimeUnit.SECONDS).callTimeout(20L, TimeUnit.SECONDS)

        // A hotfix patch may take over this call.
        if (runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0,
                this,
                builder
            ) as OkHttpClient.Builder
        }
        // Keep both timeouts in step with the fallback line above.
        return builder.connectTimeout(20L, TimeUnit.SECONDS).callTimeout(20L, TimeUnit.SECONDS)
    }

    @JvmField
    var m__m: RuntimeDirector? = null
}

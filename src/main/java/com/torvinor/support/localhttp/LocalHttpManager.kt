/*
 * Owns one lazily built WiMoTransferServer and a dedicated handler thread. Every start and stop
 * runs on that thread, so lifecycle callers never block, and the calls run one at a time in the
 * order they were posted.
 */
package com.torvinor.support.localhttp

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.torvinor.framework.utils.ComboLog

class LocalHttpManager private constructor() {

    object LocalHttpHolder {
        val instance = LocalHttpManager()
    }

    companion object {
        val instance: LocalHttpManager = LocalHttpHolder.instance
    }

    @Volatile
    var server: WiMoTransferServer? = null

    var isInit = false

    var workHandler: Handler? = null

    /**
     * The handler exists from construction, so start and stop never skip because workHandler is
     * null.
     */
    init {
        // 线程不需要销毁
        HandlerThread("local_http_thread").apply { start() }
            .also { workHandler = Handler(it.looper) }
    }

    /**
     * If building the server throws, isInit stays false and a later call tries again; after a
     * success, further calls return at once.
     */
    fun init(context: Context) {
        if (isInit) return
        try {
            server = WiMoTransferServer(context)
            isInit = true
        } catch (e: Exception) {
            ComboLog.e("local http key store failed", e)
        }
    }

    /**
     * A live server is left running; before a successful init, server is null and the post does
     * nothing.
     */
    fun start() {
        workHandler?.post {
            try {
                val server = server
                if (server?.isAlive == true) {
                    ComboLog.w("server is alive")
                    return@post
                }
                server?.start()
            } catch (e: Exception) {
                ComboLog.d("start server failed", e)
            }
        }
    }

    /**
     * Closes the open connections through closeAllConnections rather than calling stop.
     */
    fun stop() {
        workHandler?.post {
            try {
                server?.closeAllConnections()
            } catch (e: Exception) {
                ComboLog.d("stop server failed", e)
            }
        }
    }

}

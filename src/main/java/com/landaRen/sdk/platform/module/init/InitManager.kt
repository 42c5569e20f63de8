/*
 * Initialises the SDK's configuration and, in debug builds, runs a small local server that accepts
 * auto-login credentials. init first applies the config cached in preferences under
 * "mdk_init_config". It then requests "loadConfig", and on a non-null reply caches and applies the
 * new config. initCallback.onSuccess is called whether the reply is null, valid or a failure. The
 * debug server reads messages made of an 8-byte length followed by UTF-8 JSON, and stores the
 * username and password on LoginManager. The remaining methods pass bind, real-name and
 * user-center notifications to every callback LoginManager returns, and look up string overrides.
 */
package com.landaRen.sdk.platform.module.init

import android.content.Context
import android.text.TextUtils
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.InitCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.InitConfig
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.support.utils.ActivityManager
import com.landaRen.support.utils.ApplicationUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.common.ComboInitResponseCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

object InitManager {

    /** 是否初始化完成 */
    @JvmField
    var isInit = false

    /** String overrides looked up by getString */
    val stringOverrides: Map<String, String>? = ConcurrentHashMap<String, String>()

    // Nothing to do when the activity stack becomes empty
    @JvmField
    val listener = ActivityManager.OnActivityListener {
    }

    /**
     * Runs on the object's first access, so the empty-activity listener is registered before init
     * or any other member is used.
     */
    init {
        ActivityManager.getInstance().setActivityEmptyListener(listener)
    }

    fun init(initCallback: InitCallback) {
        // isInit is only set at the end of this method, so only the first call in a debug build
        // gets past initSocket's guard and starts the server thread.
        initSocket()
        if (MDKConfig.getInstance().activity != null) {
            val json: String = PreferenceTools.getString(
                MDKConfig.getInstance().activity as Context,
                "mdk_init_config"
            )
            // An empty value means nothing was cached, so the current config stays until the
            // network reply arrives.
            if (!TextUtils.isEmpty(json)) {
                val initConfig: InitConfig = GsonUtils.toBean<InitConfig>(json, InitConfig::class.java)
                MDKConfig.getInstance().setInitConfig(initConfig)
            }
        }
        // The query has two parameters, game_key and client, and the common headers are added to
        // every request.
        ComboNetClient.default().requestWithUrlId("loadConfig")
            .withRequestConfig { builder: OkHttpRequestBuilder ->
                builder.sortQueries(
                    "game_key" to MDKConfig.getInstance().gameConfig.gameKey,
                    "client" to SDKInfo.getClientType().toString()
                )
                ComboNetClient.fullCommonHeader(builder)
            }
            .enqueue(object : ComboInitResponseCallback<InitConfig>() {

                override fun onSuccess(response: InitConfig?) {
                    // A null reply still counts as success; whatever config was applied from the
                    // cache stays in effect.
                    if (response == null) {
                        initCallback.onSuccess()
                        return
                    }
                    LogUtils.d("init config:" + response)

                    // The reply is stored as JSON so that the next launch can apply it before its
                    // own request finishes.
                    val json = GsonUtils.toString(response)
                    if (MDKConfig.getInstance().activity != null) {
                        PreferenceTools.saveString(MDKConfig.getInstance().activity as Context, "mdk_init_config", json)
                    }
                    MDKConfig.getInstance().setInitConfig(response)
                    initCallback.onSuccess()
                }

                // A failure is also reported as success, so the caller carries on with the cached
                // or default config.
                override fun onFailure(errCode: Int, t: Throwable) {
                    initCallback.onSuccess()
                }
            })
        // This is set right away, before either request callback has run.
        isInit = true
    }

    // Returns the mapped value for key, or key itself when it has no mapping
    fun getString(key: String): String? {
        // Example: with no mapping for "title", the key "title" itself is returned.
        if (stringOverrides!!.containsKey(key)) {
            return stringOverrides!![key]
        }
        return key
    }

    /**
     * Callbacks are called in the order LoginManager returns them, each with the same uid.
     */
    fun callBindCallback(uid: String?) {
        for (callback in LoginManager.getInstance().getNotifyCallbacks()) {
            callback.onBindPhoneNotify(uid)
        }
    }

    fun callRealNameCallback(uid: String?) {
        for (callback in LoginManager.getInstance().getNotifyCallbacks()) {
            callback.onRealNameNotify(uid)
        }
    }

    fun callUserCenterCallback(guestId: String?, aid: String?, token: String?) {
        for (callback in LoginManager.getInstance().getNotifyCallbacks()) {
            callback.onBindUserCenterNotify(guestId, aid, token)
        }
    }

    fun isInit(): Boolean {
        return true
    }

    private fun initSocket() {
        // Only debug builds that have not yet finished init start the server.
        if (ApplicationUtils.isDebug(ComboApplication.getContext()) && !isInit) {
            LogUtils.d("init socket")
            Thread(Runnable {
                var serverSocket: ServerSocket? = null
                try {
                    // Loopback only: the debug aid is reached from the developer's machine through
                    // adb forward, never from other peers on the network.
                    serverSocket = ServerSocket(30000, 50, InetAddress.getLoopbackAddress())
                    // Connections are served one at a time on this thread; accept blocks until the
                    // next client connects.
                    while (true) {
                        val socket = serverSocket.accept()
                        try {
                            val dis = DataInputStream(socket.getInputStream())
                            val msg = getTextMsg(dis)
                            // the message carries credentials, so only its length is logged
                            LogUtils.d("get message before:" + msg.length)
                            // continue still runs the finally block, so the socket of an empty
                            // message is closed before the next accept.
                            if (TextUtils.isEmpty(msg)) {
                                continue
                            }
                            LogUtils.d("get message :" + msg.length)
                            // getString throws JSONException when "username" or "password" is
                            // missing. It is caught below, the socket is closed and the loop keeps
                            // accepting.
                            val jb = JSONObject(msg)
                            val userName = jb.getString("username")
                            val password = jb.getString("password")
                            LoginManager.getInstance().autoUsername = userName
                            LoginManager.getInstance().autoPassword = password
                            val writer = socket.getOutputStream()
                            val res = "成功"
                            // The reply is sent as UTF-8 bytes, and closing the stream ends the
                            // client's read.
                            writer.write(res.toByteArray(charset("utf-8")))
                            writer.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                socket.close()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                } catch (e: IOException) {
                    // If the server socket fails (for example, the port is already bound), it is
                    // closed and initSocket is called again. Its guard decides whether a new
                    // server thread starts.
                    e.printStackTrace()
                    if (serverSocket != null) {
                        try {
                            serverSocket.close()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    initSocket()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    if (serverSocket != null) {
                        try {
                            serverSocket.close()
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }
                    initSocket()
                }
            }).start()
        }
    }

    /**
     * Reads one frame: readLong takes a big-endian signed 8-byte length, then exactly that many
     * bytes are read in chunks of up to 8192. Example: a length of 10000 is read as 8192 bytes,
     * then 1808.
     */
    private fun getTextMsg(input: DataInputStream): String {
        val len: Long = input.readLong()
        println("len = $len")
        // A negative length, or one beyond the Int range, is rejected before any bytes are
        // buffered. This keeps the toInt chunk size valid and the buffer within array limits.
        if (len < 0 || len > Int.MAX_VALUE) {
            throw IOException("invalid message length: $len")
        }
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        var remaining = len
        while (remaining > 0) {
            val count = input.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
            // The stream ended before the declared number of bytes arrived.
            if (count < 0) {
                throw EOFException()
            }
            out.write(buffer, 0, count)
            remaining -= count
        }
        // msg.length counts UTF-16 chars, so it can differ from len for non-ASCII text.
        val msg = String(out.toByteArray(), Charsets.UTF_8)
        println("msd length = " + msg.length)
        return msg
    }

}

/*
 * Builds one app_launch event as JSON, hands it to the combo reporter and posts the same body to
 * the region's host on a background thread. Each call makes a fresh message id from the device id
 * and a random UUID, so repeated launches become separate records. Posting never throws; errors
 * are only logged.
 */
package com.landaren.sdk.hoyolink.internal.network

import android.app.Activity
import android.util.Log
import com.landaren.caldelio.core.event.IServiceInfo
import com.landaren.combo.info.SDKInfo
import com.landaren.sdk.hoyolink.const_.Area
import com.landaren.sdk.hoyolink.const_.LaunchType
import com.landaren.sdk.hoyolink.internal.HoYoLinkConfig
import com.landaren.sdk.hoyolink.internal.config.HoYoLinkInnerEnv
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/**
 * 埋点上报：交给 combo 的上报器，并发往当前地区的上报域名
 */
internal object DataUpload {

    /**
     * A single background thread runs the posts one at a time, in call order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun reportAppLaunch(activity: Activity, launchType: LaunchType, uri: String) {
        // The combo reporter keeps records as its other callers hand them: the SDK's application
        // id and name, a message id, and the event's fields under uploadContent.
        val time = System.currentTimeMillis()
        // eventTime is whole seconds and eventTimeMs is milliseconds, both as strings: a time of
        // 1234567 gives "1234" and "1234567".
        val event = JSONObject()
            .put("eventName", "app_launch")
            .put("eventTime", (time / 1000).toString())
            .put("applicationId", IServiceInfo.SDK_APPLICATION_ID)
            .put("applicationName", IServiceInfo.SDK_APPLICATION_NAME)
            .put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
            .put("uploadContent", JSONObject()
                .put("logInfo", JSONObject()
                    .put("launch_type", launchType.value)
                    .put("uri", uri)
                    .put("package_name", activity.packageName))
                .put("eventTimeMs", time.toString()))
            .toString()
        // Without a configured reporter this step is skipped and only the post runs.
        HoYoLinkConfig.comboHoYoLinkReporter?.reportUploadData(event)
        // Any area other than OVERSEA uses the PROD host.
        val env = if (HoYoLinkConfig.currentArea == Area.OVERSEA) HoYoLinkInnerEnv.PROD_OS else HoYoLinkInnerEnv.PROD
        // The post runs off the caller's thread, so the launch path never waits on the network.
        executor.execute { post(env.envHost, event) }
    }

    private fun post(host: String, body: String) {
        try {
            // Connecting and reading each give up after 10 seconds; any failure is caught below
            // and logged.
            val connection = URL(host).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            // Reading responseCode completes the request and waits for the server's reply.
            Log.i("HoYoLink", "data upload code:${connection.responseCode}")
            connection.disconnect()
        } catch (e: Exception) {
            Log.w("HoYoLink", "data upload failed:$e")
        }
    }
}

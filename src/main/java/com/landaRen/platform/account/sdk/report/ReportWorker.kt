package com.landaren.platform.account.sdk.report

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.simpleSubscribe
import com.landaren.platform.account.sdk.report.db.ReportEventDao
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.utils.CryptoUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.md5
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * # 针对事件数据的处理类
 *
 * ### 流程
 *  1. 一次执行前查询数据，查询 [REPORT] 条数据
 *  2. 将数据逐条解密，转成 json 对象，添加到数组中
 *  3. 将 json 数组转成 string，计算 md5 并生成签名
 *  4. 发起http请求
 *  5. 上报成功则删除成功的行，上报失败则不做任何处理
 */
internal object ReportWorker {

    private const val SECRET_KEY = "<SECRET_KEY>"

    /**
     * Used both as the Handler message code and as the maximum number of events read for one
     * batch.
     */
    private const val REPORT = 20
    private val sHandlerThread = HandlerThread("porte-report-thread").apply { start() }
    /**
     * Uploads run on this dedicated looper thread, one message at a time.
     */
    private val sHandler: Handler = object : Handler(sHandlerThread.looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != REPORT) {
                return
            }
            report()
        }
    }

    fun init() {
        // ignore
    }

    /**
     * 是否正在上报
     */
    private var isUpLoading = false

    /**
     * 发起事件上报请求
     */
    private fun report() {
        var reportCounts = 0
        try {
            // The batch is read with a row limit. After a successful upload, reportSucceed deletes
            // the same number of oldest rows, which assumes this query returns the oldest rows.
            val encryptedEvents: ArrayList<String> = ReportEventDao.queryCountEvents(REPORT)
            if (encryptedEvents.isEmpty()) return

            // This count is recorded before decryption, so a crypto failure can drop the whole
            // batch.
            reportCounts = encryptedEvents.size
            val jsonEvents = ArrayList<ReportEntity?>(encryptedEvents.size)
            for (event in encryptedEvents) {
                val decryptStr = CryptoUtils.decrypt(event)
                // 将对象转为json数组中的一项
                val reportEntity = JsonHelper.fromJSON(decryptStr, ReportEntity::class.java)
                // 在发送请求时再读取基础信息
                reportEntity?.uploadContent?.apply {
                    // Device identifiers and the fingerprint are refreshed at send time, replacing
                    // the values stored with the event.
                    deviceInfo?.deviceId = PorteInfo.deviceID
                    deviceInfo?.sourceDeviceId = PorteInfo.sourceDeviceID
                    deviceInfo?.deviceFp = RiskManager.getDeviceFp()
                }

                jsonEvents.add(reportEntity)
            }

            reportInternal(jsonEvents)
            // Runs right after the request is issued without waiting for it. Because isUpLoading
            // is set to true before the request and is only cleared when it completes, this call
            // does not queue another batch in that case.
            scheduleNext()

        } catch (e: GeneralSecurityException) {
            // 出现报错直接删除这一批数据
            if (reportCounts > 0) {
                // Decryption errors are treated as unrecoverable. The batch is deleted instead of
                // being retried forever.
                ReportEventDao.deleteOldestEvents(reportCounts)
            }
            PorteLogUtils.reportWarning(e.stackTraceToString())
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.message)
        }
    }

    /**
     * 定时任务，抛消息在转出来
     */
    private fun scheduleNext() {
        if (isUpLoading) {
            return
        }
        val msg = Message.obtain()
        msg.what = REPORT
        sHandler.sendMessageDelayed(msg, 6000L)
    }

    fun start() {
        // Prevents duplicate pending report messages when many events arrive in a burst.
        if (!sHandler.hasMessages(REPORT)) {
            scheduleNext()
        }
    }

    private fun reportInternal(reportEntities: List<ReportEntity?>) {
        val reportCounts = reportEntities.size
        // Null entries are filtered out, but reportCounts still includes them. Success therefore
        // deletes undecodable rows too.
        val jsonEntity = JsonHelper.toJSONString(reportEntities.filterNotNull())
        // 计算md5值
        val md5 = jsonEntity.md5()

        val headers = mutableMapOf(
            "cms-signature" to "hmac-sha1",
            "CONTENT-TYPE" to "application/json; charset=utf-8",
            "CONTENT-MD5" to md5,
            "DATE" to (System.currentTimeMillis() / 1000).toString()
        )

        // The signed string is the method followed by MD5, content type, date and signature type,
        // joined with newlines. The server must rebuild it in the same order.
        val content =
            "POST\n${headers["CONTENT-MD5"]}\n${headers["CONTENT-TYPE"]}\n${headers["DATE"]}\n${headers["cms-signature"]}"
        val signature = content.sha1(SECRET_KEY)
        headers["Authorization"] = signature

        PorteLogUtils.i("trace report start[${reportCounts}]")

        val apiService =
            HttpUtils.create(ReportApiService::class.java, PorteInfo.dataUploadUrl) ?: return
        isUpLoading = true
        apiService.postMsg(headers, RequestUtils.createBody(jsonEntity))
            .dispatchDefault()
            .simpleSubscribe({
                isUpLoading = false
                reportSucceed(reportCounts)
                PorteLogUtils.i("trace report [${reportCounts}] ${it.message}")
            }, {
                isUpLoading = false
                PorteLogUtils.i(
                    "trace report ${it.toString()}"
                )
            })
    }

    fun reportSucceed(reportCounts: Int) {
        // 上报成功删除这条数据
        ReportEventDao.deleteOldestEvents(reportCounts)
    }

    /**
     * 计算请求签名
     */
    private fun String.sha1(key: String): String {
        // The full string to sign is logged at debug level.
        PorteLogUtils.d("sha1 :\n$this")
        val mac: Mac
        val code: ByteArray?
        try {
            val secret = SecretKeySpec(key.toByteArray(), "HmacSHA1")
            mac = Mac.getInstance("HmacSHA1")
            mac.init(secret)
            code = mac.doFinal(this.toByteArray())
            return code.byte2hex()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
        // A failed HMAC setup yields an empty Authorization header instead of throwing.
        return ""
    }

    private fun ByteArray?.byte2hex(): String {
        this ?: return ""
        return StringBuilder().apply {
            this@byte2hex.forEach {
                // Masking with 0xFF turns negative bytes into 0..255, and zero padding keeps two
                // digits per byte. For example, -1 becomes "ff" and 10 becomes "0a".
                val hex = Integer.toHexString(it.toInt() and 0xFF)
                if (hex.length == 1) {
                    append('0')
                }
                append(hex)
            }
        }.toString().lowercase()
    }
}

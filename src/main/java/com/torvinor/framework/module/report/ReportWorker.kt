package com.torvinor.framework.module.report

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.module.report.db.ReportEventDao
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.utils.AESUtils
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.NetClient
import com.landaren.combo.utils.JSONHelper
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * report() and all scheduling run on the single "report-thread" looper, so batches never overlap.
 */
object ReportWorker {
	const val TIME_INTERVAL = 10000L
	const val REPORT = 1
	const val SECRET_KEY = "YOUR_SECRET_KEY"
	private var requestTimes = 0
	private var reportInterval = TIME_INTERVAL
	private var requestEnable = true
	private val sHandler: Handler

	init {
		val handlerThread = HandlerThread("report-thread")
		handlerThread.start()
		sHandler = object : Handler(handlerThread.looper) {
			override fun handleMessage(msg: Message) {
				if (msg.what == REPORT) {
					report()
				}
			}
		}
	}

	/**
	 * The memory cache is preferred. It is cleared before the upload, so on failure those events
	 * are not retried from memory. Otherwise up to 30 stored, AES-encrypted rows are read.
	 */
	private fun report() {
		var events: List<String> = PersistenceWorker.getEventInMemoryCache()
		val fromMemory = events.isNotEmpty()
		if (fromMemory) {
			PersistenceWorker.clearEventMemoryCache()
		} else {
			events = ReportEventDao.queryCountEvents(30)
		}

		if (events.isEmpty()) {
			return
		}

		val activity = SDKConfig.getInstance().activity
		val deviceId: String = SDKInfo.deviceId()
		val clientType: Int = SDKInfo.getClientType()
		val deviceName: String = DeviceUtils.getUserName(activity)
		val deviceModel: String = DeviceUtils.getDeviceModel()
		val packageName = activity.applicationInfo.packageName
		val os: String = DeviceUtils.getDeviceVersion()
		val ramCapacity: Long = (DeviceUtils.getTotalRamSpace(activity) / (1024 * 1024))
		val deviceFp: String = DeviceFPProxy.getInstance()?.obtain() ?: ""
		val screenResolutionX = DeviceUtils.getScreenResolutionX(activity)
		val screenResolutionY = DeviceUtils.getScreenResolutionY(activity)
		val processorCount = DeviceUtils.getCpuCores()
		val processorType = DeviceUtils.getCpuModel()
		val oaid = ComboInternal.oaidInternal()?.getValidOAID() ?: ""

		try {
			// Device fields are read once per batch and stamped onto every entity. A null entity
			// or uploadContent stays null in the list and is left out of the upload. If anything
			// throws, the catch below drops the batch and schedules the next run.
			val reportEntityList: MutableList<ReportEntity?> = events.map { json ->
				val entity: ReportEntity?
				if (fromMemory) {
					entity = GsonUtils.toBean(json, ReportEntity::class.java)
				} else {
					entity = GsonUtils.toBean(AESUtils.decrypt(json), ReportEntity::class.java)
				}

				var uploadContent = entity?.uploadContent ?: return@map null
				uploadContent!!.deviceInfo?.deviceId = deviceId
				uploadContent!!.deviceInfo?.plat = clientType.toString()
				uploadContent!!.deviceInfo?.deviceName = deviceName
				uploadContent!!.deviceInfo?.deviceModel = deviceModel
				uploadContent!!.deviceInfo?.bundleId = packageName
				uploadContent!!.deviceInfo?.os = os
				uploadContent!!.deviceInfo?.ramCapacity = ramCapacity
				uploadContent!!.deviceInfo?.deviceFp = deviceFp
				uploadContent!!.deviceInfo?.deviceSciX = screenResolutionX
				uploadContent!!.deviceInfo?.deviceSciY = screenResolutionY
				uploadContent!!.deviceInfo?.processorCount = processorCount
				uploadContent!!.deviceInfo?.processorType = processorType ?: ""
				if (SDKInfo.isCloudSubChannel()) {
					val cloudGameDeviceInfo = SDKInfo.cloudGameDeviceInfo
					// For cloud sub-channels, client type 28 gets the OAID and every other type
					// gets the IDFA.
					if (clientType == 28) {
						uploadContent!!.deviceInfo?.oaid = oaid
					} else {
						uploadContent!!.deviceInfo?.idfa = cloudGameDeviceInfo?.idfa?.toString() ?: ""
					}
				} else {
					uploadContent!!.deviceInfo?.oaid = oaid
				}

				uploadContent!!.deviceInfo?.channelSubid = SDKInfo.subChannelId()
				uploadContent!!.deviceInfo?.channelSubidInt = SDKInfo.subChannelId()

				if (uploadContent!!.logInfo != null) {
					uploadContent!!.logInfo!!.actionId = uploadContent!!.logInfo!!.actionId
				}
				entity;
			}.toMutableList()

			reportInternal(reportEntityList, fromMemory)
			scheduleNext()
		} catch (e: Exception) {
			e.printStackTrace()
			scheduleNext()
		}
	}

	/**
	 * Polling stops once four straight attempts fail, or while ReportHandler has no environment
	 * set.
	 */
	private fun scheduleNext() {
		if (!requestEnable || !ReportHandler.getInstance().hasSetEnv) {
			return
		}
		val delayMsg = Message.obtain()
		delayMsg.what = REPORT
		sHandler.sendMessageDelayed(delayMsg, reportInterval)
	}

	fun start() {
		// Skips scheduling when a REPORT message is already queued, so repeated calls do not start
		// parallel loops.
		if (!sHandler.hasMessages(REPORT)) {
			scheduleNext()
		}
	}

	private fun reportInternal(reportEntities: MutableList<ReportEntity?>, lrsag: Boolean) {
		val cmsSize = reportEntities.size
		val body = JSONHelper.toJSONString(reportEntities.filterNotNull())
		val cmsMd5 = MD5Utils.toMD5(body)
		// Seconds since the epoch, sent as DATE and included in the signed string.
		val cmsDate = (System.currentTimeMillis() / 1000).toString()

		val headerMap: MutableMap<String, String> = mutableMapOf(
			"cms-signature" to "hmac-sha1",
			"CONTENT-TYPE" to "application/json; charset=utf-8",
			"CONTENT-MD5" to cmsMd5,
			"DATE" to cmsDate,
		)

		// HMAC-SHA1 signature over method, MD5, content type, date and signature type
		headerMap["Authorization"] = sha1("POST\n" + headerMap["CONTENT-MD5"] + "\n" + headerMap["CONTENT-TYPE"] + "\n" + headerMap["DATE"] + "\n" + headerMap["cms-signature"], SECRET_KEY)


		val url = ConfigCenter.currentConfig().url("trackingUrl")
		val requestUrl = URLUtils.addURLQuery(url, "lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString()) { lrsag }
		val result = NetClient.Builder().build(false)
			.url(requestUrl)
			.withRequestConfig { builder ->
				headerMap.entries.forEach { (key, value) -> builder.header(key, value) }
				// The body goes as the signed text itself, not re-encoded as a JSON string.
				builder.post(body.toRequestBody(headerMap["CONTENT-TYPE"]!!.toMediaType()))
			}
			.execute(String::class.java)
		val httpResult = result.body
		ComboLog.d("reporter worker http result:$httpResult")
		// Every attempt doubles the delay: 10 s, 20 s, 40 s, 80 s. reportSucceed resets both the
		// counter and the delay.
		requestTimes++
		reportInterval *= 2
		try {
			// Only a JSON body with code 0 counts as success. A null or non-JSON body leaves the
			// events stored.
			if (JSONObject(httpResult ?: "").getInt("code") == 0) {
				reportSucceed(cmsSize)
			}
		} catch (e: JSONException) {
		}
		// After the fourth attempt without a reset, scheduleNext never queues again.
		if (requestTimes >= 4) {
			requestEnable = false
		}
	}

	private fun reportSucceed(reportCounts: Int) {
		requestTimes = 0
		reportInterval = TIME_INTERVAL
		// Deletes as many of the oldest stored events as were in this batch.
		ReportEventDao.deleteOldestEvents(reportCounts)
	}

	private fun sha1(data: String, key: String): String {
		try {
			val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")
			val mac = Mac.getInstance("HmacSHA1")
			mac.init(signingKey)
			return byte2hex(mac.doFinal(data.toByteArray()))
		} catch (e: NoSuchAlgorithmException) {
			e.printStackTrace()
		} catch (e: InvalidKeyException) {
			e.printStackTrace()
		}
		// On a crypto failure the Authorization header is sent as an empty string.
		return ""
	}

	private fun byte2hex(b: ByteArray?): String {
		val sb = StringBuilder()
		var hex: String
		var n = 0
		while (if (b == null) false else n < b.size) {
			// Masking with 0xFF gives the unsigned byte value. One-digit results are zero-padded,
			// so 0x0A becomes "0a" and each byte yields two hex characters.
			hex = Integer.toHexString(b!![n].toInt() and 0xFF)
			if (hex.length == 1) {
				sb.append('0')
			}
			sb.append(hex)
			n++
		}
		return sb.toString().lowercase()
	}

	fun init() {
	}
}

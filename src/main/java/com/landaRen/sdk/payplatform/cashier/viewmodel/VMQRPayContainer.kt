package com.landaren.sdk.payplatform.cashier.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.cashier.entry.TokenResponse
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import com.landaren.sdk.payplatform.cashier.viewmodel.base.BaseStatusViewModel
import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.lasion.R
import com.landaren.sdk.payplatform.polltask.QRSubThreadPollTask
import com.landaren.sdk.payplatform.utils.LasionLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class VMQRPayContainer : BaseStatusViewModel() {

    // 二维码过期倒计时任务
    private var lastQROutDatedPollTask: QRSubThreadPollTask? = null

    // 支付结果轮询任务
    private var qrPayResultPollTask: QRSubThreadPollTask? = null

    private fun getQRMidPageUrlByEnv(token: String, payPlat: PayPlat, qrSupportChannel: QRSupportChannel?): String {
        // A domain supplied by comboInterface takes precedence. Otherwise the environment's URL
        // template is formatted with gameBiz.
        val baseUrl = LasionConfig.comboInterface?.qrPageDomainUrl
            ?: String.format(
                LasionConfig.currentNativeInnerEnv.qrUrl,
                LasionConfig.gameBiz
            )

        val sb = StringBuilder(baseUrl)
        // The token is appended without URL encoding, so it must contain no characters that are
        // reserved in a query.
        sb.append("?").append("token=${token}")
        // Only the first WeChat entry is used. wxapp_id is added only when that entry has a
        // non-empty official account id.
        val qrWxPlat = payPlat.qrPayInfo?.qrCodePayInfoLists?.firstOrNull { it.payType == RemotePayType.WECHAT.value }
        qrWxPlat?.merchantInfo?.officialAccountId?.apply {
            if (this.isNotEmpty())
                sb.append("&").append("wxapp_id=${this}")
        }

        // 告知中间页来源的支付渠道
        if (qrSupportChannel?.value == QRSupportChannel.WX.value) {
            sb.append("&").append("from=wechatpay")
        } else if (qrSupportChannel?.value == QRSupportChannel.ALIPAY.value) {
            sb.append("&").append("from=alipay")
        }

        return sb.toString()
    }


    override fun onCleared() {
        super.onCleared()
        // Stops every QRSubThreadPollTask instance, not only the two held here, so that no tick
        // runs after the view model is gone.
        QRSubThreadPollTask.stopAllInstance()

    }

    fun generalQRCode(context: Context, payPlat: PayPlat, qrSupportChannel: QRSupportChannel?) {
        viewModelScope.launch(Dispatchers.Main) {
            // 写 Loading
            cViewState.value = ViewState.Loading(QRViewStatus.QRGeneralLoading())

            var token: TokenResponse? = null
            var code: Int? = null
            var desc: String? = null
            val sdkTokenInfo = getOrderToken(payPlat)
            when (sdkTokenInfo) {
                is TokenResult.Success -> {
                    token = sdkTokenInfo.tokenResponse
                }

                is TokenResult.Failure -> {
                    code = sdkTokenInfo.code
                    desc = sdkTokenInfo.message
                }
            }
            // A Success carrying a non-null token skips this branch. Every Failure reaches it with
            // the server or parse code and message.
            if (token == null) {
                cViewState.value = ViewState.Error(QRViewStatus.QRGeneralError(), code, desc)
                return@launch
            }
            // Token 返回后启动二维码过期倒计时
            lastQROutDatedPollTask?.takeIf { !it.isCancel() }?.cancel()
            if (lastQROutDatedPollTask == null || lastQROutDatedPollTask?.isCancel() == true) {
                // duration is in seconds, so for example 300 becomes 300000 ms.
                val timeForCountDown = TimeUnit.SECONDS.toMillis(token.duration.toLong())
                lastQROutDatedPollTask = GeneralQRCodePollTask(this@VMQRPayContainer, timeForCountDown)
                lastQROutDatedPollTask?.start()
            }

            // 处理二维码
            val qrMidPageUrl = getQRMidPageUrlByEnv(
                token.token.toString(),
                payPlat,
                qrSupportChannel
            )
            val qrDrawable = withContext(Dispatchers.IO) {
                generateQRCodeDrawable(qrMidPageUrl, context)
            }
            if (qrDrawable == null) {
                // 获取不到二维码Drawable报错
                lastQROutDatedPollTask?.cancel()
                cViewState.value = ViewState.Error(QRViewStatus.QRGeneralError(), null, "GeneralError: general qrcode failed")
                return@launch
            }

            cViewState.value = ViewState.Success(QRViewStatus.QRGeneralSuccess(qrDrawable))

        }
    }

    fun getCurrentQRCodeExpireTime(): Int {
        // Reports the initial countdown length in milliseconds, or 0 before any token has arrived.
        // Values above Int.MAX_VALUE would wrap on toInt.
        return (lastQROutDatedPollTask?.millisInFuture ?: 0L).toInt()
    }

    /**
     * Each branch below calls resume exactly once. A second resume on the same continuation would
     * throw.
     */
    private suspend fun getOrderToken(payPlat: PayPlat): TokenResult = suspendCoroutine { continuation ->
        RemoteRepository.getQROrderToken(payPlat.qrPayInfo?.qrCodePayInfoLists ?: listOf(), object : RemoteCallback<TokenResponse> {
            override fun onSuccess(result: TokenResponse) {
                continuation.resume(TokenResult.Success(result))
            }

            // A server error code is passed through unchanged, with a placeholder message when the
            // server gives none.
            override fun onFailed(code: Int, msg: String?) {
                continuation.resume(TokenResult.Failure(code, msg ?: "unknown error"))
            }
        })
    }

    internal fun generateQRCodeDrawable(data: String, context: Context): Drawable? {
        return try {
            val multiFormatWriter = MultiFormatWriter()
            val hashMap = HashMap<EncodeHintType, Any>()
            // A zero quiet zone lets the code fill the whole size×size square. The layout must
            // supply any white border.
            hashMap[EncodeHintType.MARGIN] = 0
            // Level L keeps the fewest modules for a long URL, so each module is larger at this
            // fixed pixel size.
            hashMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
            // The dimension resource is converted to pixels for the current density. The bitmap is
            // drawn at exactly this size, so it does not need scaling.
            val size = context.resources.getDimension(R.dimen.lasion_pay_dimens_132).toInt()
            val bitMatrix = multiFormatWriter.encode(
                data,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hashMap
            )
            val bitmap = bitMatrixToBitmap(bitMatrix)
            BitmapDrawable(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun bitMatrixToBitmap(matrix: BitMatrix): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // BitMatrix is indexed as (x, y) with true for a dark module. The result is opaque
                // black on white.
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    suspend fun beginPollPayResultTask(context: Context?) {
        // A null context means no polling is started at all.
        context ?: return

        if (qrPayResultPollTask == null) {
            // Created only once per view model. A later call while this task exists starts
            // nothing, so a second QR code shares the same polling window. That window is 65
            // minutes with a tick every 1000 ms.
            qrPayResultPollTask = object : QRSubThreadPollTask(TIME_FOR_POLL_QR_PAY_RESULT, TIME_FOR_POLL_INTER_INTERVAL) {
                private var lastRequestHadResponse = true
                override suspend fun onTick(millisUntilFinished: Long) {
                    // Skips the tick while the previous status check is still pending. Without
                    // this guard, slow responses would let requests pile up, one per second.
                    if (!lastRequestHadResponse) {
                        return
                    }

                    lastRequestHadResponse = false
                    LasionLog.d("qrPayResultPollTask CountDownTimer onFinish millisUntilFinished:$millisUntilFinished")
                    val qrPayStatue = withContext(Dispatchers.IO) {
                        checkOrderStatue(context)
                    }
                    if (qrPayStatue) {
                        // This sets the view state from a tick. The task is cancelled right away,
                        // so success is reported only once.
                        cViewState.value = ViewState.Success(QRPayStatus.QRPaySuccess(true))
                        cancel()
                    }

                    // Reset only after the check returns. If checkOrderStatue never resumes, every
                    // later tick is skipped.
                    lastRequestHadResponse = true
                }

                override suspend fun onFinish() {
                    cancel()
                }
            }
            qrPayResultPollTask?.start()
        }
    }

    // 查询订单状态，已支付时返回 true；无网络时直接返回 false
    internal suspend fun checkOrderStatue(context: Context): Boolean = suspendCoroutine { continuation ->
        if (!isNetworkConnected(context)) {
            // Treated as "not paid yet", so the next tick retries without making a request.
            continuation.resume(false)
            return@suspendCoroutine
        }

        RemoteRepository.checkOrderStates(false, object : RemoteCallback<RemoteEntryCheckOrder> {
            override fun onSuccess(result: RemoteEntryCheckOrder) {
                continuation.resume(result.success())
            }

            // A failed or unparsable check counts as unpaid rather than as an error.
            override fun onFailed(code: Int, msg: String?) {
                continuation.resume(false)
            }
        })
    }

    private fun isNetworkConnected(context: Context): Boolean {
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return networkInfo?.isConnected == true
    }

    companion object {
        private const val TIME_FOR_POLL_INTER_INTERVAL = 1000L
        // 65 分钟，毫秒
        private const val TIME_FOR_POLL_QR_PAY_RESULT = 65 * 60 * 1000L
    }
}

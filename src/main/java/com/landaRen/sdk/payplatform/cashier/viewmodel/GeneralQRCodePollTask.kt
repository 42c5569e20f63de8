package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import com.landaren.sdk.payplatform.polltask.QRSubThreadPollTask
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * 二维码失效倒计时，结束时置为二维码过期错误状态
 */
internal class GeneralQRCodePollTask(
    private val container: VMQRPayContainer,
    l: Long
) : QRSubThreadPollTask(l, 1_000) {

    /**
     * Cancel first so no further ticks run, then publish the expired-code error state.
     */
    override suspend fun onFinish() {
        this.cancel()
        LasionLog.d("lastQROutDatedPollTask CountDownTimer onFinish")
        container.cViewState.value = ViewState.Error(QRViewStatus.QROutDatedError())
    }

    /**
     * Ticks arrive every 1000 ms and only log the remaining time.
     */
    override suspend fun onTick(millisUntilFinished: Long) {
        LasionLog.d("lastQROutDatedPollTask CountDownTimer running millisUntilFinished $millisUntilFinished")
    }

}

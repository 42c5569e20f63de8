package com.torvinor.module.ua

import android.content.Intent
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.data.MarketingAgreementEntity
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.BaseInterfacePresenterWithOutSub

abstract class BasePresenter(currentInterfaceId: String, val uid: String?) :
    BaseInterfacePresenterWithOutSub(currentInterfaceId) {

    private var isAccepted = false

    private var isFinished = false

    /**
     * 响应点击接收按钮
     *
     * @param uid 用于保存接收记录
     * @param token toke用于保存接收记录
     */
    fun accept(
        uid: String?,
        token: String?,
        needRecordMarketingAgreementState: Boolean = false,
        marketingAgreementState: Boolean = false,
        marketingAgreementEntity: MarketingAgreementEntity? = null
    ) {
        UserAgreementHandler.instance.onAccept(
            needRecordMarketingAgreementState,
            uid,
            token,
            marketingAgreementEntity,
            marketingAgreementState
        )
        // Both flags are set only after the handler call, so a throw from onAccept leaves the
        // presenter unfinished and onDestroy would still record a refusal.
        isFinished = true
        isAccepted = true
    }

    /**
     * 响应点击拒绝按钮
     */
    fun refuse(marketingCheckState: Boolean? = null) {
        UserAgreementHandler.instance.onRefuse(uid, marketingCheckState)
        // Marks the flow finished without setting isAccepted, so onActivityFinish later reports
        // false.
        isFinished = true
    }

    fun onActivityFinish() {
        // Reports false unless accept ran, including when the screen closed with no choice made.
        UserAgreementHandler.instance.onActivityFinish(isAccepted)
    }

    override fun onDestroy() {
        // Destroying with no choice made counts as a refusal, with no marketing state.
        refuseAndDestroy(null)
    }

    open fun refuseAndDestroy(marketingCheckState: Boolean? = null) {
        // The base teardown runs first, before any refusal is recorded.
        super.onDestroy()
        // client type 8 does not record a refusal on destroy
        if (!isFinished && SDKInfo.getClientType() != 8) {
            refuse(marketingCheckState)
        }
    }

    /**
     * 显示用户协议
     */
    fun showUserAgreement() {
        showAgreement(1)
    }

    /**
     * 显示隐私政策
     */
    fun showUserPrivacy() {
        showAgreement(2)
    }

    /**
     * 显示用户协议/隐私政策
     *
     * @param type 1是用户协议, 2是隐私政策
     */
    fun showAgreement(type: Int) {
        val activity = ComboApplication.getCurrentActivity()
        if (activity != null) {
            // Opens WebActivity with the type as an extra; with no current activity nothing opens
            // and only an error is logged.
            activity.startActivity(
                Intent(activity, WebActivity::class.java).apply {
                    putExtra("agreement_type", type)
                }
            )
        } else {
            ComboLog.e("can not find current activity when show agreement with type $type")
        }
    }
}

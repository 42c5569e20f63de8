/*
 * Opens agreement pages for the overseas dialog. The user agreement and privacy policy go through
 * BasePresenter's show methods. The marketing agreement opens WebActivity on the URL the caller
 * passes in.
 */
package com.torvinor.module.ua

import android.content.Intent
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.constants.AgreementType
import com.torvinor.module.ua.constants.IntentConst
import com.torvinor.openapi.ComboApplication

/**
 * 海外用户协议弹窗的 presenter：打开用户协议、隐私政策和营销协议页面
 */
class OverseaProtocolPresenter(currentInterfaceId: String, uid: String?) : BasePresenter(currentInterfaceId, uid) {

    fun openUserAgreement() {
        showUserAgreement()
    }

    fun openUserPrivacy() {
        showUserPrivacy()
    }

    fun openMarketingAgreement(url: String) {
        val activity = ComboApplication.getCurrentActivity()
        // With no current activity or an empty URL nothing opens and only an error is logged;
        // WebActivity would finish at once on an empty marketing URL anyway.
        if (activity == null || url.isEmpty()) {
            ComboLog.e("can not show marketing agreement, activity: $activity, url: $url")
            return
        }
        activity.startActivity(Intent(activity, WebActivity::class.java).apply {
            putExtra(IntentConst.AGREEMENT_TYPE, AgreementType.MARKETING_AGREEMENT)
            putExtra(IntentConst.MARKETING_AGREEMENT_URL, url)
        })
    }
}

/*
 * Shows one agreement page in an ExWebView. The agreement type in the intent decides where the URL
 * comes from. Marketing and outer third-party pages take it from an intent extra, and every other
 * type has UADomain build it from UAContext. A missing URL logs and finishes the activity. The
 * back key first steps back through the page history.
 */
package com.torvinor.module.ua

import android.os.Bundle
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.constants.AgreementType
import com.torvinor.module.ua.constants.IntentConst
import com.torvinor.module.ua.constants.UADomain
import com.torvinor.module.ua.view.ExWebView
import com.torvinor.support.base.BaseActivity
import com.landaren.combo.info.SDKInfo

/**
 * 协议正文页：按 agreement_type 拼出协议地址后加载
 */
class WebActivity : BaseActivity() {

    var webView: ExWebView? = null
        private set

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        super.onCreateSafe(savedInstanceState)
        val url = agreementUrl()
        // A null or empty URL ends the activity before any view is set, for example a marketing
        // type sent without its URL extra.
        if (url.isNullOrEmpty()) {
            ComboLog.e("no agreement url for type ${intent.getIntExtra(IntentConst.AGREEMENT_TYPE, 0)}")
            finish()
            return
        }
        val view = ExWebView(this, url)
        // Kept in a field so onBackPressed can step back through the page history.
        webView = view
        setContentView(view)
        view.webView.loadUrl(url)
    }

    private fun agreementUrl(): String? {
        // Without the extra, the type falls back to the user agreement.
        val type = intent.getIntExtra(IntentConst.AGREEMENT_TYPE, AgreementType.USER_AGREEMENT)
        return when (type) {
            AgreementType.MARKETING_AGREEMENT -> intent.getStringExtra(IntentConst.MARKETING_AGREEMENT_URL)
            AgreementType.OUTER_THIRD_PARTY_PRIVACY -> intent.getStringExtra(IntentConst.OUTER_THIRD_PARTY_URL)
            // Forum agreements use their own URL builder, keyed by game biz, language and client
            // type rather than app and channel ids.
            AgreementType.BBS_USER_AGREEMENT, AgreementType.BBS_PRIVATE_AGREEMENT ->
                UADomain.getBbsAgreementUrl(type, UAContext.gameBiz, UAContext.language, SDKInfo.getClientType())
            else -> UADomain.getAgreementUrl(type, UAContext.appId, UAContext.language, UAContext.channelId.toString(), UAContext.gameBiz)
        }
    }

    override fun onBackPressed() {
        val view = webView
        // webView stays null when onCreate finished early, so back then just leaves.
        if (view != null && view.webView.canGoBack()) {
            view.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}

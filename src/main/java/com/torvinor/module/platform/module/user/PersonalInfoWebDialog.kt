package com.torvinor.module.platform.module.user

import android.app.Activity

import com.torvinor.framework.TorviNor
import com.torvinor.framework.base.SDKConfig
import com.torvinor.support.basewebview.R
import com.torvinor.support.basewebview.common.view.BaseWebDialog
import com.torvinor.support.basewebview.common.view.CommonDialogWebView
import com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor

/**
 * 个人信息相关协议 dialog
 */
class PersonalInfoWebDialog(activity: Activity, url: String) : BaseWebDialog(activity),
    IJoyPadCloseEventProcessor {

    val webClient = PersonalInfoWebClient()

    private var contentWebView: CommonDialogWebView? = null

    init {
        prepareWindow()
        // The web view wires joypad close events back to this dialog, and onJoyPadCloseEvent then
        // applies the same back-or-close rule as the back key.
        contentWebView = CommonDialogWebView(activity, webClient).apply {
            // 手柄关闭事件交由当前 dialog 处理
            this.setJoyPadCloseEventProcessor(this@PersonalInfoWebDialog)
        }
        // contentWebView was assigned just above, so the non-null assertion cannot fail here.
        setContentView(contentWebView!!)
        contentWebView?.webView?.loadUrl(url)
        contentWebView?.setCloseOnClickListener {
            contentWebView?.closeAfterAnimation {
                dismiss()
            }
        }
        hideSystemUI()
    }

    override fun show() {
        // The window animation must be set before super.show(), or the first appearance would not
        // use it.
        if (contentWebView?.webviewFadeInOutEnable() == true) {
            window?.attributes?.windowAnimations = R.style.webDialogAnimation
        }
        super.show()
    }

    /**
     * 适配返回键处理
     */
    override fun onBackPressed() {
        onBackInvoked()
    }

    /**
     * 网页可后退则后退，否则关闭弹窗
     */
    override fun onBackInvoked() {
        val webView = contentWebView?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            contentWebView?.closeAfterAnimation {
                dismiss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The close notice is sent on detach, so it fires however the dialog was dismissed,
        // whether by button, back key or joypad.
        PersonalInfoViewUtils.onClose()
    }

    /**
     * 处理手柄关闭事件
     */
    override fun onJoyPadCloseEvent(): Boolean {
        onBackInvoked()
        return true
    }

    /**
     * 记录上一次的Focus状态
     */
    private var lastFocus: Boolean = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This acts only on a regain after focus was lost, so the first focus on show does
        // nothing.
        if (hasFocus && !lastFocus) {
            // Focus is passed on to the host activity only when it is the configured SDK activity
            // and fixResumeUnity() is false.
            if (activity == SDKConfig.instance.activity) {
                if (!TorviNor.fixResumeUnity()) {
                    activity.onWindowFocusChanged(true)
                }
            }
        }
        lastFocus = hasFocus
    }
}

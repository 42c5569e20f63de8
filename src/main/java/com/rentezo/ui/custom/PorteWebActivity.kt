package com.rentezo.ui.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import android.view.WindowManager
import com.torvinor.framework.base.SDKConfig
import com.torvinor.module.passport.platform.IPassportPlatformModuleInternal
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.basewebview.common.utils.ScreenUtils
import com.torvinor.support.basewebview.joypad.IJoyPadCloseEventProcessor
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.support.utils.ActivityManager
import com.landaRen.support.utils.LiuHaiScreenUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.InvokeNotify
import com.landaren.platform.account.sdk.ui.IPorteWebEventListener
import com.landaren.platform.account.sdk.webview.IWebJSCallback

/**
 * Runs inside SdkActivity, which picks this screen from the "model" extra that openWeb sets. The
 * page's URL arrives in the "web_url" extra.
 */
class PorteWebActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {
    companion object {
        /**
         * Listeners are keyed by URL. Opening the same URL again replaces the earlier listener,
         * and onClose removes the entry for that URL.
         */
        private val webListeners = HashMap<String, IPorteWebEventListener>()
        private var show = false
        fun openWeb(url: String, eventListener: IPorteWebEventListener) {
            show = true
            // The listener is registered before the activity starts, so onCreate can look it up by
            // the URL it receives.
            webListeners[url] = eventListener
            val intent = Intent(
                ComboApplication.getCurrentActivity() as Context, SdkActivity::class.java
            ).apply {
                putExtra("model", "com.rentezo.ui.custom.PorteWebActivity")
                putExtra("web_url", url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            MDKConfig.getInstance().activity.startActivity(intent)

        }

        fun onClose(url: String) {
            webListeners.remove(url)
            show = false
        }

        val isShow: Boolean
            get() {
                return show
            }
    }

    private var eventListener: IPorteWebEventListener? = null
    private lateinit var contentView: PorteWebContainerView
    private var jsCloseCallback: IWebJSCallback? = null
    private var url = ""
    /**
     * Set whenever a close has already been sent to "uniwebview", so onDestroy does not send it a
     * second time.
     */
    private var hasNotifiedClose = false
    override fun onCreate() {
        super.onCreate()
        val url = intent.getStringExtra("web_url")
        val eventListener = webListeners[url]
        // 回调为空或者url链接为空finish掉activity
        if (eventListener == null || url == null) {
            MDKKibanaReport.report(
                "passport",
                "open_web",
                -1,
                ext = hashMapOf(
                    "msg" to "porte web param error, url: $url"
                )
            )
            // 关闭页面
            sdkActivity.finish()
            // Set before the notify so that the onDestroy that follows finish skips its own
            // notify.
            hasNotifiedClose = true
            // 通知联运网页已关闭
            InvokeNotify.notify(
                "uniwebview", "uniwebview://close"
            )
            LoginFlowTracker.openWebError(url, "porte web param error")
            return
        }
        this.url = url
        this.eventListener = eventListener
        val container = PorteWebContainerView(sdkActivity, eventListener)
        container.setJoyPadCloseEventProcessor(object : IJoyPadCloseEventProcessor {
            override fun onJoyPadCloseEvent(): Boolean {
                sdkActivity.onBackInvoked()
                return true
            }
        })
        sdkActivity.setContentView(container)
        contentView = container
        container.loadUrl(url)
        LiuHaiScreenUtils.deal(sdkActivity, true)
        setKeyBoard()
        container.setBackOnClickListener {
            // 拦截回调
            eventListener.onBackButtonClick(container.webView) {
                onCloseClick()
            }
        }
        container.setCloseOnClickListener {
            // With back history the close button shuts the page directly. With no history it goes
            // through the listener, just like the back button.
            if (container.webView.canGoBack()) {
                onCloseClick()
            } else {
                eventListener.onBackButtonClick(container.webView) { onCloseClick() }
            }
        }
        jsCloseCallback = object : IWebJSCallback {
            override fun onClose(interrupt: Boolean) {
                // When interrupt is true, the listener hears of the close button before the close
                // animation runs.
                if (interrupt) {
                    eventListener.onCloseButtonClick()
                }
                container.closeAfterAnimation {
                    if (!sdkActivity.isFinishing) {
                        sdkActivity.finish()
                        hasNotifiedClose = true
                        // 通知联运网页已关闭
                        InvokeNotify.notify(
                            "uniwebview", "uniwebview://close"
                        )
                    }
                }
            }
        }
        // The listener gets the JS close callback and hands the same object back in onDestroy.
        eventListener.onCreate(sdkActivity, jsCloseCallback)
    }


    override fun onDestroy() {
        // A configuration change recreates the activity. Returning early keeps the listener and
        // the show flag registered, so the new instance finds them again.
        if (sdkActivity != null && sdkActivity.isChangingConfigurations() && !sdkActivity.isFinishing) {
            LogUtils.w("activity destroy because isChangingConfigurations")
            return
        }
        eventListener?.onDestroy(jsCloseCallback)
        // Drops this URL's listener and clears isShow.
        onClose(url)
        // 关闭后通知外部已关闭
        if (!hasNotifiedClose) {
            InvokeNotify.notify(
                "uniwebview", "uniwebview://close"
            )
        }
        ActivityManager.getInstance().onDestroy(this.javaClass.name, mSdkActivity as Activity?)
    }

    /**
     * Hardware back lets the listener decide. It calls onCloseClick only if it lets the close go
     * ahead.
     */
    override fun onBackPressed(code: Boolean, clearTop: Boolean) {
        eventListener?.onBackButtonClick(contentView.webView) { onCloseClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var platform: IPassportPlatformModuleInternal? = MDKInternal.passportPlatform()
        platform?.onActivityResult(sdkActivity as Activity, requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        var platform: IPassportPlatformModuleInternal? = MDKInternal.passportPlatform()
        platform?.onRequestPermissionsResult(sdkActivity as Activity, requestCode, permissions, grantResults)
    }

    override fun comboUIEvent(): Boolean {
        return true
    }

    /**
     * Finishes and notifies only once the close animation ends, and only if the activity isn't
     * already finishing.
     */
    private fun onCloseClick() {
        contentView.closeAfterAnimation {
            if (!sdkActivity.isFinishing) {
                sdkActivity.finish()
                hasNotifiedClose = true
                // 通知联运网页已关闭
                InvokeNotify.notify(
                    "uniwebview", "uniwebview://close"
                )
            }
            // Runs after the animation even if the activity was already finishing, so the listener
            // is always told.
            eventListener?.onCloseButtonClick()
        }
    }

    private fun setKeyBoard() {
        // On API 30 and above the window no longer fits system windows. The IME inset becomes
        // bottom padding so the keyboard doesn't cover the page. Older versions use adjustResize
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window = sdkActivity.window
            window?.decorView?.fitsSystemWindows = false
            contentView.rootView.setOnApplyWindowInsetsListener { v, insets -> //设置底部padding
                val bottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                contentView.rootView.setPadding(0, 0, 0, bottom)
                processCompat(insets)
                insets
            }

        } else {
            val window = sdkActivity.window
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    private fun processCompat(windowInsets: WindowInsets) {
        val window = sdkActivity.window
        // The bar is only adjusted when content extends into the cutout (short edges) and the
        // activity is portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window.attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES && SDKConfig.getInstance().activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            val cutout = windowInsets.displayCutout
            if (cutout == null) {
                LogUtils.e("cutout==null, is not notch screen")
                return
            }
            val boundingRects = cutout.boundingRects
            if (boundingRects.size == 0) {
                LogUtils.d("\u4e0d\u652f\u6301\u5218\u6d77")
                return
            }
            for (boundingRect in boundingRects) {
                // 竖屏模式下
                adaptLiuhai(cutout)
            }
        }
    }

    /**
     * android 9.0 以上 获取刘海
     *
     * @param cutout
     */
    private fun adaptLiuhai(cutout: DisplayCutout) {
        // Posted so the change applies to the bar's layout params after the current layout pass.
        contentView.navigationBar.post {
            contentView.navigationBar.layoutParams.height =
                cutout.safeInsetTop + ScreenUtils.getPx(sdkActivity, 88)
            contentView.navigationBar.setPadding(0, cutout.safeInsetTop, 0, 0)
        }
    }

    override fun onExitAnim() {
        // With webview animation enabled, leaving fades the page out. Otherwise the base exit
        // animation is used.
        if (ComboInternal.info().getWebviewAnimationEnable()) {
            sdkActivity.overridePendingTransition(
                0, android.R.anim.fade_out
            )
        } else {
            super.onExitAnim()
        }
    }
}

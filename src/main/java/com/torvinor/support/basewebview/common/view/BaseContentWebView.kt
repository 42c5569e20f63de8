package com.torvinor.support.basewebview.common.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.basewebview.R
import com.torvinor.support.basewebview.Tools
import com.torvinor.support.basewebview.WebViewAnimOptions
import com.torvinor.support.basewebview.WebViewVolume
import com.torvinor.support.basewebview.common.utils.DrawableUtils
import com.torvinor.support.basewebview.common.utils.MediaPlayerUtils
import com.torvinor.support.basewebview.common.utils.ScreenUtils
import com.torvinor.support.basewebview.common.view.animation.WebviewFadeInOutAnimationView
import com.torvinor.support.basewebview.common.view.animation.WebviewLoadingAnimationView
import com.torvinor.support.basewebview.joypad.GamepadButtonMapping
import com.torvinor.support.basewebview.joypad.JoyPadConfig
import com.torvinor.support.basewebview.track.FPSTimer
import com.torvinor.support.basewebview.track.WebViewTracker
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.getApplicationContext
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * A full-screen web page container with a navigation bar (close, refresh, next, back), an error
 * cover, loading and fade animations, and load-state tracking. Every member first checks
 * runtimeDirector, and when it redirects that index the normal body is skipped.
 */
abstract class BaseContentWebView(context: Context) : FrameLayout(context), WebviewEventListener {

    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    private var _navigationBar: ViewGroup? = null
    private var _webView: WebView? = null
    private var _webParentLayout: RelativeLayout? = null
    private var _ivLoading: ImageView? = null

    @JvmField
    val launchWebViewID = WebViewTracker.generateWebViewId()
    @JvmField
    protected var webViewTrackType = 2

    var ivClose: ImageView? = null
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as ImageView?
            } else field
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
            } else {
                field = value
            }
        }

    var ivNext: ImageView? = null
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
                runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as ImageView?
            } else field
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                runtimeDirector.invocationDispatch(7, this, value)
            } else {
                field = value
            }
        }

    var ivBack: ImageView? = null
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
                runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY) as ImageView?
            } else field
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
                runtimeDirector.invocationDispatch(9, this, value)
            } else {
                field = value
            }
        }

    var ivRefresh: ImageView? = null
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
                runtimeDirector.invocationDispatch(10, this, *ArrayHelper.EMPTY) as ImageView?
            } else field
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
                runtimeDirector.invocationDispatch(11, this, value)
            } else {
                field = value
            }
        }

    var navigationBar: ViewGroup
        get() {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
                return runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY) as ViewGroup
            }
            // Behaves like lateinit: reading it before createWebParentView assigns it throws.
            return _navigationBar
                ?: throw UninitializedPropertyAccessException("lateinit property navigationBar has not been initialized")
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
                runtimeDirector.invocationDispatch(13, this, value)
                return
            }
            _navigationBar = value
        }

    var webView: WebView
        get() {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
                return runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY) as WebView
            }
            // Throws if read before createWebParentView has called initWebView.
            return _webView
                ?: throw UninitializedPropertyAccessException("lateinit property webView has not been initialized")
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
                runtimeDirector.invocationDispatch(15, this, value)
                return
            }
            _webView = value
        }

    var webParentLayout: RelativeLayout
        get() {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
                return runtimeDirector.invocationDispatch(16, this, *ArrayHelper.EMPTY) as RelativeLayout
            }
            return _webParentLayout
                ?: throw UninitializedPropertyAccessException("lateinit property webParentLayout has not been initialized")
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
                runtimeDirector.invocationDispatch(17, this, value)
                return
            }
            _webParentLayout = value
        }

    var ivLoading: ImageView
        get() {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
                return runtimeDirector.invocationDispatch(18, this, *ArrayHelper.EMPTY) as ImageView
            }
            // Assigned inside setBg, so it stays unset until createWebParentView runs.
            return _ivLoading
                ?: throw UninitializedPropertyAccessException("lateinit property ivLoading has not been initialized")
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
                runtimeDirector.invocationDispatch(19, this, value)
                return
            }
            _ivLoading = value
        }

    private var webViewFadeInOutAnimationView: WebviewFadeInOutAnimationView? = null
    private var webViewLoadingAnimationView: WebviewLoadingAnimationView? = null
    private var fadeInAnimStartTime = 0L

    private var fpsTimer: FPSTimer? = null

    private var coverView: RelativeLayout? = null
    private var errTipsView: LinearLayout? = null

    private var closeListener: View.OnClickListener? = null
    private var backListener: View.OnClickListener? = null

    enum class CoverViewType {
        ERROR_TIP,
        EMPTY;

        companion object {
            @JvmField
            var runtimeDirector: RuntimeDirector? = null
        }
    }

    private var isWebRefreshing = false

    open fun hasNextBtn(): Boolean {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(43)) {
            return runtimeDirector.invocationDispatch(43, this, *ArrayHelper.EMPTY) as Boolean
        }
        return true
    }

    abstract fun initWebView(context: Context): WebView

    val ID_REFRESH: Int
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
            } else R.id.button_oversea_web_refresh
        }

    val ID_NEXT: Int
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Int
            } else R.id.button_oversea_web_forward
        }

    val ID_BACK: Int
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int
            } else R.id.button_oversea_web_back
        }

    val ID_NAVIGATION_BAR: Int
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as Int
            } else R.id.layout_oversea_web
        }

    fun setCloseOnClickListener(listener: View.OnClickListener) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, this, listener)
            return
        }
        closeListener = listener
    }

    fun setBackOnClickListener(listener: View.OnClickListener) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            runtimeDirector.invocationDispatch(23, this, listener)
            return
        }
        backListener = listener
    }

    fun isNavigationExist(): Boolean {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            runtimeDirector.invocationDispatch(25, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            // ivRefresh is not part of this check; the bar counts as present once close, next and
            // back have been created.
            ivClose != null && ivNext != null && ivBack != null
        }
    }

    fun showCoverView(type: CoverViewType) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            runtimeDirector.invocationDispatch(26, this, type)
            return
        }
        if (type === CoverViewType.ERROR_TIP) {
            errTipsView?.visibility = VISIBLE
        } else {
            errTipsView?.visibility = GONE
        }
        coverView?.visibility = VISIBLE
    }

    fun closeCoverView() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(27)) {
            runtimeDirector.invocationDispatch(27, this, *ArrayHelper.EMPTY)
            return
        }
        errTipsView?.visibility = GONE
        coverView?.visibility = GONE
    }

    fun refreshCoverView(isSetFrame: Boolean) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(28)) {
            runtimeDirector.invocationDispatch(28, this, isSetFrame)
            return
        }
        // While the cover is showing, a frame being set hides only the error tip and keeps the
        // cover in place.
        if (coverView?.visibility == VISIBLE && isSetFrame) {
            errTipsView?.visibility = GONE
        }
    }

    fun webLoadingStart() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(29)) {
            runtimeDirector.invocationDispatch(29, this, *ArrayHelper.EMPTY)
            return
        }
        // A manual refresh always shows the loading animation, even when the animation option has
        // no loading part, because the page is being reloaded in place.
        if (isWebRefreshing || WebViewAnimOptions.hasLoadingAnim(animOption)) startLoadingAnimation()
        closeCoverView()
        // During an animated refresh the old page stays visible under the loading animation;
        // otherwise the WebView is hidden until webLoadingFinish makes it visible again.
        if (ComboInternal.info().getWebviewAnimationEnable() && isWebRefreshing) {
            webView.visibility = VISIBLE
        } else {
            webView.visibility = INVISIBLE
        }
    }

    fun webLoadingFinish() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(30)) {
            runtimeDirector.invocationDispatch(30, this, *ArrayHelper.EMPTY)
            return
        }
        // Clears the refresh flag so that the next ordinary navigation starts hidden again instead
        // of being treated as a refresh.
        isWebRefreshing = false
        loadingSuccessAnimation()
        webView.visibility = VISIBLE
        closeCoverView()
    }

    fun webLoadingError(type: CoverViewType) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(31)) {
            runtimeDirector.invocationDispatch(31, this, type)
            return
        }
        // The refresh flag is cleared on error as well, so a failed refresh does not leave later
        // loads in refresh mode.
        isWebRefreshing = false
        showCoverView(type)
        // GONE rather than INVISIBLE lets the cover view fill the area while the error is shown.
        webView.visibility = GONE
    }

    fun updateNavigationView() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(32)) {
            runtimeDirector.invocationDispatch(32, this, *ArrayHelper.EMPTY)
            return
        }
        // A button is made unclickable and selected when its history direction is empty. The
        // selected state brings up the disabled drawable.
        if (isNavigationExist()) {
            val canGoBack = webView.canGoBack()
            ivBack?.let {
                if (canGoBack) {
                    it.isClickable = true
                    it.isSelected = false
                } else {
                    it.isClickable = false
                    it.isSelected = true
                }
            }

            val canGoForward = webView.canGoForward()
            ivNext?.let {
                if (canGoForward) {
                    it.isClickable = true
                    it.isSelected = false
                } else {
                    it.isClickable = false
                    it.isSelected = true
                }
            }
        }
    }

    fun createWebParentView() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(33)) {
            runtimeDirector.invocationDispatch(33, this, *ArrayHelper.EMPTY)
            return
        }
        // The default option is 3, and the animations themselves are still gated by the global
        // switch.
        createWebParentView(forceNoAnimation = false, animOption = 3)
    }

    private var animOption: Int = 3
    private var forceNoAnimation = false

    fun setForceNoAnimation(forceNoAnimation: Boolean) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, forceNoAnimation)
            return
        }
        this.forceNoAnimation = forceNoAnimation
        // Any loading animation already attached is removed at once, so turning animations off
        // takes effect mid-load.
        webViewLoadingAnimationView?.forceRemoveFromParent()
    }

    fun createWebParentView(forceNoAnimation: Boolean, animOption: Int) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(34)) {
            runtimeDirector.invocationDispatch(34, this, forceNoAnimation, animOption)
            return
        }
        this.animOption = animOption
        this.forceNoAnimation = forceNoAnimation

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // setBg also creates ivLoading and adds it to this layout, so it must run before anything
        // reads ivLoading further down in this method.
        webParentLayout = RelativeLayout(context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBg(it)
            // The bar is stored in navigationBar and added first, because the web container below
            // is placed with a BELOW rule against its id.
            it.addView(createNavigationBar().apply { navigationBar = this })
        }

        val rlWeb = FrameLayout(context).also {
            val rlParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Places the web container under the navigation bar. This relies on
            // createNavigationBar having given the bar ID_NAVIGATION_BAR.
            rlParams.addRule(RelativeLayout.BELOW, ID_NAVIGATION_BAR)
            it.layoutParams = rlParams
        }

        // 创建 webview
        WebViewTracker.beforeWebViewClick(launchWebViewID, webViewTrackType)
        // initWebView is supplied by subclasses. The tracker brackets its creation with before and
        // created events under the same launch id.
        webView = initWebView(context)
        // Remote debugging only when the app is debuggable
        val applicationInfo = getApplicationContext()?.applicationInfo ?: context.applicationInfo
        // Remote WebView debugging is switched on process-wide, and only when the app's manifest
        // is marked debuggable.
        if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        WebViewTracker.webViewCreated(launchWebViewID, webViewTrackType)
        // The timer is created here but only started on attach and closed on detach.
        fpsTimer = FPSTimer(webView, launchWebViewID, webViewTrackType)

        webView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        rlWeb.addView(webView)

        // 创建 coverView
        coverView = createCoverView()
        // The cover view is added after the WebView so it sits on top of it inside the same
        // FrameLayout.
        rlWeb.addView(coverView)

        webParentLayout.addView(rlWeb)

        if (webviewAnimationEnable()) {
            webViewLoadingAnimationView = WebviewLoadingAnimationView(rlWeb.context, rlWeb)
            webViewFadeInOutAnimationView = WebviewFadeInOutAnimationView(rlWeb.context, this, webParentLayout)

            if (WebViewAnimOptions.hasLoadingAnim(animOption)) {
                // With a fade-in, the loading animation waits 250 ms so it does not appear before
                // the container has started to fade in; without a fade it starts at once.
                val delayMillis = if (WebViewAnimOptions.hasFadeInOutAnim(animOption)) {
                    250L
                } else {
                    0L
                }
                webViewLoadingAnimationView?.startLoadingAnimation(delayMillis)
                // The static loading image and the animated loading view are mutually exclusive,
                // so exactly one loading indicator is shown.
                ivLoading.visibility = View.GONE
            } else {
                ivLoading.visibility = View.VISIBLE
            }
        } else {
            ivLoading.visibility = View.VISIBLE
        }

        webView.fitsSystemWindows = true

        addView(webParentLayout)

        // The whole container fades in from transparent over the platform's short animation time,
        // no matter what the animation option is.
        webParentLayout.alpha = 0f
        webParentLayout.visibility = View.VISIBLE
        webParentLayout.animate()
            .alpha(1f).setDuration(
                (webParentLayout.resources.getInteger(android.R.integer.config_shortAnimTime))
                    .toLong()
            )
            .setListener(null)

        // A fresh view starts with the cover hidden and the WebView invisible until the first load
        // finishes.
        closeCoverView()
        webView.visibility = INVISIBLE

        val entirePath = ComboFontManager.getFontEntirePath(context)
        // A custom font is applied only when a font path exists; a failure to apply it is logged
        // and does not stop setup.
        if (!TextUtils.isEmpty(entirePath)) {
            try {
                ComboFontManager.applyFont(
                    this, entirePath, ComboFontManager.createTypeface(context)
                )
            } catch (ex: Exception) {
                LogUtils.d(ex.message)
            }
        }
    }

    private fun setBg(contentView: RelativeLayout?) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(35)) {
            runtimeDirector.invocationDispatch(35, this, contentView)
            return
        }
        contentView?.background =
            DrawableUtils.getDrawable(
                context,
                if (ScreenUtils.isPortrait(context)) "sdk/img/webview_bg_v_default.png" else "sdk/img/webview_bg_default.png"
            )

        ivLoading = ImageView(context).also {
            val ll = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 338), ScreenUtils.getPx(context, 40))
            ll.bottomMargin = ScreenUtils.getPx(context, 36)
            ll.rightMargin = ScreenUtils.getPx(context, 32)
            it.layoutParams = ll
            ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            it.setImageDrawable(DrawableUtils.getDrawable(context, "sdk/img/webview_loading_default.png"))
            it.visibility = View.GONE
            contentView?.addView(it)
        }
    }

    private fun createNavigationBar(): ViewGroup {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(36)) {
            return runtimeDirector.invocationDispatch(36, this, *ArrayHelper.EMPTY) as ViewGroup
        }
        return RelativeLayout(context.applicationContext).also {
            val paddingTop = ScreenUtils.getPx(context, 4)
            val paddingRight = ScreenUtils.getPx(context, 30)
            val paddingBottom = ScreenUtils.getPx(context, 4)
            it.setPadding(0, paddingTop, paddingRight, paddingBottom)
            it.setBackgroundDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_default.png")
            )

            it.layoutParams =
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getPx(context, 88))
            it.addView(createNavCloseView())
            it.addView(createNavRefreshView())
            it.addView(createNavNextView())
            it.addView(createNavBackView())
            // Initial state: there is no history yet, so back and next are non-clickable and
            // refresh is the only active button.
            ivBack?.isSelected = true
            ivNext?.isSelected = true
            ivRefresh?.isSelected = false
            ivBack?.isClickable = false
            ivNext?.isClickable = false
            ivRefresh?.isClickable = true
            // The id is assigned here because the BELOW rule for the web container looks it up.
            it.id = ID_NAVIGATION_BAR
        }
    }

    private fun createCoverView(): RelativeLayout {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(37)) {
            return runtimeDirector.invocationDispatch(37, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        return RelativeLayout(context.applicationContext).also {
            it.setBackgroundColor(Color.WHITE)
            it.layoutParams =
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            errTipsView = createErrorTipView()
            it.addView(errTipsView)

            it.visibility = GONE
        }
    }

    private fun createErrorTipView(): LinearLayout {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(38)) {
            runtimeDirector.invocationDispatch(38, this, *ArrayHelper.EMPTY) as LinearLayout
        } else LinearLayout(context.applicationContext).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { ll ->
                ll.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            it.addView(ImageView(context.applicationContext).also { img ->
                img.setImageDrawable(
                    com.landaRen.support.utils.DrawableUtils.getDrawable(
                        context, "sdk/img/states_failure_default.png", getPx(92), getPx(92)
                    )
                )
                img.layoutParams = LinearLayout.LayoutParams(getPx(92), getPx(92)).also { ll ->
                    ll.gravity = Gravity.CENTER_HORIZONTAL
                }
            })

            it.addView(TextView(context.applicationContext).also { tv ->
                tv.text = Tools.getString("network_time_out")
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_30).toFloat())
                tv.setTextColor(0xFF222224.toInt())
                tv.gravity = Gravity.CENTER
                tv.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { ll ->
                    ll.setMargins(getPx(209), getPx(30), getPx(209), 0)
                    ll.gravity = Gravity.CENTER_HORIZONTAL
                }
            })

            it.addView(TextView(context.applicationContext).also { tv ->
                tv.text = Tools.getString("check_network")
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_26).toFloat())
                tv.setTextColor(0xFF98999E.toInt())
                tv.gravity = Gravity.CENTER
                tv.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { ll ->
                    ll.setMargins(getPx(209), getPx(8), getPx(209), 0)
                    ll.gravity = Gravity.CENTER_HORIZONTAL
                }
            })

            it.addView(LeftIconMainStyleButton(context.applicationContext).also { btn ->
                btn.layoutParams = LinearLayout.LayoutParams(getPx(660), getPx(75)).also { ll ->
                    ll.topMargin = getPx(105)
                    ll.gravity = Gravity.CENTER_HORIZONTAL
                }
                btn.setPadding(0, 0, 0, 0)
                btn.text = Tools.getString("refresh")
                btn.gravity = Gravity.CENTER
                btn.textSize = getPx(Text.SIZE_30).toFloat()
                btn.setTextStyle(Typeface.BOLD)
                // The gamepad confirm icon is shown only when the joypad is enabled, combo joypad
                // support is on, and this view's tag equals UA_UGC_MODE. An empty icon path is
                // skipped.
                if (JoyPadConfig.joyPadEnable == 1 && JoyPadConfig.joyPadComboEnable && UA_UGC_MODE == tag) {
                    val gpConfirmIcon = GamepadButtonMapping.getConfirmIcon()

                    gpConfirmIcon.takeIf { it.isNotEmpty() }?.run {
                        val drawable = com.landaRen.support.utils.DrawableUtils.getDrawable(
                            context, gpConfirmIcon, getPx(40), getPx(40)
                        )
                        btn.setPadding(0, 0, 0, 0)
                        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        btn.compoundDrawablePadding = getPx(16)
                    }
                }
            }.also { btn ->
                btn.setOnClickListener { v ->
                    val runtimeDirector = BaseContentWebView.runtimeDirector
                    if (runtimeDirector != null && runtimeDirector.isRedirect(56)) {
                        runtimeDirector.invocationDispatch(56, null, this@BaseContentWebView, v)
                        return@setOnClickListener
                    }
                    webView.reload()
                }
                if (SDKInfo.isNap()){
                    // The text turns dark while the button is pressed and back to white on
                    // release. Returning false lets the click listener still fire.
                    btn.setOnTouchListener { v, event ->
                        val runtimeDirector = BaseContentWebView.runtimeDirector
                        if (runtimeDirector != null && runtimeDirector.isRedirect(57)) {
                            return@setOnTouchListener runtimeDirector.invocationDispatch(57, null, btn, v, event) as Boolean
                        }
                        when(event.action){
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                                btn.setTextColor(Color.WHITE)
                            }
                            MotionEvent.ACTION_DOWN ->{
                                btn.setTextColor(0xFF333333.toInt())
                            }
                        }
                        false
                    }
                }
            })
            // The tip starts hidden; showCoverView decides whether it is shown together with the
            // cover.
            it.visibility = GONE
        }
    }

    /**
     * This property is initialised after createErrorTipView in declaration order, but that method
     * only runs later from createWebParentView, so the value is already set by then.
     */
    @JvmField
    protected val UA_UGC_MODE = "ua_ugc_mode"

    private fun createNavCloseView(): RelativeLayout {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(39)) {
            return runtimeDirector.invocationDispatch(39, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        return RelativeLayout(context.applicationContext).also {
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 110), ScreenUtils.getPx(context, 52))
            layoutParams.bottomMargin = ScreenUtils.getPx(context, 15)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            it.layoutParams = layoutParams

            ivClose = ImageView(context.applicationContext).also { iv ->
                iv.id = R.id.button_oversea_web_close
            }

            ivClose?.setClickable(true)
            ivClose?.setImageDrawable(DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_close_default.png",
                    ScreenUtils.getPx(context, 110), ScreenUtils.getPx(context, 52)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_close_pressed.png",
                    ScreenUtils.getPx(context, 110), ScreenUtils.getPx(context, 52))))
            val lp = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 110), ScreenUtils.getPx(context, 52))
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            ivClose?.layoutParams = lp
            ivClose?.scaleType = ImageView.ScaleType.FIT_CENTER
            ivClose?.setOnClickListener {
                val runtimeDirector = BaseContentWebView.runtimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(58)) {
                    runtimeDirector.invocationDispatch(58, null, this@BaseContentWebView, it)
                    return@setOnClickListener
                }
                MediaPlayerUtils.playSound(context, "sdk/audio/webview_close_btn_click.mp3",
                    WebViewVolume.getWebViewAudioEffectsVolume())
                // Closing is delegated to the listener set by the owner. With no listener, the tap
                // only plays the sound.
                closeListener?.onClick(it)
            }

            it.addView(ivClose)
        }
    }

    private fun createNavRefreshView(): RelativeLayout {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(40)) {
            return runtimeDirector.invocationDispatch(40, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        return RelativeLayout(context.applicationContext).also {
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = ScreenUtils.getPx(context, 12)
            it.layoutParams = layoutParams
            it.id = ID_REFRESH

            ivRefresh = ImageView(context.applicationContext).also { iv ->
                iv.isEnabled = true
            }

            ivRefresh?.setClickable(true)
            ivRefresh?.setImageDrawable(DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_refresh_default.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_refresh_pressed.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))))
            val lp = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            ivRefresh?.layoutParams = lp
            ivRefresh?.scaleType = ImageView.ScaleType.FIT_CENTER
            ivRefresh?.setOnClickListener {
                val runtimeDirector = BaseContentWebView.runtimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(59)) {
                    runtimeDirector.invocationDispatch(59, null, this@BaseContentWebView, it)
                    return@setOnClickListener
                }
                MediaPlayerUtils.playSound(context, "sdk/audio/webview_common_btn_click.mp3",
                    WebViewVolume.getWebViewAudioEffectsVolume())
                pauseNavigationBarClick()
                webView.reload()
                // The flag is set after reload() is called; webLoadingStart reads it, so it must
                // be true by the time the page-start callback runs.
                isWebRefreshing = true
            }

            it.addView(ivRefresh)
        }
    }

    private fun createNavNextView(): RelativeLayout {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(41)) {
            return runtimeDirector.invocationDispatch(41, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        return RelativeLayout(context.applicationContext).also {
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            layoutParams.rightMargin = ScreenUtils.getPx(context, 18)
            // The next button sits to the left of refresh, so refresh must get its id before this
            // rule is resolved; the bar adds refresh first.
            layoutParams.addRule(RelativeLayout.LEFT_OF, ID_REFRESH)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = ScreenUtils.getPx(context, 12)
            it.layoutParams = layoutParams

            it.id = ID_NEXT

            ivNext = ImageView(context.applicationContext).also { iv -> iv.isClickable = true }
            ivNext?.setImageDrawable(DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_right_default.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_right_pressed.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_right_disable.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))))
            val lp = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            ivNext?.layoutParams = lp
            ivNext?.scaleType = ImageView.ScaleType.FIT_CENTER
            ivNext?.setOnClickListener {
                val runtimeDirector = BaseContentWebView.runtimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(60)) {
                    runtimeDirector.invocationDispatch(60, null, this@BaseContentWebView, it)
                    return@setOnClickListener
                }
                MediaPlayerUtils.playSound(context, "sdk/audio/webview_common_btn_click.mp3",
                    WebViewVolume.getWebViewAudioEffectsVolume())
                pauseNavigationBarClick()
                if (webView.canGoForward()) {
                    webView.goForward()
                }
            }

            it.addView(ivNext)

            // For the passport v2 URL the next button is hidden, so this flag must be set before
            // createWebParentView is called.
            if (isOsPassportV2URL) {
                ivNext?.visibility = View.GONE
            }
        }
    }

    var isOsPassportV2URL = false
        get() {
            val runtimeDirector = runtimeDirector
            return if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
                runtimeDirector.invocationDispatch(20, this, *ArrayHelper.EMPTY) as Boolean
            } else field
        }
        set(value) {
            val runtimeDirector = runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
                runtimeDirector.invocationDispatch(21, this, value)
                return
            }
            field = value
        }

    fun closeAfterAnimation(action: () -> Unit) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(42)) {
            runtimeDirector.invocationDispatch(42, this, action)
            return
        }
        webViewFadeInOutAnimationView?.let {
            // Only the fade-out path defers the action until its callback. In every other case,
            // including a missing animation view, the action runs at once, so callers always get
            // exactly one call.
            if (webviewAnimationEnable() && WebViewAnimOptions.hasFadeInOutAnim(animOption)) {
                webViewFadeInOutAnimationView?.startHideAnimation { action() }
                return
            }
        }

        action()
    }

    private fun createNavBackView(): RelativeLayout {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(44)) {
            return runtimeDirector.invocationDispatch(44, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        return RelativeLayout(context.applicationContext).also {
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            layoutParams.rightMargin = ScreenUtils.getPx(context, 18)
            // Back is anchored to next when it exists; otherwise it goes directly left of refresh
            // so no gap is left behind.
            layoutParams.addRule(RelativeLayout.LEFT_OF, if (hasNextBtn()) ID_NEXT else ID_REFRESH)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = ScreenUtils.getPx(context, 12)
            it.layoutParams = layoutParams

            it.id = ID_BACK

            ivBack = ImageView(context.applicationContext).also { iv -> iv.isClickable = true }
            ivBack?.setImageDrawable(DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_left_default.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_left_pressed.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_left_disable.png",
                    ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))))
            val lp = RelativeLayout.LayoutParams(ScreenUtils.getPx(context, 80), ScreenUtils.getPx(context, 56))
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            ivBack?.layoutParams = lp
            ivBack?.scaleType = ImageView.ScaleType.FIT_CENTER
            ivBack?.setOnClickListener {
                val runtimeDirector = BaseContentWebView.runtimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(61)) {
                    runtimeDirector.invocationDispatch(61, null, this@BaseContentWebView, it)
                    return@setOnClickListener
                }
                MediaPlayerUtils.playSound(context, "sdk/audio/webview_common_btn_click.mp3",
                    WebViewVolume.getWebViewAudioEffectsVolume())
                pauseNavigationBarClick()
                // A back listener set by the owner fully replaces WebView history navigation.
                if (backListener != null) {
                    backListener?.onClick(it)
                } else if (webView.canGoBack()) {
                    webView.goBack()
                }
            }

            it.addView(ivBack)
        }
    }

    /**
     * Converts a design-pixel value to screen pixels with ScreenUtils for the current context.
     */
    private fun getPx(designPx: Int): Int {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(45)) {
            runtimeDirector.invocationDispatch(45, this, designPx) as Int
        } else ScreenUtils.getPx(context, designPx)
    }

    public override fun onAttachedToWindow() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(46)) {
            runtimeDirector.invocationDispatch(46, this, *ArrayHelper.EMPTY)
            return
        }
        super.onAttachedToWindow()
        // Starts the fade-in and frame timing only once the view is attached.
        startShowWebviewAnimation()
        fpsTimer?.startTimer()
    }

    public override fun onDetachedFromWindow() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(47)) {
            runtimeDirector.invocationDispatch(47, this, *ArrayHelper.EMPTY)
            return
        }
        super.onDetachedFromWindow()
        fpsTimer?.closeTimer()
    }

    /**
     * Only the IME bottom inset is passed on as a system-bar inset (API 30+), so the view draws
     * under status and navigation bars while still shrinking for the on-screen keyboard. On older
     * APIs the system-window bottom inset is kept and the other three sides are zeroed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(48)) {
            runtimeDirector.invocationDispatch(48, this, insets) as WindowInsets
        } else if (Build.VERSION.SDK_INT >= 30) {
            val keyboardSize = insets.getInsets(WindowInsets.Type.ime()).bottom
            val windowInsets = WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 0, 0, keyboardSize))
                .build()
            super.onApplyWindowInsets(windowInsets)
        } else {
            val windowInsets = insets.replaceSystemWindowInsets(
                0, 0, 0, insets.getSystemWindowInsetBottom()
            )
            super.onApplyWindowInsets(windowInsets)
        }
    }

    override fun startLoadingAnimation() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(49)) {
            runtimeDirector.invocationDispatch(49, this, *ArrayHelper.EMPTY)
            return
        }
        // With animations off, the static loading image takes the place of the animated view.
        if (!webviewAnimationEnable()) {
            ivLoading.visibility = View.VISIBLE
            return
        }
        // The delay comes from how long ago the fade-in started, so the loading animation lines up
        // with it rather than restarting its own clock.
        webViewLoadingAnimationView?.startLoadingAnimation(
            WebViewAnimOptions.fadeInOffsetTime(fadeInAnimStartTime)
        )
    }

    override fun loadingSuccessAnimation() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(50)) {
            runtimeDirector.invocationDispatch(50, this, *ArrayHelper.EMPTY)
            return
        }
        webViewLoadingAnimationView?.stopLoadingAnimationView()
        ivLoading.visibility = View.GONE
    }

    override fun loadingErrorAnimation() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(51)) {
            runtimeDirector.invocationDispatch(51, this, *ArrayHelper.EMPTY)
            return
        }
        webViewLoadingAnimationView?.stopLoadingAnimationView()
        ivLoading.visibility = View.GONE
    }

    override fun startShowWebviewAnimation() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(52)) {
            runtimeDirector.invocationDispatch(52, this, *ArrayHelper.EMPTY)
            return
        }
        // The start time is recorded so that startLoadingAnimation can offset its delay against
        // the fade-in that is already running.
        if (webviewAnimationEnable() && WebViewAnimOptions.hasFadeInOutAnim(animOption)) {
            fadeInAnimStartTime = System.currentTimeMillis()
            webViewFadeInOutAnimationView?.startShowWebviewAnimation()
        }
    }

    fun webviewAnimationEnable(): Boolean {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(53)) {
            runtimeDirector.invocationDispatch(53, this, *ArrayHelper.EMPTY) as Boolean
        } else ComboInternal.info().getWebviewAnimationEnable() && !forceNoAnimation
    }

    fun webviewFadeInOutEnable(): Boolean {
        val runtimeDirector = runtimeDirector
        return if (runtimeDirector != null && runtimeDirector.isRedirect(54)) {
            runtimeDirector.invocationDispatch(54, this, *ArrayHelper.EMPTY) as Boolean
        } else webviewAnimationEnable() && WebViewAnimOptions.hasFadeInOutAnim(animOption)
    }

    private fun pauseNavigationBarClick() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(55)) {
            runtimeDirector.invocationDispatch(55, this, *ArrayHelper.EMPTY)
            return
        }
        // Without animations there is nothing to wait for, so the buttons stay enabled and no
        // delayed callback is posted.
        if (!webviewAnimationEnable()) {
            return
        }

        ivBack?.isEnabled = false
        ivNext?.isEnabled = false
        ivRefresh?.isEnabled = false
        // Re-enables the navigation buttons after 590 ms so that a burst of taps cannot stack
        // reloads or history moves while the loading or fade animation is still running. When
        // animations are off, buttons are never disabled here.
        postDelayed({
            val runtimeDirector = BaseContentWebView.runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(62)) {
                runtimeDirector.invocationDispatch(62, null, this@BaseContentWebView)
                return@postDelayed
            }
            ivBack?.isEnabled = true
            ivNext?.isEnabled = true
            ivRefresh?.isEnabled = true
        }, 590L)
    }
}

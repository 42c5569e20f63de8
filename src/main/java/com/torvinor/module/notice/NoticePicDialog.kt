package com.torvinor.module.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.torvinor.module.notice.view.INoticePicView
import com.torvinor.module.notice.view.NoticePicLandscapeView
import com.torvinor.module.notice.view.NoticePicPortraitView

/**
 *
 * 图片公告弹框，用于显示图片公告
 **/
internal class NoticePicDialog(
    activity: Activity,
    val url: String,
    uniWebview: String,
    val id: Int,
    val mode: Int,
    private val previewCountdown: Int = 0,
    private val onLoadResult: (success: Boolean, dialog: NoticePicDialog) -> Unit,
) : BaseDialog(activity) {

    private var noticePicView: INoticePicView? = null

    private var closeListener: ((isClickClose: Boolean) -> Unit)? = null

    /**
     * 是否已经加载数据完毕
     * */
    var isReady = false

    init {
        val resources = activity.resources
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The layout is chosen once from the orientation at construction and is not rebuilt on
        // rotation.
        noticePicView = if (isPortrait) {
            NoticePicPortraitView(activity, this)
        } else {
            NoticePicLandscapeView(activity, this)
        }
        noticePicView?.init(url, uniWebview, id, mode, previewCountdown, { success ->
            isReady = success
            onLoadResult.invoke(success, this)
        }) { isBtnClick ->
            closeListener?.invoke(isBtnClick)
        }
        prepareWindow()
        val view = createContentView()
        setContentView(view)
        hideSystemUI()
    }

    /**
     * 显示公告图，使用动画展示
     * */
    fun showWithAnimator() {
        // The image is hidden before the animation and made visible only when it starts, so it
        // never shows at full alpha and scale for a frame before fading in from 0 to 1 and scaling
        // from 0.9 to 1 over 300 ms.
        val imageView = noticePicView!!.imageView()
        imageView.visibility = View.GONE
        val animatorX = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f)
        val animatorSX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f, 1.0f)
        val animatorSY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(animatorX, animatorSX, animatorSY)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                imageView.visibility = View.VISIBLE
            }
        })
        animatorSet.start()
    }

    fun setCloseListener(closeListener: (isClickClose: Boolean) -> Unit) {
        this.closeListener = closeListener
    }

    /**
     * 创建内容view
     * */
    private fun createContentView(): View {
        val noticePicView = noticePicView
        val createContentView = noticePicView?.createContentView()
        if (createContentView != null) {
            return createContentView
        }
        // An empty layout keeps setContentView from getting null when the view yields no content.
        return RelativeLayout(activity.applicationContext)
    }

    fun show(report: Boolean) {
        // Showing a dialog over a finishing or destroyed activity can throw, so the call quietly
        // does nothing in that case.
        if (window == null || window!!.decorView == null
            || activity.isFinishing || activity.isDestroyed
        ) {
            return
        }

        super.show()
        //显示期间暂时设为不可获取焦点

        window!!.let { window ->
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            )
            noticePicView?.startTimer()
            hideSystemUI()
            // The window is kept not focusable while the timer starts and system UI is hidden,
            // then focus is restored so touches and the back key reach the dialog.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            if (report) {
                // The notice is marked consumed only when report is true, so a show with report
                // false leaves it to be shown again.
                NoticePicHandler.getInstance().consumeAlertPic(id)
            }
        }
    }

    override fun showSafeInsetHeight(height: Int) {
        super.showSafeInsetHeight(height)
        noticePicView?.showSafeInsetHeight(height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches go only to the view; with no view every touch is reported as unhandled.
        return noticePicView?.onTouchEvent(event) ?: false
    }

    //拦截返回键点击
    override fun onBackPressed() {
        // With no view the back press is swallowed and the dialog stays open; otherwise it closes
        // only when the view does not handle it.
        val noticePicView = noticePicView ?: return
        val handleBackPressed = noticePicView.onBackPressed()
        if (!handleBackPressed) {
            super.onBackPressed()
        }
    }
}

package com.torvinor.module.notice.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.torvinor.module.notice.NoticePicHandler
import com.torvinor.module.notice.constants.Icon
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.torvinor.module.notice.utils.NoticeUtils
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.font.ComboFontManager.applyFont
import com.landaren.combo.font.ComboFontManager.createTypeface
import com.landaren.combo.font.ComboFontManager.getFontEntirePath
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class NoticePicPortraitView(activity: Activity, dialog: Dialog) : RelativeLayout(activity), INoticePicView {

    private var id: Int? = null
    internal var mode: Int? = null
    private var previewCountdown = 0
    private var timestampWhenCreate: Long = 0
    private var isCallback = false
    private var noInterruptedImageView: PicImageView? = null
    private var noticeImageView: ImageView? = null
    internal lateinit var url: String
    internal lateinit var uniwebview: String
    internal var onLoadResult: ((Boolean) -> Unit)? = null
    private var closeListener: ((Boolean) -> Unit)? = null
    private val activity: Activity = activity
    private var countDownTextViewBelowPic: View? = null
    private val dialog: Dialog = dialog
    private var countDownTimer: CountDownTimer? = null
    private var countDownLeft: Long = 0

    private var mScreenContentArea: RelativeLayout? = null
    private var mScreenAreaWidth: Int = 0
    private var mScreenAreaHeight: Int = 0

    companion object {
        const val ID_CONTENT = 0x02
        const val MARGIN: Int = 80

        // Hotfix redirect hook of this view
        @JvmField
        var m__m: RuntimeDirector? = null

        // Hotfix redirect hook of the count-down timer
        @JvmField
        var countDownTimerDirector: RuntimeDirector? = null
    }

    /**
     * Must run before createContentView, because url and uniwebview are lateinit and are read when
     * the image is built. When redirect index 0 is active, none of these fields are set.
     */
    override fun init(url: String,
                      uniwebview: String,
                      id: Int,
                      mode: Int,
                      previewCountdown: Int,
                      onLoadResult: (Boolean) -> Unit,
                      closeListener: (Boolean) -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, url, uniwebview, id, mode, previewCountdown, onLoadResult, closeListener)
            return
        }
        this.url = url
        this.uniwebview = uniwebview
        this.id = id
        this.mode = mode
        this.previewCountdown = previewCountdown
        // Stored in seconds since the epoch, to match the seconds arithmetic in
        // createPreNoticeCount.
        this.timestampWhenCreate = System.currentTimeMillis() / 1000
        this.onLoadResult = onLoadResult
        this.closeListener = closeListener
    }

    override fun createContentView(): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as View
        }
        val outRelativeLayout = RelativeLayout(activity.applicationContext)
        outRelativeLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // 0xb2 alpha is 178/255, about 70% opaque black behind the content area.
        outRelativeLayout.setBackgroundColor(0xb2000000.toInt())

        // The content area must be created before the image, because the image height is derived
        // from mScreenAreaHeight.
        mScreenContentArea = createScreenContentArea()
        outRelativeLayout.addView(mScreenContentArea)
        noticeImageView = createNoticeImage()
        mScreenContentArea?.addView(noticeImageView)
        // The "no more interruptions today" checkbox exists only in mode 3. In other modes
        // noInterruptedImageView stays null.
        if (mode == 3) {
            mScreenContentArea?.addView(createNoNotice())
        }
        return outRelativeLayout
    }

    private fun createScreenContentArea(): RelativeLayout {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as RelativeLayout
        }
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        //按约定的宽高比 计算一块合适的区域
        val targetWidth = screenWidth
        // The content area keeps a width to height ratio of 0.61657035. On a 1080 px wide screen
        // the height is 1080 / 0.61657035 = 1751.
        var targetHeight = ((screenWidth).toFloat() / 0.61657035f).toInt()
        if (targetHeight > screenHeight) {
            // When that height does not fit, the height becomes 90% of the screen and the width
            // follows the ratio. With a screen height of 1700 this gives 1530 × 943.
            targetHeight = (screenHeight.toDouble() * 0.9).toInt()
            mScreenAreaWidth = (targetHeight.toFloat() * 0.61657035f).toInt()
        } else {
            mScreenAreaWidth = targetWidth
        }
        mScreenAreaHeight = targetHeight
        val screenContentArea = RelativeLayout(activity.applicationContext)
        val layoutParams =
            LayoutParams(mScreenAreaWidth, mScreenAreaHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        screenContentArea.layoutParams = layoutParams
        screenContentArea.setBackgroundColor(0x00000000)
        return screenContentArea
    }

    private fun createNoticeImage(): ImageView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as ImageView
        }
        val outImageView = PicImageView(activity)
        val imageViewId = ID_CONTENT
        outImageView.id = imageViewId
        // The image takes 400/519 of the area height. With an area height of 1751 this is 1349 px.
        val height: Float = mScreenAreaHeight.toFloat() * 400.0f / 519.0f
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
        layoutParams.addRule(ALIGN_PARENT_TOP)

        outImageView.layoutParams = layoutParams
        outImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val with = Glide.with(activity.applicationContext)
        with.load(url).into(object : DrawableImageViewTarget(outImageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                onLoadResult?.invoke(true)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                onLoadResult?.invoke(false)
            }
        })
        outImageView.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
                runtimeDirector.invocationDispatch(16, null, this, it)
                return@setOnClickListener
            }
            // While the preview countdown runs, a click on the image only shows the time left and
            // does nothing else.
            if (previewCountdown > 0 && countDownLeft > 0) {
                ToastUtils.show(getCountDownText(countDownLeft))
                return@setOnClickListener
            }
            InvokeNotify.notify("uniwebview", uniwebview)
            // A gamegoto link closes the dialog with false. There is no return, so the click
            // report below is still sent.
            if (uniwebview.startsWith("uniwebview://gamegoto")) {
                // 直接跳转游戏当前场景，关闭弹窗
                callback(false)
                InvokeNotify.notify("uniwebview", "uniwebview://notice_pic_close")
                dialog.dismiss()
            }

            val params = hashMapOf<String, String>()
            params["pic_dialog_id"] = id.toString()
            params["pic_dialog_mode"] = mode.toString()
            params["pic_dialog_image_url"] = url
            params["pic_dialog_uni"] = uniwebview
            NoticeH5Log.h5Report("notice_pic_click", params)
        }
        return outImageView
    }

    private fun createPreNoticeCount(): View? {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as View?
        }
        // Remaining seconds are counted from the moment init ran, so any delay before startTimer
        // shortens the countdown. With a preview countdown of 600 s and startTimer called 30 s
        // after init, this gives 570. Zero or less means the preview is already over, and no label
        // is made.
        var countdown = previewCountdown - (System.currentTimeMillis() / 1000 - timestampWhenCreate)
        if (countdown <= 0) {
            return null
        }
        val countDownTextView = TextView(activity)
        countDownTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, 30f).toFloat())
        countDownTextView.setTextColor(Color.WHITE)
        val lp =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(ALIGN_PARENT_LEFT)
        lp.addRule(BELOW, ID_CONTENT)
        // The gap below the image is 20/519 of the area height, which is 67 px for a height of
        // 1751.
        lp.topMargin = (mScreenAreaHeight * 20.0f / 519.0f).toInt()
        lp.leftMargin = (mScreenAreaWidth * 0.075).toInt()
        countDownTextView.gravity = Gravity.START
        countDownTextView.layoutParams = lp
        countDownTextView.maxWidth = (mScreenAreaWidth * 0.85).toInt()
        countDownTextView.text = getCountDownText(countdown)
        countDownLeft = countdown
        // Any earlier timer is cancelled first, so only one timer writes countDownLeft.
        countDownTimer?.cancel()
        // The label text is set only once, above. Ticks only update countDownLeft in whole
        // seconds, which the image click reads for its toast.
        countDownTimer = object : CountDownTimer(countDownLeft * 1000, 1000) {
            override fun onTick(leftMillseconds: Long) {
                val runtimeDirector = countDownTimerDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, leftMillseconds)
                    return
                }
                countDownLeft = leftMillseconds / 1000
            }

            override fun onFinish() {
                val runtimeDirector = countDownTimerDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
                // When the countdown ends, the label hides and image clicks go through again.
                countDownTextView.visibility = View.GONE
                countDownLeft = 0
            }
        }
        countDownTimer?.start()
        countDownTextView.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
                runtimeDirector.invocationDispatch(17, null, it)
                return@setOnClickListener
            }
        }
        return countDownTextView
    }

    private fun getCountDownText(countdown: Long): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return runtimeDirector.invocationDispatch(5, this, countdown) as String
        }
        // 3540 s is 59 minutes, the largest value still shown in minutes. For example, 61 s rounds
        // up to 2 minutes and 3540 s gives 59.
        val countdownText = if (countdown <= 3540) { // 不超过一小时，向上取整到分钟
            val countdownInt = Math.ceil((countdown / 60f).toDouble()).toFloat().toInt()
            "${countdownInt}${MultiLangManager.getString("minute")}"
        } else if (countdown <= 259200) { // 小于三天，向上取整到小时
            val countdownInt = Math.ceil((countdown / 3600f).toDouble()).toFloat().toInt()
            "${countdownInt}${MultiLangManager.getString("hour")}"
        } else {
            // Beyond 72 hours, whole days are shown plus the remainder rounded up to hours. 270000
            // s gives 3 days and 3 hours. 345600 s gives 4 days and 0 hours.
            val day: Long = countdown / 86400
            val remainSec = countdown - day * 24 * 60 * 60
            val hour: Long = Math.ceil((remainSec / 3600f).toDouble()).toFloat().toInt().toLong()
            // The remainder is below 86400 s, so hour can reach 24 only by rounding up. 345599 s
            // is 3 days plus 86399 s, which rounds to 24 hours and is shown as 4 days.
            if (hour == 24L) { // 余数刚好一天时，直接显示一天整
                "${(day + 1).toInt()}${MultiLangManager.getString("day")}"
            } else {
                "${day.toInt()}${MultiLangManager.getString("day")}${hour}${MultiLangManager.getString("hour")}"
            }
        }
        // The duration text is inserted into the localized "activity_start_when" template.
        return StringUtils.safeFormat(MultiLangManager.getString("activity_start_when"), countdownText)
    }

    private fun createNoNotice(): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as View
        }
        val container = LinearLayout(activity)
        val containerLp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getPx(48))
        containerLp.addRule(ALIGN_PARENT_BOTTOM)
        containerLp.addRule(ALIGN_PARENT_LEFT)
        containerLp.leftMargin = (mScreenAreaWidth * 0.075).toInt()
        container.layoutParams = containerLp
        noInterruptedImageView = PicImageView(activity)
        val checkboxParams = LinearLayout.LayoutParams(getPx(48), getPx(48))
        noInterruptedImageView?.setImageDrawable(DrawableUtils.newSelectedDrawable(
            DrawableUtils.getDrawable(activity, Icon.getIconPath("popimage_no_disturb_default.png")),
            DrawableUtils.getDrawable(activity, Icon.getIconPath("popimage_no_disturb_pressed.png"))
        ))
        noInterruptedImageView?.layoutParams = checkboxParams
        container.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
                runtimeDirector.invocationDispatch(18, null, this, it)
                return@setOnClickListener
            }
            // Toggling isSelected switches between the default and pressed drawables of the
            // selected-state drawable.
            noInterruptedImageView?.let { imageView ->
                imageView.isSelected = !imageView.isSelected
            }
        }
        container.addView(noInterruptedImageView)
        val textView = StrokeTextView.create(activity,
            16,
            0x99ffffff.toInt(),
            MultiLangManager.getString("no_more_interruptions_today"),
            0xff89888b.toInt(),
            getPx(4))
        val textLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, 26f).toFloat())
        textLayoutParams.leftMargin = getPx(4)
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL

        textView.layoutParams = textLayoutParams
        container.addView(textView)
        return container
    }

    override fun startTimer() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        // 倒计时只显示一次
        if (previewCountdown > 0 && countDownTextViewBelowPic == null) {
            val countDownText = createPreNoticeCount()
            countDownTextViewBelowPic = countDownText
            if (countDownTextViewBelowPic != null) {
                countDownText?.let {
                    val path = getFontEntirePath(it.context)
                    applyFont(it, path, createTypeface(it.context))
                }
                mScreenContentArea?.addView(countDownTextViewBelowPic)
            }
        }
    }

    private fun createCloseImage(): ImageView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY) as ImageView
        }
        val closeImageView = ImageView(activity)
        val lp = LayoutParams(getPx(58), getPx(58))
        closeImageView.layoutParams = lp
        lp.addRule(CENTER_HORIZONTAL)
        lp.addRule(ALIGN_PARENT_BOTTOM)

        lp.bottomMargin = getPx(139)
        closeImageView.layoutParams = lp
        closeImageView.setBackgroundDrawable(DrawableUtils.getDrawable(activity,
            Icon.getIconPath("popimage_close_default.png"),
            getPx(58),
            getPx(58)))
        closeImageView.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
                runtimeDirector.invocationDispatch(19, null, this, it)
                return@setOnClickListener
            }
            dialog.dismiss()
            callback(true)
        }
        return closeImageView
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return runtimeDirector.invocationDispatch(9, this, event) as Boolean
        }
        // On release, a touch left of, right of, or above the image closes the dialog with true.
        // So does a touch below it, counted past the checkbox height when a checkbox exists. With
        // no image at all, any release closes the dialog.
        if (event.action == MotionEvent.ACTION_UP) {
            if (noticeImageView != null) {
                val view = noticeImageView
                val checkboxView = noInterruptedImageView

                val isCallbackForBottom =
                    checkboxView?.let { event.rawY > (noticeImageView!!.y + noticeImageView!!.height + checkboxView.height) }
                        ?: let {
                            event.rawY > (noticeImageView!!.y + noticeImageView!!.height)
                        }

                if (event.rawX < view!!.x || event.rawX > view.x + view.width || event.rawY < view.y || isCallbackForBottom) {
                    dialog.dismiss()
                    callback(true)
                }
            } else {
                dialog.dismiss()
                callback(true)
            }
        }
        return false
    }

    override fun onBackPressed(): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return runtimeDirector.invocationDispatch(10, this, *ArrayHelper.EMPTY) as Boolean
        }
        return true
    }

    override fun showSafeInsetHeight(height: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, height)
        }
    }

    override fun imageView(): ImageView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY) as ImageView
        }
        // Throws if called before createContentView has built the image.
        return this.noticeImageView!!
    }

    /**
     * Closes report true for a user close and false for a gamegoto jump. The no-disturb choice is
     * saved before the listener runs.
     */
    private fun callback(result: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, result)
            return
        }
        countDownTimer?.cancel()
        if (!isCallback) {
            isCallback = true
            updateNoToday()
            this.closeListener?.invoke(result)
        }
    }

    private fun updateNoToday() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY)
            return
        }
        // The choice is recorded only when the checkbox is selected and an id was set by init. The
        // notice is added to today's shown set, which is then saved back.
        if (noInterruptedImageView?.isSelected == true && id != null) {
            val value = id!!
            val todayPicShow = NoticePicHandler.getInstance().todayPicShow.toMutableSet()
            todayPicShow.add(NoticeUtils.getPicShowValue(value))
            NoticeUtils.updateTodaySet(context, todayPicShow)
        }
    }

    fun getPx(dpValue: Int): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            return runtimeDirector.invocationDispatch(15, this, dpValue) as Int
        }
        return ScreenUtils.getDesignPx(activity, dpValue)
    }
}

package com.landaren.sdk.hoyolink.internal.floatview.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.landaren.sdk.hoyolink.internal.floatview.screentools.ScreenTools
import kotlin.math.absoluteValue

internal class FloatViewAbove13(
    private var activity: Activity,
    private val buttonText: String,
    private val buttonBGColor: String?,
    private val buttonTextColor: String?,
    private val floatViewEvent: IFloatViewEvent?
) : RelativeLayout(activity) {

    private var backToAppButton: BackButtonView

    init {
        this.backToAppButton = BackButtonView(context)
        addView(backToAppButton)
    }

    /**
     * This replaces the activity that later screen-size and cutout lookups use. Views that have
     * already been built are not changed.
     */
    fun updateActivity(activity: Activity) {
        this.activity = activity
    }

    inner class BackButtonView(context: Context) : RelativeLayout(context) {

        private var downX = 0
        private var downY = 0

        private var downRawX = 0
        private var downRawY = 0

        private var liuHaiRect: Rect? = null

        private val widthDp = 68
        private val heightDp = 24
        private var canClick = false
        private val deviateToClick: Int

        // ratio between the raw touch position and the top margin
        private var yScale = 1f

        init {
            isClickable = true
            initLocation()
            // parseColor throws on a null or badly formed string, so blue is used as the default
            // background.
            val bgColor = try {
                Color.parseColor(buttonBGColor)
            } catch (e: Exception) {
                val errColor = Color.BLUE
                Log.d("HoYoLink", "parse bg color error use default:$e")
                errColor
            }

            val screenHeight = ScreenTools.getScreenHeight(activity)
            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The radii go in pairs: top-left, top-right, bottom-right, bottom-left. Half the
                // screen height is far larger than the button, so the right end is fully rounded
                // and the left end stays square.
                cornerRadii = floatArrayOf(
                    0f, 0f,
                    (screenHeight / 2).toFloat(), (screenHeight / 2).toFloat(),
                    (screenHeight / 2).toFloat(), (screenHeight / 2).toFloat(),
                    0f, 0f
                )
                setColor(bgColor)
            }
            background = backgroundDrawable

            val textColor = try {
                Color.parseColor(buttonTextColor)
            } catch (e: Exception) {
                val errColor = Color.WHITE
                Log.d("HoYoLink", "parse text color error use default:$e")
                errColor
            }

            // arrow_back icon
            try {
                // getIdentifier returns 0 when the drawable is missing. The catch only handles
                // exceptions thrown while building the icon.
                val drawableResId = context.resources.getIdentifier("hoyolink_arrow_back_round", "drawable", context.packageName)
                val iconSize = ScreenTools.getDp2px(16)
                val margins = ScreenTools.getDp2px(2)
                val iconLayoutParams = LayoutParams(iconSize, iconSize).apply {
                    leftMargin = margins
                    addRule(CENTER_VERTICAL)
                }
                val imgView = ImageView(context).apply {
                    layoutParams = iconLayoutParams
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageResource(drawableResId)
                    setColorFilter(textColor)
                }
                addView(imgView)
            } catch (e: Exception) {
                Log.d("HoYoLink", "get resource id error:$e")
            }

            val paddings = ScreenTools.getDp2px(18)
            val textLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                leftMargin = paddings
                rightMargin = ScreenTools.getDp2px(8)
                addRule(CENTER_VERTICAL)
            }
            val textView = TextView(context).apply {
                text = "返回$buttonText"
                setTextColor(textColor)
                gravity = Gravity.CENTER
                includeFontPadding = false
                textSize = 10f
                isSingleLine = true
                layoutParams = textLayoutParams
            }
            addView(textView)

            canClick = true
            deviateToClick = ScreenTools.getDp2px(5)
            yScale = 1f
        }

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // The notch rect is read again on each down, because the screen cutout may have
                // changed since attach.
                liuHaiRect = ScreenTools.getLiuHaiRect(activity)
                floatViewEvent?.onTouchDown()
                canClick = true
                downX = event.x.toInt()
                downY = event.y.toInt()
                downRawX = transRawX(event).toInt()
                downRawY = transRawY(event).toInt()
                val top = downRawY - downY
                val rlp = layoutParams as? LayoutParams
                rlp?.topMargin?.let {
                    // Skipped when either value is zero, so yScale keeps its previous value
                    // instead of becoming zero or dividing by zero.
                    if (it != 0 && top != 0) {
                        // yScale is the ratio of the button's on-screen top (raw Y minus in-view
                        // Y) to its top margin, so later raw positions can be turned back into
                        // margins by dividing. Example: top 300 px with topMargin 200 gives yScale
                        // 1.5, and a raw y of 450 maps to margin 300.
                        yScale = top.toFloat().absoluteValue / it.toFloat().absoluteValue
                        if (yScale == 0f) {
                            yScale = 1f
                        }
                    }
                }
                layoutParams = rlp
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                updatePointWhenMove((transRawX(event).toInt() - downX), (transRawY(event).toInt() - downY))
                // Leaving a 5 dp square around the down point turns the gesture into a drag, and
                // canClick stays false until the next down.
                if (transRawX(event).toInt() <= downRawX - deviateToClick ||
                    transRawX(event).toInt() >= downRawX + deviateToClick ||
                    transRawY(event).toInt() <= downRawY - deviateToClick ||
                    transRawY(event).toInt() >= downRawY + deviateToClick) {
                    canClick = false
                }
            } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                // handle up / cancel
                floatViewEvent?.onTouchUp()
                if (canClick) {
                    if (event?.action == MotionEvent.ACTION_UP) {
                        floatViewEvent?.onSingleTap()
                    }
                } else {
                    // keep the button below the status bar
                    var realY = (transRawY(event).toInt() - downY)
                    val statusBarHeight = ScreenTools.getStatusBarHeight(context)
                    // The status bar height is a raw screen value, so the limit is applied before
                    // y is scaled into a margin.
                    if (realY < statusBarHeight) {
                        realY = statusBarHeight
                    }
                    // x and y are the button's new top-left in raw coordinates, found by taking
                    // away the offset of the touch inside the button.
                    updatePointAfterTouchUp(transRawX(event).toInt() - downX, realY)
                }
                // Reset so a later move that arrives without a fresh down works from zero offsets.
                downRawX = 0
                downRawY = 0
                downX = 0
                downY = 0
            }
            // The call falls through to the base class so normal click handling still runs.
            return super.onTouchEvent(event)
        }

        private fun updatePointWhenMove(x: Int, y: Int) {
            val rlp = layoutParams as? LayoutParams
            rlp?.let {
                var startLeftMargin = it.leftMargin
                val measuredWidth = measuredWidth
                if (x < 0) {
                    // when move left, left will <= 0. left not display
                    startLeftMargin = 0 - kotlin.math.min(x.absoluteValue, measuredWidth)
                }
                // Only the left side is clamped: a leftward drag hides at most the full measured
                // width, and a rightward drag keeps the current left margin, so the button stays
                // on the left edge.
                it.setMargins(startLeftMargin, (y / yScale.absoluteValue).toInt(), 0, 0)
            }
            layoutParams = rlp
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            initLocation()
            liuHaiRect = ScreenTools.getLiuHaiRect(activity)
            notifyLiuHaiChangeWhenAttach()
        }

        override fun onConfigurationChanged(newConfig: Configuration?) {
            super.onConfigurationChanged(newConfig)
            initLocation()
        }

        private fun notifyLiuHaiChangeWhenAttach() {
            val rlp = layoutParams as? LayoutParams
            rlp?.let { rLayoutParams ->
                val buttonRect = Rect(0, rLayoutParams.topMargin, minimumWidth, rLayoutParams.topMargin + rLayoutParams.height)
                liuHaiRect?.let {
                    if (buttonRect.intersect(it)) {
                        // Height greater than width is taken as portrait, so the notch is assumed
                        // to be at the top. Otherwise it is taken to be on the left, and the
                        // button moves to its right.
                        if (ScreenTools.getScreenHeight(activity) > ScreenTools.getScreenWidth(activity)) {
                            rLayoutParams.setMargins(0, rLayoutParams.topMargin + it.bottom, 0, 0)
                        } else {
                            rLayoutParams.setMargins(it.right, rLayoutParams.topMargin, 0, 0)
                        }
                    }
                }
            }
            layoutParams = rlp
        }

        private var lastScreenOrientation: Int? = null

        private fun initLocation() {
            Log.d("HoYoLink", "initLocation")

            val currentWidth = ScreenTools.getScreenWidth(activity)
            val currentHeight = ScreenTools.getScreenHeight(activity)

            // 1 means portrait and 2 means landscape, found by comparing the screen's height and
            // width.
            val currentOrientation = if (currentHeight > currentWidth) 1 else 2

            // Position is only reset when the orientation changes, so a configuration change in
            // the same orientation keeps the position the user dragged to.
            if (lastScreenOrientation == null || currentOrientation != lastScreenOrientation) {
                val widthPx = ScreenTools.getDp2px(widthDp)
                val heightPx = ScreenTools.getDp2px(heightDp)
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx)
                minimumWidth = widthPx
                if (currentHeight > currentWidth) {
                    lastScreenOrientation = 1
                    val top = currentHeight / 4
                    // In portrait the button is centred on a quarter of the screen height.
                    // Example: height 2000 and a button 60 px high give a top margin of 470. In
                    // landscape it is centred at half the height.
                    layoutParams.setMargins(0, top - heightPx / 2, 0, 0)
                } else {
                    lastScreenOrientation = 2
                    val top = currentHeight / 2
                    layoutParams.setMargins(0, top - heightPx / 2, 0, 0)
                }
                this@BackButtonView.layoutParams = layoutParams
            }
        }

        private fun updatePointAfterTouchUp(x: Int, y: Int) {
            val width = width
            if (x < 0) {
                // Half the button past the left edge counts as a swipe away; the event is raised
                // and the position is left as it was during the drag.
                if (width / 2 <= x.absoluteValue) {
                    // hide when half of the button left the screen
                    floatViewEvent?.onScrollHide()
                    return
                }
            }

            val rlp = layoutParams as? LayoutParams
            var changed = false
            rlp?.let {
                // for move button or judge liu hai
                val rect = Rect(0, (y / yScale.absoluteValue).toInt(), measuredWidth, (y / yScale.absoluteValue).toInt() + measuredHeight)

                // 与之相交的是liuhai区域
                liuHaiRect?.let { lr ->
                    val calcLr = Rect(
                        (lr.left / yScale.absoluteValue).toInt(),
                        (lr.top / yScale.absoluteValue).toInt(),
                        (lr.right / yScale.absoluteValue).toInt(),
                        (lr.bottom / yScale.absoluteValue).toInt()
                    )
                    // Both branches set changed to true, so the fallback below only runs when
                    // there is no notch rect.
                    changed = if (rect.intersect(calcLr)) {
                        if (ScreenTools.getScreenHeight(activity) > ScreenTools.getScreenWidth(activity)) {
                            // 竖屏 刘海在顶部
                            it.setMargins(0, (y / yScale).toInt() + calcLr.bottom, 0, 0)
                        } else {
                            // 横屏 移到刘海右侧
                            it.setMargins(calcLr.right, (y / yScale.absoluteValue).toInt(), 0, 0)
                        }
                        true
                    } else {
                        // 与之相离是非刘海区域
                        it.setMargins(0, (y / yScale.absoluteValue).toInt(), 0, 0)
                        true
                    }
                }

                // Runs when there are no layout params or no notch rect.
                if (!changed) {
                    it.setMargins(0, (y / yScale.absoluteValue).toInt(), 0, 0)
                }
            }
            layoutParams = rlp
        }

        private fun transRawX(event: MotionEvent) = event.rawX

        private fun transRawY(event: MotionEvent) = event.rawY

    }
}

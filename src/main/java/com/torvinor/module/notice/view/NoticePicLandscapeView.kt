package com.torvinor.module.notice.view

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.framework.InvokeNotify

internal class NoticePicLandscapeView(
    val activity: Activity,
    val dialog: Dialog
) : RelativeLayout(activity), INoticePicView {
    private var noticeImageView: ImageView? = null
    private var closeImage: ImageView? = null
    lateinit var url: String
    lateinit var uniwebview: String
    private var id: Int? = null
    private var mode: Int? = null
    private var onLoadResult: ((Boolean) -> Unit)? = null
    private var closeListener: ((Boolean) -> Unit)? = null

    override fun init(
        url: String,
        uniwebview: String,
        id: Int,
        mode: Int,
        previewCountdown: Int,
        onLoadResult: (Boolean) -> Unit,
        closeListener: (Boolean) -> Unit,
    ) {
        this.url = url
        this.uniwebview = uniwebview
        this.id = id
        this.mode = mode
        this.onLoadResult = onLoadResult
        this.closeListener = closeListener
    }

    override fun createContentView(): View {
        RelativeLayout(activity.applicationContext).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            // 0xB2000000 is black at about 70% opacity. The toInt conversion is needed because the
            // literal is beyond Int range as a signed value.
            setBackgroundColor(0xB2000000L.toInt())
            // A tap on the dimmed area outside the image closes the dialog, the same as the close
            // button.
            setOnClickListener {
                closeListener?.invoke(true)
                dialog.dismiss()
            }
            noticeImageView = createImageView()
            addView(noticeImageView)
            addView(createCloseView())
        }.let { return it }
    }

    /**
     * 信息图控件
     */
    private fun createImageView() : ImageView {
        val landscapeView = this
        noticeImageView = ImageView(activity).apply {
            this.id = ID_CONTENT
            // Design-px size of 1200×562, centred. The resize step later keeps this ratio of about
            // 2.13:1.
            val imageLayout = RelativeLayout.LayoutParams(landscapeView.getPx(1200), landscapeView.getPx(562)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            layoutParams = imageLayout

            // 等比例拉伸
            scaleType = ImageView.ScaleType.CENTER_CROP

            Glide.with(activity.applicationContext)
                .load(landscapeView.url)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        ComboLog.d("onResourceReady:" + resource?.intrinsicWidth + "|" + resource?.intrinsicHeight)
                        if (resource is GifDrawable) {
                            resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                            resource.start()
                        }
                        if (resource != null) {
                            this@apply.post {
                                // 控制一下最大尺寸
                                val layoutParams = this@apply.layoutParams
                                // Caps the width at 89.84% of the screen width. This runs in post
                                // so the size check happens after layout; only the oversize case
                                // changes the params, so a smaller design width is left as set.
                                if (layoutParams.width > ScreenUtils.getScreenWidth(landscapeView.activity.applicationContext) * 0.8984f) {
                                    layoutParams.width = (ScreenUtils.getScreenWidth(landscapeView.activity.applicationContext) * 0.8984f).toInt()
                                    // Height is derived from imageLayout.width, the same object as
                                    // layoutParams, which was just capped. So the height keeps a
                                    // 0.47 ratio to the capped width; for example, a 1000 px width
                                    // gives a 470 px height.
                                    layoutParams.height = (imageLayout.width * 0.47f).toInt()
                                    // If the derived height still exceeds 75% of the screen
                                    // height, height is capped instead and width is rebuilt at
                                    // 2.13× height. For example, a 400 px cap gives an 852 px
                                    // width.
                                    if (layoutParams.height > ScreenUtils.getScreenHeight(landscapeView.activity.applicationContext) * 0.75f) {
                                        layoutParams.height = (ScreenUtils.getScreenHeight(landscapeView.activity.applicationContext) * 0.75f).toInt()
                                        layoutParams.width = (layoutParams.height * 2.13f).toInt()
                                    }
                                    this@apply.layoutParams = layoutParams
                                    this@apply.requestLayout()

                                    // The close button is only rescaled when it already has layout
                                    // params. Its side becomes 5% of the image width, and its top
                                    // and end margins become 0.42% of that width, so it stays
                                    // proportional to the shrunk image.
                                    if (landscapeView.closeImage?.layoutParams != null) {
                                        landscapeView.closeImage?.layoutParams?.let {
                                            it.width = (layoutParams.width * 0.05f).toInt()
                                        }
                                        landscapeView.closeImage?.layoutParams?.let {
                                            it.height = landscapeView.closeImage?.layoutParams?.width!!
                                        }
                                        (landscapeView.closeImage?.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                            0,
                                            (layoutParams.width * 0.0042f).toInt(),
                                            (layoutParams.width * 0.0042f).toInt(),
                                            0
                                        )
                                        landscapeView.closeImage?.requestLayout()
                                    }
                                }
                            }
                        }
                        // Set after the resize is only queued, so the drawable is shown at once. A
                        // null resource clears the image but still reports success below.
                        this@apply.setImageDrawable(resource)
                        // Success is reported and logged only when init supplied a callback; with
                        // no callback, nothing is reported.
                        landscapeView.onLoadResult?.let {
                            it.invoke(true)
                            val paramsMap = HashMap<String, String?>()
                            paramsMap["pic_dialog_id"] = landscapeView.id.toString()
                            paramsMap["pic_dialog_mode"] = landscapeView.mode.toString()
                            paramsMap["pic_dialog_image_url"] = landscapeView.url
                            paramsMap["pic_dialog_uni"] = landscapeView.uniwebview
                            NoticeH5Log.h5Report("notice_pic_download_finished",paramsMap)
                        }
                    }
                })

            setOnClickListener {
                InvokeNotify.notify("uniwebview", landscapeView.uniwebview)
                // Only gamegoto links close the dialog, with closeListener(false) and an extra
                // close notify. Other links leave the dialog open. The click is reported in both
                // cases.
                if (landscapeView.uniwebview.startsWith("uniwebview://gamegoto") ){
                    closeListener?.invoke(false)
                    InvokeNotify.notify("uniwebview", "uniwebview://notice_pic_close")
                    landscapeView.dialog.dismiss()
                }
                val paramsMap = HashMap<String, String?>()
                paramsMap["pic_dialog_id"] = landscapeView.id.toString()
                paramsMap["pic_dialog_mode"] = landscapeView.mode.toString()
                paramsMap["pic_dialog_image_url"] = landscapeView.url
                paramsMap["pic_dialog_uni"] = landscapeView.uniwebview
                NoticeH5Log.h5Report("notice_pic_click",paramsMap)
            }
        }
        return noticeImageView as ImageView
    }

    /**
     * 关闭按钮
     */
    private fun createCloseView() : ImageView {
        closeImage = ImageView(activity).apply {
            layoutParams = RelativeLayout.LayoutParams(getPx(60), getPx(60)).apply {
                // Pinned to the top-end corner of the image through ID_CONTENT, so it follows the
                // image when the image is resized.
                addRule(RelativeLayout.ALIGN_END, ID_CONTENT)
                addRule(RelativeLayout.ALIGN_TOP, ID_CONTENT)
                setMargins(0, getPx(5), getPx(5), 0)
            }
            scaleType = ImageView.ScaleType.FIT_XY
            setImageDrawable(
                DrawableUtils.getDrawable(
                    context, "sdk/img/popimage_close_default.png",
                    getPx(60), getPx(60)
                )
            )
            setOnClickListener {
                closeListener?.invoke(true)
                dialog.dismiss()
            }
        }
        return closeImage as ImageView
    }

    override fun imageView(): ImageView {
        // Only valid after createContentView has run. Before that, noticeImageView is null and
        // this call throws.
        return noticeImageView!!
    }

    private fun getPx(data: Int): Int {
        return ScreenUtils.getDesignPx(activity, data)
    }

    /**
     * Always consumes the back press, so back does not close this view.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun showSafeInsetHeight(height: Int) {
    }

    companion object {
        const val ID_CONTENT = 1
    }
}

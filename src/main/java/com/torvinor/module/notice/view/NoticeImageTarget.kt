package com.torvinor.module.notice.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.landaRen.support.utils.ScreenUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Glide target that shows the loaded picture in a PicImageView and reports load success to its
 * portrait view.
 */
class NoticeImageTarget(
    private val imageView: PicImageView,
    private val portraitView: NoticePicPortraitView
) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, resource, transition)
            return
        }
        ComboLog.d("onResourceReady:${resource?.intrinsicWidth}|${resource?.intrinsicHeight}")
        // Animated images would otherwise stay on the first frame; they loop forever once started
        // here.
        if (resource is GifDrawable) {
            resource.setLoopCount(GifDrawable.LOOP_FOREVER)
            resource.start()
        }

        imageView.setImageDrawable(resource)
        // The layout listener is built and attached to the view tree observer
        imageView.viewTreeObserver.addOnGlobalLayoutListener(GlobalListener(imageView, resource, portraitView))
        // The success callback and download report only run when onLoadResult is set.
        portraitView.onLoadResult?.let { listener ->
            listener.invoke(true)
            NoticeH5Log.h5Report(
                "notice_pic_download_finished",
                hashMapOf(
                    "pic_dialog_id" to portraitView.id.toString(),
                    "pic_dialog_mode" to portraitView.mode.toString(),
                    "pic_dialog_image_url" to portraitView.url,
                    "pic_dialog_uni" to portraitView.uniwebview
                )
            )
        }
    }

    /**
     * Sizes the image height to the screen width at the image's aspect ratio, capped to leave room
     * in the parent.
     */
    private class GlobalListener(
        private val imageView: PicImageView,
        private val resource: Drawable?,
        private val portraitView: NoticePicPortraitView
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val globalRuntimeDirector = m__m
            if (globalRuntimeDirector != null && globalRuntimeDirector.isRedirect(
                    0
                )
            ) {
                globalRuntimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                )
                return
            }
            val params = imageView.layoutParams as RelativeLayout.LayoutParams
            // Falls back to the current width as the height when there is no resource or its width
            // is zero, avoiding a division by zero.
            var fixH = params.width
            // Despite the name, this holds the parent's height, the limit the image must fit
            // within.
            val parentW = (imageView.parent as ViewGroup).height
            resource?.let { resource ->
                if (resource.intrinsicWidth != 0) {
                    // Example: a 1080 wide screen and a 600 by 400 image give 1080 * 400 / 600 =
                    // 720.
                    fixH =
                        ScreenUtils.getScreenWidth(portraitView.context) * resource.intrinsicHeight / resource.intrinsicWidth
                    // Height is capped at the parent height minus 80 design units above and below,
                    // cropping to fill when capped.
                    if (fixH > parentW - portraitView.getPx(80) * 2) {
                        fixH = parentW - portraitView.getPx(80) * 2
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
            }
            // Centres the image vertically, then raises it by 5% of the parent height; a 1920
            // parent and 720 image give 600 - 96 = 504.
            var topMargin = (parentW - fixH).shr(1) - (parentW * 0.05).toInt()
            topMargin =
                if (topMargin < portraitView.getPx(80)) portraitView.getPx(80) else topMargin
            params.topMargin = topMargin
            params.height = fixH
            imageView.layoutParams = params
            // Removed after one pass so the size change made here does not trigger this listener
            // again.
            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            imageView.requestLayout()
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}

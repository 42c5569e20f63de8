package com.landaren.combo.widget.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.Size

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.landaren.platform.utilities.ui.ScreenTools

import kotlinx.coroutines.CompletableDeferred

object WidgetImageManager {

    /**
     * @param feedbackId 当获取bitmap失败时的默认图
     * @param optionCallback 加载url时对RequestOptions的额外配置
     * @return Pair<Bitmap,Boolean> 当res.second=true时为请求的bitmap，false时为请求去的feedbackId的bitmap
     * */
    suspend fun loadBitmap(
        context: Context,
        url: String,
        feedbackId: Int = 0,
        overrideSize: Size? = null,
        optionCallback: (RequestOptions) -> RequestOptions = { it }
    ): Pair<Bitmap?, Boolean> {
        // Any RequestOptions the callback sets for override size or caching are replaced inside
        // getARGBBitmap, which applies those settings after the callback runs.
        val bitmap = getARGBBitmap(context, url, overrideSize = overrideSize, optionCallback = optionCallback)
        return if (bitmap != null) {
            Pair(bitmap, true)
        } else {
            // A feedbackId of 0 means no fallback. A failed load is then returned as (null, true),
            // so callers must null-check the first value even when the second is true.
            if (feedbackId != 0) {
                // The fallback resource is loaded with both the memory cache and the disk cache
                // skipped.
                val feedbackBitmap = getWidgetBackgroundBitmapById(context, feedbackId, overrideSize)
                Pair(feedbackBitmap, false)
            } else {
                Pair(bitmap, true)
            }
        }
    }

    suspend fun getWidgetBackgroundBitmapById(
        context: Context,
        id: Int,
        overrideSize: Size? = null
    ): Bitmap? {
        // Both caches are skipped, so every call decodes the resource again.
        return getARGBBitmap(context, id, true, true, overrideSize)
    }

    fun combineBgBitmap(bgBitmap: Bitmap?, coverBitmap: Bitmap?, bottomBitmap: Bitmap?): Bitmap? {
        var widgetBgBitmap: Bitmap? = null
        val roundBitmap = try {
            val config = Bitmap.Config.ARGB_8888
            // The cover sets the canvas size when present. Otherwise the background does. If
            // neither gives a non-zero size, the method returns null before allocating anything.
            val width = coverBitmap?.width ?: bgBitmap?.width ?: 0
            val height = coverBitmap?.height ?: bgBitmap?.height ?: 0
            if (width == 0 || height == 0) return null
            // The extra height makes room for bottomBitmap below the cover. For a 300x200 cover
            // and a 300x40 bottom, the canvas is 300x240.
            widgetBgBitmap = Bitmap.createBitmap(width, height + (bottomBitmap?.height
                ?: 0), config)
            val canvas = Canvas(widgetBgBitmap!!)
            bgBitmap?.let {
                canvas.drawBitmap(bgBitmap, 0f, 0f, null)
            }
            coverBitmap?.let {
                canvas.drawBitmap(coverBitmap, 0f, 0f, null)
                // The bottom strip is drawn only when a cover exists, because its y offset is the
                // cover's height. The canvas still grows by the strip's height without a cover.
                bottomBitmap?.let {
                    canvas.drawBitmap(bottomBitmap, 0f, coverBitmap.height.toFloat(), null)
                }
            }
            // radiusBitmap returns a new bitmap, which is why the intermediate canvas bitmap can
            // be recycled afterwards.
            radiusBitmap(widgetBgBitmap, with(ScreenTools) { 22.dp2px.toFloat() })
        } catch (e: Throwable) {
            // The partly drawn bitmap is freed on any failure, including allocation errors caught
            // as Throwable.
            widgetBgBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
            return null
        }
        // 圆角图已单独生成，中间合成图不再需要
        widgetBgBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        return roundBitmap
    }

    fun radiusBitmap(srcBmp: Bitmap, cornerRadius: Float): Bitmap {
        // The new ARGB_8888 bitmap starts fully transparent, so the area outside the rounded rect
        // stays transparent.
        val dstBmp = Bitmap.createBitmap(srcBmp.width, srcBmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dstBmp)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, canvas.width, canvas.height)
        val rectF = RectF(rect)
        // CLAMP works here because the shader bitmap and the destination are the same size, so no
        // edge pixels get stretched.
        paint.shader = BitmapShader(srcBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        return dstBmp
    }

    /**
     * @param feedbackId 当获取bitmap失败时的默认图
     * @return Pair<Bitmap,Boolean> 当res.second=true时为请求的bitmap，false时为请求去的feedbackId的bitmap
     * */
    suspend fun loadBitmap(
        context: Context,
        url: String,
        feedbackId: Int = 0 /*default*/,
        overrideSize: Size? = null
    ): Pair<Bitmap?, Boolean> {
        val bitmap = getARGBBitmap(context, url,overrideSize = overrideSize)
        return if (bitmap != null) {
            Pair(bitmap, true)
        } else {
            if (feedbackId != 0) {
                val feedbackBitmap = getWidgetBackgroundBitmapById(context, feedbackId,overrideSize)
                Pair(feedbackBitmap, false)
            } else {
                Pair(bitmap, true)
            }
        }
    }

    fun createGradientBitmap(
        @ColorInt coverColor: Int,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val rectBitmap = RectF(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        // The alpha rises from 0 to 255 down the bitmap in coverColor's RGB. The alpha of
        // coverColor itself is ignored.
        val gradientColors = intArrayOf(
            Color.argb(
                0,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                22,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                43,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                66,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                91,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                112,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                135,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                158,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                178,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                196,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                211,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                226,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                239,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                247,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(
                252,
                Color.red(coverColor),
                Color.green(coverColor),
                Color.blue(coverColor)
            ),
            Color.argb(255, Color.red(coverColor), Color.green(coverColor), Color.blue(coverColor))
        )
        // LinearGradient requires this array to match gradientColors in length (16 each), in
        // ascending order. Above 20% of the height the first color is clamped, so the top fifth is
        // fully transparent.
        val gradientPos = floatArrayOf(
            0.2F,
            0.3F,
            0.37F,
            0.44F,
            0.49F,
            0.54F,
            0.57F,
            0.61F,
            0.64F,
            0.67F,
            0.7F,
            0.74F,
            0.79F,
            0.85F,
            0.92F,
            1F
        )
        // The gradient runs vertically from y = 0 to bitmapHeight. x is constant, so every column
        // is the same.
        val shaderBitmap = LinearGradient(
            0F,
            0F,
            0F,
            bitmapHeight.toFloat(),
            gradientColors,
            gradientPos,
            Shader.TileMode.CLAMP
        )
        val shaderPaint = Paint()
        shaderPaint.shader = shaderBitmap
        canvas.drawRect(rectBitmap, shaderPaint)
        return bitmap
    }


    /**
     * 会返回一个argb的bitmap，注意当context为已destroyed或finishing的Activity时无法加载，会返回null；
     * 加载失败时同样返回null，需要主动提供出错的bitmap
     */
    @JvmOverloads
    suspend fun getARGBBitmap(
        context: Context,
        res: Any?,
        isSkipMemoryCache: Boolean = false,
        isSkipDiskCache: Boolean = false,
        overrideSize: Size? = null,
        optionCallback: (RequestOptions) -> RequestOptions = { it }
    ): Bitmap? {
        val completable = CompletableDeferred<Bitmap?>()
        var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        options = optionCallback.invoke(options)
        overrideSize?.let {
            options= options.override(it.width,it.height)
        }
        // Glide.with rejects a destroyed Activity, so this returns null before the call. Only
        // AppCompatActivity is checked here.
        if (context is AppCompatActivity) {
            if (context.isDestroyed || context.isFinishing) {
                return null
            }
        }
        // Both cache settings are applied after optionCallback, so they take precedence over it.
        // The disk strategy changes only when isSkipDiskCache is true.
        options = options.skipMemoryCache(isSkipMemoryCache)
        if (isSkipDiskCache) {
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        Glide.with(context)
            .asBitmap()
            .apply(options)
            .load(res)
            .into(object : SimpleTarget<Bitmap>() {
                // Glide calls one of these callbacks, and the first one completes the deferred,
                // which resumes the await below.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    completable.complete(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    completable.complete(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                    completable.complete(null)
                }
            })
        return completable.await()
    }
}

package com.landaren.combo.widget.hkrpg.bg

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.landaren.combo.widget.R
import com.landaren.combo.widget.base.SafeGlide
import com.landaren.combo.widget.databinding.ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class SRCSettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with this view as its parent.
        binding = ComboWidgetHkrpgLayoutCalendarSettingsDetailItemBinding.inflate(inflater, this)
    }

    fun bind(
        name: String,
        imageSrc: Any,
        isSelect: Boolean,
        isDefault: Boolean,
    ) {
        if (m__m != null && m__m!!.isRedirect(0)) {
            m__m!!.invocationDispatch(
                0, this, name, imageSrc, isSelect, isDefault
            )
        } else {
            binding.titleView.text = name
            // Default images skip both Glide caches, so every bind reloads them; other images use
            // Glide's normal caching. Any failed load shows the error drawable. If SafeGlide.with
            // returns null, the whole chain is skipped and the image is left as it was.
            if (isDefault) {
                SafeGlide.with(context)
                    ?.load(imageSrc)
                    ?.diskCacheStrategy(DiskCacheStrategy.NONE) /* 默认不需要cache */
                    ?.skipMemoryCache(true)
                    ?.error(R.drawable.combo_widget_hkrpg_bg_setting_image_error)
                    ?.into(binding.imageView)
            } else {
                SafeGlide.with(context)
                    ?.load(imageSrc)
                    ?.error(R.drawable.combo_widget_hkrpg_bg_setting_image_error)
                    ?.into(binding.imageView)
            }

            // Recycled views keep the last styling, so both branches set the icon visibility, the
            // text color and the background. In each state the stroke uses the fill color, so no
            // separate border shows.
            if (isSelect) {
                binding.selectIcon.visibility = View.VISIBLE
                binding.titleView.setTextColor(Color.parseColor("#1D1D1D"))
                binding.titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.bgView.setBackgroundColor(Color.parseColor("#FFC870"))
                binding.bgView.setStrokeColor(Color.parseColor("#FFC870"))
            } else {
                binding.selectIcon.visibility = View.GONE
                binding.titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.titleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.combo_widget_gray_0_light
                    )
                )
                binding.bgView.setBackgroundColor(Color.parseColor("#454950"))
                binding.bgView.setStrokeColor(Color.parseColor("#454950"))
            }
        }
    }

    companion object {
        // Hotfix hook, looked up by name at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}

package com.torvinor.support.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import kotlin.jvm.JvmStatic

object UIConfigCenter {
    @JvmField
    val colorMap = HashMap<String, String>()

    @JvmStatic
    fun init(context: Context) {
        // A missing or unparsable file is only logged, so colorMap stays empty and every color
        // uses its default.
        try {
            val stream = context.assets.open("assets_config.json")
            stream.use { input ->
                val assetsConfig = GsonUtils.toBean<AssetsConfig>(input, AssetsConfig::class.java)
                Text.changeSize(Text.Type.ADD, assetsConfig.scale)
                assetsConfig?.colors?.associate {
                    it.id to mayInsertTransparency(it.transparency, it.color)
                }?.let { colorMap.putAll(it) }
            }
        } catch (e: Exception) {
            LogUtils.d("资源配置文件解析失败: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Prefixes an alpha byte to a #RRGGBB color to make #AARRGGBB. For example, transparency 50
     * gives 255 * 50 / 100 = 127, which is "7f", so "#51A7E0" becomes "#7f51A7E0". A value of 100
     * leaves the color fully opaque and unchanged.
     */
    private fun mayInsertTransparency(transparency: Int, color: String): String {
        return if (transparency != 100) {
            color.replace("#", "#" + Integer.toHexString(255 * transparency / 100).padStart(2, '0'))
        } else {
            color
        }
    }

    private data class AssetsConfig(
            @SerializedName("font_scale")
            val scale: Int,
            val colors: List<ColorConfig>)

    private data class ColorConfig(
            val color: String,
            val id: String,
            val transparency: Int)

    /**
     * Each value reads colorMap once, on the first access to Colors, and then stays fixed. init
     * must run before anything touches Colors, or the built-in defaults are kept for good.
     */
    object Colors {
        val TITLE_TEXT = getColor("titletext", "#222224")
        val SUBTITLE_TEXT = getColor("subtitletext", "#5C5D61")
        val VERTICAL_LINE = getColor("verticalline", "#E4E5EB")
        val MODULE_FILL = getColor("modulefill", "#F9FAFC")
        val LIST_STROKE = getColor("liststroke", "#E4E5EB")

        val TOAST_TEXT = getColor("toasttext", "#FFFFFF")
        val WARNING_TEXT = getColor("warningtext", "#FB9841")
        val CIPHER_TEXT = getColor("ciphertext", "#C1C2C7")
        val BODY_TEXT = getColor("bodytext", "#98999E")

        // 按钮文字 次要
        val BTN_TEXT_SECONDARY_DEFAULT = getColor("btntext_secondary_d", "#C1C2C7")
        val BTN_TEXT_SECONDARY = getColor("btntext_secondary", "#51A7E0")
        // 按钮文字 主要
        val BTN_TEXT_PRIMARY_DEFAULT = getColor("btntext_primary_d", "#C1C2C7")
        val BTN_TEXT_PRIMARY = getColor("btntext_primary", "#FFFFFF")
        // 灰色文字链接
        val TEXT_OINTERACT: ColorStateList = getColorState(
                "text_ointeract", "#0D5C5D61",
                "text_ointeract_p", "#5C5D61")
        val TEXT_INTERACT_DEFAULT = getColor("text_interact_d", "#98999E")
        // 蓝色文字链接 表态默认：#51A7E0 按压Pressed：#3A87C2
        val TEXT_INTERACT_PRESS: ColorStateList = getColorState(
                "text_interact", "#51A7E0",
                "text_interact_p", "#3A87C2")
        // 蓝色文字
        val TEXT_INTERACT = getColor("text_interact", "#51A7E0")
        // 标签背景
        val TAG_BG = getColor("tagbg", "#FF877A")

        val DIM_BACKGROUND = getColor("backgroundColor", "#000000")
        // 金额文字
        val AMOUNT_TEXT = getColor("amounttext", "#FFE14B")
        // 网页加载动画颜色
        val WEBVIEW_FADE_ANIMATION_COLOR = getColor("webview_fade_animation_mask", "#000000")

        // 打开状态的背景颜色 蓝色
        val SWITCH_ON_BG = getColor("switch_on_bg", "#4A88FC")
        // 关闭状态的背景颜色 灰色
        val SWITCH_OFF_BG = getColor("switch_off_bg", "#F0F1F5")
        // 打开状态的按钮背景颜色 浅蓝
        val SWITCH_ON_BG_D = getColor("switch_on_bg_d", "#ADCFFF")
        // 白色切换
        val SWITCH_CIRCLE_ICON = getColor("switch_circle_icon", "#FFFFFF")

        /**
         * The default is used only when the key is absent. A configured value that is malformed
         * makes Color.parseColor throw instead of falling back.
         */
        private fun getColor(color: String, default: String): Int {
            val hex = colorMap[color]
            return Color.parseColor(hex ?: default)
        }

        private fun getColorState(keyNormal: String, normalDefault: String, keyPress: String, pressDefault: String): ColorStateList {
            val colors = intArrayOf(
                    getColor(keyPress, pressDefault),
                    getColor(keyNormal, normalDefault)
            )
            // Order matters because ColorStateList uses the first state set that matches. The
            // empty set matches every state, so it must come last or the pressed color would never
            // show.
            val states = arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
            )
            return ColorStateList(states, colors)
        }
    }
}

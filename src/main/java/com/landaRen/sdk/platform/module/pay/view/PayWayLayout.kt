package com.landaRen.sdk.platform.module.pay.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter.Colors
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaRen.support.bg.RoundCorner
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.ViewUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * A vertical list of pay ways (1 Alipay, 2 WeChat, 3 Huabei) with a divider after each one,
 * followed by the pay button. Selecting a row selects that row's checkbox. The button reports the
 * selected way through payClick.
 */
public class PayWayLayout(
    context: Context?,
    payWays: IntArray,
    payWayEntity: CheckPayWayEntity
) : LinearLayout(context) {

    companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null

        /**
         * These are view IDs used for RelativeLayout rules inside each item row. They only need to
         * be unique within one row, so every row reuses them.
         */
        const val ID_ICON: Int = 1

        const val ID_PAY_TEXT: Int = 2

        const val ID_CHECKBOX: Int = 3
    }

    private var ivWechat: ImageView? = null

    private var ivAlipay: ImageView? = null

    private var ivHuaBei: ImageView? = null

    private lateinit var btnPay: PayLoadingBtn

    init {
        orientation = VERTICAL
        var aliPayChecked = false
        if (payWays.contains(1)) {
            // A non-empty marketing key marks Alipay as recommended. Whether the tag or the
            // marketing text is shown is decided in createItem.
            val aliPayRecommend = !TextUtils.isEmpty(payWayEntity.getAliPayMarketingKey())
            aliPayChecked = payWayEntity.getAliPayChecked()
            val aliPayMarketingContent = payWayEntity.getAliPayMarketingContent()
            addView(
                createItem(
                    Icon.getIconPath("sdk/img/payment_alipay_default.png"),
                    MDKTools.getString("pay_ali"),
                    aliPayRecommend,
                    aliPayMarketingContent
                )
            )
            addView(createLine(true))
        }
        if (payWays.contains(2)) {
            addView(
                createItem(
                    Icon.getIconPath("sdk/img/payment_wechat_default.png"),
                    MDKTools.getString("pay_wechat")
                )
            )
            addView(createLine(true))
        }
        if (payWays.contains(3)) {
            addView(
                createItem(
                    Icon.getIconPath("sdk/img/payment_huabei_default.png"),
                    MDKTools.getString("pay_huabei")
                )
            )
            addView(createLine(true))
        } else {
            // Without Huabei, this drops the divider added after the last item shown, so no line
            // sits above the pay button. If payWays holds none of 1, 2 or 3, childCount is 0 here
            // and removeViewAt(-1) fails.
            removeViewAt(childCount - 1)
        }
        addView(createBtn())

        // set default pay type
        var payWayIfHuaBei = PreferenceTools.getInt(context, "pay_way")

        /* aliPayChecked 优先级最高 */
        if (aliPayChecked){
            payWayIfHuaBei = 1
        }

        if (payWayIfHuaBei == -1 || payWayIfHuaBei ==1){
            ivWechat?.isSelected = false
            ivAlipay?.isSelected = true
            ivHuaBei?.isSelected = false
        } else if (payWayIfHuaBei == 2){
            ivWechat?.isSelected = true
            ivAlipay?.isSelected = false
            ivHuaBei?.isSelected = false
        }else{
            ivWechat?.isSelected = false
            ivAlipay?.isSelected = false
            ivHuaBei?.isSelected = true
        }
        /* 配置了字体路径时优先使用该字体，否则 Nap 下按钮文字改为斜体 */
        if(!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            try {
                ComboFontManager.applyFont(this, MDKConfig.getInstance().getFontsPath(), ComboFontManager.createTypeface(this.context))
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        } else {
            if (SDKInfo.isNap()) {
                Tools.changeButtonTextItalic(this)
            }
        }
    }

    public fun getBtnPay(): PayLoadingBtn {
        val director = m__m
        return if (director != null && director.isRedirect(6)) {
            director.invocationDispatch(6, this, *ArrayHelper.EMPTY) as PayLoadingBtn
        } else {
            btnPay
        }
    }

    public fun setBtnPay(payLoadingBtn: PayLoadingBtn) {
        val director = m__m
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(
                7,
                this,
                payLoadingBtn
            )
        } else {
            btnPay = payLoadingBtn
        }
    }

    /**
     * Until setPayClick is called, the default does nothing, so a click only shows the loading
     * state.
     */
    private var payClick: (Int) -> Unit = fun(_: Int) = Unit

    public fun getIvAlipay(): ImageView? {
        val director = m__m
        return if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, *ArrayHelper.EMPTY) as ImageView?
        } else {
            ivAlipay
        }
    }

    public fun setIvAlipay(imageView: ImageView?) {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(
                3,
                this,
                imageView
            )
        } else {
            ivAlipay = imageView
        }
    }

    public fun getIvHuaBei(): ImageView? {
        val director = m__m
        return if (director != null && director.isRedirect(4)) {
            director.invocationDispatch(4, this, *ArrayHelper.EMPTY) as ImageView?
        } else {
            ivHuaBei
        }
    }

    public fun setIvHuaBei(imageView: ImageView?) {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            director.invocationDispatch(
                5,
                this,
                imageView
            )
        } else {
            ivHuaBei = imageView
        }
    }

    public fun getIvWechat(): ImageView? {
        val director = m__m
        return if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as ImageView?
        } else {
            ivWechat
        }
    }

    public fun setIvWechat(imageView: ImageView?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(
                1,
                this,
                imageView
            )
        } else {
            ivWechat = imageView
        }
    }

    public fun getPayClick(): (Int) -> Unit {
        val director = m__m
        return if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, *ArrayHelper.EMPTY) as (Int) -> Unit
        } else {
            payClick
        }
    }

    public fun setPayClick(onPayClick: (Int) -> Unit) {
        val director = m__m
        if (director != null && director.isRedirect(9)) {
            director.invocationDispatch(
                9,
                this,
                onPayClick
            )
        } else {
            payClick = onPayClick
        }
    }

    /**
     * Brings the button back from loading to its pay state, for example after a payment fails or
     * is cancelled.
     */
    public fun resetPayState() {
        val director = m__m
        if (director != null && director.isRedirect(10)) {
            director.invocationDispatch(10, this, *ArrayHelper.EMPTY)
        } else {
            getBtnPay().showPay()
        }
    }

    public fun setAliPay() {
        val director = m__m
        if (director != null && director.isRedirect(11)) {
            director.invocationDispatch(11, this, *ArrayHelper.EMPTY)
        } else {
            ivWechat?.isSelected = false
            ivAlipay?.isSelected = true
            ivHuaBei?.isSelected = false

            // The application context is used so the saved preference does not depend on this
            // view's context. Reading uses the key "pay_way" with the same 1 = Alipay meaning.
            PreferenceTools.saveInt(context.applicationContext, "pay_way", 1)
        }
    }


    /**
     * Builds a row 88 design-px high: icon, then label, then an optional tag or marketing text,
     * then the checkbox on the right. As a side effect it sets the matching iv* field.
     */
    private fun createItem(icon: String, text: String, isRecommend: Boolean = false, marketingText: String? = ""): View {
        val director = m__m
        if (director != null && director.isRedirect(12)) {
            return director.invocationDispatch(
                12,
                this,
                icon, text, isRecommend, marketingText
            ) as View
        } else {
            return RelativeLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 88.getPx())
                val iv = ImageView(context).apply {
                    setImageDrawable(DrawableUtils.getDrawable(context, icon, 44.getPx(), 44.getPx()))
                    val relativeLayoutParams =
                        RelativeLayout.LayoutParams(
                            44.getPx(),
                            44.getPx()
                        ).apply {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                    layoutParams = relativeLayoutParams
                    id = ID_ICON
                }
                addView(iv)
                val tv = ViewUtils.createTextViewPX(
                    context,
                    Text.SIZE_28.getPx(),
                    Colors.TITLE_TEXT,
                    text
                )
                var relativeLayoutParams =
                    RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_ICON)
                relativeLayoutParams.setMargins(18.getPx(), 0, 0, 0)
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                tv.layoutParams = relativeLayoutParams
                tv.id = ID_PAY_TEXT
                addView(tv)

                // The "推荐" tag shows only when the item is recommended and has no marketing text.
                // Non-empty marketing text wins, and shows whether or not the item is recommended.
                if (isRecommend && TextUtils.isEmpty(marketingText)) {
                    val bgDrawable = RoundCorner(Colors.TAG_BG, 6.getPx())
                    relativeLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    addView(TextView(context).apply {
                        setBackgroundDrawable(bgDrawable)
                        relativeLayoutParams.apply {
                            addRule(RelativeLayout.RIGHT_OF, ID_PAY_TEXT)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                        relativeLayoutParams.marginStart = 8.getPx()
                        layoutParams = relativeLayoutParams
                        this.text = "推荐"
                        setPadding(8.getPx(), 0, 8.getPx(), 0)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            Text.SIZE_20.getPx().toFloat()
                        )
                        setTextColor(Color.parseColor("#ffffff"))
                        gravity = Gravity.CENTER
                    })
                } else if (!TextUtils.isEmpty(marketingText)) {
                    val mtv = ViewUtils.createTextViewPX(
                        context,
                        Text.SIZE_24.getPx(),
                        Colors.WARNING_TEXT,
                        marketingText ?: ""
                    )
                    relativeLayoutParams =
                        RelativeLayout.LayoutParams(192.getPx(), 28.getPx())
                    // The marketing text is placed left of the checkbox by ID_CHECKBOX, but the
                    // checkbox is only added after this. RelativeLayout resolves rules at layout
                    // time, so the ID works as long as the checkbox ends up in the same row.
                    relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_CHECKBOX)
                    relativeLayoutParams.setMargins(0, 0, 22.getPx(), 0)
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    mtv.layoutParams = relativeLayoutParams
                    mtv.includeFontPadding = false
                    mtv.setSingleLine(true)
                    mtv.ellipsize = TextUtils.TruncateAt.END
                    mtv.gravity = Gravity.RIGHT
                    addView(mtv)
                }

                addView(ImageView(context).apply {
                    relativeLayoutParams = RelativeLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    relativeLayoutParams.width = 40.getPx()
                    relativeLayoutParams.height = 40.getPx()
                    layoutParams = relativeLayoutParams
                    id = ID_CHECKBOX
                    setImageDrawable(
                        DrawableUtils.newSelectedDrawable(
                            DrawableUtils.getDrawable(
                                context,
                                Icon.getIconPath("sdk/img/radiobtn_default.png"),
                                40.getPx(),
                                40.getPx()
                            ),
                            DrawableUtils.getDrawable(
                                context,
                                Icon.getIconPath("sdk/img/radiobtn_pressed.png"),
                                40.getPx(),
                                40.getPx()
                            )
                        )
                    )

                    // Which field gets the checkbox depends on the icon path: the WeChat and
                    // Alipay paths each pick their own field, and any other icon becomes the
                    // Huabei checkbox. A new pay way with its own icon needs its own branch here,
                    // or it replaces ivHuaBei.
                    when (icon) {
                        Icon.getIconPath("sdk/img/payment_wechat_default.png") -> {
                            ivWechat = this@apply
                        }

                        Icon.getIconPath("sdk/img/payment_alipay_default.png") -> {
                            ivAlipay = this@apply
                        }
                        else -> {
                            ivHuaBei = this@apply
                        }
                    }
                })
                // A row click only changes which checkbox is selected. It does not save to
                // "pay_way", unlike setAliPay.
                setOnClickListener {
                    when (icon) {
                        Icon.getIconPath("sdk/img/payment_wechat_default.png") -> {
                            ivWechat?.isSelected = true
                            ivAlipay?.isSelected = false
                            ivHuaBei?.isSelected = false
                        }
                        Icon.getIconPath("sdk/img/payment_alipay_default.png") -> {
                            ivWechat?.isSelected = false
                            ivAlipay?.isSelected = true
                            ivHuaBei?.isSelected = false
                        }
                        else -> {
                            ivWechat?.isSelected = false
                            ivAlipay?.isSelected = false
                            ivHuaBei?.isSelected = true
                        }

                    }
                }
            }
        }
    }

    /**
     * With margin set, the line is indented 55 design-px, roughly past the 44 px icon plus the
     * text margin.
     */
    private fun createLine(margin: Boolean = false): View {
        val director = m__m
        if (director != null && director.isRedirect(13)) {
            return director.invocationDispatch(
                13,
                this,
                margin
            ) as View
        }
        return TextView(context).apply {
            setBackgroundColor(Colors.VERTICAL_LINE)
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 1.getPx())
            this.layoutParams = layoutParams
            // This mutates the same LayoutParams object already assigned above, so the margin
            // still takes effect.
            if (margin) layoutParams.setMargins(55.getPx(), 0, 0, 0)
        }
    }

    private fun createBtn(): View {
        val director = m__m
        if (director != null && director.isRedirect(14)) {
            return director.invocationDispatch(
                14,
                this,
                *ArrayHelper.EMPTY
            ) as View
        }
        return PayLoadingBtn(context).apply {
            // btnPay is lateinit and is set only here. getBtnPay before createBtn runs would
            // throw.
            setBtnPay(this)
            layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT,
                80.getPx()
            ).apply {
                // 32 px gap above the button and 8 px below it, in design px.
                setMargins(0, 32.getPx(), 0, 8.getPx())
            }
            setOnClickListener {
                // Loading is shown before the callback runs. The caller must call resetPayState to
                // leave the loading state.
                showLoading()
                // When no checkbox is selected the result falls to 3 (Huabei). Order matters:
                // WeChat is tested before Alipay.
                val payWay =
                    when {
                        ivWechat?.isSelected == true -> {
                            2
                        }
                        ivAlipay?.isSelected == true -> {
                            1
                        }
                        else -> {
                            3
                        }
                    }

                payClick.invoke(payWay)
            }
        }
    }

    private fun Int.getPx(): Int {
        val director = m__m
        if (director != null && director.isRedirect(15)) {
            return director.invocationDispatch(
                15,
                this@PayWayLayout,
                this
            ) as Int
        }
        // Converts design units to real pixels for this screen. Every size in the class goes
        // through this.
        return ScreenUtils.getDesignPx(context, this)
    }
}

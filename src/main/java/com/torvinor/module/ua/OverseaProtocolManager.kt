package com.torvinor.module.ua

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.data.MarketingAgreementEntity
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IActivityLikeListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import org.json.JSONObject
import java.util.Locale

object OverseaProtocolManager {

    var countryCode: String = ""

    /**
     * Marketing agreement checkbox state
     */
    @JvmField
    var isMarketingAgreementBoxChecked: Boolean = false

    fun showAgreement(
        uid: String?,
        token: String?,
        isFirstShow: Boolean,
        isUserAgreementUpdated: Boolean,
        marketingAgreementEntity: MarketingAgreementEntity?,
        countryCode: String
    ) {
        // Stored on the singleton so shouldShowKoreanPrivacySummary can read it later without
        // having the parameter passed in.
        OverseaProtocolManager.countryCode = countryCode
        // The flag lives on a singleton and outlives each screen, so without this reset a tick
        // left from an earlier show would be sent by the Accept button as consent for this show.
        isMarketingAgreementBoxChecked = false       // Reset checkbox state on every show

        val presenter = OverseaProtocolPresenter("Combo.OverseaProtocol", uid)
        // 注册 Toast
        registerDefaultToast()
        // 注册页面样式
        registerDefaultOverseaProtocol(presenter)
        // 注册元素
        val iComboUIEvent = ReplaceableUIManager.getInterfaceEvent("Combo.OverseaProtocol")
        iComboUIEvent.registerActivityLikeListener(object : IActivityLikeListener {
        })
        val elementsManager = iComboUIEvent.elementsManager()
        // Check if this agreement show is triggered because of a marketing agreement update
        val isMarketingAgreementUpdated = marketingAgreementEntity?.reason == "AGREEMENT_UPDATE"
        // Registration order matters because every element is bound to the presenter created
        // above. All elements must be registered before showUserInterface below opens the screen,
        // so the screen sees this show's texts and visibility.
        registerTitle(elementsManager, isFirstShow, isUserAgreementUpdated, isMarketingAgreementUpdated)
        registerNotice(elementsManager, isFirstShow, isUserAgreementUpdated)
        registerAllSelector(elementsManager)
        registerUserAgreementSelector(elementsManager, presenter)
        registerUserPrivacySelector(elementsManager, presenter)
        registerMarketingAgreementSelector(elementsManager, presenter, marketingAgreementEntity)
        registerAcceptButton(uid, token, elementsManager, presenter, marketingAgreementEntity)
        registerRefuseButton(elementsManager, presenter, marketingAgreementEntity)
        // 打开页面
        ReplaceableUIManager.showUserInterface("Combo.OverseaProtocol")
    }

    /**
     * 是否展示韩国隐私协议摘要
     */
    fun shouldShowKoreanPrivacySummary(): Boolean {
        ComboLog.d("country: ${countryCode.lowercase(Locale.ROOT)}, combo config: ${ConfigCenter.runtimeConfig().koreanUserPrivacySummaryConfig()}")
        // Both conditions must hold: the country must be "kr", compared lowercase in the root
        // locale so that "KR" also matches whatever the device locale is, and the runtime config
        // flag must be on. The value reflects the countryCode stored by the most recent
        // showAgreement call, and it is empty before the first call, so this returns false until
        // then.
        return countryCode.lowercase(Locale.ROOT) == "kr" && ConfigCenter.runtimeConfig().koreanUserPrivacySummaryConfig()
    }

    private fun registerDefaultToast() {
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            AbstractComboUIEvent<IUILifecycle>("Common.Toast") {
            override fun getLifecyclePresenter(): IUILifecycle {
                // A toast has no lifecycle of its own, so it needs no presenter.
                return IUILifecycle.NONE
            }

            override fun show() {
                ToastUtils.show(
                    findElementById("Common.Toast.Notice")?.text
                )
            }

            override fun close() {

            }
        })
        // The toast text is registered as a replaceable element so that show() reads it through
        // findElementById rather than hardcoding it.
        registerSimpleElement(
            ReplaceableUIManager.getInterfaceEvent("Common.Toast").elementsManager(),
            id = "Common.Toast.Notice",
            text = UPTools.getString("user_agreement_agree_tips")
        )
    }

    /**
     * The registered implementation captures this call's presenter, so every show registers it
     * again to bind the current uid.
     */
    private fun registerDefaultOverseaProtocol(presenter: BasePresenter) {
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            BaseActivityComboUIEvent<IUILifecycle>("Combo.OverseaProtocol") {

            override fun getLifecyclePresenter(): IUILifecycle {
                return presenter
            }

            override fun show() {
                val context = ComboApplication.getCurrentActivity()
                val intent = Intent(context, OverseaProtocolActivity::class.java)
                // Start in a new task and clear any activities above an existing instance
                val flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(flags)
                startActivity(context, intent)
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        })
    }

    private fun registerTitle(
        elementsManager: IElementsManager,
        isFirstShow: Boolean,
        isUserAgreementUpdated: Boolean,
        isMarketingAgreementUpdated: Boolean
    ) {
        // Determine which title to show based on update status
        val titleLanguageKey = if (!isFirstShow && isMarketingAgreementUpdated) {
            // Not first show AND Marketing Agreement updated: marketing agreement update title
            "user_agreement_marketing_update_title"
        } else if (isUserAgreementUpdated) {
            // User Agreement updated: user agreement update title
            "user_agreement_update_title"
        } else {
            // Base case: default user agreement title
            "user_agreement_title"
        }
        // Display-only element: a click does nothing.
        val element = { _: JSONObject, _: INormalCallback? -> }

        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.Title",
                invocation = element,
                text = UPTools.getString(titleLanguageKey),
                visible = true,
                hintText = null
            )
        )
    }

    private fun registerNotice(
        elementsManager: IElementsManager,
        isFirstShow: Boolean,
        isUserAgreementUpdated: Boolean
    ) {
        // Determine which notice content to show based on update status and agreement type
        val noticeLanguageKey = when {
            // Not first show: marketing agreement content
            !isFirstShow -> "user_agreement_marketing_content"

            // If is first show and user agreement updated, show user agreement update content
            isUserAgreementUpdated -> "user_agreement_update_content"

            // Default case: default user agreement content
            else -> "user_agreement_content"
        }
        val element = { _: JSONObject, _: INormalCallback? -> }

        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.Notice",
                invocation = element,
                text = UPTools.getString(noticeLanguageKey),
                visible = true,
                hintText = null
            )
        )
    }

    private fun registerAllSelector(elementsManager: IElementsManager) {
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeAllCheckBox"
        )
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeAllTip",
            text = UPTools.getString("user_agreement_all_agree")
        )
    }

    private fun registerUserAgreementSelector(
        elementsManager: IElementsManager,
        presenter: OverseaProtocolPresenter
    ) {
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeUserAgreementCheckBox"
        )
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeUserAgreementTip",
            text = UPTools.getString("agree")
        )
        registerUserAgreementHyperLink(elementsManager, presenter)
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.UserAgreementOptionalTip",
            text = UPTools.getString("user_agreement_required")
        )
    }

    private fun registerUserPrivacySelector(elementsManager: IElementsManager, presenter: OverseaProtocolPresenter) {
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeUserPrivacyCheckBox"
        )
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeUserPrivacyTip",
            text = UPTools.getString("agree")
        )
        registerUserPrivacyHyperLink(elementsManager, presenter)
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.UserPrivacyOptionalTip",
            text = UPTools.getString("user_agreement_required")
        )
    }

    private fun registerMarketingAgreementSelector(
        elementsManager: IElementsManager,
        presenter: OverseaProtocolPresenter,
        marketingAgreementEntity: MarketingAgreementEntity?
    ) {
        // One visibility value drives the checkbox, tip, hyperlink and optional tip, so the four
        // elements always appear or hide together.
        val visible = shouldShowMarketingAgreement(marketingAgreementEntity)
        registerMarketingCheckbox(elementsManager, visible)
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.AgreeMarketingTip",
            text = UPTools.getString("agree"),
            visible = visible             // Shown and hidden together with the hyperlink
        )
        // When there is no entity, the title and URL fall back to empty strings. The hyperlink is
        // then hidden anyway, because visible is false for a null entity.
        val marketingTitle = marketingAgreementEntity?.title ?: ""
        val marketingUrl = marketingAgreementEntity?.contentUrl ?: ""
        registerMarketingAgreementHyperLink(elementsManager, presenter, marketingTitle, marketingUrl, visible)
        registerSimpleElement(
            elementsManager,
            id = "Combo.OverseaProtocol.MarketingOptionalTip",
            text = UPTools.getString("user_agreement_optional"),
            visible = visible             // Shown and hidden together with the hyperlink
        )
    }

    /**
     * Register marketing agreement checkbox with the given visibility
     */
    private fun registerMarketingCheckbox(elementsManager: IElementsManager, visible: Boolean) {
        // The checkbox has no label of its own. The tip next to it holds the text.
        val element = { _: JSONObject, _: INormalCallback? -> }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.AgreeMarketingCheckBox",
                invocation = element,
                text = "",
                visible = visible,
                hintText = null
            )
        )
    }

    private fun registerUserAgreementHyperLink(elementsManager: IElementsManager, presenter: OverseaProtocolPresenter) {
        val element = { _: JSONObject, _: INormalCallback? ->
            presenter.openUserAgreement()
        }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.UserAgreementHyperLink",
                invocation = element,
                text = UPTools.getString("user_agreement_notice_ua"),
                visible = true,
                hintText = null
            )
        )
    }

    /**
     * Register Accept button
     * On click: record user choice based on checkbox state and close the protocol UI
     */
    private fun registerAcceptButton(
        uid: String?,
        token: String?,
        elementsManager: IElementsManager,
        presenter: BasePresenter,
        marketingAgreementEntity: MarketingAgreementEntity?
    ) {
        // Determine whether marketing agreement UI should be shown
        val shouldShowMarketingAgreement = shouldShowMarketingAgreement(marketingAgreementEntity)

        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.AcceptButton",
                invocation = { _: JSONObject, _: INormalCallback? ->
                    presenter.accept(uid, token, shouldShowMarketingAgreement, isMarketingAgreementBoxChecked, marketingAgreementEntity)
                    ReplaceableUIManager.closeUserInterface("Combo.OverseaProtocol")
                },
                text = UPTools.getString("accept"),
                visible = true,
                hintText = null
            )
        )
    }

    /**
     * Whether the Marketing Agreement UI should be shown.
     * Shown for NEW_AGREEMENT / AGREEMENT_UPDATE reasons and for users whose status is DENIED.
     */
    private fun shouldShowMarketingAgreement(marketingAgreementEntity: MarketingAgreementEntity?): Boolean {
        // A null entity means there is no marketing section at all. Accept then passes false for
        // shouldShowMarketingAgreement.
        if (marketingAgreementEntity == null) return false
        return when {
            // Show for a new or updated agreement, or if the user previously denied
            TextUtils.equals(marketingAgreementEntity.reason, "NEW_AGREEMENT") -> true
            TextUtils.equals(marketingAgreementEntity.reason, "AGREEMENT_UPDATE") -> true
            // The reason values are checked first. A DENIED status shows the section even when the
            // reason is neither NEW_AGREEMENT nor AGREEMENT_UPDATE. TextUtils.equals treats null
            // fields as unequal to these strings instead of throwing.
            TextUtils.equals(marketingAgreementEntity.userStatus, "DENIED") -> true
            else -> false
        }
    }

    private fun registerRefuseButton(
        elementsManager: IElementsManager,
        presenter: BasePresenter,
        marketingAgreementEntity: MarketingAgreementEntity?
    ) {
        // Refuse closes the interface after the presenter handles the refusal, the same order the
        // Accept button uses.
        val element = { _: JSONObject, _: INormalCallback? ->
            presenter.refuse(UserAgreementHandler.getMarketingCheckState(marketingAgreementEntity, isMarketingAgreementBoxChecked))
            ReplaceableUIManager.closeUserInterface("Combo.OverseaProtocol")
        }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.RefuseButton",
                invocation = element,
                text = UPTools.getString("cancel"),
                visible = true,
                hintText = null
            )
        )
    }

    private fun registerUserPrivacyHyperLink(elementsManager: IElementsManager, presenter: OverseaProtocolPresenter) {
        val element = { _: JSONObject, _: INormalCallback? ->
            presenter.openUserPrivacy()
        }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.UserPrivacyHyperLink",
                invocation = element,
                text = UPTools.getString("user_agreement_notice_privacy"),
                visible = true,
                hintText = null
            )
        )
    }

    /**
     * Register marketing agreement hyperlink, using the title and URL from API
     */
    private fun registerMarketingAgreementHyperLink(
        elementsManager: IElementsManager,
        presenter: OverseaProtocolPresenter,
        marketingAgreementTitle: String,
        marketingAgreementUrl: String,
        visible: Boolean
    ) {
        val element = { _: JSONObject, _: INormalCallback? ->
            presenter.openMarketingAgreement(marketingAgreementUrl)
        }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = "Combo.OverseaProtocol.MarketingHyperLink",
                invocation = element,
                text = marketingAgreementTitle,      // API-specified title
                visible = visible,                   // Controlled by outer shouldShowMarketingAgreement logic
                hintText = null
            )
        )
    }

    /**
     * Helper for elements that only display text. It is visible by default and ignores clicks.
     */
    private fun registerSimpleElement(
        elementsManager: IElementsManager,
        id: String,
        text: String = "",
        visible: Boolean = true
    ) {
        val element = { _: JSONObject, _: INormalCallback? -> }
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                id = id,
                invocation = element,
                text = text,
                visible = visible,
                hintText = null
            )
        )
    }
}

package com.torvinor.module.ua

import android.app.Activity
import android.content.Intent
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.ConfirmActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.BaseInterfacePresenterWithOutSub
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager

object ConfirmManager {

    fun showConfirmUI(
        presenter: BasePresenter,
        lastUIId: String,
        marketingCheckState: Boolean? = null
    ) {
        // Registers a fresh default implementation each time the dialog is shown, so the exit
        // button gets the current presenter.
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            BaseActivityComboUIEvent<IUILifecycle>("Common.Confirm") {
            override fun show() {
                val activity = ComboApplication.getCurrentActivity()
                // The current activity may be null; FLAG_ACTIVITY_NEW_TASK lets the intent start
                // without an activity's task.
                val intent = Intent(activity, ConfirmActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.startActivity(activity, intent)
            }

            override fun getLifecyclePresenter(): IUILifecycle {
                // An empty presenter, so the dialog's own lifecycle records no accept or refusal.
                return object : BaseInterfacePresenterWithOutSub(interfaceId) {

                }
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        })
        // Listener and elements are registered before showUserInterface, so the dialog first
        // renders with notice, exit and reread in place.
        ReplaceableUIManager.getInterfaceEvent("Common.Confirm").also {
            it.registerActivityLikeListener(ConfirmActivityLikeListener())
            it.elementsManager().also { manager ->
                registerNotice(manager)
                // The exit element carries the presenter, the previous screen id and the marketing
                // state, so leaving acts on the right flow.
                registerExitButton(manager, presenter, lastUIId, marketingCheckState)
                // The reread element is shared, so it holds no presenter state.
                registerRereadButton(manager)
            }
        }

        ReplaceableUIManager.showUserInterface("Common.Confirm")
    }

    /**
     * 注册提示元素
     */
    private fun registerNotice(elementsManager: IElementsManager) {
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Common.Confirm.Notice", ConfirmNoticeElement,
                UPTools.getString("user_agreement_refuse_tips"), true, null
            )
        )
    }

    /**
     * 注册退出按钮
     */
    private fun registerExitButton(
        elementsManager: IElementsManager,
        presenter: BasePresenter,
        lastUIId: String,
        marketingCheckState: Boolean?
    ) {
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Common.Confirm.LeftButton", ConfirmExitElement(
                    presenter,
                    marketingCheckState,
                    lastUIId
                ),
                UPTools.getString("exit"), true, null
            )
        )
    }

    /**
     * 注册重新阅读按钮
     */
    private fun registerRereadButton(elementsManager: IElementsManager) {
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "Common.Confirm.RightButton", ConfirmRereadElement,
                UPTools.getString("re_read"), true, null
            )
        )
    }

}

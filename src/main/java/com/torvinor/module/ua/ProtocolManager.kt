/*
 * Builds and shows the domestic agreement dialog through ReplaceableUIManager. showAgreement first
 * registers a default implementation of "Combo.Protocol" that launches ProtocolActivity. It then
 * registers the title, notice, four links and two buttons on that interface's elements manager,
 * and only then asks the manager to show it. One ProtocolPresenter per call is both the lifecycle
 * presenter and the target of every click.
 */
package com.torvinor.module.ua

import android.app.Activity
import android.content.Intent
import com.torvinor.module.ua.constants.AgreementType
import com.torvinor.module.ua.constants.UAi18n
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * 国内用户协议弹窗：注册 "Combo.Protocol" 的页面与元素后打开
 */
object ProtocolManager {

    const val INTERFACE_ID = "Combo.Protocol"

    /**
     * @param isUpdate 协议升级了大版本，显示更新说明
     */
    fun showAgreement(uid: String?, token: String?, isUpdate: Boolean) {
        // A new presenter for each call, captured by the registered implementation and by every
        // click lambda below.
        val presenter = ProtocolPresenter(INTERFACE_ID, uid)
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            BaseActivityComboUIEvent<IUILifecycle>(INTERFACE_ID) {

            override fun getLifecyclePresenter(): IUILifecycle = presenter

            override fun show() {
                val context = ComboApplication.getCurrentActivity()
                val intent = Intent(context, ProtocolActivity::class.java)
                // NEW_TASK allows starting from a context outside an activity task; CLEAR_TOP
                // closes activities above an existing ProtocolActivity in the task instead of
                // stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(context, intent)
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        })
        // Looks up the event for INTERFACE_ID, which the call above registered, to reach its
        // elements manager.
        val elementsManager = ReplaceableUIManager.getInterfaceEvent(INTERFACE_ID).elementsManager()
        register(elementsManager, "Title", UPTools.getString(UAi18n.USER_AGREEMENT_TITLE))
        // isUpdate picks the update explanation instead of the usual notice; a major version
        // upgrade passes true.
        register(
            elementsManager, "Notice",
            UPTools.getString(if (isUpdate) UAi18n.USER_AGREEMENT_UPDATE_CONTENT else UAi18n.USER_AGREEMENT_NOTICE_CONTENT_WITH_THIRD)
        )
        // Each hyperlink asks the same presenter to show its own agreement type.
        register(elementsManager, "UserAgreementHyperLink", UPTools.getString(UAi18n.USER_AGREEMENT_NOTICE_UA)) {
            presenter.showAgreement(AgreementType.USER_AGREEMENT)
        }
        register(elementsManager, "UserPrivacyHyperLink", UPTools.getString(UAi18n.USER_AGREEMENT_NOTICE_PRIVACY)) {
            presenter.showAgreement(AgreementType.PRIVATE_AGREEMENT)
        }
        register(elementsManager, "MinorsHyperLink", UPTools.getString(UAi18n.USER_AGREEMENT_NOTICE_MINORS)) {
            presenter.showAgreement(AgreementType.MINORS_AGREEMENT)
        }
        register(elementsManager, "ThirdPrivacyHyperLink", UPTools.getString(UAi18n.USER_AGREEMENT_NOTICE_THIRD_PRIVACY)) {
            presenter.showAgreement(AgreementType.THIRD_PRIVACY)
        }
        // Records the acceptance with the uid and token from this call, then closes this dialog.
        register(elementsManager, "AcceptButton", UPTools.getString(UAi18n.ACCEPT)) {
            presenter.accept(uid, token)
            ReplaceableUIManager.closeUserInterface(INTERFACE_ID)
        }
        // 拒绝先弹出确认框，确认退出才记录拒绝
        register(elementsManager, "RefuseButton", UPTools.getString(UAi18n.REFUSE)) {
            ConfirmManager.showConfirmUI(presenter, INTERFACE_ID)
        }
        // Called last, after every element has been registered.
        ReplaceableUIManager.showUserInterface(INTERFACE_ID)
    }

    /**
     * Registers one element named "Combo.Protocol.<name>", for example "Combo.Protocol.Title",
     * with its text. The click ignores the JSON params and callback. Title and Notice pass no
     * click, so they get the empty default.
     */
    private fun register(elementsManager: IElementsManager, name: String, text: String, click: () -> Unit = {}) {
        elementsManager.registerElement(
            ComboElementFactory.baseElement(
                "$INTERFACE_ID.$name",
                { _: JSONObject, _: INormalCallback? -> click() },
                text, true, null
            )
        )
    }
}

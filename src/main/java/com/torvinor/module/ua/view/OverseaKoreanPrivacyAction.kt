package com.torvinor.module.ua.view

import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class OverseaKoreanPrivacyAction(
    private val elementsManager: IElementsManager
) : Function0<kotlin.Unit> {

    /**
     * Lets this object be used wherever a () -> Unit handler is expected; all the work is in
     * openPrivacyLink.
     */
    override fun invoke() {
        openPrivacyLink()
    }

    fun openPrivacyLink() {
        // When a RuntimeDirector redirects slot 0, it takes the call and the privacy link is not
        // opened.
        if (m__m != null && m__m!!.isRedirect(0)) {
            m__m!!.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // Opens the link through the element's own invocation, with an empty JSON object and null
        // as arguments.
        elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyHyperLink")
            .invocation.invoke(JSONObject(), null)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}

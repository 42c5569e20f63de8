package com.landaRen.sdk.platform.module.login.view

import android.app.Activity
import android.content.Intent

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Binds this activity to the combo UI event registered under interfaceId. That event supplies the
 * elements and receives the lifecycle callbacks below.
 */
open class BaseInterfaceActivity @JvmOverloads constructor(
    interfaceId: String,
    sdkActivity: SdkActivity,
    intent: Intent? = null
) : BaseActivity(sdkActivity,intent) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
    private val elementsManager: IElementsManager
    private var eventId: String? = null
    init {
        // The elements manager is resolved once at construction. Later element lookups do not see
        // a different event registered under the same id.
        elementsManager = ReplaceableUIManager.getInterfaceEvent(interfaceId).elementsManager()
        // Only the id is kept. Lifecycle callbacks look the event up again, so they reach whatever
        // event is registered at that moment.
        eventId = interfaceId
        val event = ReplaceableUIManager.getInterfaceEvent(interfaceId)
        // The activity is handed over only for BaseActivityComboUIEvent instances. Other event
        // types get no activity reference.
        if (event is BaseActivityComboUIEvent<*>) {
            event.activity = sdkActivity as Activity
        }
    }
    fun findElementById(elementId: String): ComboElement? {
        if (m__m?.isRedirect(0) == true) {
            return m__m?.invocationDispatch(0, this, elementId) as ComboElement?
        }
        return elementsManager.getElement(elementId)
    }
    /**
     * Result forwarding is skipped when the current event is not a BaseActivityComboUIEvent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(
                1,
                this, requestCode, resultCode, data
            )
            return
        }
        val event = getBaseActivityComboUIEvent()
        event?.onActivityResult(requestCode, resultCode, data);
    }
    override fun onDestroy() {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        // The base teardown runs before the event hears onDestroyed.
        super.onDestroy()
        val event = getBaseActivityComboUIEvent()
        event?.onDestroyed();
    }
    override fun comboUIEvent(): Boolean {
        if (m__m?.isRedirect(3) == true) {
            return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as Boolean
        }
        // Reporting true marks this activity as driven by a combo UI event.
        return true;
    }
    /**
     * The code and clearTop flags are not passed on. The event decides what a back press does.
     */
    override fun onBackPressed(code: Boolean, clearTop: Boolean) {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(
                4,
                this, code, clearTop
            )
            return
        }
        val event = getBaseActivityComboUIEvent()
        event?.onBackPressed()
    }
    private fun getBaseActivityComboUIEvent(): BaseActivityComboUIEvent<out IUILifecycle>? {
        if (m__m?.isRedirect(5) == true) {
            return m__m?.invocationDispatch(
                5,
                this,
                *ArrayHelper.EMPTY
            ) as BaseActivityComboUIEvent<out IUILifecycle>?
        }
        // eventId is always assigned in init, so the let body always runs here.
        val event = eventId?.let {
            ReplaceableUIManager.getInterfaceEvent(it)
        }
        // Returns null when the registered event is not a BaseActivityComboUIEvent, and callers
        // then do nothing.
        return if (event is BaseActivityComboUIEvent<*>) event else null
    }
}

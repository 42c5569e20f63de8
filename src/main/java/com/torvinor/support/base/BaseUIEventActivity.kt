package com.torvinor.support.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 *1. 承载Combo多端UI的界面
 */
open class BaseUIEventActivity : BaseActivity() {

    protected var elementsManager: IElementsManager? = null
    private var interfaceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass may already have called finish() in super.onCreate; the interface lookup is
        // skipped then.
        if (isFinishing) return
        interfaceId = intent.getStringExtra("interface_id")
        // With no interface_id extra, elementsManager stays null and every lifecycle forward below
        // becomes a no-op.
        if (!TextUtils.isEmpty(interfaceId)) {
            elementsManager = ReplaceableUIManager
                .getInterfaceEvent(interfaceId!!)
                .elementsManager()
        }
        //检查界面是否挂掉载重建了
        checkActivity()
    }

    /**
     * super is deliberately not called: results go only to the bound combo UI event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getBaseActivityComboUIEvent()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        getBaseActivityComboUIEvent()?.onDestroyed()
    }

    /**
     * super is not called, so the system never finishes the activity itself; closing is left to
     * the combo UI event.
     */
    override fun onBackPressed() {
        getBaseActivityComboUIEvent()?.onBackPressed()
    }

    override fun onBackInvoked() {
        getBaseActivityComboUIEvent()?.onBackPressed()
    }

    /**
     * Immersive flags are reapplied on every focus gain because dialogs and system bars clearing
     * them would otherwise leave the navigation bar visible.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    fun findElementById(elementId: String): ComboElement? {
        return elementsManager?.getElement(elementId)
    }

    /**
     * Returns null when there is no interface_id or the registered event is not an activity-level
     * event.
     */
    private fun getBaseActivityComboUIEvent(): BaseActivityComboUIEvent<out IUILifecycle>? {
        return interfaceId?.let {
            ReplaceableUIManager.getInterfaceEvent(it) as? BaseActivityComboUIEvent<out IUILifecycle>
        }
    }

    /**
     * 检查当前的ComboUIEvent是不是和界面是绑定的
     */
    private fun checkActivity() {
        // After the activity is recreated, the event still points at the old instance; rebinding
        // makes it act on this one.
        getBaseActivityComboUIEvent()?.apply {
            if (activity != this@BaseUIEventActivity) {
                activity = this@BaseUIEventActivity
            }
        }
    }
}

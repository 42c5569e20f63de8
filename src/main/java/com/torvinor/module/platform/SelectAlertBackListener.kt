package com.torvinor.module.platform

import com.landaren.combo.plugin.ui.DefaultActivityLikeListener

/**
 * Routes the system back key to the select action, which also interrupts the UI stack.
 */
class SelectAlertBackListener (private val action: SelectAlertAction) : DefaultActivityLikeListener(){
    override fun onBackPressed() {
        action.onBackPressed()
    }
}

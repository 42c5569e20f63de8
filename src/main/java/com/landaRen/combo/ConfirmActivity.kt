/*
 * Shows the confirm UI full-screen with no action bar: after the base onCreateSafe and the theme,
 * the whole content is a ConfirmLayout built in code.
 */
package com.landaren.combo

import android.os.Bundle
import com.torvinor.support.base.BaseUIEventActivity
import com.landaren.combo.views.ConfirmLayout

/**
 * Full-screen confirm screen of the "Common.Confirm" UI.
 */
class ConfirmActivity : BaseUIEventActivity() {

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        super.onCreateSafe(savedInstanceState)
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        setContentView(ConfirmLayout(this))
    }
}

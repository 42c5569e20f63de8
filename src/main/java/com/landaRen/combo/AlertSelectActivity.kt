package com.landaren.combo

import android.os.Bundle
import com.torvinor.support.base.BaseUIEventActivity
import com.landaren.combo.views.AlertSelectLayout
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Full-screen selection screen with no intent extras to read.
 */
class AlertSelectActivity : BaseUIEventActivity() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        // A RuntimeDirector that redirects index 0 replaces this whole method.
        val m__m = AlertSelectActivity.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, savedInstanceState)
            return
        }

        super.onCreateSafe(savedInstanceState)
        // The theme is applied before setContentView so that the layout picks it up.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        setContentView(AlertSelectLayout(this))
    }
}

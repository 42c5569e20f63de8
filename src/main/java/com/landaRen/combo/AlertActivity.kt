package com.landaren.combo

import android.os.Bundle
import com.torvinor.support.base.BaseUIEventActivity
import com.landaren.combo.views.AlertLayout
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Full-screen alert screen whose layout is chosen from the launching intent's extras.
 */
class AlertActivity : BaseUIEventActivity() {

    companion object {
        const val ALTER_CLASS_KEY = "ALTER_CLASS"
        const val ALTER_NEED_ADAPTER_COMPLIANCE = "need_adapter_compliance"

        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        // When a RuntimeDirector is installed and redirects index 0, it handles the whole call and
        // the body below is skipped.
        val m__m = AlertActivity.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, savedInstanceState)
            return
        }

        super.onCreateSafe(savedInstanceState)
        // The theme has to be set before setContentView so that the layout built below uses it.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)

        // A missing intent or extra leaves this null, which selects the non-native layout.
        val ALTER_CLASS = intent?.getStringExtra(ALTER_CLASS_KEY)
        val needAdapterCompliance = intent?.getBooleanExtra(ALTER_NEED_ADAPTER_COMPLIANCE, false) ?: false

        // Only the exact string "Common.AlertNative" selects the native mode, and compliance
        // defaults to false.
        setContentView(AlertLayout(this, ALTER_CLASS == "Common.AlertNative", needAdapterCompliance))
    }
}

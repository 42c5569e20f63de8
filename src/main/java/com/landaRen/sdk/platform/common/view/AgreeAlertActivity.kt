package com.landaRen.sdk.platform.common.view

import android.os.Bundle
import com.torvinor.support.base.BaseUIEventActivity

internal class AgreeAlertActivity : BaseUIEventActivity() {
    override fun onCreateSafe(savedInstanceState: Bundle?) {
        super.onCreateSafe(savedInstanceState)
        // Theme is set before setContentView so the fullscreen no-action-bar style applies to the
        // inflated layout.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        setContentView(AgreeAlertLayout(this))
    }
}

/*
 * A full-screen activity whose only content is a ProtocolLayout.
 */
package com.torvinor.module.ua

import android.os.Bundle
import com.torvinor.module.ua.view.ProtocolLayout
import com.torvinor.support.base.BaseUIEventActivity

/**
 * 国内用户协议弹窗
 */
class ProtocolActivity : BaseUIEventActivity() {

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreateSafe and setContentView so it is in place before
        // any view is created.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        super.onCreateSafe(savedInstanceState)
        setContentView(ProtocolLayout(this))
    }
}

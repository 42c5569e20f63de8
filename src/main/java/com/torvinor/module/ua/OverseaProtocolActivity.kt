package com.torvinor.module.ua

import android.os.Bundle
import com.torvinor.module.ua.view.OverseaKoreanProtocolLayout
import com.torvinor.module.ua.view.OverseaProtocolLayout
import com.torvinor.support.base.BaseUIEventActivity

class OverseaProtocolActivity : BaseUIEventActivity() {

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreateSafe so the window is built fullscreen with
        // no action bar.
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        super.onCreateSafe(savedInstanceState)
        setContentView(
            if (OverseaProtocolManager.shouldShowKoreanPrivacySummary()) {
                OverseaKoreanProtocolLayout(this@OverseaProtocolActivity)
            } else {
                OverseaProtocolLayout(this@OverseaProtocolActivity)
            }
        )
    }
}

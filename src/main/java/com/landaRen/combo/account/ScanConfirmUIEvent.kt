package com.landaren.combo.account

import android.app.Activity
import android.content.Intent
import com.torvinor.framework.base.SDKConfig
import com.torvinor.module.platform.CommonPresenter
import com.landaren.combo.ScanConfirmActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

/**
 * Opens ScanConfirmActivity as the UI for the confirm dialog, closed by interface id.
 */
class ScanConfirmUIEvent(interfaceId: String) : BaseActivityComboUIEvent<CommonPresenter>(interfaceId) {

    override fun getLifecyclePresenter(): CommonPresenter {
        return CommonPresenter(interfaceId)
    }

    override fun show() {
        val context = SDKConfig.getInstance().activity
        val intent = Intent(context, ScanConfirmActivity::class.java)
        // NEW_TASK lets the start succeed even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(context, intent)
    }

    override fun closeActivity(activity: Activity) {
        activity.finish()
    }
}

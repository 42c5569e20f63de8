package com.landaren.combo.account

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboResponseCallback

/**
 * Answer to the combo config request of ComboLoginManager.loadConfigWhenSetEnvironment; only the
 * outcome is logged, the server keeps the config.
 */
class ComboConfigResponseCallback : ComboResponseCallback<Any>() {
    override fun onSuccess(response: Any?) {
        ComboLog.i("combo config loaded for the new environment")
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.e("combo config request failed: $errCode ${t.message}")
    }
}

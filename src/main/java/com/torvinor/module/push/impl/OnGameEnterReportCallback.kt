package com.torvinor.module.push.impl

import com.torvinor.framework.utils.ComboLog

/**
 * The server's answer to the alias set on entering the game; nobody waits for it but the log.
 */
internal object OnGameEnterReportCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        ComboLog.i("auto set alias by server: $success")
    }
}

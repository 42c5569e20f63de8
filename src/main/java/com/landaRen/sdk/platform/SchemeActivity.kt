package com.landaRen.sdk.platform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class SchemeActivity : Activity() {

    /**
     * The activity has no UI: it logs the incoming URI, forwards it and finishes in the same call.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(0)){
            invocationDispatch(0, this@SchemeActivity, savedInstanceState)
            return
            }
        }
        //</editor-fold>
        //</editor-fold>

        super.onCreate(savedInstanceState)
        // Logged before validation, so even rejected or empty URIs are recorded.
        H5LogProxy.recordEvent(
            hashMapOf("module" to "auth_login",
                "function" to "back_game_scheme",
                "msg" to intent?.data?.toString())
        )
        // handleSchema dereferences intent, so it is only called when an intent exists.
        if (intent != null) {
            handleSchema()
        }
        // Runs on every path, including an invalid link, so the activity never stays open.
        finish()
    }

    private fun handleSchema() {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(1)){
            invocationDispatch(1, this@SchemeActivity, *ArrayHelper.EMPTY)
            return
            }
        }
        //</editor-fold>
        //</editor-fold>

        val scheUri = intent.data ?: return

        //检查重定向的有效性
        if (!AuthLoginManager.isValidAuthLink(scheUri)) return
        // Sent only for links that passed isValidAuthLink; any missing query parameter goes into
        // the extras as null.
        val intent = Intent(AuthLoginManager.AUTH_BROADCAST_ACTION)
        intent.putExtra("result_code", scheUri.getQueryParameter("result_code"))
        intent.putExtra("ticket", scheUri.getQueryParameter("ticket"))
        intent.putExtra("nick_name", scheUri.getQueryParameter("nick_name"))
        // A local broadcast reaches only receivers in this app process, such as AuthLoginManager
        // listening for AUTH_BROADCAST_ACTION.
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
        H5LogProxy.recordEvent(hashMapOf("module" to "auth_login", "function" to "handle_schema"))
    }

    companion object {
        //<editor-fold desc="Hotfix Interface Load Start">
        //<editor-fold desc="Mihoyo">
        @JvmField
        var m__m: RuntimeDirector? = null
        //</editor-fold>
        //</editor-fold>
    }
}

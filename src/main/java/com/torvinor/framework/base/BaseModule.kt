package com.torvinor.framework.base

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * A module of the old framework (FrameworkHandler): it answers the names of its key
 * ("<key>_<method>") and may follow the game's activity. Only invoke and invokeReturn must be
 * written; the other calls do nothing unless overridden.
 */
abstract class BaseModule {

    abstract fun invoke(funcName: String, params: String?)

    abstract fun invokeReturn(funcName: String, params: String?): String?

    open fun attachBaseContext(context: Context, params: String?) {}

    open fun appOnCreate(app: Application) {}

    open fun init() {}

    open fun onAppBackground() {}

    open fun onAppForward() {}

    open fun setDevParams(params: String) {}

    /** A call from another module (fromModuleName) or from FrameworkHandler. */
    open fun moduleCall(fromModuleName: String, funcName: String, params: String?) {}

    open fun moduleCallReturn(funcName: String, params: String?): String? = ""

    open fun onStart() {}

    open fun onResume() {}

    open fun onRestart() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onNewIntent(intent: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onSaveInstanceState(outState: Bundle?) {}
}

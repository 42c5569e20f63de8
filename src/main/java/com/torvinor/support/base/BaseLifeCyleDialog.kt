package com.torvinor.support.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.landaRen.support.utils.LogUtils

/**
 * Back callback is tied to onStart/onStop, so it is registered only while the dialog is showing
 * and re-registered each time it is shown again.
 */
abstract class BaseLifeCyleDialog(context: Context,themeResId : Int):Dialog(context,themeResId) {

    private var backCallback: OnBackInvokedCallback? = null

    override fun onStart() {
        super.onStart()
        if(Build.VERSION.SDK_INT >= 33){
            val callback = OnBackInvokedCallback {
                onBackInvoked()
                LogUtils.i("onBackInvoked in Dialog")
            }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,callback)
            backCallback = callback
        }
    }

    override fun onStop() {
        if(Build.VERSION.SDK_INT >= 33 && backCallback != null){
            // Without unregistering here, every show would add another callback to the same
            // dispatcher and onBackInvoked would fire once per stale registration.
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback!!)
        }
        super.onStop()
    }

    abstract fun onBackInvoked()

}

package com.torvinor.framework.view

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle

import com.torvinor.support.base.utils.WindowUtils
import com.landaRen.support.utils.ScreenUtils

/**
 * Full-screen two-button prompt whose button and back actions run through replaceable callbacks.
 */
class EnsureTwoBtnDialog(
    val activity: Activity?,

    notice: String,
    leftBtn: String,
    rightBtn: String,

    private val canBackCancel: Boolean = false
) : AlertDialog(
    activity,  android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
) {

    var leftCallback: ()->Unit = {}
    var rightCallback: ()->Unit = {}
    var cancelCallback: ()->Unit = {}

    var mLayout = EnsureTwoBtnLayout(activity?.applicationContext ?: context, notice, leftBtn, rightBtn).apply {
        // The layout calls through to the current property value, so callbacks assigned after
        // construction still take effect.
        leftCallback = { this@EnsureTwoBtnDialog.leftCallback.invoke() }
        rightCallback = { this@EnsureTwoBtnDialog.rightCallback.invoke() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)
        // Even when cancelable, touching outside does not dismiss; only back does, and that fires
        // cancelCallback.
        if (canBackCancel) {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        } else {
            setCancelable(false)
        }

        WindowUtils.onWindowCreate(window!!)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, which cancels only when the dialog is cancelable, yet the callback
        // fires either way.
        cancelCallback.invoke()
    }

    private fun getPx(dp: Int): Int {
        return ScreenUtils.getDesignPx(context, dp)
    }
}

package com.landaren.combo.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.torvinor.support.base.utils.WindowUtils
import com.landaren.combo.views.OneButtonTitleDialogLayout

class OneButtonTitleDialog(
    context: Context,
    title: String,
    content: String,
    buttonText: String,
    clickListener: OneButtonTitleDialogLayout.OnClickListener
) : AlertDialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen) {

    /**
     * Built eagerly in the constructor, so the layout exists before onCreate and can be reached
     * through this property.
     */
    val mLayout =
        OneButtonTitleDialogLayout(context, title, content, buttonText, clickListener)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        setContentView(mLayout)
        // The window is non-null once the dialog is created; the !! throws otherwise.
        WindowUtils.onWindowCreate(window!!)
        // Outside touches never dismiss it, but the back key still does.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }
}

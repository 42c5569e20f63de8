/*
 * Shows a message with one button, using a layout whose title is empty. A click only calls the
 * lambda given to the constructor, so nothing in this class closes the dialog.
 */
package com.landaren.combo.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.torvinor.support.base.utils.WindowUtils
import com.landaren.combo.views.OneButtonTitleDialogLayout

/**
 * A message with one button; a click runs [onClick].
 */
class OneButtonDialog(
    context: Context,
    onClick: () -> Unit,
    message: String,
    buttonText: String
) : AlertDialog(context) {

    private val mLayout = OneButtonTitleDialogLayout(context, "", message, buttonText,
        object : OneButtonTitleDialogLayout.OnClickListener {
            override fun onClick() {
                onClick()
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is attached in onCreate, which runs when the dialog is first shown, not when
        // it is constructed.
        setContentView(mLayout)
        WindowUtils.onWindowCreate(window!!)
    }
}

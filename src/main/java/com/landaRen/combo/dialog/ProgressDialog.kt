/*
 * A loading dialog whose text can be set before or while it is shown. It draws its layout on a
 * transparent window, and neither back nor a touch outside closes it, so only code can dismiss it.
 */
package com.landaren.combo.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.landaren.combo.views.LoadingLayout

/**
 * A loading spinner with a text, which the user cannot dismiss.
 */
class ProgressDialog(context: Context) : AlertDialog(context) {

    private val mLayout = LoadingLayout(context)

    fun setLoadingText(text: String?) {
        // Null becomes an empty string, so the layout is always given a text.
        mLayout.setText(text ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}

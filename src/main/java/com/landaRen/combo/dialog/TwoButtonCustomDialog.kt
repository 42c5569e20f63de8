package com.landaren.combo.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.torvinor.support.base.utils.WindowUtils
import com.landaren.combo.views.TwoButtonCustomDialogLayout

class TwoButtonCustomDialog(
    context: Context,
    listener: TwoButtonCustomDialogLayout.OnClickListener?,
    titleText: String,
    tipText: CharSequence,
    leftText: String,
    rightText: String
) : AlertDialog(context) {

    /**
     * The caller's listener is not handed to the layout directly; the wrapper below forwards to
     * it.
     */
    private val mLayout = TwoButtonCustomDialogLayout(context, titleText, tipText, leftText, rightText)

    init {
        // Each click is forwarded only when a listener was given; a null listener makes both
        // buttons do nothing here.
        mLayout.setOnClickListener(object : TwoButtonCustomDialogLayout.OnClickListener {
            override fun onLeftButtonClick() {
                listener?.onLeftButtonClick()
            }

            override fun onRightButtonClick() {
                listener?.onRightButtonClick()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        setContentView(mLayout)
        // Throws if the dialog has no window when created.
        WindowUtils.onWindowCreate(window!!)
    }

}

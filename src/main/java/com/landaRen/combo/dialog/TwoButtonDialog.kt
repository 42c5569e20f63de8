/*
 * A dialog with a title, a tip and two buttons. A null tip or button text becomes an empty string
 * before the view gets it, and the view's clicks are passed on to the optional listener.
 */
package com.landaren.combo.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.torvinor.support.base.utils.WindowUtils
import com.landaren.combo.views.TwoButtonDialogView

/**
 * A dialog with a title, a tip and two buttons; clicks go to [listener].
 */
class TwoButtonDialog(
    context: Context,
    listener: OnClickListener?,
    title: String,
    tips: String?,
    leftText: String?,
    rightText: String?
) : AlertDialog(context) {

    interface OnClickListener {
        fun onLeftButtonClick()

        fun onRightButtonClick()
    }

    private val mLayout = TwoButtonDialogView(context, title, tips ?: "", leftText ?: "", rightText ?: "")

    /**
     * The relay is set once, at construction. With a null listener the view still takes the
     * clicks, but nothing happens.
     */
    init {
        mLayout.listener = object : TwoButtonDialogView.OnClickListener {
            override fun onLeftButtonClick() {
                listener?.onLeftButtonClick()
            }

            override fun onRightButtonClick() {
                listener?.onRightButtonClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)
        WindowUtils.onWindowCreate(window!!)
    }
}

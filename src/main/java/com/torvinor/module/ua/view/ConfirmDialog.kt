package com.torvinor.module.ua.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torvinor.support.base.utils.WindowUtils
import com.landaRen.support.utils.ScreenUtils

class ConfirmDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.run {
            // Window setup runs after super.onCreate, once the window exists, and before the
            // content view is set.
            WindowUtils.onWindowCreate(this)
            val width = ScreenUtils.getDesignPx(getContext(), 560F)
            this.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            decorView.apply {
                // Hides the system bars in immersive mode so the dialog keeps the host's
                // fullscreen look.
                systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
        }

        // The dialog width is fixed at the 560 design width, matching the panel width inside the
        // layout.
        setContentView(ConfirmLayout(context))
    }
}

package com.landaRen.sdk.platform.common.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.landaRen.sdk.platform.R
import com.landaRen.sdk.platform.module.login.view.AutoLoginNoticeNewLayout
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Full-screen loading dialog that shows the auto-login notice layout, styled by
 * R.style.LoadingDialog.
 */
class PreLoadingDialog(
    context: Context
) :Dialog(context, R.style.LoadingDialog) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the runtime director redirects index 0, the dispatched call replaces this body
        // entirely, including super.onCreate.
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, savedInstanceState)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(
            AutoLoginNoticeNewLayout(
                context
            )
        )
        //适配android P及以上版本 刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Window attributes are read, changed and assigned back, because editing the copy
            // alone does not update the window.
            val lp = window?.attributes
            lp?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = lp
        }
        // Touching outside does not dismiss the dialog.
        setCanceledOnTouchOutside(false)
    }

}
